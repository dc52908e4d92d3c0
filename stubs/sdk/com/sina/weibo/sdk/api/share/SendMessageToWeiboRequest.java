// Stand-in for the Weibo SDK (com.sina.weibo.sdk): share a message with one content.
package com.sina.weibo.sdk.api.share;

import com.sina.weibo.sdk.api.WeiboMessage;

public class SendMessageToWeiboRequest extends BaseRequest {

	public WeiboMessage message;

	public SendMessageToWeiboRequest() {
	}
}
