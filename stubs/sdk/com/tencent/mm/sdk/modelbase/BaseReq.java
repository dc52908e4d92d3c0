// Stand-in for the WeChat SDK (com.tencent.mm.sdk): the base of a request sent to WeChat.
package com.tencent.mm.sdk.modelbase;

public abstract class BaseReq {

	public String transaction;

	/**
	 * 1 login, 2 share, 3/4 requests from WeChat, 5 pay
	 */
	public abstract int getType();
}
