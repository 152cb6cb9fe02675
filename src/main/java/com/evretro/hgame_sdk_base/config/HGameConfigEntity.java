/*
 * Serializable bean that holds one channel's settings: a config-management value, the channel
 * name, an access key id and its client secret. Each is read and written through plain getters and
 * setters, with no checks or defaults, so every field is null until it is set.
 */
package com.evretro.hgame_sdk_base.config;

import java.io.Serializable;

/**
 * All four fields are String, so an instance goes through Java serialization without any custom
 * handling.
 */
public class HGameConfigEntity implements Serializable {
    private String channelConfigManage;//接口配置管理
    private String channelName;
    private String accessKeyId;//AK
    private String clientKeySecret;//CK

    public String getAccessKeyId() {
        return accessKeyId;
    }

    public String getChannelConfigManage() {
        return channelConfigManage;
    }

    public String getChannelName() {
        return channelName;
    }

    public String getClientKeySecret() {
        return clientKeySecret;
    }

    public void setAccessKeyId(String accessKeyId) {
        this.accessKeyId = accessKeyId;
    }

    public void setChannelConfigManage(String channelConfigManage) {
        this.channelConfigManage = channelConfigManage;
    }

    public void setChannelName(String channelName) {
        this.channelName = channelName;
    }

    public void setClientKeySecret(String clientKeySecret) {
        this.clientKeySecret = clientKeySecret;
    }

    /**
     * Lists all four fields, client secret included, with each value in single quotes; a field
     * that was never set prints as null.
     */
    @Override
    public String toString() {
        return "HGameConfigEntity{" +
                "channelConfigManage='" + channelConfigManage + '\'' +
                ", channelName='" + channelName + '\'' +
                ", accessKeyId='" + accessKeyId + '\'' +
                ", clientKeySecret='" + clientKeySecret + '\'' +
                '}';
    }
}
