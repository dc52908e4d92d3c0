/*
 * Callback with separate string-carrying methods for a request's success and failure.
 */
package com.zenderia.kidsbang.network;

/**
 * 网络请求完成回调
 *
 */
public interface HttpTaskFinishListener {
    public void finish(String result);

    public void error(String result);
}
