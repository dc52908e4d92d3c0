/*
 * Holds three fields of a Weibo user reply, filled by fastjson from JSON text; keys that match no
 * field are ignored.
 */
package com.zenderia.kidsbang.vendor.sina;

import com.alibaba.fastjson.JSON;

/**
 * 新浪微博用户信息（users/show 接口返回）
 */
public class SinaUser {

    public String id;
    public String screen_name;
    public String avatar_hd;

    public static SinaUser parse(String json) {
        return JSON.parseObject(json, SinaUser.class);
    }
}
