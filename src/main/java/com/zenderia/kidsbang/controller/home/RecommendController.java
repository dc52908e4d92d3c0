/*
 * Shows a row of recommendation category tabs above one shared pager of keyword cards. init builds
 * a tab for each RecommendKeyModel and then selects tab 0. Selecting a tab recolors all tabs, puts
 * that category's BannerAdapter on the pager and rebuilds the green dot row for its card count.
 * Adapters are built the first time a tab is selected and are cached by tab index in mAdapters.
 * Tab ids and dot ids equal their list index, which dealClick and the page listener rely on.
 * setList must be called before init.
 */
package com.zenderia.kidsbang.controller.home;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenderia.kidsbang.R;
import com.zenderia.kidsbang.activity.BaseActivity;
import com.zenderia.kidsbang.activity.course.CourseActivity;
import com.zenderia.kidsbang.activity.search.SearchActivity;
import com.zenderia.kidsbang.activity.webview.WebViewActivity;
import com.zenderia.kidsbang.adapter.BannerAdapter;
import com.zenderia.kidsbang.controller.BaseController;
import com.zenderia.kidsbang.model.home.RecommendItemModel;
import com.zenderia.kidsbang.model.home.RecommendKeyModel;
import com.zenderia.kidsbang.mylibrary.bitmap.AsyncImageLoader;
import com.zenderia.kidsbang.mylibrary.utils.StringUtil;
import com.zenderia.kidsbang.utils.DeviceUtils;
import com.zenderia.kidsbang.view.ViewPagerCompat;
import com.zenderia.kidsbang.view.ViewPagerSlide;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class RecommendController extends BaseController {

	private List<ViewHolder> mHolders;
	private List<RecommendKeyModel> mModels;
	private ViewPagerSlide mViewPagerSlide = null;
	/**
	 * Cache of card pages per tab index. initItem builds an entry once and reuses it when that tab
	 * is selected again, so the views keep their text and listeners.
	 */
	private HashMap<Integer, BannerAdapter> mAdapters = new HashMap<Integer, BannerAdapter>();
	private LinearLayout mIndicatorView = null;
	/**
	 * Created by updateIndicatorView, which init reaches through dealClick(0) before the pager can
	 * report a selected page.
	 */
	private List<ImageView> mIndicators;
	private LayoutInflater mInflater = null;

	public RecommendController(Context context, View view) {
		super(context, view);
		mInflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	public RecommendController setList(List<RecommendKeyModel> models) {
		mModels = models;
		return this;
	}

	@Override
	protected void init() {
		mIndicatorView = (LinearLayout) findViewById(R.id.ll_recommend_indicator);
		mViewPagerSlide = (ViewPagerSlide) findViewById(R.id.recommend_viewpager);
		mViewPagerSlide.setOnPageChangeListener(new ViewPagerCompat.OnPageChangeListener() {
			public void onPageSelected(int position) {
				// Dot ids match page positions because updateIndicatorView assigns ids 0 to
				// count-1 on every rebuild.
				for (ImageView iv : mIndicators) {
					if (iv.getId() == position) {
						iv.setImageResource(R.drawable.indicator_green_selected);
					} else {
						iv.setImageResource(R.drawable.indicator_green);
					}
				}

			}

			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}

			public void onPageScrollStateChanged(int state) {
			}
		});
		mHolders = new ArrayList<ViewHolder>();
		LinearLayout parent = (LinearLayout) findViewById(R.id.ll_recommend);
		// mModels must not be empty, because dealClick(0) below reads index 0.
		for (int i = 0; i < mModels.size(); i++) {
			// Copied to a final local so each click listener captures its own tab index.
			final int index = i;
			ViewHolder holder = new ViewHolder();
			holder.root = mInflater.inflate(R.layout.item_recommend, null);
			holder.image = (ImageView) holder.root.findViewById(R.id.iv_recommend_picture);
			holder.name = (TextView) holder.root.findViewById(R.id.tv_recommend_title);
			// Each tab is a quarter of the screen width wide.
			ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(DeviceUtils.getScreenWidth() / 4, ViewGroup.LayoutParams.WRAP_CONTENT);
			holder.root.setLayoutParams(lp);
			RecommendKeyModel model = mModels.get(i);
			new AsyncImageLoader(model.getImages(), holder.image).start();
			holder.name.setText(model.getName());
			// The id equals the tab index, so dealClick can find the selected tab by comparing
			// ids.
			holder.root.setId(index);
			mHolders.add(holder);
			parent.addView(holder.root);
			holder.root.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					dealClick(index);
				}
			});
		}

		// Selects the first tab so its cards and dots show from the start.
		dealClick(0);
	}

	/**
	 * id is a tab index from 0 to mModels.size()-1. Every tab reloads its image: the selected tab
	 * gets images_selected and theme_old text, and the rest get images and white text. For
	 * example, with three tabs and id 1, tab 1 shows the selected image and tabs 0 and 2 show the
	 * plain one.
	 */
	private void dealClick(int id) {
		for (int i = 0; i < mHolders.size(); i++) {
			ViewHolder holder = mHolders.get(i);
			if (holder.root.getId() == id) {
				new AsyncImageLoader(mModels.get(i).getImages_selected(),
						holder.image).start();
				holder.image.setSelected(true);
				holder.name.setTextColor(mContext.getResources().getColor(
						R.color.theme_old));
			} else {
				new AsyncImageLoader(mModels.get(i).getImages(), holder.image)
						.start();
				holder.image.setSelected(false);
				holder.name.setTextColor(mContext.getResources().getColor(
						R.color.white));
			}
		}
		initItem(id, mModels.get(id).getName(), mModels.get(id).getKeywords());
	}

	/**
	 * The first time a tab is selected, builds one card per RecommendItemModel showing the tab's
	 * name, the item's keywords and its description, with one listener shared by the card and its
	 * goto view. Every selection then rebuilds the dots for models.size(), installs the adapter
	 * and returns to page 0.
	 */
	private void initItem(int id, String typeName, List<RecommendItemModel> models) {
		BannerAdapter adapter = mAdapters.get(id);
		if (adapter == null) {
			adapter = new BannerAdapter();
			List<View> views = new ArrayList<View>();
			for (int i = 0; i < models.size(); i++) {
				RecommendItemModel model = models.get(i);
				String title = model.getKeywords();
				View root = mInflater.inflate(R.layout.item_recommend_item,
						null);
				TextView type = (TextView) root.findViewById(R.id.tv_type);
				TextView titleView = (TextView) root.findViewById(R.id.tv_title);
				TextView description = (TextView) root.findViewById(R.id.tv_description);
				ItemClickListener listener = new ItemClickListener(model);
				root.findViewById(R.id.tv_goto).setOnClickListener(
						listener);
				root.setOnClickListener(listener);
				type.setText(typeName);
				titleView.setText(title);
				description.setText(model.getDescription());
				views.add(root);
			}
			adapter.setList(views);
			mAdapters.put(id, adapter);
		}
		updateIndicatorView(models.size());
		mViewPagerSlide.setAdapter(adapter);
		mViewPagerSlide.setCurrentItem(0);
		// The category needs at least one item, because with none the dot list is empty and get(0)
		// throws IndexOutOfBoundsException.
		mIndicators.get(0).setImageResource(R.drawable.indicator_green_selected);

	}

	/**
	 * Discards all dots and creates count new ones, since each tab can have a different number of
	 * cards.
	 */
	private void updateIndicatorView(int count) {
		mIndicatorView.removeAllViews();
		if (mIndicators == null) {
			mIndicators = new ArrayList<ImageView>();
		} else {
			mIndicators.clear();
		}
		for (int i = 0; i < count; i++) {
			ImageView indicator = new ImageView(mContext);
			indicator.setPadding(12, 12, 12, 6);
			indicator.setBackgroundColor(mContext.getResources().getColor(
					R.color.transparent));
			indicator.setLayoutParams(new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			indicator.setScaleType(ImageView.ScaleType.CENTER_CROP);
			indicator.setImageResource(R.drawable.indicator_green);
			indicator.setId(i);
			mIndicators.add(indicator);
			mIndicatorView.addView(indicator);
		}
	}

	@Override
	public void onClick(View v) {
	}

	private class ItemClickListener implements View.OnClickListener {
		private RecommendItemModel mModel;

		public ItemClickListener(RecommendItemModel model) {
			this.mModel = model;
		}

		public void onClick(View v) {
			// Routes like the banner: link type 1 opens a web page, 2 opens a course screen with
			// the link parsed as an integer id, and 3 opens search with the link as the query.
			// Other values, or an empty link, do nothing.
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
	/**
	 * Holds one tab's views. A holder's index in mHolders equals its root's id and the index of
	 * its model in mModels.
	 */
	private class ViewHolder {
		View root;
		ImageView image;
		TextView name;
	}
}
