package com.zenderia.kidsbang.activity.course;

import com.zenderia.kidsbang.activity.BaseActivity;

/**
 * 支付
 */
public class CoursePayActivity extends BaseActivity {
	private final String TAG = "CoursePayActivity";

	@Override
	protected String getTag() {
		return TAG;
	}

	@Override
	public void setLayout() {
	}

	@Override
	public void setNavigationBar() {
	}

	@Override
	public void initViews() {
	}
}
