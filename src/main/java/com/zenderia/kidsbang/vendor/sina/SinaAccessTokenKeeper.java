/*
 * Stores a Weibo OAuth token in private SharedPreferences and rebuilds it later. Writing keeps the
 * uid, the token and the absolute expiry time in milliseconds. Reading turns the expiry back into
 * seconds remaining, passed as expires_in to parseAccessToken. Only the presence of the
 * access_token key decides whether anything was saved.
 */
package com.zenderia.kidsbang.vendor.sina;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;

import com.sina.weibo.sdk.auth.Oauth2AccessToken;

/**
 * 保存/读取新浪微博授权信息（SharedPreferences）
 */
public class SinaAccessTokenKeeper {

    private static final String PREFERENCES_NAME = "com_weibo_sdk_android";

    private static final String KEY_UID = "uid";
    private static final String KEY_ACCESS_TOKEN = "access_token";
    private static final String KEY_EXPIRES_TIME = "expires_time";

    /**
     * 保存授权信息
     */
    public static void writeAccessToken(Context context, Oauth2AccessToken token) {
        SharedPreferences pref = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
        // apply() writes to disk asynchronously; reads in the same process see the new values at
        // once.
        pref.edit()
                .putString(KEY_UID, token.getUid())
                .putString(KEY_ACCESS_TOKEN, token.getToken())
                .putLong(KEY_EXPIRES_TIME, token.getExpiresTime())
                .apply();
    }

    /**
     * 读取授权信息，没有保存过时返回null
     */
    public static Oauth2AccessToken readAccessToken(Context context) {
        SharedPreferences pref = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
        if (!pref.contains(KEY_ACCESS_TOKEN)) {
            return null;
        }
        // 有效期按剩余秒数还原
        Bundle values = new Bundle();
        // A missing uid reads as an empty string.
        values.putString(KEY_UID, pref.getString(KEY_UID, ""));
        values.putString(KEY_ACCESS_TOKEN, pref.getString(KEY_ACCESS_TOKEN, ""));
        // For example, an expiry 600,000 ms ahead gives expires_in 600. An expired token gives a
        // negative value, and a missing expiry gives a large negative one.
        values.putString("expires_in", String.valueOf((pref.getLong(KEY_EXPIRES_TIME, 0) - System.currentTimeMillis()) / 1000));
        return Oauth2AccessToken.parseAccessToken(values);
    }
}
