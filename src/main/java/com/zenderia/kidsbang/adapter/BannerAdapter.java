/*
 * Pages of a ViewPager backed by a caller-supplied list of views that are already built. Pages are
 * added to and removed from the container as the pager asks, and setList keeps the list reference
 * it was given.
 */
package com.zenderia.kidsbang.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * 把一组 View 当作 ViewPager 的页面
 */
public class BannerAdapter extends PagerAdapter {

	private List<View> mViews;

	public BannerAdapter setList(List<View> views) {
		mViews = views;
		return this;
	}

	@Override
	public int getCount() {
		// With no list set yet, the pager is empty.
		return mViews == null ? 0 : mViews.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// instantiateItem returns the page view itself as the key, so comparing by identity is
		// enough.
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		// A view can have only one parent, so the same View instance must not appear twice in the
		// list.
		View view = mViews.get(position);
		container.addView(view);
		return view;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	/**
	 * setList 换的是新的 View，刷新时旧页面全部重建
	 */
	@Override
	public int getItemPosition(Object object) {
		return POSITION_NONE;
	}
}
