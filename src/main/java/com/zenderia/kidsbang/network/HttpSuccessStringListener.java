/*
 * Callback that receives a finished request's response as a plain string.
 */
package com.zenderia.kidsbang.network;

public interface HttpSuccessStringListener {
	public void finish(String result);
}
