/*
 * Builds, without starting, the GET request of WeChat's OAuth flow that trades an authorization
 * code, together with the app id, app secret and grant type, for an access token; the reply goes
 * to a string listener rather than a parsed-result listener.
 */
package com.zenderia.kidsbang.tasks.openapi;

import android.content.Context;

import com.zenderia.kidsbang.network.BaseTask;
import com.zenderia.kidsbang.network.HttpParameter;
import com.zenderia.kidsbang.network.HttpSuccessStringListener;
import com.zenderia.kidsbang.network.HttpTask;

public class GetAccessTokenFromWeChatTask extends BaseTask {

	public GetAccessTokenFromWeChatTask(Context context, String appId,
			String secret, String code, String grantType,
			HttpSuccessStringListener httpSuccessStringListener) {
		super(context);
		HttpParameter httpParameter = new HttpParameter("GET");
		httpParameter.add("appid", appId);
		httpParameter.add("secret", secret);
		httpParameter.add("code", code);
		httpParameter.add("grant_type", grantType);
		mHttpTask = new HttpTask("https://api.weixin.qq.com/sns/oauth2/access_token",
				httpParameter, httpSuccessStringListener);
	}
}
