/*
 * Combines two QQ JSON replies into one object. It takes the openid and access_token from the
 * login reply, and the nickname and figureurl_qq_2 avatar from the user-info reply. All four
 * values are read in the constructor, and there are no setters.
 */
package com.zenderia.kidsbang.vendor.tencent;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * QQ登录结果：登录返回的openid/access_token 与用户信息的昵称/头像
 */
public class QQLoginModel {

    private String uid;
    private String access_token;
    private String head;
    private String nickname;

    /**
     * @param login    QQ登录返回的JSON
     * @param userInfo getUserInfo返回的JSON
     */
    public QQLoginModel(JSONObject login, JSONObject userInfo) throws JSONException {
        // getString throws JSONException when a key is missing, so the object exists only when all
        // four values are present.
        this.uid = login.getString("openid");
        this.access_token = login.getString("access_token");
        this.head = userInfo.getString("figureurl_qq_2");
        this.nickname = userInfo.getString("nickname");
    }

    public String getUid() {
        return uid;
    }

    public String getAccess_token() {
        return access_token;
    }

    public String getHead() {
        return head;
    }

    public String getNickname() {
        return nickname;
    }
}
