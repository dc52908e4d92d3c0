/*
 * Handles the QQ login SDK result by merging two JSON payloads into a QQLoginModel and sending its
 * uid, token, head image and nickname to ThirdPartyLoginTask under the "qq" provider. The current
 * LoginHelper user id is sent along with them. The first payload is the content passed to the
 * constructor; the second is the object the SDK delivers to onComplete. A reply with a true status
 * and data replaces the stored user and finishes the context as an Activity. onComplete needs the
 * two-argument constructor, because it reads both mContent and mContext.
 */
package com.zenderia.kidsbang.vendor.tencent;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.zenderia.kidsbang.helper.LoginHelper;
import com.zenderia.kidsbang.model.user.UserModel;
import com.zenderia.kidsbang.mylibrary.utils.StringUtil;
import com.zenderia.kidsbang.network.HttpSuccessListener;
import com.zenderia.kidsbang.network.HttpTaskResult;
import com.zenderia.kidsbang.tasks.openapi.ThirdPartyLoginTask;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

import org.json.JSONException;
import org.json.JSONObject;

public class QQLoginIUiListener implements IUiListener {

    private Context mContext;
    /**
     * JSON object text parsed in onComplete together with the SDK result.
     */
    private String mContent;

    public QQLoginIUiListener() {
    }

    public QQLoginIUiListener(Context context, String content) {
        this.mContext = context;
        this.mContent = content;
    }

    @Override
    public void onComplete(Object o) {
        try {
            // Both strings must be JSON objects; if either fails to parse, the JSONException is
            // printed and no server call is made.
            QQLoginModel loginModel = new QQLoginModel(new JSONObject(mContent), new JSONObject(o.toString()));
            // 调用后台接口
            login(loginModel);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onError(UiError uiError) {
        // Errors and cancellation are only logged; the caller is not notified.
        Log.e("onError", "登录失败");
    }

    @Override
    public void onCancel() {
        Log.e("onError", "登录取消");
    }

    // 调取服务器接口 进行登陆
    private void login(QQLoginModel loginModel) {
        ThirdPartyLoginTask thirdPartyLoginTask = new ThirdPartyLoginTask(mContext, "qq", loginModel.getUid(), loginModel.getAccess_token(), LoginHelper.getInstance().getUserInfo().getId(), loginModel.getHead(), loginModel.getNickname(), new HttpSuccessListener() {
            @Override
            public void finish(HttpTaskResult result) {
                // The same rule as in Weibo login: status true and non-empty data, otherwise
                // nothing changes.
                if (result.getStatus() && !StringUtil.isEmpty(result.getData())) {
                    try {
                        UserModel userModel = JSON.parseObject(result.getData(), UserModel.class);
                        if (userModel != null) {
                            // 保存本地用户信息并关闭页面
                            LoginHelper.getInstance().setUserInfo(userModel);
                            // The cast requires the context to be an Activity; a
                            // ClassCastException is caught here, after the user has already been
                            // saved.
                            try {
                                ((Activity)mContext).finish();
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
        thirdPartyLoginTask.start();
    }
}
