// Stand-in for the Weibo SDK (com.sina.weibo.sdk): the text of a Weibo message.
package com.sina.weibo.sdk.api;

public class TextObject extends BaseMediaObject {

	public String text;

	public TextObject() {
	}
}
