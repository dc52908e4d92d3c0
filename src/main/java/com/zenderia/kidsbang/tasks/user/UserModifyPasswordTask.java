/*
 * Sets a new password for a phone number when a verification code is supplied. It posts the
 * number, the password and the code as the HttpTask in mHttpTask.
 */
package com.zenderia.kidsbang.tasks.user;

import android.content.Context;

import com.zenderia.kidsbang.network.BaseTask;
import com.zenderia.kidsbang.network.HttpParameter;
import com.zenderia.kidsbang.network.HttpSuccessListener;
import com.zenderia.kidsbang.network.HttpTask;

public class UserModifyPasswordTask extends BaseTask {

	/**
	 * 修改或者忘记密码
	 * 
	 * @param context
	 * @param mobileNumber
	 * @param password
	 * @param vCode
	 * @param listener
	 */
	public UserModifyPasswordTask(Context context, String mobileNumber, String password, String vCode,
			HttpSuccessListener listener) {
		super(context);

		HttpParameter params = new HttpParameter("POST");
		params.add("telephone", mobileNumber);
		// The key here is password, while UserLoginTask and UserRegisterTask send passwd.
		params.add("password", password);
		params.add("vcode", vCode);

		String URL = "https://app.service-host.example/Register/forgetPassword";

		mHttpTask = new HttpTask(URL, params, listener);
	}

}
