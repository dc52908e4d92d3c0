/*
 * Builds, without starting, a GET to WeChat's user-info endpoint for the user named by openid and
 * authorized by access_token, the pair WeChat's token exchange returns, with lang fixed to zh_CN;
 * the raw reply goes to a string listener.
 */
package com.zenderia.kidsbang.tasks.openapi;

import android.content.Context;

import com.zenderia.kidsbang.network.BaseTask;
import com.zenderia.kidsbang.network.HttpParameter;
import com.zenderia.kidsbang.network.HttpSuccessStringListener;
import com.zenderia.kidsbang.network.HttpTask;

public class GetUserInfoFromWeChatTask extends BaseTask {

	public GetUserInfoFromWeChatTask(Context context, String access_token,
			String openid,
			HttpSuccessStringListener httpSuccessStringListener) {
		super(context);
		HttpParameter httpParameter = new HttpParameter("GET");
		httpParameter.add("access_token", access_token);
		httpParameter.add("openid", openid);
		httpParameter.add("lang", "zh_CN");
		mHttpTask = new HttpTask("https://api.weixin.qq.com/sns/userinfo", httpParameter,
				httpSuccessStringListener);
	}
}
