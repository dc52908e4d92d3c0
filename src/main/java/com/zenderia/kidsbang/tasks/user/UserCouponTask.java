/*
 * Fetches the user's coupons for a given course by posting both ids. It switches on the custom
 * dialog once the HttpTask is in mHttpTask.
 */
package com.zenderia.kidsbang.tasks.user;

import android.content.Context;

import com.zenderia.kidsbang.network.BaseTask;
import com.zenderia.kidsbang.network.HttpParameter;
import com.zenderia.kidsbang.network.HttpSuccessListener;
import com.zenderia.kidsbang.network.HttpTask;

public class UserCouponTask extends BaseTask {

	/**
	 * @param context
	 * @param userId
	 * @param courseId
	 * @param listener
	 */
	public UserCouponTask(Context context, int userId, int courseId, HttpSuccessListener listener) {
		super(context);

		HttpParameter params = new HttpParameter("POST");
		params.add("user_id", userId + "");
		params.add("course_id", courseId + "");

		String URL = "http://app.service-host.example/My/getMyCoupon";

		mHttpTask = new HttpTask(URL, params, listener);

		// Called after mHttpTask is set; among these files only this task and UserFeedbackTask
		// call it.
		this.setCustomDialog();
	}

}
