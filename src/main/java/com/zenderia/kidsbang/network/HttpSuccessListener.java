/*
 * Callback that receives a finished request's outcome as an HttpTaskResult.
 */
package com.zenderia.kidsbang.network;

public interface HttpSuccessListener {
	public void finish(HttpTaskResult result);
}
