// Stand-in for the WeChat SDK (com.tencent.mm.sdk): the WeChat app on this device. It is always
// installed and the person always agrees; it answers a request the way WeChat does, by starting the
// app's <package>.wxapi activity with the answer in the intent's extras.
package com.tencent.mm.sdk.openapi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;

import java.util.UUID;

public class WXAPIFactory {

	/**
	 * The last request sent to WeChat (login or share), for tests to read
	 */
	public static BaseReq lastReq;

	public static IWXAPI createWXAPI(Context context, String appId) {
		return createWXAPI(context, appId, false);
	}

	public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
		return new WXAPI(context);
	}

	private static class WXAPI implements IWXAPI {

		private final Context mContext;

		WXAPI(Context context) {
			mContext = context;
		}

		@Override
		public boolean registerApp(String appId) {
			return true;
		}

		@Override
		public boolean isWXAppInstalled() {
			return true;
		}

		@Override
		public boolean sendReq(BaseReq req) {
			lastReq = req;
			BaseResp resp;
			if (req instanceof SendAuth.Req) {
				SendAuth.Resp auth = new SendAuth.Resp();
				auth.code = getOpenId() + "." + UUID.randomUUID().toString().replace("-", "");
				auth.state = ((SendAuth.Req) req).state;
				resp = auth;
			} else if (req instanceof SendMessageToWX.Req) {
				resp = new SendMessageToWX.Resp();
			} else {
				return false;
			}
			resp.errCode = BaseResp.ErrCode.ERR_OK;
			answer(resp, ".wxapi.WXEntryActivity");
			return true;
		}

		/**
		 * 回到应用：启动 <package><entry>，extras 即 resp.toBundle
		 */
		private void answer(BaseResp resp, String entry) {
			Bundle extras = new Bundle();
			resp.toBundle(extras);
			Intent intent = new Intent();
			intent.setClassName(mContext.getPackageName(), mContext.getPackageName() + entry);
			intent.putExtras(extras);
			if (!(mContext instanceof Activity)) {
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			}
			mContext.startActivity(intent);
		}

		@Override
		public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
			Bundle extras = intent.getExtras();
			if (null == extras || !extras.containsKey(BaseResp.KEY_TYPE)) {
				return false;
			}
			BaseResp resp;
			switch (extras.getInt(BaseResp.KEY_TYPE)) {
			case 1:
				resp = new SendAuth.Resp(extras);
				break;
			case 2:
				resp = new SendMessageToWX.Resp(extras);
				break;
			default:
				return false;
			}
			handler.onResp(resp);
			return true;
		}

		/**
		 * One WeChat account per device: its openid is made once and kept
		 */
		private String getOpenId() {
			SharedPreferences prefs = mContext.getSharedPreferences("wechat_stand_in", Context.MODE_PRIVATE);
			String openId = prefs.getString("openid", null);
			if (null == openId) {
				openId = "o" + UUID.randomUUID().toString().replace("-", "");
				prefs.edit().putString("openid", openId).apply();
			}
			return openId;
		}
	}
}
