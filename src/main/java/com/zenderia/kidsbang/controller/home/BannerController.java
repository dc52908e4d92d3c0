/*
 * Builds the home banner carousel: update inflates one page per BannerModel, starts an
 * asynchronous load of its image and hands the pages to a BannerAdapter on the pager found in
 * init. A row of dot ImageViews mirrors the pages, and each dot's view id equals its page
 * position, which is how the page-change listener picks the dot to highlight. Callers set the
 * models with setList and then call update; init has already run, because the constructor calls
 * it. Tapping a page routes by the model's link type to a web page, a course screen or a search
 * screen.
 */
package com.zenderia.kidsbang.controller.home;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.zenderia.kidsbang.R;
import com.zenderia.kidsbang.activity.BaseActivity;
import com.zenderia.kidsbang.activity.course.CourseActivity;
import com.zenderia.kidsbang.activity.search.SearchActivity;
import com.zenderia.kidsbang.activity.webview.WebViewActivity;
import com.zenderia.kidsbang.adapter.BannerAdapter;
import com.zenderia.kidsbang.controller.BaseController;
import com.zenderia.kidsbang.model.home.BannerModel;
import com.zenderia.kidsbang.mylibrary.bitmap.AsyncImageLoader;
import com.zenderia.kidsbang.mylibrary.utils.StringUtil;
import com.zenderia.kidsbang.view.ViewPagerCompat;
import com.zenderia.kidsbang.view.ViewPagerSlide;

import java.util.ArrayList;
import java.util.List;

public class BannerController extends BaseController {

	/**
	 * Set by setList and read by update, so it must be non-null before update runs.
	 */
	private List<BannerModel> mModels;

	private List<View> mViews = null;
	private ViewPagerSlide mViewPagerSlide = null;
	/**
	 * Dots are kept in page order, so the dot at index i has view id i; updateIndicatorView grows
	 * or trims this list and mIndicatorView together.
	 */
	private List<ImageView> mIndicators;
	private LinearLayout mIndicatorView = null;
	private BannerAdapter mBannerAdapter = null;

	public BannerController(Context context, View view) {
		super(context, view);
		init();
	}

	public BannerController setList(List<BannerModel> models) {
		mModels = models;
		return this;
	}

	@Override
	protected void init() {
		mViewPagerSlide = (ViewPagerSlide) findViewById(R.id.viewpager);
		mViewPagerSlide.setOnPageChangeListener(new ViewPagerCompat.OnPageChangeListener() {
			public void onPageSelected(int position) {
				// Dot ids were set to their page index, so comparing id with position lights
				// exactly one dot whenever the position has a dot.
				for (ImageView iv : mIndicators) {
					if (iv.getId() == position) {
						iv.setImageResource(R.drawable.indicator_selected);
					} else {
						iv.setImageResource(R.drawable.indicator);
					}
				}

			}

			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}

			public void onPageScrollStateChanged(int state) {

			}

		});
		mIndicatorView = (LinearLayout) findViewById(R.id.ll_indicator);
		mIndicators = new ArrayList<ImageView>();
		mBannerAdapter = new BannerAdapter();
		mViewPagerSlide.setAdapter(mBannerAdapter);
	}

	/**
	 * Rebuilds every page from mModels, so each call starts all image loads again. The list must
	 * hold at least one model, because with none, get(0) on the empty dot list throws
	 * IndexOutOfBoundsException.
	 */
	public void update() {
		mViews = initViews();
		updateIndicatorView();
		mBannerAdapter.setList(mViews).notifyDataSetChanged();
		mViewPagerSlide.setCurrentItem(0);
		mIndicators.get(0).setImageResource(R.drawable.indicator_selected);
	}

	private List<View> initViews() {
		List<View> views = new ArrayList<View>();
		LayoutInflater inflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		for (int i = 0; i < mModels.size(); i++) {
			BannerModel model = mModels.get(i);
			View root = inflater.inflate(R.layout.item_banner, null);
			ImageView img = (ImageView) root.findViewById(R.id.iv_banner_img);
			new AsyncImageLoader(model.getImage(), img).start();
			root.setOnClickListener(new ItemClickListener(model));
			views.add(root);
		}
		return views;
	}

	/**
	 * Keeps the dots already present and only adds or removes the difference. For example, 5 dots
	 * and 3 models removes the dots at indices 4 and then 3, leaving ids 0 to 2, while 2 dots and
	 * 4 models adds dots with ids 2 and 3.
	 */
	private void updateIndicatorView() {
		int count = mModels.size();
		if (count > mIndicators.size()) {
			for (int i = mIndicators.size(); i < count; i++) {
				ImageView indicator = new ImageView(mContext);
				// setPadding takes pixels, so the spacing between dots changes with screen
				// density.
				indicator.setPadding(12, 12, 12, 12);
				indicator.setBackgroundColor(mContext.getResources().getColor(
						R.color.transparent));
				indicator.setLayoutParams(new ViewGroup.LayoutParams(
						ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
				indicator.setScaleType(ImageView.ScaleType.CENTER_CROP);
				indicator.setImageResource(R.drawable.indicator);
				indicator.setId(i);
				mIndicators.add(indicator);
				mIndicatorView.addView(indicator);
			}
		} else if (count < mIndicators.size()) {
			// Walks backward so each removal takes the current last element, and the lower indices
			// still to be visited stay valid.
			for (int i = mIndicators.size() - 1; i >= count; i--) {
				ImageView indicator = mIndicators.get(i);
				mIndicators.remove(indicator);
				mIndicatorView.removeView(indicator);
			}
		}
	}

	@Override
	public void onClick(View v) {
	}

	private class ItemClickListener implements View.OnClickListener {
		private BannerModel mModel;

		public ItemClickListener(BannerModel model) {
			this.mModel = model;
		}

		public void onClick(View v) {
			// The link type selects the destination: 1 opens the link as a web page, 2 opens a
			// course screen, and 3 opens search with the link as the query. Any other value, or an
			// empty link, does nothing.
			int key = Integer.valueOf(mModel.getLink_type());
			switch (key) {
			case 1:
				if (!StringUtil.isEmpty(mModel.getLink())) {
					WebViewActivity.startWebView(mContext, mModel.getLink());
				}
				break;
			case 2:
				if (!StringUtil.isEmpty(mModel.getLink())) {
					Intent intent = new Intent(mContext, CourseActivity.class);
					intent.putExtra("course_id",
							Integer.valueOf(mModel.getLink()));
					startActivity(intent);
				}
				break;
			case 3:
				if (!StringUtil.isEmpty(mModel.getLink())) {
					Intent intent = new Intent(mContext, SearchActivity.class);
					intent.putExtra(BaseActivity.INTENT_KEY_SEARCH,
							mModel.getLink());
					startActivity(intent);
				}
				break;
			default:
				break;
			}
		}
	}
}
