// Stand-in for the WeChat SDK (com.tencent.mm.sdk): the WeChat app on this device. It is always
// installed and the person always agrees; it answers a request the way WeChat does, by starting the
// app's <package>.wxapi activity with the answer in the intent's extras.
// WeChat Pay is billing and can't be had here: a PayReq is always answered unpaid (ERR_COMM) to
// <package>.wxapi.WXPayEntryActivity. The one way to a paid answer is the test hook payPaid: a test
// (never the app, a setting or a start) sets WXAPIFactory.payPaid = true, and the next PayReq is
// reported, as WeChat's pay server reports a payment, to the backend stand-in at
// <kidsbang.server>/pay/wxpay (prepay id and signature); it answers ERR_OK if that server took it.
package com.tencent.mm.sdk.openapi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.modelpay.PayResp;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Scanner;
import java.util.UUID;

public class WXAPIFactory {

	/**
	 * The last request sent to WeChat (login, share or pay), for tests to read
	 */
	public static BaseReq lastReq;

	/**
	 * Test hook only: true makes the next PayReq be paid (see the top of this file); it is used up
	 * by that request.
	 */
	public static boolean payPaid;

	public static IWXAPI createWXAPI(Context context, String appId) {
		return createWXAPI(context, appId, false);
	}

	/**
	 * appId and checkSignature are ignored here, unlike the real SDK, which ties the handle to
	 * that app id.
	 */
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
			// Always true for any app id here; the real SDK registers the id with WeChat and can
			// fail.
			return true;
		}

		@Override
		public boolean isWXAppInstalled() {
			// Always true here; the real SDK reports whether WeChat is installed on the device.
			return true;
		}

		@Override
		public boolean sendReq(BaseReq req) {
			lastReq = req;
			BaseResp resp;
			if (req instanceof PayReq) {
				pay((PayReq) req);
				return true;
			} else if (req instanceof SendAuth.Req) {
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
		 * 支付：在后台向支付服务报告（仅当测试打开 payPaid），再回到应用的 WXPayEntryActivity
		 */
		private void pay(final PayReq req) {
			final boolean paid = payPaid;
			payPaid = false;
			final Handler handler = new Handler(Looper.getMainLooper());
			new Thread(new Runnable() {
				@Override
				public void run() {
					final PayResp resp = new PayResp();
					resp.errCode = paid && report(req) ? BaseResp.ErrCode.ERR_OK : BaseResp.ErrCode.ERR_COMM;
					handler.post(new Runnable() {
						@Override
						public void run() {
							answer(resp, ".wxapi.WXPayEntryActivity");
						}
					});
				}
			}).start();
		}

		/**
		 * WeChat's pay server takes the payment of the prepay order: true when it answers status 1
		 */
		private boolean report(PayReq req) {
			String[][] fields = {{"appid", req.appId}, {"partnerid", req.partnerId}, {"prepayid", req.prepayId},
					{"noncestr", req.nonceStr}, {"timestamp", req.timeStamp}, {"package", req.packageValue},
					{"sign", req.sign}};
			try {
				StringBuilder form = new StringBuilder();
				for (String[] f : fields) {
					form.append(f[0]).append('=').append(URLEncoder.encode(f[1], "UTF-8")).append('&');
				}
				HttpURLConnection connection = (HttpURLConnection) new URL(System.getProperty("kidsbang.server")
						+ "/pay/wxpay").openConnection();
				connection.setRequestMethod("POST");
				connection.setDoOutput(true);
				OutputStream out = connection.getOutputStream();
				out.write(form.toString().getBytes("UTF-8"));
				out.close();
				Scanner in = new Scanner(connection.getInputStream(), "UTF-8").useDelimiter("\\A");
				String body = in.next();
				in.close();
				return JSON.parseObject(body).getIntValue("status") == 1;
			} catch (Exception e) {
				return false;
			}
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
			case 5:
				resp = new PayResp(extras);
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
