/*
 * Moves an account to a new phone number. The constructor posts the user id, the code for the old
 * number, the new number and its code as one HttpTask held in mHttpTask.
 */
package com.zenderia.kidsbang.tasks.user;

import android.content.Context;

import com.zenderia.kidsbang.network.BaseTask;
import com.zenderia.kidsbang.network.HttpParameter;
import com.zenderia.kidsbang.network.HttpSuccessListener;
import com.zenderia.kidsbang.network.HttpTask;

public class UserBindPhoneTask extends BaseTask {

	/**
	 * 
	 * @param context
	 * @param userId
	 * @param vOldCode
	 * @param mobileNumber
	 * @param vNewCode
	 * @param listener
	 */
	public UserBindPhoneTask(Context context, String userId, String vOldCode, String mobileNumber, String vNewCode,
			HttpSuccessListener listener) {
		super(context);
		// vOldCode goes out as vcode_old and vNewCode as plain vcode, so swapping the two String
		// arguments compiles and is not caught here.
		HttpParameter params = new HttpParameter("POST");
		params.add("user_id", userId);
		params.add("vcode_old", vOldCode);
		params.add("telephone", mobileNumber);
		params.add("vcode", vNewCode);
		String URL = "https://app.service-host.example/Register/updateTelephone";
		mHttpTask = new HttpTask(URL, params, listener);
	}

}
