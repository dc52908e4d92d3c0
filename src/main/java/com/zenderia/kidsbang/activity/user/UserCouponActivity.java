/*
 * Shows the signed-in user's coupons in two lists: coupons that can be used now, and one combined
 * list of timed-out, used and unavailable coupons. Every onResume calls loadData, which fetches
 * the coupons with UserCouponTask; parseData fills both adapters and shows each list's empty
 * placeholder when that list is empty. The header's right button opens a CouponPopupWindow, and
 * sendCoupon submits the entered code, shows the server's message and reloads the lists on
 * success. When the screen is launched with a positive "course_id" extra it becomes a picker:
 * tapping a usable coupon returns its price, type and vcode to the caller, while tapping any other
 * coupon only shows a dialog.
 */
package com.zenderia.kidsbang.activity.user;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.zenderia.kidsbang.R;
import com.zenderia.kidsbang.activity.BaseActivity;
import com.zenderia.kidsbang.adapter.user.MineCouponAdapter;
import com.zenderia.kidsbang.controller.header.RightHeaderController;
import com.zenderia.kidsbang.helper.FontHelper;
import com.zenderia.kidsbang.helper.LoginHelper;
import com.zenderia.kidsbang.model.user.UserCouponModel;
import com.zenderia.kidsbang.model.user.UserCouponResponseModel;
import com.zenderia.kidsbang.mylibrary.dialog.CustomDialog;
import com.zenderia.kidsbang.mylibrary.utils.StringUtil;
import com.zenderia.kidsbang.network.HttpSuccessListener;
import com.zenderia.kidsbang.network.HttpTaskResult;
import com.zenderia.kidsbang.tasks.user.UserCouponTask;
import com.zenderia.kidsbang.tasks.user.UserInputCouponTask;
import com.zenderia.kidsbang.view.adapterview.NoScrollBarListView;
import com.zenderia.kidsbang.view.pop.CouponPopupWindow;
import com.zenderia.kidsbang.view.pop.CouponPopupWindow.OnSendListener;

import java.util.ArrayList;
import java.util.List;

public class UserCouponActivity extends BaseActivity {

	/**
	 * Returned by getTag so the base activity can identify this screen.
	 */
	private final String TAG = "UserCouponActivity";
	private RightHeaderController mRightHeaderController;

	private LinearLayout mLlNoCouponCanUse;
	private TextView mTvCouponCanUse;
	private LinearLayout mLlNoCouponTimeOut;
	private TextView mTvCouponTimeOut;

	private NoScrollBarListView mLvCouponIn;
	private NoScrollBarListView mLvCouponOut;

	private MineCouponAdapter mCouponInAdapter;
	private MineCouponAdapter mCouponOutAdapter;

	/**
	 * Set from the "course_id" extra in setLayout and 0 when there is none; it is sent with every
	 * coupon request and, when positive, turns on selection mode in initViews.
	 */
	private int mCourseId;

	@Override
	protected String getTag() {
		return TAG;
	}

	@Override
	public void setLayout() {
		setContentView(R.layout.activity_user_coupon);

		// The root view is kept in mView because the coupon-code popup is anchored to it when
		// shown.
		mView = findViewById(R.id.parent);

		mCourseId = 0;
		if (getIntent() != null) {
			mCourseId = getIntent().getIntExtra("course_id", 0);
		}
	}

	@Override
	public void setNavigationBar() {
		mRightHeaderController = new RightHeaderController(mContext, findViewById(R.id.inc_top));
		mRightHeaderController.initLeftButtonWithIcon(R.drawable.selector_btn_back_bg, new OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		mRightHeaderController.initRightButtonWithName("输入券码", new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The popup constructor takes an Activity, so mContext is cast here.
				CouponPopupWindow couponPopupWindow = new CouponPopupWindow((Activity) mContext);
				couponPopupWindow.setOnSendListener(new OnSendListener() {

					@Override
					public void onSend(String code) {
						// The code typed into the popup goes straight to sendCoupon.
						sendCoupon(code);
					}
				});
				couponPopupWindow.show(mView);
			}
		});

