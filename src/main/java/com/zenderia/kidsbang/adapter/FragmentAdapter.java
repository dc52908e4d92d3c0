/*
 * Supplies a list of fragments to a ViewPager by position; setData swaps the list and tells the
 * pager to refresh.
 */
package com.zenderia.kidsbang.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * ViewPager 的 Fragment 页面
 */
public class FragmentAdapter extends FragmentPagerAdapter {

	private List<Fragment> mFragments;

	public FragmentAdapter(FragmentManager fm) {
		super(fm);
	}

	public void setData(List<Fragment> fragments) {
		mFragments = fragments;
		notifyDataSetChanged();
	}

	@Override
	public Fragment getItem(int position) {
		return mFragments.get(position);
	}

	@Override
	public int getCount() {
		// Zero until setData runs, so the pager does not call getItem before a list exists.
		return mFragments == null ? 0 : mFragments.size();
	}
}
