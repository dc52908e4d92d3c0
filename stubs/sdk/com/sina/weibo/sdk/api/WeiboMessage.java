// Stand-in for the Weibo SDK (com.sina.weibo.sdk): a Weibo message with one content.
package com.sina.weibo.sdk.api;

public class WeiboMessage {

	public BaseMediaObject mediaObject;

	public WeiboMessage() {
	}
}
