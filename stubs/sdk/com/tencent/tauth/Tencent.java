// Stand-in for the QQ SDK (com.tencent.tauth): the QQ app on this device. The person always agrees,
// so login and share answer the listener at once; nothing is left for onActivityResult.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;

import com.tencent.connect.auth.QQToken;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.UUID;

public class Tencent {

	/**
	 * The params of the last shareToQQ / shareToQzone, for tests to read
	 */
	public static Bundle lastShare;

	/** 登录有效期（秒） */
	private static final String EXPIRES_IN = "7776000";

	private final Context mContext;
	private final QQToken mToken = new QQToken();

	private Tencent(Context context) {
		mContext = context;
	}

	/**
	 * The appId is neither kept nor checked here, unlike the real SDK, where it names the app to
	 * QQ.
	 */
	public static Tencent createInstance(String appId, Context context) {
		return new Tencent(context);
	}

	public boolean isSessionValid() {
		return mToken.isSessionValid();
	}

	public int login(Activity activity, String scope, IUiListener listener) {
		String openId = getOpenId();
		String accessToken = UUID.randomUUID().toString().replace("-", "").toUpperCase();
		setOpenId(openId);
		setAccessToken(accessToken, EXPIRES_IN);
		JSONObject values = new JSONObject();
		try {
			values.put("ret", 0);
			values.put("openid", openId);
			values.put("access_token", accessToken);
			values.put("expires_in", EXPIRES_IN);
		} catch (JSONException e) {
			throw new RuntimeException(e);
		}
		listener.onComplete(values);
		return 0;
	}

	public void setOpenId(String openId) {
		mToken.setOpenId(openId);
	}

	public void setAccessToken(String token, String expiresIn) {
		mToken.setAccessToken(token, expiresIn);
	}

	public QQToken getQQToken() {
		return mToken;
	}

	public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
		return false;
	}

	public static boolean onActivityResultData(int requestCode, int resultCode, Intent data, IUiListener listener) {
		return false;
	}

	public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
		share(params, listener);
	}

	public void shareToQzone(Activity activity, Bundle params, IUiListener listener) {
		share(params, listener);
	}

	private void share(Bundle params, IUiListener listener) {
		lastShare = params;
		JSONObject result = new JSONObject();
		try {
			result.put("ret", 0);
		} catch (JSONException e) {
			throw new RuntimeException(e);
		}
		listener.onComplete(result);
	}

	/**
	 * One QQ account per device: its openid is made once and kept
	 */
	private String getOpenId() {
		SharedPreferences prefs = mContext.getSharedPreferences("qq_stand_in", Context.MODE_PRIVATE);
		String openId = prefs.getString("openid", null);
		if (null == openId) {
			openId = UUID.randomUUID().toString().replace("-", "").toUpperCase();
			prefs.edit().putString("openid", openId).apply();
		}
		return openId;
	}
}
