/*
 * Sends free-text feedback. The user id comes from the LoginHelper singleton rather than from the
 * caller, and the custom dialog is switched on after the HttpTask is stored.
 */
package com.zenderia.kidsbang.tasks.user;

import android.content.Context;

import com.zenderia.kidsbang.helper.LoginHelper;
import com.zenderia.kidsbang.network.BaseTask;
import com.zenderia.kidsbang.network.HttpParameter;
import com.zenderia.kidsbang.network.HttpSuccessListener;
import com.zenderia.kidsbang.network.HttpTask;

public class UserFeedbackTask extends BaseTask {

	/**
	 * @param context
	 * @param feedback
	 * @param listener
	 */
	public UserFeedbackTask(Context context, String feedback, HttpSuccessListener listener) {
		super(context);
		HttpParameter params = new HttpParameter("POST");
		// The id is read once, when the task is built, not when it is sent.
		params.add("user_id", LoginHelper.getInstance().getUserInfo().getId() + "");
		// feedback + "" turns a null feedback into the text "null" rather than leaving it null.
		params.add("text", feedback + "");
		String URL = "http://app.service-host.example/My/feedback";
		mHttpTask = new HttpTask(URL, params, listener);
		this.setCustomDialog();
	}

}
