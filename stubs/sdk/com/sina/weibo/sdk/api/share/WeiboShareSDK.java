// Stand-in for the Weibo SDK (com.sina.weibo.sdk): the Weibo app on this device, for sharing. It is
// installed and posts what it is sent; it answers as Weibo does, with an intent back to the
// activity that sent the request.
package com.sina.weibo.sdk.api.share;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.sina.weibo.sdk.constant.WBConstants;

public class WeiboShareSDK {

	/**
	 * The last request sent to Weibo, for tests to read
	 */
	public static BaseRequest lastRequest;

	private static final String KEY_ERR_CODE = "weibo_resp_err_code";

	/**
	 * Context and appKey are ignored in this stub; the real SDK uses the key to register the app.
	 */
	public static IWeiboShareAPI createWeiboAPI(Context context, String appKey) {
		return new WeiboShareAPI();
	}

	private static class WeiboShareAPI implements IWeiboShareAPI {

		@Override
		public boolean registerApp() {
			return true;
		}

		@Override
		public boolean isWeiboAppSupportAPI() {
			return true;
		}

		@Override
		public int getWeiboAppSupportAPI() {
			return 10351;
		}

		@Override
		public boolean sendRequest(Activity activity, BaseRequest request) {
			lastRequest = request;
			Intent intent = new Intent(activity, activity.getClass());
			intent.putExtra(KEY_ERR_CODE, WBConstants.ErrorCode.ERR_OK);
			activity.startActivity(intent);
			return true;
		}

		/**
		 * Without a token the person signs in first (as SsoHandler does), then the request goes
		 */
		@Override
		public boolean sendRequest(Activity activity, BaseRequest request, AuthInfo authInfo, String token,
				WeiboAuthListener listener) {
			if (TextUtils.isEmpty(token)) {
				new SsoHandler(activity, authInfo).authorize(listener);
			}
			return sendRequest(activity, request);
		}

		@Override
		public boolean handleWeiboResponse(Intent intent, IWeiboHandler.Response handler) {
			if (!intent.hasExtra(KEY_ERR_CODE)) {
				return false;
			}
			BaseResponse response = new BaseResponse();
			response.errCode = intent.getIntExtra(KEY_ERR_CODE, WBConstants.ErrorCode.ERR_FAIL);
			handler.onResponse(response);
			return true;
		}
	}
}
