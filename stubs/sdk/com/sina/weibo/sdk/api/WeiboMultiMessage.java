// Stand-in for the Weibo SDK (com.sina.weibo.sdk): a Weibo message with text and picture.
package com.sina.weibo.sdk.api;

public class WeiboMultiMessage {

	public TextObject textObject;
	public ImageObject imageObject;

	public WeiboMultiMessage() {
	}
}
