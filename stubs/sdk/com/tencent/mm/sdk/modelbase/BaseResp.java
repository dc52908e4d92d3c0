// Stand-in for the WeChat SDK (com.tencent.mm.sdk): the base of WeChat's answer to a request.
// It travels to the app's wxapi activities as intent extras (toBundle / the Bundle constructors).
package com.tencent.mm.sdk.modelbase;

import android.os.Bundle;

public abstract class BaseResp {

	public interface ErrCode {
		int ERR_OK = 0;
		int ERR_COMM = -1;
		int ERR_USER_CANCEL = -2;
		int ERR_AUTH_DENIED = -4;
	}

	/** Bundle key of the answer's type; IWXAPI.handleIntent picks the Resp class by it */
	public static final String KEY_TYPE = "wx_resp_type";
	private static final String KEY_ERR_CODE = "wx_resp_err_code";

	public int errCode;

	protected BaseResp() {
	}

	protected BaseResp(Bundle b) {
		errCode = b.getInt(KEY_ERR_CODE);
	}

	public abstract int getType();

	public void toBundle(Bundle b) {
		b.putInt(KEY_TYPE, getType());
		b.putInt(KEY_ERR_CODE, errCode);
	}
}
