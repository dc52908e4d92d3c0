/*
 * Detaches a third-party login platform from a user by posting the platform name and the user id
 * as the HttpTask in mHttpTask.
 */
package com.zenderia.kidsbang.tasks.user;

import android.content.Context;

import com.zenderia.kidsbang.network.BaseTask;
import com.zenderia.kidsbang.network.HttpParameter;
import com.zenderia.kidsbang.network.HttpSuccessListener;
import com.zenderia.kidsbang.network.HttpTask;

public class UserThirdPartyLoginUnbindTask extends BaseTask {

	/**
	 * Accepted platform values. platform is a free String, so other values are not rejected here.
	 */
	public static final String	PLATFORM_SINA		= "sina";
	public static final String	PLATFORM_QQ			= "qq";
	public static final String	PLATFORM_WE_CHAT	= "wx";

	public UserThirdPartyLoginUnbindTask(Context context, String platform, String user_id, HttpSuccessListener listener) {
		super(context);
		HttpParameter params = new HttpParameter("POST");
		params.add("platform", platform);
		params.add("user_id", user_id);

		String URL = "http://app.service-host.example/Login/unBind";
		mHttpTask = new HttpTask(URL, params, listener);
	}

}
