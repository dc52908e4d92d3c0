/*
 * Keeps a four-tab category bar in sync, with positions 0 to 3 mapped to nature, science, art and
 * history. update marks one icon as selected, colors its label with the theme color and the others
 * grey, and swaps the bar background to match. Clicks set mIsClick before calling update, so
 * IMyselfListener hears only user choices while ISelectListener hears every update. Unlike the
 * sibling controllers, the constructor does not call init, so the owner must call init before
 * update, show or hide.
 */
package com.zenderia.kidsbang.controller.course;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenderia.kidsbang.R;
import com.zenderia.kidsbang.controller.BaseController;

/**
 * 课程分类
 *
 */
public class CourseCategoryController extends BaseController {

	private LinearLayout mLlCategory;
	
	private TextView mTvIconNature;
	private TextView mTvNameNature;
	
	private TextView mTvIconScience;
	private TextView mTvNameScience;
	
	private TextView mTvIconArt;
	private TextView mTvNameArt;
	
	private TextView mTvIconHistory;
	private TextView mTvNameHistory;
	
	/**
	 * Index of the selected tab, from 0 to 3. It starts at 0, so init shows the first tab as
	 * selected.
	 */
	private int mCurrent = 0;
	
	/** 是否是从点击发生改变 */
	private boolean mIsClick = false;
	
	/**
	 * Both listeners are optional; while one is null, its callback is skipped.
	 */
	private IMyselfListener mIMyselfListener = null;
	private ISelectListener mISelectListener = null;
	
	public CourseCategoryController(Context context, View view) {
		super(context, view);
	}
	
	/** 相当于事件监听回调 */
	public static interface IMyselfListener
	{
		/** 更新所选择项 */
		public void update(int position);
	}
	
	/** 相当于事件监听回调 */
	public static interface ISelectListener
	{
		public void onSelect(int position);
	}
	
	public void setIMyselfListener(IMyselfListener l)
	{
		mIMyselfListener = l;
	}
	
	public void setISelectListener(ISelectListener l)
	{
		mISelectListener = l;
	}
	
	@Override
	public void init() {
		
		mLlCategory = (LinearLayout) findViewById(R.id.ll_category);
		
		findViewById(R.id.ll_course_nature).setOnClickListener(this);
		mTvIconNature = (TextView) findViewById(R.id.tv_course_nature_icon);
		mTvNameNature = (TextView) findViewById(R.id.tv_course_nature_text);
		
		findViewById(R.id.ll_course_science).setOnClickListener(this);
		mTvIconScience = (TextView) findViewById(R.id.tv_course_science_icon);
		mTvNameScience = (TextView) findViewById(R.id.tv_course_science_text);
		
		findViewById(R.id.ll_course_art).setOnClickListener(this);
		mTvIconArt = (TextView) findViewById(R.id.tv_course_art_icon);
		mTvNameArt = (TextView) findViewById(R.id.tv_course_art_text);
		
		findViewById(R.id.ll_course_history).setOnClickListener(this);
		mTvIconHistory = (TextView) findViewById(R.id.tv_course_history_icon);
		mTvNameHistory = (TextView) findViewById(R.id.tv_course_history_text);
		
		// This draws the initial selection; mIsClick is still false, so only ISelectListener, if
		// set, is notified.
		update(mCurrent);
	}
	
