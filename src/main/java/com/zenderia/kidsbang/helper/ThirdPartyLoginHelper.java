/*
 * Starts QQ, WeChat and Weibo sign-in from an Activity through one shared instance. Each login
 * method first stores the activity as the context and then hands control to that vendor's SDK. The
 * Tencent and Weibo objects it builds stay in fields, and the getters return them along with the
 * QQ listener. A QQ reply goes through listener, which copies the open id and token onto the
 * current Tencent object and then requests the user's profile. No WeChat reply is handled in this
 * class.
 */
package com.zenderia.kidsbang.helper;

import android.app.Activity;
import android.content.Context;

import com.zenderia.kidsbang.vendor.sina.WeiboAuthHandler;
import com.zenderia.kidsbang.vendor.tencent.QQLoginIUiListener;
import com.tencent.connect.UserInfo;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Weibo/Weixin/QQ Login helper Class
 */
public class ThirdPartyLoginHelper {
    private static ThirdPartyLoginHelper INSTANCE;

    /**
     * Every login call overwrites this field, and listener reads it when it builds UserInfo, so
     * the context a pending QQ callback uses is the one set by the latest login call.
     */
    private Context mContext;

    /**
     * A new object is assigned on every qqLogin, and listener writes the token into whichever
     * object is current when the reply arrives.
     */
    private Tencent mTencent;
    private WeiboAuthHandler mWeiboAuthHandler;


    private ThirdPartyLoginHelper() {

    }

    public void setContext(Context context) {
        this.mContext = context;
    }

    /**
     * Singleton
     */
    public static synchronized ThirdPartyLoginHelper getInstance() {
        // The method is synchronized, so two threads calling it for the first time still share one
        // instance.
        if (INSTANCE == null) {
            INSTANCE = new ThirdPartyLoginHelper();
        }
        return INSTANCE;
    }

    /**
     * Tencent QQ login
     */
    public void qqLogin(Activity activity) {
        setContext(activity);
        mTencent = Tencent.createInstance("YOUR_QQ_APP_ID", mContext.getApplicationContext());
        // If the session is already valid, no login UI opens and listener is never called.
        if (!mTencent.isSessionValid()) {
            mTencent.login(activity, "all", listener);
        }
    }


    /**
     * This is the same object that qqLogin passes to mTencent.login.
     */
    public IUiListener getIUiListener() {
        return listener;
    }

    /**
     * 微信登录
     *
     * @param activity
     */
    public void weChatLogin(Activity activity) {

        setContext(activity);
        IWXAPI api = WXAPIFactory.createWXAPI(mContext, "YOUR_WECHAT_APP_ID", true);
        // The app is registered before sendReq on the same api object.
        api.registerApp("YOUR_WECHAT_APP_ID");

        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        req.state = "wechat_sdk_demo";
        api.sendReq(req);
    }

    /**
     * 新浪微博登录
     *
     * @param activity
     */
    public void sinaLogin(Activity activity) {
        setContext(activity);
        mWeiboAuthHandler = new WeiboAuthHandler(activity);
        mWeiboAuthHandler.authorize(true);
    }


    public Tencent getTencent() {
        return mTencent;
    }

    public WeiboAuthHandler getWeiboAuthHandler() {
        return mWeiboAuthHandler;
    }

    private class BaseUiListener implements IUiListener {

        @Override
        public void onComplete(Object response) {
            // Null and empty replies stop here, so doComplete only ever receives a JSONObject with
            // at least one key.
            if (null == response) {
                return;
            }
            JSONObject jsonResponse = (JSONObject) response;
            if (null != jsonResponse && jsonResponse.length() == 0) {
                return;
            }
            doComplete(jsonResponse);
        }

        /**
         * This hook does nothing; the anonymous listener below overrides it.
         */
        protected void doComplete(JSONObject values) {

        }

        @Override
        public void onError(UiError e) {

        }

        @Override
        public void onCancel() {

        }

    }

    private IUiListener listener = new BaseUiListener() {
        @Override
        protected void doComplete(JSONObject values) {
            try {
                // If a key is missing, the JSONException is only printed, and the profile request
                // below still runs.
                mTencent.setOpenId(values.getString("openid"));
                mTencent.setAccessToken(
                        values.getString("access_token"),
                        values.getString("expires_in"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // The profile request uses the token just stored on mTencent and passes on the whole
            // reply as a string.
            UserInfo info = new UserInfo(mContext, mTencent.getQQToken());
            info.getUserInfo(new QQLoginIUiListener(mContext, values.toString()));
        }

    };

}
