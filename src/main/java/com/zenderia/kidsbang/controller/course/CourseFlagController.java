/*
 * Drives the course list's sort bar of hot, newest, price and distance tabs plus a filter button.
 * Tapping a sort tab flips that tab's up/down arrow state, updates which label is selected and
 * which arrow is visible, then calls the registered IClickOrderListener. The listener can then
 * call getOrderByValue, which folds the four arrows' weighted states into one integer. The filter
 * button opens the search-condition screen instead and leaves the sort state alone.
 */
package com.zenderia.kidsbang.controller.course;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.zenderia.kidsbang.R;
import com.zenderia.kidsbang.activity.search.SearchConditionActivity;
import com.zenderia.kidsbang.controller.BaseController;
import com.zenderia.kidsbang.view.state.UpDownImageView;

public class CourseFlagController extends BaseController{
	
	private TextView mTvHot,mTvNewest,mTvPrice,mTvDistance,mTvFilter;// 最热，最新，价格，距离，筛选
	/**
	 * Each arrow view keeps its own up/down state and a weight. The state survives while other
	 * tabs are selected, so all four feed getOrderByValue.
	 */
	private UpDownImageView mIvHotUp,mIvNewestUp,mIvDistanceUp,mIvPriceUp;
	
	/**
	 * Stays null until setIClickOrderListener is called after construction; onClick skips the
	 * callback while it is null.
	 */
	private IClickOrderListener mIClickOrderListener = null;
	
	public CourseFlagController(Context context, View view) {
		super(context, view);
		
		init();
	}
	
	public interface IClickOrderListener {
		public void OnClicked();
	}
	
	public void setIClickOrderListener(IClickOrderListener iClickOrderListener) {
		mIClickOrderListener = iClickOrderListener;
	}
	
	@Override
	protected void init() {
		mTvHot = (TextView) findViewById(R.id.tv_hot);
		mTvNewest = (TextView) findViewById(R.id.tv_newest);
		mTvPrice = (TextView) findViewById(R.id.tv_price);
		mTvDistance = (TextView) findViewById(R.id.tv_distance);
		mTvFilter = (TextView) findViewById(R.id.tv_filter);
		
		findViewById(R.id.ll_hot).setOnClickListener(this);
		findViewById(R.id.ll_newest).setOnClickListener(this);
		findViewById(R.id.ll_price).setOnClickListener(this);
		findViewById(R.id.ll_distance).setOnClickListener(this);
		// Opens the search screen with from_where set to "1". It does not change the tab selection
		// and does not fire the order listener.
		findViewById(R.id.ll_filter).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent it = new Intent(mContext, SearchConditionActivity.class);
				it.putExtra("from_where", "1");
				startActivity(it);
			}
		});
		mIvHotUp = (UpDownImageView) findViewById(R.id.up_hot);
		mIvNewestUp = (UpDownImageView) findViewById(R.id.up_newest);
		mIvPriceUp = (UpDownImageView) findViewById(R.id.up_price);
		mIvDistanceUp = (UpDownImageView) findViewById(R.id.up_distance);
		
		// Each arrow gets a distinct weight (8, 4, 2, 1), which getOrderByValue passes through in
		// hot, newest, distance, price order.
		mIvHotUp.setWeightValue(8);
		mIvNewestUp.setWeightValue(4);	
		mIvDistanceUp.setWeightValue(2);
		mIvPriceUp.setWeightValue(1);
		
		//隐藏距离排序
		mTvDistance.setVisibility(View.GONE);
		mIvDistanceUp.setVisibility(View.GONE);
		
		// Simulates a tap so hot starts selected. This also flips hot's state once, and no
		// listener can be registered yet during construction, so no callback fires.
		onClick(findViewById(R.id.ll_hot));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_hot:
			// Tapping the same tab again flips its state back. Arrows are hidden here because only
			// the price tab shows its arrow.
			mIvHotUp.set(!mIvHotUp.get());
			mIvHotUp.setVisibility(View.INVISIBLE);
			mIvNewestUp.setVisibility(View.INVISIBLE);
			mIvPriceUp.setVisibility(View.INVISIBLE);
			mIvDistanceUp.setVisibility(View.INVISIBLE);
			
			mTvHot.setSelected(true);
			mTvNewest.setSelected(false);
			mTvPrice.setSelected(false);
			mTvDistance.setSelected(false);
			mTvFilter.setSelected(false);
			break;
		case R.id.ll_newest:
			mIvNewestUp.set(!mIvNewestUp.get());
			mIvHotUp.setVisibility(View.INVISIBLE);
			mIvNewestUp.setVisibility(View.INVISIBLE);
			mIvPriceUp.setVisibility(View.INVISIBLE);
			mIvDistanceUp.setVisibility(View.INVISIBLE);
			
			
			mTvHot.setSelected(false);
			mTvNewest.setSelected(true);
			mTvPrice.setSelected(false);
			mTvDistance.setSelected(false);
			mTvFilter.setSelected(false);
			break;
		case R.id.ll_price:
			mIvPriceUp.set(!mIvPriceUp.get());
			mIvHotUp.setVisibility(View.INVISIBLE);
			mIvNewestUp.setVisibility(View.INVISIBLE);
			// Price is the only tab whose arrow becomes visible, to show the current price
			// direction.
			mIvPriceUp.setVisibility(View.VISIBLE);
			mIvDistanceUp.setVisibility(View.INVISIBLE);
			
			mTvHot.setSelected(false);
			mTvNewest.setSelected(false);
			mTvPrice.setSelected(true);
			mTvDistance.setSelected(false);
			mTvFilter.setSelected(false);
			break;
		case R.id.ll_distance:
			mIvDistanceUp.set(!mIvDistanceUp.get());
			mIvHotUp.setVisibility(View.INVISIBLE);
			mIvNewestUp.setVisibility(View.INVISIBLE);
			mIvPriceUp.setVisibility(View.INVISIBLE);
			mIvDistanceUp.setVisibility(View.INVISIBLE);
			
			mTvHot.setSelected(false);
			mTvNewest.setSelected(false);
			mTvPrice.setSelected(false);
			mTvDistance.setSelected(true);
			mTvFilter.setSelected(false);
			break;
		default:
			break;
		}
		// Runs after the views are updated, so a listener that calls getOrderByValue sees the new
		// state. It also runs for ids that match no case.
		if (mIClickOrderListener != null) {
			mIClickOrderListener.OnClicked();
		}
	}
	
	/**
	 * Starts from 0 and hands the running value to each arrow's getWeightValue, which returns the
	 * new total. The result depends on all four arrows' states, not only the selected tab's.
	 */
	public int getOrderByValue() {
		int orderBy = 0;
		orderBy = mIvHotUp.getWeightValue(orderBy);
		orderBy = mIvNewestUp.getWeightValue(orderBy);
		orderBy = mIvDistanceUp.getWeightValue(orderBy);
		orderBy = mIvPriceUp.getWeightValue(orderBy);
		return orderBy;
	}
	
}
