/*
 * Logs in with a phone number and password. Unlike most tasks here, it calls start() from its own
 * constructor.
 */
package com.zenderia.kidsbang.tasks.user;

import android.content.Context;

import com.zenderia.kidsbang.network.BaseTask;
import com.zenderia.kidsbang.network.HttpParameter;
import com.zenderia.kidsbang.network.HttpSuccessListener;
import com.zenderia.kidsbang.network.HttpTask;

public class UserLoginTask extends BaseTask {

	public UserLoginTask(Context context, String mobileNumber, String password, HttpSuccessListener httpSuccessListener) {
		super(context);
		HttpParameter params = new HttpParameter("POST");
		params.add("telephone", mobileNumber);
		params.add("passwd", password);
		String URL = "https://app.service-host.example/Login/telLogin";
		mHttpTask = new HttpTask(URL, params, httpSuccessListener);
		// start() follows the assignment of mHttpTask, so the request is fully built when it is
		// called. Only this task and UserRegisterTask start themselves.
		start();

	}
}
