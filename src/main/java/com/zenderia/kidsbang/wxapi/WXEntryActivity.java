/*
 * Handles WeChat callbacks for login and sharing. For a login response that carries an auth code,
 * it chains three asynchronous tasks. The code is exchanged for an access token and openid, and
 * those fetch the user's profile. The profile and the current user's id then go to
 * ThirdPartyLoginTask, whose returned UserModel replaces the stored user before the activity
 * closes. Share responses only log the outcome and close the activity. The IWXAPI created in
 * initViews must exist before onNewIntent runs, since both route intents through it to onReq and
 * onResp.
 */
package com.zenderia.kidsbang.wxapi;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.zenderia.kidsbang.activity.BaseActivity;
import com.zenderia.kidsbang.helper.LoginHelper;
import com.zenderia.kidsbang.model.user.UserModel;
import com.zenderia.kidsbang.mylibrary.utils.StringUtil;
import com.zenderia.kidsbang.network.HttpSuccessListener;
import com.zenderia.kidsbang.network.HttpSuccessStringListener;
import com.zenderia.kidsbang.network.HttpTaskResult;
import com.zenderia.kidsbang.tasks.openapi.GetAccessTokenFromWeChatTask;
import com.zenderia.kidsbang.tasks.openapi.GetUserInfoFromWeChatTask;
import com.zenderia.kidsbang.tasks.openapi.ThirdPartyLoginTask;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.json.JSONObject;

public class WXEntryActivity extends BaseActivity implements IWXAPIEventHandler {

    private final String TAG = WXEntryActivity.class.getSimpleName();

    @Override
    protected String getTag() {
        return TAG;
    }

    private IWXAPI mIwxapi;

    @Override
    public void setLayout() {

    }

    @Override
    public void setNavigationBar() {

    }

    @Override
    public void initViews() {
        // The third argument asks the SDK to check the app signature, and registerApp then
        // registers the same app id.
        mIwxapi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", true);
        mIwxapi.registerApp("YOUR_WECHAT_APP_ID");
        // Handles the launching intent; the SDK calls back onReq or onResp on this object.
        mIwxapi.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent keeps getIntent in step with the latest callback intent before it is handled.
        setIntent(intent);
        mIwxapi.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq baseReq) {
        // Two request types are logged and nothing else reacts to incoming requests.
        switch (baseReq.getType()) {
            case 3:
                Log.e(TAG, "111111111111");
                break;
            case 4:
                Log.e(TAG, "222222222222");
                break;
            default:
                break;
        }
    }

    @Override
    public void onResp(BaseResp baseResp) {
        switch (baseResp.getType()) {
            // 授权登录
            case 1:
                // The generic response is copied through a Bundle into SendAuth.Resp so its code
                // field can be read.
                Bundle bundle = new Bundle();
                baseResp.toBundle(bundle);
                SendAuth.Resp authResp = new SendAuth.Resp(bundle);
                String code = authResp.code;
                // 获取完成code后，需要使用code换取token
                if (!StringUtil.isEmpty(code)) {
                    // The token exchange starts whenever a code is present, independent of the
                    // errCode branch below.
                    getAccessTokenFromWeiXin(code);
                }
                switch (baseResp.errCode) {
                    case BaseResp.ErrCode.ERR_OK:
                        // Each message is passed only to the log.
                        setLoginResult("\u767b\u9646\u6210\u529f");
                        break;
                    case BaseResp.ErrCode.ERR_AUTH_DENIED:
                        setLoginResult("\u767b\u9646\u5931\u8d25");
                        break;
                    case BaseResp.ErrCode.ERR_USER_CANCEL:
                        setLoginResult("\u767b\u5f55\u53d6\u6d88");
                        break;
                    default:
                        setLoginResult("\u767b\u5f55\u672a\u77e5\u9519\u8bef");
                        break;
                }
                // Any errCode other than ERR_OK closes the activity here; on success it stays open
                // until the server login in login() completes.
                if (baseResp.errCode != BaseResp.ErrCode.ERR_OK) {
                    finish();
                }
                break;
            // 分享
            case 2:
                // Every share outcome, unknown codes included, goes through setShareResult, which
                // finishes the activity.
                switch (baseResp.errCode) {
                    case BaseResp.ErrCode.ERR_OK:
                        setShareResult("\u5206\u4eab\u6210\u529f");
                        break;
                    case BaseResp.ErrCode.ERR_AUTH_DENIED:
                        setShareResult("\u5206\u4eab\u5931\u8d25");
                        break;
                    case BaseResp.ErrCode.ERR_USER_CANCEL:
                        setShareResult("\u5206\u4eab\u53d6\u6d88");
                        break;
                    default:
                        setShareResult("\u5206\u4eab\u672a\u77e5\u9519\u8bef");
                        break;
                }
                break;
            default:
                break;
        }
    }

    /**
     * 设置登录结果
     * 
     * @param msg 返回消息
     */
    private void setLoginResult(String msg) {
        // Only logs; closing after a login is handled by onResp and login().
        Log.e(TAG, "----->" + msg);
    }

    /**
     * 设置分享结果
     * 
     * @param msg 返回消息
     */
    private void setShareResult(String msg) {
        Log.e(TAG, "----->" + msg);
        finish();
    }