		mRightHeaderController.setTitle("我的优惠券");
	}

	@Override
	public void initViews() {
		// One typeface is shared by both empty-state texts.
		Typeface font = FontHelper.getInstance().getFont();
		// 可用零状态
		mLlNoCouponCanUse = (LinearLayout) findViewById(R.id.ll_no_coupon_can_use);
		// Both placeholders stay hidden until parseData knows whether its section is empty.
		mLlNoCouponCanUse.setVisibility(View.GONE);
		mTvCouponCanUse = (TextView) findViewById(R.id.tv_no_coupon_can_use);
		mTvCouponCanUse.setTypeface(font);

		mLlNoCouponTimeOut = (LinearLayout) findViewById(R.id.ll_no_coupon_time_out);
		mLlNoCouponTimeOut.setVisibility(View.GONE);
		mTvCouponTimeOut = (TextView) findViewById(R.id.tv_no_coupon_time_out);
		mTvCouponTimeOut.setTypeface(font);

		mLvCouponIn = (NoScrollBarListView) findViewById(R.id.lv_coupon_in);
		mLvCouponOut = (NoScrollBarListView) findViewById(R.id.lv_coupon_out);

		// Both adapters start with empty lists, so the lists can render before the first load
		// returns.
		mCouponInAdapter = new MineCouponAdapter(mContext, false);
		mCouponInAdapter.setData(new ArrayList<UserCouponModel>());
		mCouponOutAdapter = new MineCouponAdapter(mContext, true);
		mCouponOutAdapter.setData(new ArrayList<UserCouponModel>());
		mLvCouponIn.setAdapter(mCouponInAdapter);
		mLvCouponOut.setAdapter(mCouponOutAdapter);

		// Item clicks are handled only when a course id was passed; otherwise the lists are
		// display-only.
		if (mCourseId > 0) {
			mLvCouponIn.setOnItemClickListener(new OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					UserCouponModel model = mCouponInAdapter.getItem(position);
					// The launching intent is reused as the result, so the caller gets back its
					// own extras plus price, type and vcode.
					Intent intent = getIntent();
					intent.putExtra("price", model.getPrice());
					intent.putExtra("type", model.getTypes());
					intent.putExtra("vcode", model.getVcode());
					setResult(RESULT_OK, intent);
					finish();
				}
			});

			// Rows in the second list cannot be picked; a tap only shows a dialog with one button
			// that closes it.
			mLvCouponOut.setOnItemClickListener(new OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					final CustomDialog customDialog = new CustomDialog(mContext, 2);
					customDialog.setMessage("该优惠券已过期，请选择其他优惠券");
					customDialog.setButton("确定", new OnClickListener() {

						@Override
						public void onClick(View v) {
							customDialog.dismiss();
						}
					});
					customDialog.show();
				}
			});
		}
	}

	/**
	 * The request uses the current user's id and mCourseId. The response is parsed only when its
	 * status is true; on failure the lists keep what they showed before.
	 */
	private void loadData() {
		UserCouponTask task = new UserCouponTask(mContext, LoginHelper.getInstance().getUserInfo().getId(), mCourseId,
				new HttpSuccessListener() {

					@Override
					public void finish(HttpTaskResult result) {
						if (result.getStatus()) {
							parseData(result.getData(), result.getMessage());
						}
					}
				});
		task.start();
	}

	/**
	 * An empty result is ignored, and a parse exception is printed without changing the screen.
	 * Example: 2 available, 1 timed out, 3 used and 0 unavailable coupons give 2 rows in the first
	 * list and 4 rows in the second, with both placeholders hidden.
	 */
	private void parseData(String result, String message) {
		if (!StringUtil.isEmpty(result)) {
			try {
				UserCouponResponseModel model = JSON.parseObject(result, UserCouponResponseModel.class);
				if (model != null) {
					List<UserCouponModel> canUse = new ArrayList<UserCouponModel>();
					if (model.getAvailable() != null && model.getAvailable().size() > 0) {
						canUse.addAll(model.getAvailable());
					}

					List<UserCouponModel> timeOut = new ArrayList<UserCouponModel>();
					if (model.getTimeout() != null && model.getTimeout().size() > 0) {
						timeOut.addAll(model.getTimeout());
					}

					// Used and unavailable coupons join the timed-out list, so the second list
					// holds every coupon that can't be used now.
					if (model.getUsed() != null && model.getUsed().size() > 0) {
						timeOut.addAll(model.getUsed());
					}

					if (null != model.getUnavailable() && model.getUnavailable().size() > 0) {
						timeOut.addAll(model.getUnavailable());
					}

					// Each adapter takes its section, an empty one too, so rows from an earlier
					// load go; an empty section shows its placeholder.
					mCouponInAdapter.setData(canUse);
					if (canUse != null && canUse.size() > 0) {
						mLlNoCouponCanUse.setVisibility(View.GONE);
					} else {
						mLlNoCouponCanUse.setVisibility(View.VISIBLE);
					}

					mCouponOutAdapter.setData(timeOut);
					if (timeOut != null && timeOut.size() > 0) {
						mLlNoCouponTimeOut.setVisibility(View.GONE);
					} else {
						mLlNoCouponTimeOut.setVisibility(View.VISIBLE);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reloading on each resume means changes made on other screens show up when the user
		// returns here.
		loadData();
	}

	/**
	 * The server's message is shown whether the code is accepted or not. Only on success are the
	 * lists reloaded, so a newly added coupon appears.
	 */
	private void sendCoupon(String verifyCode) {
		UserInputCouponTask task = new UserInputCouponTask(mContext, LoginHelper.getInstance().getUserInfo().getId(), verifyCode, new HttpSuccessListener() {

			@Override
			public void finish(HttpTaskResult result) {
				final CustomDialog customDialog = new CustomDialog(mContext, 2);
				customDialog.setMessage(result.getMessage());
				customDialog.setButton("确定", new OnClickListener() {

					@Override
					public void onClick(View v) {
						customDialog.dismiss();
					}
				});
				customDialog.show();

				if (result.getStatus()) {
					loadData();
				}
			}
		});
		if (task.isRunning()) {
			task.stop();
		}
		task.start();
	}
}
