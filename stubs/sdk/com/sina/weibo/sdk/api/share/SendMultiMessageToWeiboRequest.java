// Stand-in for the Weibo SDK (com.sina.weibo.sdk): share a message with text and picture.
package com.sina.weibo.sdk.api.share;

import com.sina.weibo.sdk.api.WeiboMultiMessage;

public class SendMultiMessageToWeiboRequest extends BaseRequest {

	public WeiboMultiMessage multiMessage;

	public SendMultiMessageToWeiboRequest() {
	}
}
