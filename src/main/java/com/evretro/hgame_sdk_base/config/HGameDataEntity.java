/*
 * Plain holder for app-level settings: user and privacy browser URLs, a default channel name, two
 * game ids, flags for the privacy prompt and the splash screen, a channel version code, an access
 * key id with its client secret, screen orientation and the main activity class name. Every field
 * is public and also has a getter and a setter, so both ways of access read the same value.
 * Nothing is checked or given a default here: strings start as null and booleans as false until
 * something sets them.
 */
package com.evretro.hgame_sdk_base.config;

public class HGameDataEntity {

    public String userBrowserUrl;
    public String privacyBrowserUrl;
    public String defaultChannelName;
    public String xwGameId;
    public String xwSubGameId;
    /**
     * False until set, as with showSplash and portrait, so an entity that was never filled in
     * reports all three flags off.
     */
    public boolean showPrivacy;
    public boolean showSplash;
    /**
     * Kept as a String, so it is never parsed or compared as a number here.
     */
    public String channelVersionCode;
    public String xwAccessKeyId;
    public String xwClientKeySecret;
    /**
     * Public like the other fields, yet declared just before its accessors rather than with the
     * field block; isPortrait and setPortrait reach it.
     */
    public boolean portrait;

    public boolean isPortrait() {
        return portrait;
    }

    public void setPortrait(boolean portrait) {
        this.portrait = portrait;
    }

    /**
     * Holds a class name as text, not a Class object; turning it into a class is up to the caller.
     */
    public String mainActivityClass;

    public String getChannelVersionCode() {
        return channelVersionCode;
    }

    public void setChannelVersionCode(String channelVersionCode) {
        this.channelVersionCode = channelVersionCode;
    }

    public String getDefaultChannelName() {
        return defaultChannelName;
    }

    public void setDefaultChannelName(String defaultChannelName) {
        this.defaultChannelName = defaultChannelName;
    }

    public String getMainActivityClass() {
        return mainActivityClass;
    }

    public void setMainActivityClass(String mainActivityClass) {
        this.mainActivityClass = mainActivityClass;
    }

    public String getPrivacyBrowserUrl() {
        return privacyBrowserUrl;
    }

    public void setPrivacyBrowserUrl(String privacyBrowserUrl) {
        this.privacyBrowserUrl = privacyBrowserUrl;
    }

    public boolean isShowPrivacy() {
        return showPrivacy;
    }

    public void setShowPrivacy(boolean showPrivacy) {
        this.showPrivacy = showPrivacy;
    }

    public boolean isShowSplash() {
        return showSplash;
    }

    public void setShowSplash(boolean showSplash) {
        this.showSplash = showSplash;
    }

    public String getUserBrowserUrl() {
        return userBrowserUrl;
    }

    public void setUserBrowserUrl(String userBrowserUrl) {
        this.userBrowserUrl = userBrowserUrl;
    }

    public String getXwAccessKeyId() {
        return xwAccessKeyId;
    }

    public void setXwAccessKeyId(String xwAccessKeyId) {
        this.xwAccessKeyId = xwAccessKeyId;
    }

    public String getXwClientKeySecret() {
        return xwClientKeySecret;
    }

    public void setXwClientKeySecret(String xwClientKeySecret) {
        this.xwClientKeySecret = xwClientKeySecret;
    }

    public String getXwGameId() {
        return xwGameId;
    }

    public void setXwGameId(String xwGameId) {
        this.xwGameId = xwGameId;
    }

    public String getXwSubGameId() {
        return xwSubGameId;
    }

    public void setXwSubGameId(String xwSubGameId) {
        this.xwSubGameId = xwSubGameId;
    }

    /**
     * Lists all twelve fields in the order they are declared; portrait appears under the label
     * isPortrait, and the client secret is printed along with the rest.
     */
    @Override
    public String toString() {
        return "HGameDataEntity{" +
                "userBrowserUrl='" + userBrowserUrl + '\'' +
                ", privacyBrowserUrl='" + privacyBrowserUrl + '\'' +
                ", defaultChannelName='" + defaultChannelName + '\'' +
                ", xwGameId='" + xwGameId + '\'' +
                ", xwSubGameId='" + xwSubGameId + '\'' +
                ", showPrivacy=" + showPrivacy +
                ", showSplash=" + showSplash +
                ", channelVersionCode='" + channelVersionCode + '\'' +
                ", xwAccessKeyId='" + xwAccessKeyId + '\'' +
                ", xwClientKeySecret='" + xwClientKeySecret + '\'' +
                ", isPortrait=" + portrait +
                ", mainActivityClass='" + mainActivityClass + '\'' +
                '}';
    }
}
