/*
 * Checks a verification code against a phone number by posting both as the HttpTask in mHttpTask;
 * no user id is involved.
 */
package com.zenderia.kidsbang.tasks.user;

import android.content.Context;

import com.zenderia.kidsbang.network.BaseTask;
import com.zenderia.kidsbang.network.HttpParameter;
import com.zenderia.kidsbang.network.HttpSuccessListener;
import com.zenderia.kidsbang.network.HttpTask;

public class UserVerifyPhoneTask extends BaseTask {

	public UserVerifyPhoneTask(Context context, String mobileNumber, String vCode, HttpSuccessListener listener) {
		super(context);
		HttpParameter params = new HttpParameter("POST");
		params.add("telephone", mobileNumber);
		// The code is sent under vcode, the same key the registration and password tasks use.
		params.add("vcode", vCode);
		String URL = "https://app.service-host.example/Register/vertifyVcode";
		mHttpTask = new HttpTask(URL, params, listener);
	}

}
