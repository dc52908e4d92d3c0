/*
 * Runs Weibo single sign-on from an Activity, saves the returned token and can then turn the Weibo
 * profile into an app login. A public authorize call stores whether a server login is wanted and
 * starts the SDK with an AuthListener. The SDK reports back only after the hosting activity
 * forwards its activity result to authorizeCallBack. On a valid token, onComplete saves it; if
 * login was requested, the Weibo profile is fetched by uid and passed to login. login starts a
 * ThirdPartyLoginTask, and a usable reply replaces the user held by LoginHelper and finishes the
 * activity.
 */
package com.zenderia.kidsbang.vendor.sina;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.zenderia.kidsbang.helper.LoginHelper;
import com.zenderia.kidsbang.model.user.UserModel;
import com.zenderia.kidsbang.mylibrary.utils.StringUtil;
import com.zenderia.kidsbang.network.HttpSuccessListener;
import com.zenderia.kidsbang.network.HttpTaskResult;
import com.zenderia.kidsbang.tasks.openapi.ThirdPartyLoginTask;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.sina.weibo.sdk.exception.WeiboException;
import com.sina.weibo.sdk.net.RequestListener;

public class WeiboAuthHandler {

    private static final String TAG = "WeiboAuthHandler";
    public static final String LOGIN_RESULT = "Success";
    /**
     * 微博授权类，提供登陆等功能
     */
    private SsoHandler mSsoHandler;
    private AuthInfo mAuthInfo;
    private Oauth2AccessToken mAccessToken;
    private Activity mActivity;
    /**
     * Written by each public authorize call and read later in the asynchronous onComplete; when
     * false, a successful authorization only saves the token.
     */
    private boolean isNeedLogin;

    /**
     * Builds the SDK auth info from the app key, redirect URL and requested scope list, and binds
     * the SSO handler to this activity, which is also the one finished after a successful server
     * login.
     */
    public WeiboAuthHandler(Activity activity) {
        mActivity = activity;
        mAuthInfo = new AuthInfo(mActivity, "YOUR_WEIBO_APP_KEY", "http://sns.whalecloud.com/sina2/callback",
                "email,direct_messages_read,direct_messages_write,friendships_groups_read,friendships_groups_write,statuses_to_me_read,follow_app_official_microblog,invitation_write");
        mSsoHandler = new SsoHandler(mActivity, mAuthInfo);
    }

    /**
     * 授权
     */
    public void authorize(boolean needLogin) {
        // Stored before starting because AuthListener reads it only when the SDK calls back.
        isNeedLogin = needLogin;
        authorize(new AuthListener());
    }

    /**
     * 授权
     */
    private void authorize(WeiboAuthListener authListener) {
        mSsoHandler.authorize(authListener);
    }

    /**
     * 授权请求回调
     */
    public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
        // Must be called from the host activity's onActivityResult with its arguments unchanged,
        // otherwise the SSO result never reaches AuthListener.
        if (mSsoHandler != null) {
            mSsoHandler.authorizeCallBack(requestCode, resultCode, data);
        }
    }

    /**
     * 授权成功后 拉取新浪用户信息
     */
    private class AuthListener implements WeiboAuthListener {

        @Override
        public void onComplete(Bundle values) {
            // The parsed token goes into the shared field so that getUserInfo and login can use it
            // after the profile request returns.
            mAccessToken = Oauth2AccessToken.parseAccessToken(values);
            if (mAccessToken != null && mAccessToken.isSessionValid()) {
                // 1. 保存授权用户认证信息
                SinaAccessTokenKeeper.writeAccessToken(mActivity, mAccessToken);
                if (isNeedLogin) {
                    getUserInfo();
                }
            } else {
                // A bundle with an authorization code but no valid session is only logged; no
                // token is saved and no login follows.
                String code = values.getString("code");
                if (!TextUtils.isEmpty(code)) {
                    Log.e(TAG, "Sina Login Failed, code received");
                }
            }
        }

        @Override
        public void onCancel() {
            Log.e(TAG, "取消授权");
        }

        @Override
        public void onWeiboException(WeiboException e) {
            Log.e(TAG, "Auth exception : " + e.getMessage());
        }

        /**
         * 获取用户信息
         */
        private void getUserInfo() {
            // 获取用户信息接口
            SinaUsersAPI usersAPI = new SinaUsersAPI(mActivity, "YOUR_WEIBO_APP_KEY", mAccessToken);

            // The uid comes from the token as a string; Long.parseLong throws
            // NumberFormatException if it is not numeric.
            long uid = Long.parseLong(mAccessToken.getUid());
            usersAPI.show(uid, new RequestListener() {
                @Override
                public void onComplete(String response) {
                    // An empty profile response stops the flow silently, with no server login and
                    // no error logged.
                    if (!StringUtil.isEmpty(response)) {
                        SinaUser user = SinaUser.parse(response);
                        // 2. 服务器登陆
                        login(mAccessToken, user);
                    }
                }

                @Override
                public void onWeiboException(WeiboException e) {
                    Log.e(TAG, e.getMessage(), e);
                }
            });
        }
    }

    /**
     * 调取服务器接口，进行登陆验证
     */
    private void login(Oauth2AccessToken accessToken, SinaUser user) {
        // 直接进行服务器登陆
        ThirdPartyLoginTask thirdPartyLoginTask = new ThirdPartyLoginTask(mActivity, "sina", user.id, mAccessToken.getToken(), LoginHelper.getInstance().getUserInfo().getId(), user.avatar_hd, user.screen_name, new HttpSuccessListener() {
            @Override
            public void finish(HttpTaskResult result) {
                // Both a true status and non-empty data are required; any other reply leaves the
                // stored user unchanged and the activity open.
                if (result.getStatus() && !StringUtil.isEmpty(result.getData())) {
                    try {
                        // Any exception from parsing, saving or finishing is printed and
                        // swallowed, so the caller gets no failure signal.
                        UserModel userModel = JSON.parseObject(result.getData(), UserModel.class);
                        if (userModel != null) {
                            // 保存本地用户信息并关闭页面
                            LoginHelper.getInstance().setUserInfo(userModel);
                            try {
                                // The new user is saved before this call, so an exception from
                                // finish still leaves that user stored.
                                mActivity.finish();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
        if (thirdPartyLoginTask.isRunning()) {
            thirdPartyLoginTask.stop();
        }
        // A new task is built on every login call, carrying the provider name, Weibo id, token,
        // the current LoginHelper user id, avatar and screen name.
        thirdPartyLoginTask.start();
    }
}
