/*
 * Registers a new account from a phone number, password, nickname, avatar and verification code,
 * and calls start() from inside the constructor.
 */
package com.zenderia.kidsbang.tasks.user;

import android.content.Context;

import com.zenderia.kidsbang.network.BaseTask;
import com.zenderia.kidsbang.network.HttpParameter;
import com.zenderia.kidsbang.network.HttpSuccessListener;
import com.zenderia.kidsbang.network.HttpTask;

public class UserRegisterTask extends BaseTask {

	public UserRegisterTask(Context context, String phone, String password, String nickname, String avatar,
			String vcode, HttpSuccessListener listener) {
		super(context);
		HttpParameter params = new HttpParameter("POST");
		params.add("telephone", phone);
		// Uses the passwd key, matching UserLoginTask.
		params.add("passwd", password);
		params.add("nickname", nickname);
		params.add("avatar", avatar);
		params.add("vcode", vcode);
		String URL = "https://app.service-host.example/Register/vertify";
		mHttpTask = new HttpTask(URL, params, listener);
		// start() is called here, after mHttpTask is set, rather than left to the caller.
		start();
	}
}
