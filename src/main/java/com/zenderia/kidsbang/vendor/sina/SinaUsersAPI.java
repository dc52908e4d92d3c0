/*
 * Calls the Weibo users/show endpoint through HttpTask with GET and hands the raw reply text to
 * the Weibo SDK RequestListener. The access token given to the constructor is sent as a query
 * parameter; the context and app key are accepted but not stored.
 */
package com.zenderia.kidsbang.vendor.sina;

import android.content.Context;

import com.zenderia.kidsbang.network.HttpParameter;
import com.zenderia.kidsbang.network.HttpSuccessStringListener;
import com.zenderia.kidsbang.network.HttpTask;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.exception.WeiboException;
import com.sina.weibo.sdk.net.RequestListener;

/**
 * 新浪微博用户接口
 */
public class SinaUsersAPI {

    private static final String URL_USERS_SHOW = "https://api.weibo.com/2/users/show.json";

    private Oauth2AccessToken mAccessToken;

    public SinaUsersAPI(Context context, String appKey, Oauth2AccessToken accessToken) {
        this.mAccessToken = accessToken;
    }

    /**
     * 根据用户ID获取用户信息
     */
    public void show(long uid, final RequestListener listener) {
        // With GET, access_token and uid go into the URL query, and HttpTask appends its own token
        // after them.
        HttpParameter httpParameter = new HttpParameter("GET");
        httpParameter.add("access_token", mAccessToken.getToken());
        httpParameter.add("uid", String.valueOf(uid));
        // The string listener means any 200 reply, even a Weibo error body, reaches onComplete
        // unparsed. Both callbacks run on the main thread.
        new HttpTask(URL_USERS_SHOW, httpParameter, new HttpSuccessStringListener() {
            @Override
            public void finish(String result) {
                // 网络失败时result为null
                if (null == result) {
                    listener.onWeiboException(new WeiboException("users/show failed"));
                } else {
                    listener.onComplete(result);
                }
            }
        }).start();
    }
}
