/*
 * Removes a child from a user by posting both ids, already Strings, in the HttpTask stored in
 * mHttpTask.
 */
package com.zenderia.kidsbang.tasks.user;

import android.content.Context;

import com.zenderia.kidsbang.network.BaseTask;
import com.zenderia.kidsbang.network.HttpParameter;
import com.zenderia.kidsbang.network.HttpSuccessListener;
import com.zenderia.kidsbang.network.HttpTask;

public class UserDeleteChildTask extends BaseTask {

	/**
	 * The child id comes before the user id. Both are Strings, so swapping them still compiles and
	 * is sent as is.
	 */
	public UserDeleteChildTask(Context context, String child_id, String user_id, HttpSuccessListener listener) {
		super(context);

		HttpParameter params = new HttpParameter("POST");
		params.add("child_id", child_id);
		params.add("user_id", user_id);

		String URL = "http://app.service-host.example/My/removeChild";

		mHttpTask = new HttpTask(URL, params, listener);
	}

}