    /**
     * 根据登录后的Code换取Access_Token(微信提供)
     * 
     * @param code 用户同意登录授权后返回的Code
     */
    private void getAccessTokenFromWeiXin(String code) {
        Log.e(TAG, "--------------------\u5f00\u59cbtoken---------------------");
        // The response is read as JSON, and both access_token and openid must be present to
        // continue to the profile request; otherwise the failure is only logged.
        GetAccessTokenFromWeChatTask accessTokenTask = new GetAccessTokenFromWeChatTask(
                this, "YOUR_WECHAT_APP_ID", "YOUR_WECHAT_APP_SECRET", code,
                "authorization_code", new HttpSuccessStringListener() {

                    @Override
                    public void finish(String result) {
                        // An empty result is logged as an authorization failure and ends the
                        // chain.
                        if (StringUtil.isEmpty(result)) {
                            Log.e(TAG, "\u6388\u6743\u5931\u8d25");
                        } else {
                            JSONObject jsonObject;
                            try {
                                // A malformed body throws here and is caught below, which ends the
                                // chain with only a stack trace.
                                jsonObject = new JSONObject(result);
                                if (jsonObject.has("access_token")
                                        && jsonObject.has("openid")) {
                                    Log.e(TAG,
                                            "--------------------success token---------------------");
                                    String access_token = jsonObject
                                            .getString("access_token");
                                    String openid = jsonObject
                                            .getString("openid");
                                    getUserInfoFromWeChat(access_token, openid);
                                } else {
                                    Log.e(TAG, "\u6388\u6743\u5931\u8d25");
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                });
        if (accessTokenTask.isRunning()) {
            accessTokenTask.stop();
        }
        accessTokenTask.start();
    }

    /**
     * 根据token和openid获取用户信息
     * 
     * @param token 微信返回的access_token
     * @param openid 微信返回的openid
     */
    private void getUserInfoFromWeChat(final String token, String openid) {
        Log.e(TAG, "--------------------\u5f00\u59cb user info---------------------");
        // token is final because the anonymous listener passes it on to login.
        GetUserInfoFromWeChatTask userInfoTask = new GetUserInfoFromWeChatTask(
                this, token, openid, new HttpSuccessStringListener() {

                    @Override
                    public void finish(String result) {
                        if (StringUtil.isEmpty(result)) {
                            Log.e(TAG, "\u6388\u6743\u5931\u8d25");
                        } else {
                            JSONObject jsonObject;
                            try {
                                jsonObject = new JSONObject(result);
                                // The presence of nickname is taken to mean a valid profile
                                // response.
                                if (jsonObject.has("nickname")) {
                                    // This openid comes from the profile response, shadows the
                                    // method parameter, and is the one passed to login.
                                    String openid = jsonObject
                                            .getString("openid");
                                    String nickname = jsonObject
                                            .getString("nickname");
                                    String sex = jsonObject.getString("sex");
                                    String province = jsonObject
                                            .getString("province");
                                    String city = jsonObject.getString("city");
                                    String country = jsonObject
                                            .getString("country");
                                    String headimgurl = jsonObject
                                            .getString("headimgurl");
                                    // These two reads keep no value, but getString throws
                                    // JSONException when a key is absent, so a profile missing any
                                    // field read here skips login and lands in the catch.
                                    jsonObject.getString("privilege");
                                    jsonObject.getString("unionid");
                                    Log.e(TAG,
                                            "--------------------success user info---------------------");
                                    Log.e(TAG, nickname + "--" + sex + "--"
                                            + province + "--" + city + "--"
                                            + country);
                                    // The access token passed on is the one this method received,
                                    // not a value from the profile.
                                    login(openid, token, headimgurl, nickname);
                                } else {
                                    Log.e(TAG, "\u6388\u6743\u5931\u8d25");
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                });
        if (userInfoTask.isRunning()) {
            userInfoTask.stop();
        }
        userInfoTask.start();
    }

    /**
     * 登录
     * 
     * @param openId 客户端openid
     * @param accessToken 客户端token
     * @param avatar 头像地址
     * @param nickname 用户昵称
     */
    private void login(String openId, String accessToken, String avatar,
            String nickname) {
        // Sends "wx" as the platform along with the id of the user currently held by LoginHelper;
        // getUserInfo() must return a non-null user or this call throws.
        ThirdPartyLoginTask task = new ThirdPartyLoginTask(this, "wx", openId,
                accessToken, LoginHelper.getInstance().getUserInfo().getId(),
                avatar, nickname, new HttpSuccessListener() {

                    @Override
                    public void finish(HttpTaskResult result) {
                        // Only a successful status with non-empty data is parsed; otherwise
                        // nothing happens and the activity stays open.
                        if (result.getStatus()
                                && !StringUtil.isEmpty(result.getData())) {
                            UserModel model;
                            try {
                                // fastjson maps the data string onto UserModel; a parse error is
                                // caught and leaves the stored user unchanged.
                                model = JSON.parseObject(result.getData(),
                                        UserModel.class);
                                if (model != null) {
                                    LoginHelper.getInstance().setUserInfo(model);
                                    // Qualified with the outer class because the listener's own
                                    // method is also named finish.
                                    WXEntryActivity.this.finish();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                });
        if (task.isRunning()) {
            task.stop();
        }
        task.start();
    }
}
