// Stand-in for the QQ SDK (com.tencent.connect): the QQ profile of the signed-in person, made from
// the session's openid.
package com.tencent.connect;

import android.content.Context;

import com.tencent.connect.auth.QQToken;
import com.tencent.tauth.IUiListener;

import org.json.JSONException;
import org.json.JSONObject;

public class UserInfo {

	private final QQToken mToken;

	public UserInfo(Context context, QQToken token) {
		mToken = token;
	}

	/**
	 * Answers at once, offline; the real SDK asks QQ's server.
	 */
	public void getUserInfo(IUiListener listener) {
		String openId = mToken.getOpenId();
		String avatar = "http://q.qlogo.cn/qqapp/" + openId;
		JSONObject info = new JSONObject();
		try {
			info.put("ret", 0);
			info.put("msg", "");
			info.put("nickname", "QQ用户" + openId.substring(0, 6));
			info.put("figureurl_qq_1", avatar + "/40");
			info.put("figureurl_qq_2", avatar + "/100");
		} catch (JSONException e) {
			throw new RuntimeException(e);
		}
		listener.onComplete(info);
	}
}
