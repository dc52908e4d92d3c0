// Stand-in for the Weibo SDK (com.sina.weibo.sdk): the app's key, callback address and scopes for
// signing in with Weibo. The stand-in Weibo app accepts any app, so nothing here is kept.
package com.sina.weibo.sdk.auth;

import android.content.Context;

public class AuthInfo {

	public AuthInfo(Context context, String appKey, String redirectUrl, String scope) {
	}
}
