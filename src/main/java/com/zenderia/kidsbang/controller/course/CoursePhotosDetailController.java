/*
 * Shows a list of course photos in a swipeable pager with a row of dot indicators. The caller
 * gives the list through setList, which can be chained, then calls update. update builds one image
 * page per picture, grows or shrinks the dots to match, resets the pager to the first page and
 * highlights the first dot. When the page changes, the matching dot is highlighted by comparing
 * each dot's id with the page position.
 */
package com.zenderia.kidsbang.controller.course;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;

import com.zenderia.kidsbang.R;
import com.zenderia.kidsbang.adapter.BannerAdapter;
import com.zenderia.kidsbang.controller.BaseController;
import com.zenderia.kidsbang.model.course.CoursePhotoModel.Picture;
import com.zenderia.kidsbang.mylibrary.bitmap.AsyncImageLoader;
import com.zenderia.kidsbang.view.ViewPagerCompat.OnPageChangeListener;
import com.zenderia.kidsbang.view.ViewPagerSlide;

import java.util.ArrayList;
import java.util.List;

public class CoursePhotosDetailController extends BaseController{
	
	private List<View> mViews = null;
	private ViewPagerSlide mViewPagerSlide = null;
	private LinearLayout mIndicatorView = null;
	
	private BannerAdapter mBannerAdapter = null;
	private List<ImageView> mIndicators;
	
	/**
	 * Set only through setList; has no effect until update is called.
	 */
	private List<Picture> mModels;

	public CoursePhotosDetailController(Context context, View view) {
		super(context, view);
		
		init();
	}
	
	public CoursePhotosDetailController setList(List<Picture> models) {
		mModels = models;
		return this;
	}
	
	@Override
	protected void init() {

		mViewPagerSlide = (ViewPagerSlide) findViewById(R.id.vp);

		mViewPagerSlide.setOnPageChangeListener(new OnPageChangeListener() {

			// Lights only the dot whose id equals the selected page and resets the rest.
			public void onPageSelected(int position) {
				// indicator ids are their page indexes
				for(ImageView iv: mIndicators) {
					if(iv.getId() == position) {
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
		
		mIndicatorView = (LinearLayout) findViewById(R.id.ll_pager_indicator);
		
		mIndicators = new ArrayList<ImageView>();
		
		mBannerAdapter = new BannerAdapter();
		mViewPagerSlide.setAdapter(mBannerAdapter);
	}
	
	/**
	 * Rebuilds the pages and dots for the current list. It must run after setList, and again after
	 * each later setList.
	 */
	public void update() {
		mViews = initViews();
		updateIndicatorView();
		mBannerAdapter.setList(mViews).notifyDataSetChanged();
		mViewPagerSlide.setCurrentItem(0);
		if (!mIndicators.isEmpty()) {
			mIndicators.get(0).setImageResource(R.drawable.indicator_green_selected);
		}
	}

	private List<View> initViews() {
		
		List<View> views = null;
		
		// Returns null for a null or empty list, and the adapter then receives null.
		if (mModels != null && mModels.size() > 0) {
			views = new ArrayList<View>();
			
			for(int i = 0 ; i < mModels.size() ; i++) {
				Picture model = mModels.get(i);
				
				ImageView img = new ImageView(mContext);
				img.setScaleType(ScaleType.CENTER_CROP);
				img.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
				
				// Each photo loads asynchronously into a center-cropped page that fills the pager.
				new AsyncImageLoader(model.getImages(), img).start();
				
				views.add(img);
			}
		}
		
		return views;
	}
	
	private void updateIndicatorView() {
		// Leaves the dots untouched for a null or empty list, so dots from an earlier list stay.
		if(mModels != null && mModels.size() > 0) {
			int count = mModels.size();
			
			if (count > mIndicators.size()) {
				// Reuses existing dots and appends only the missing ones, giving each new dot its
				// index as id. For example, going from 2 to 4 pictures adds dots with ids 2 and 3.
				for(int i = mIndicators.size() ; i < count; i++) {
					ImageView indicator = new ImageView(mContext);
					indicator.setPadding(6, 12, 6, 12);
					indicator.setBackgroundColor(mContext.getResources().getColor(R.color.transparent));
					indicator.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
					indicator.setScaleType(ScaleType.CENTER_CROP);
					indicator.setImageResource(R.drawable.indicator_green);
					indicator.setId(i);
					
					mIndicators.add(indicator);
					mIndicatorView.addView(indicator);
				}
			} else if (count < mIndicators.size()){
				// Removes dots from the end so the remaining ids still match page positions. For
				// example, going from 5 to 3 pictures removes ids 4 and then 3.
				for(int i = mIndicators.size() - 1 ; i >= count; i--) {
					ImageView indicator = mIndicators.get(i);
					mIndicators.remove(indicator);
					mIndicatorView.removeView(indicator);
				}
			}
		}
	}

	@Override
	public void onClick(View v) {
		
	}
}