	/** 带参数的 */
	public void update(int position)
	{
		// The position is stored before the switch, so a value outside 0 to 3 is still kept and
		// passed to the listeners while the views stay as they were.
		mCurrent = position;
		switch (position) {
		// 自然
		case 0:
			mTvIconNature.setSelected(true);
			mTvIconScience.setSelected(false);
			mTvIconArt.setSelected(false);
			mTvIconHistory.setSelected(false);
			
			mTvNameNature.setTextColor(mContext.getResources().getColor(R.color.theme_old));
			mTvNameScience.setTextColor(mContext.getResources().getColor(R.color.gry_course));
			mTvNameArt.setTextColor(mContext.getResources().getColor(R.color.gry_course));
			mTvNameHistory.setTextColor(mContext.getResources().getColor(R.color.gry_course));
			
			mLlCategory.setBackgroundResource(R.drawable.bg_edge_category_0);
			break;
		// 科学	
		case 1:
			mTvIconNature.setSelected(false);
			mTvIconScience.setSelected(true);
			mTvIconArt.setSelected(false);
			mTvIconHistory.setSelected(false);
			
			mTvNameNature.setTextColor(mContext.getResources().getColor(R.color.gry_course));
			mTvNameScience.setTextColor(mContext.getResources().getColor(R.color.theme_old));
			mTvNameArt.setTextColor(mContext.getResources().getColor(R.color.gry_course));
			mTvNameHistory.setTextColor(mContext.getResources().getColor(R.color.gry_course));
			
			mLlCategory.setBackgroundResource(R.drawable.bg_edge_category_1);
			break;
		// 艺术
		case 2:
			mTvIconNature.setSelected(false);
			mTvIconScience.setSelected(false);
			mTvIconArt.setSelected(true);
			mTvIconHistory.setSelected(false);
			
			mTvNameNature.setTextColor(mContext.getResources().getColor(R.color.gry_course));
			mTvNameScience.setTextColor(mContext.getResources().getColor(R.color.gry_course));
			mTvNameArt.setTextColor(mContext.getResources().getColor(R.color.theme_old));
			mTvNameHistory.setTextColor(mContext.getResources().getColor(R.color.gry_course));
			
			mLlCategory.setBackgroundResource(R.drawable.bg_edge_category_2);
			break;
		// 人文
		case 3:
			mTvIconNature.setSelected(false);
			mTvIconScience.setSelected(false);
			mTvIconArt.setSelected(false);
			mTvIconHistory.setSelected(true);
			
			mTvNameNature.setTextColor(mContext.getResources().getColor(R.color.gry_course));
			mTvNameScience.setTextColor(mContext.getResources().getColor(R.color.gry_course));
			mTvNameArt.setTextColor(mContext.getResources().getColor(R.color.gry_course));
			mTvNameHistory.setTextColor(mContext.getResources().getColor(R.color.theme_old));
			
			mLlCategory.setBackgroundResource(R.drawable.bg_edge_category_3);
			break;
			
		default:
			break;
		}
		
		//如果不是主动传进来的，那么就回调
		if (null != mIMyselfListener && mIsClick)
		{
			// Traced: a click on art sets mIsClick, update(2) redraws, this listener gets 2, the
			// flag is cleared, and then onSelect(2) runs. A call to update(1) from code skips this
			// block and only reaches onSelect(1).
			mIMyselfListener.update(mCurrent);
			mIsClick = false;
		}
		
		if (null != mISelectListener)
		{
			// This runs on every update, whether it comes from a click, from init or from
			// update().
			mISelectListener.onSelect(mCurrent);
		}
		
	}

	/** 按当前选中项刷新 */
	public void update()
	{
		// Repaints the stored tab and fires onSelect again with the same position.
		update(mCurrent);
	}

	@Override
	public void onClick(View v) {
		
		switch (v.getId()) {
		case R.id.ll_course_nature:
			// The flag must be set before update, which reads it and clears it.
			mIsClick = true; // 点击时设置为true
			update(0);
			break;
		case R.id.ll_course_science:
			mIsClick = true; // 点击时设置为true
			update(1);
			break;
		case R.id.ll_course_art:
			mIsClick = true; // 点击时设置为true
			update(2);
			break;
		case R.id.ll_course_history:
			mIsClick = true; // 点击时设置为true
			update(3);
			break;
		default:
			break;
		}
		
	}

	/** 获取选择的当前
	 * @return 当前选中的项 */
	public int getPosition() {
		return mCurrent;
	}
	
	// 如下方法用于隐藏或者显示控件
	
	public void show()
	{
		mView.setVisibility(View.VISIBLE);
	}
	
	public void hide()
	{
		// INVISIBLE rather than GONE keeps the bar's space in the layout.
		mView.setVisibility(View.INVISIBLE);
	}
}
