/*
 * Requests a verification code for a phone number. The constructor packs the number and a purpose
 * string into a POST HttpParameter and stores the resulting HttpTask in the inherited mHttpTask.
 */
package com.zenderia.kidsbang.tasks.user;

import android.content.Context;

import com.zenderia.kidsbang.network.BaseTask;
import com.zenderia.kidsbang.network.HttpParameter;
import com.zenderia.kidsbang.network.HttpSuccessListener;
import com.zenderia.kidsbang.network.HttpTask;

public class GetVcodeTask extends BaseTask {

	/**
	 * Values for the type argument. The constructor sends type as given and never checks it
	 * against these.
	 */
	public static final String TYPE_REGISTER = "register";
	public static final String TYPE_FORGETPASS = "forgetpass";
	public static final String TYPE_BIND = "bind";
	public static final String TYPE_UNBIND = "unbind";

	/**
	 * 获取验证码
	 */
	public GetVcodeTask(Context context, String mobileNumber, String type, HttpSuccessListener listener) {
		super(context);
		HttpParameter params = new HttpParameter("POST");
		params.add("telephone", mobileNumber);
		params.add("type", type);
		String URL = "https://app.service-host.example/Register/getVcode";
		mHttpTask = new HttpTask(URL, params, listener);
	}


}
