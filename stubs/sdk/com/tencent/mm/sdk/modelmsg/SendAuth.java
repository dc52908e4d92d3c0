// Stand-in for the WeChat SDK (com.tencent.mm.sdk): sign-in with WeChat (request and answer).
package com.tencent.mm.sdk.modelmsg;

import android.os.Bundle;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;

public final class SendAuth {

	public static class Req extends BaseReq {

		public String scope;
		public String state;

		public Req() {
		}

		@Override
		public int getType() {
			return 1;
		}
	}

	public static class Resp extends BaseResp {

		private static final String KEY_CODE = "wx_auth_code";
		private static final String KEY_STATE = "wx_auth_state";

		/** code the app exchanges for an access_token: "<openid>.<nonce>" */
		public String code;
		public String state;

		public Resp() {
		}

		public Resp(Bundle bundle) {
			super(bundle);
			code = bundle.getString(KEY_CODE);
			state = bundle.getString(KEY_STATE);
		}

		@Override
		public int getType() {
			return 1;
		}

		@Override
		public void toBundle(Bundle b) {
			super.toBundle(b);
			b.putString(KEY_CODE, code);
			b.putString(KEY_STATE, state);
		}
	}
}
