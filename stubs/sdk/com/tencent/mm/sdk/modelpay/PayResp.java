// Stand-in for the WeChat SDK (com.tencent.mm.sdk): WeChat Pay's answer to a PayReq.
package com.tencent.mm.sdk.modelpay;

import android.os.Bundle;

import com.tencent.mm.sdk.modelbase.BaseResp;

public class PayResp extends BaseResp {

	public PayResp() {
	}

	public PayResp(Bundle bundle) {
		super(bundle);
	}

	@Override
	public int getType() {
		return 5;
	}
}
