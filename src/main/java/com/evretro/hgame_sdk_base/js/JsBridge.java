/*
 * Object exposed to page JavaScript. Each exposed method logs the call and posts a task that holds
 * this bridge to the UI thread: PurchaseNotifyTask for a payment result, FinishActivityTask to
 * close the page, and OpenUrlTask to open a link outside the WebView.
 */
package com.evretro.hgame_sdk_base.js;

import android.webkit.JavascriptInterface;

import com.evretro.hgame_sdk_base.js.activity.ActivityJsHandler;
import com.evretro.hgame_sdk_base.utils.HGameLogUtils;
import com.evretro.hgame_sdk_base.utils.open.HandlerUtil;

/**
 * @Description js hook类
 */
public final class JsBridge {

    public final JsHandlerBase handler;

    public JsBridge(ActivityJsHandler jsHandler) {
        handler = jsHandler;
    }

    @JavascriptInterface
    public String getAppInfo() {
        return "";
    }

    /**
     * 支付结果回调
     *
     * @param msg 支付信息
     */
    @JavascriptInterface
    public void onPurchase(final String msg) {
		HGameLogUtils.e("js调用 onPurchase " + msg);
		// JavascriptInterface methods run on a WebView background thread, so Activity and notifier
		// work is posted to the UI thread instead of being done here.
		HandlerUtil.runOnUiThread(new PurchaseNotifyTask(this, msg));
    }

    /**
     * 关闭当前页面
     */
    @JavascriptInterface
    public void finish() {
		HGameLogUtils.e("js调用 finish ");
		HandlerUtil.runOnUiThread(new FinishActivityTask(this));
    }

    /**
     * 在浏览器中打开链接
     */
    @JavascriptInterface
    public void startBrowserUrl(String url) {
		HGameLogUtils.e("h5调用方法  startBrowserUrl " + url);
		HandlerUtil.runOnUiThread(new OpenUrlTask(this, url));
    }
}
