/*
 * Builds, without starting, a POST that logs in through a third-party account, sending the
 * provider, its open id and access token, the app's user id, and the avatar and nickname from that
 * provider.
 */
package com.zenderia.kidsbang.tasks.openapi;

import android.content.Context;

import com.zenderia.kidsbang.network.BaseTask;
import com.zenderia.kidsbang.network.HttpParameter;
import com.zenderia.kidsbang.network.HttpSuccessListener;
import com.zenderia.kidsbang.network.HttpTask;

public class ThirdPartyLoginTask extends BaseTask {

	/**
	 * Suggested values for the platform argument; the constructor does not check it, so any string
	 * is posted as given.
	 */
	public static final String PLATFORM_SINA = "sina";
	public static final String PLATFORM_QQ = "qq";
	public static final String PLATFORM_WECHAT = "wx";

	public ThirdPartyLoginTask(Context context, String platform,
			String open_id, String access_token, int user_id, String avatar,
			String nickname, HttpSuccessListener httpSuccessListener) {
		super(context);
		HttpParameter httpParameter = new HttpParameter("POST");
		httpParameter.add("platform", platform);
		httpParameter.add("open_id", open_id);
		httpParameter.add("access_token", access_token);
		httpParameter.add("user_id", user_id + "");
		httpParameter.add("avatar", avatar);
		httpParameter.add("nickname", nickname);
		mHttpTask = new HttpTask("https://app.service-host.example/Login/thirdpartyLogin", httpParameter,
				httpSuccessListener);
	}
}
