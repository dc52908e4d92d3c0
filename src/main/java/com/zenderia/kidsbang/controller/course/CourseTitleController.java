/*
 * Wraps the title text view of a course screen. It applies the shared font at init and lets
 * callers set the text and size.
 */
package com.zenderia.kidsbang.controller.course;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import com.zenderia.kidsbang.R;
import com.zenderia.kidsbang.controller.BaseController;
import com.zenderia.kidsbang.utils.DeviceUtils;

public class CourseTitleController extends BaseController {

	private TextView mTvTitle;

	public CourseTitleController(Context context, View rootView) {
		super(context, rootView);
		init();
	}

	@Override
	protected void init() {
		mTvTitle = (TextView) findViewById(R.id.tv_title);
		mTvTitle.setTypeface(mFont);
	}

	@Override
	public void onClick(View v) {

	}

	public void setData(String data) {
		// Sets nothing when no title view is held.
		if (mTvTitle != null) {
			mTvTitle.setText(data);
		}
	}
	
	/**
	 * The argument is converted from dp to pixels and then handed to setTextSize as pixels.
	 */
	public void setTextSize(int dp){
		mTvTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, DeviceUtils.dp2px(dp));
	}

}
