/*
 * Builds a row of tappable tabs from a list of titles and marks one tab as selected. setData
 * removes the old tabs and calls initTabIndicator, which inflates one tab per title, sizes it from
 * the screen width, and wires its click to dealTabIndicator and then the listener.
 * dealTabIndicator is also reached through setCurrentTab; it selects the matching title and shows
 * only that tab's underline.
 */
package com.zenderia.kidsbang.controller;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenderia.kidsbang.R;
import com.zenderia.kidsbang.utils.DeviceUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Horizontal tab strip; each tab is screen width divided by mTabCount wide, e.g. 1080 px over 4
 * gives 270 px.
 */
public class TabIndicatorController extends BaseController {

	/**
	 * Sets each tab's width, not the number of tabs built, so 3 titles with the default of 4 fill
	 * three quarters of the width.
	 */
	private int mTabCount = 4;
	private LinearLayout mRoot;
	private List<String> mModels;
	private List<ViewItem> mItems;
	private OnTabChangeListener mOnTabChangeListener;

	public TabIndicatorController(Context context, View view) {
		super(context, view);
		init();
	}

	public TabIndicatorController(Context context, View view,int tabCount) {
		super(context, view);
		mTabCount = tabCount;
		init();
	}

	public void setOnTabChangeListener(OnTabChangeListener onTabChangeListener){
		mOnTabChangeListener = onTabChangeListener;
	}

	/**
	 * Runs from the constructors while mModels is still null, so no tab exists until setData is
	 * called.
	 */
	@Override
	protected void init() {
		mRoot = (LinearLayout)findViewById(R.id.ll_tab_indicator);
		initTabIndicator();
	}

	private void initTabIndicator(){
		if(mModels != null && mModels.size() > 0) {
			LayoutInflater inflater = (LayoutInflater)mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			mItems = new ArrayList<ViewItem>();
			for (int i=0;i<mModels.size();i++) {
				ViewItem item = new ViewItem();
				// Copied into a final local so that each click handler keeps its own position; the
				// item id equals this position.
				final int index = i;
				item.id = index;
				item.root = inflater.inflate(R.layout.item_tab_indicator, null);
				item.title = (TextView)item.root.findViewById(R.id.tv_title);
				item.title.setText(mModels.get(index));
				item.line = item.root.findViewById(R.id.v_line);
				// mTabCount of zero would divide by zero here.
				android.widget.LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(DeviceUtils.getScreenWidth()/mTabCount, LinearLayout.LayoutParams.MATCH_PARENT);
				item.root.setLayoutParams(lp);
				item.root.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Selection is updated before the listener is told, so the listener sees
						// the new tab already marked.
						dealTabIndicator(index);
						if(mOnTabChangeListener != null){
							mOnTabChangeListener.onTabChange(index);
						}
					}
				});
				mItems.add(item);
				// setData removes the old tabs first, so mRoot holds this set only.
				mRoot.addView(item.root);
			}
		}
	}

	/**
	 * Lines of unselected tabs are made INVISIBLE rather than GONE, so each tab keeps its layout
	 * when the selection moves. An index that matches no tab, such as 5 with 4 tabs, leaves every
	 * tab unselected.
	 */
	private void dealTabIndicator(int index){
		if(mItems != null) {
			for (int i=0;i<mItems.size();i++) {
				ViewItem item = mItems.get(i);
				if(item.id == index) {
					item.title.setSelected(true);
					item.line.setVisibility(View.VISIBLE);
				} else {
					item.title.setSelected(false);
					item.line.setVisibility(View.INVISIBLE);
				}
			}
		}
	}

	@Override
	public void onClick(View v) {
		
	}

	/**
	 * Removes the previous tabs before rebuilding; the caller's list is left as it is. Returns
	 * this for chaining.
	 */
	public TabIndicatorController setData(List<String> models){
		if(mModels != null) {
			mRoot.removeAllViews();
		}
		// A null list leaves no tabs once the old ones are removed.
		mModels = models;
		initTabIndicator();
		return this;
	}
	
	public void setCurrentTab(int index){
		dealTabIndicator(index);
	}

	public interface OnTabChangeListener{
		void onTabChange(int index);
	}


	private class ViewItem{
		int id;
		View root;
		TextView title;
		View line;
	}
}
