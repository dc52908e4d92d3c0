// Stand-in for the Weibo SDK (com.sina.weibo.sdk): the Weibo access token of a signed-in person.
package com.sina.weibo.sdk.auth;

import android.os.Bundle;
import android.text.TextUtils;

public class Oauth2AccessToken {

	private String mUid;
	private String mToken;
	private long mExpiresTime;

	/**
	 * From a sign-in answer: uid, access_token, expires_in (seconds)
	 */
	public static Oauth2AccessToken parseAccessToken(Bundle bundle) {
		Oauth2AccessToken accessToken = new Oauth2AccessToken();
		accessToken.mUid = bundle.getString("uid");
		accessToken.mToken = bundle.getString("access_token");
		String expiresIn = bundle.getString("expires_in");
		if (!TextUtils.isEmpty(expiresIn)) {
			accessToken.mExpiresTime = System.currentTimeMillis() + Long.parseLong(expiresIn) * 1000;
		}
		return accessToken;
	}

	public String getToken() {
		return mToken;
	}

	public String getUid() {
		return mUid;
	}

	/**
	 * 过期时间（毫秒）
	 */
	public long getExpiresTime() {
		return mExpiresTime;
	}

	public boolean isSessionValid() {
		return !TextUtils.isEmpty(mToken) && System.currentTimeMillis() < mExpiresTime;
	}
}
