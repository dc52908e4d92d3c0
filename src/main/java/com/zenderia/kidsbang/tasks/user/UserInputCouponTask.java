/*
 * Submits a coupon code the user typed, posting the user id and the code through the HttpTask kept
 * in mHttpTask.
 */
package com.zenderia.kidsbang.tasks.user;

import android.content.Context;

import com.zenderia.kidsbang.network.BaseTask;
import com.zenderia.kidsbang.network.HttpParameter;
import com.zenderia.kidsbang.network.HttpSuccessListener;
import com.zenderia.kidsbang.network.HttpTask;

public class UserInputCouponTask extends BaseTask {

	/**
	 * @param context
	 * @param userId
	 * @param couponCode
	 * @param listener
	 */
	public UserInputCouponTask(Context context, int userId, String couponCode, HttpSuccessListener listener) {
		super(context);
		HttpParameter params = new HttpParameter("POST");
		params.add("user_id", userId + "");
		// The code is sent exactly as given, with no trimming or case change.
		params.add("coupon", couponCode);
		String URL = "http://app.service-host.example/My/inputCoupon";
		mHttpTask = new HttpTask(URL, params, listener);
	}

}
