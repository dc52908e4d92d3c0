// Stand-in for the WeChat SDK (com.tencent.mm.sdk): sharing a message to a chat or the timeline.
package com.tencent.mm.sdk.modelmsg;

import android.os.Bundle;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;

public class SendMessageToWX {

	public static class Req extends BaseReq {

		public static final int WXSceneSession = 0;
		public static final int WXSceneTimeline = 1;

		public WXMediaMessage message;
		public int scene;

		public Req() {
		}

		@Override
		public int getType() {
			return 2;
		}
	}

	public static class Resp extends BaseResp {

		public Resp() {
		}

		public Resp(Bundle bundle) {
			super(bundle);
		}

		@Override
		public int getType() {
			return 2;
		}
	}
}
