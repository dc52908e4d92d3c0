// Stand-in for the Weibo SDK (com.sina.weibo.sdk): signing in through the Weibo app on this
// device. The person always agrees, so authorize answers the listener at once.
package com.sina.weibo.sdk.auth.sso;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;

import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.WeiboAuthListener;

import java.util.Random;
import java.util.UUID;

public class SsoHandler {

	/** 授权有效期（秒） */
	private static final String EXPIRES_IN = "2592000";

	private final Activity mActivity;

	/**
	 * authInfo is ignored here; the real handler signs in with its app key.
	 */
	public SsoHandler(Activity activity, AuthInfo authInfo) {
		mActivity = activity;
	}

	public void authorize(WeiboAuthListener listener) {
		Bundle values = new Bundle();
		values.putString("uid", getUid());
		values.putString("access_token", "2.00" + UUID.randomUUID().toString().replace("-", ""));
		values.putString("expires_in", EXPIRES_IN);
		listener.onComplete(values);
	}

	/**
	 * authorize answers at once, so nothing comes back through onActivityResult
	 */
	public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
	}

	/**
	 * One Weibo account per device: its numeric uid is made once and kept
	 */
	private String getUid() {
		SharedPreferences prefs = mActivity.getSharedPreferences("weibo_stand_in", Context.MODE_PRIVATE);
		String uid = prefs.getString("uid", null);
		if (null == uid) {
			uid = String.valueOf(1000000000L + new Random().nextInt(Integer.MAX_VALUE));
			prefs.edit().putString("uid", uid).apply();
		}
		return uid;
	}
}
