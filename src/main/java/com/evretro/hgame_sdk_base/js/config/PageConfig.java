/*
 * Holds the settings for one web page: title, layout flags, extra data, page type and the URL that
 * goes with that type. setPageType and setUrl keep pageType and url in step. Choosing a type picks
 * its URL, and setting a URL switches the type to "url". The class implements Serializable, so an
 * instance can be serialized whole.
 */
package com.evretro.hgame_sdk_base.js.config;

import com.evretro.hgame_sdk_base.config.HGameWebViewKey;

import java.io.Serializable;

public final class PageConfig implements Serializable {
    private String title;
    private boolean imageWidthMatch;//是否铺满宽
    private boolean transparentStyle;
    private boolean margin = true;

    public boolean isMargin() {
        return margin;
    }

    public void setMargin(boolean margin) {
        this.margin = margin;
    }

    private String pageType = "platform_pay_order";

    public void setImageWidthMatch(boolean imageWidthMatch) {
        this.imageWidthMatch = imageWidthMatch;
    }

    public boolean isImageWidthMatch() {
        return imageWidthMatch;
    }

    public boolean isTransparentStyle() {
        return transparentStyle;
    }

    public void setTransparentStyle(boolean transparentStyle) {
        this.transparentStyle = transparentStyle;
    }

    public String getPageType() {
        return pageType;
    }

    public void setPageType(String pageType) {
        this.pageType = pageType;
        // A null pageType throws NullPointerException here, after the field has already been set.
        // Any value other than "platform_pay_order", including "url", falls through to the default
        // address.
        switch (pageType) {
            case "platform_pay_order"://打开支付页
                url = HGameWebViewKey.web_url_pay;
                break;
            case "url"://普通网页
            default:
                url = "https://www.baidu.com/";
                break;
        }
    }

    /**
     * 页面冗余信息
     */
    private String ext;

    public void setExt(String ext) {
        this.ext = ext;
    }

    public String getExt() {
        return ext;
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }

    /**
     * url stays empty until a setter runs, because the default pageType above never goes through
     * setPageType.
     */
    private String url = "";

    public PageConfig() {
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUrl(String url) {//一定是网络地址
        this.url = url;
        // Only the type changes here. A later setPageType call replaces this URL with the one tied
        // to its type.
        this.pageType = "url";
    }

}
