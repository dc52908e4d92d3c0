/*
 * Builds a POST request that creates a prepared payment order for an existing order ID, with the
 * reply going to the listener. The constructor only sets mHttpTask.
 */
package com.zenderia.kidsbang.tasks.course;

import android.content.Context;

import com.zenderia.kidsbang.network.BaseTask;
import com.zenderia.kidsbang.network.HttpParameter;
import com.zenderia.kidsbang.network.HttpSuccessListener;
import com.zenderia.kidsbang.network.HttpTask;

public class CoursePayAgainTask extends BaseTask {

	public CoursePayAgainTask(Context context, String orderId,
			String method,String coupon, HttpSuccessListener httpSuccessListener) {
		super(context);
		HttpParameter params = new HttpParameter("POST");
		params.add("order_id", orderId);
		// Method and coupon strings are added as given, so any null value goes straight to
		// HttpParameter.
		params.add("method", method);
		params.add("coupon", coupon);

		// This endpoint uses HTTPS, unlike most course requests here.
		mHttpTask = new HttpTask("https://app.courses.example/Course/createPrepareOrder",
				params, httpSuccessListener);
	}

}
