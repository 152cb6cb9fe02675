/*
 * Mutable user record with a token, a uid, a user name and a JSON object of extra channel
 * parameters. Fields are public and mirrored by getters and setters. putChannelParam holds the
 * only logic: it adds a parameter only when the name and value are usable, and creates the JSON
 * object the first time one is added.
 */
package com.evretro.hgame_sdk_base.config;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class HGameUserInfo {

    /**
     * token : 用户token
     * uid : 用户id
     * userName : 用户名称
     */

    public String token;
    public String uid;
    public String userName;
    public JSONObject channelParams;

    public JSONObject getChannelParams() {
        return channelParams;
    }

    public void setChannelParams(JSONObject channelParams) {
        this.channelParams = channelParams;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    /**
     * 添加通道动态参数
     * */
    public void putChannelParam(String name,Object param) {
        // Skips an empty or null name, a Java null and JSONObject.NULL, so no null entries are
        // ever stored.
        if (!TextUtils.isEmpty(name) && param!=null && !JSONObject.NULL.equals(param)) {
            if (channelParams == null) {
                // Created on the first accepted put, so getChannelParams returns null before then
                // unless setChannelParams was called.
                channelParams = new JSONObject();
            }
            try {
                // Values are stored as text, so putChannelParam("level", 12) reads back as "12". A
                // repeated name replaces the earlier value, and a JSONException is swallowed,
                // which leaves the entry out.
                channelParams.put(name,String.valueOf(param));
            }catch (JSONException e){
            }
        }
    }

    @Override
    public String toString() {
        return "HGameUserInfo{" +
                "token='" + token + '\'' +
                ", uid='" + uid + '\'' +
                ", userName='" + userName + '\'' +
                ", channelParams=" + channelParams +
                '}';
    }
}
