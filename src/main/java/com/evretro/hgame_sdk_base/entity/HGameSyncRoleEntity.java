/*
 * Holds the platform's signed role answer; it has setters but no getters, so its values are only
 * visible through toString.
 */
package com.evretro.hgame_sdk_base.entity;

import org.json.JSONObject;

/**
 * The platform's answer to a role sync: the role signed for the channel.
 */
public class HGameSyncRoleEntity {
    private String sign;
    /**
     * The unit of this value is not set here; it is stored as received.
     */
    private long time;
    private String roleId;
    private String uid;
    private JSONObject roleParams;

    public void setSign(String sign) {
        this.sign = sign;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setRoleParams(JSONObject roleParams) {
        this.roleParams = roleParams;
    }

    @Override
    public String toString() {
        // roleParams prints through JSONObject's own toString, so a null one shows as
        // roleParams=null.
        return "HGameSyncRoleEntity{sign='" + sign + '\''
                + ", time=" + time
                + ", roleId='" + roleId + '\''
                + ", uid='" + uid + '\''
                + ", roleParams=" + roleParams + '}';
    }
}
