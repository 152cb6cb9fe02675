/*
 * Intercepts back presses in HGameWebViewActivity and asks the page to handle them instead of
 * closing at once. It formats the js_method string resource with a function name, evaluates the
 * result in the WebView, and hands the answer to EvaluateCallback, which falls back to web history
 * and then to default back handling.
 */
package com.evretro.hgame_sdk_base.js.activity;

import android.webkit.WebView;

import androidx.activity.OnBackPressedCallback;

import com.evretro.hgame_sdk_base.utils.HGameAppUtils;

public final class BackPressedHandler extends OnBackPressedCallback {

    public final HGameWebViewActivity activity;

    public BackPressedHandler(HGameWebViewActivity webViewActivity) {
        // Enabled from creation, so it receives every back press while registered.
        super(true);
        this.activity = webViewActivity;
    }

    @Override
    public final void handleOnBackPressed() {
        String functionName;
        // Pay order pages get handClosePayPop; every other page type, including null, gets
        // customBackPage.
        if ("platform_pay_order".equals(activity.pageConfig.getPageType())) {
            functionName = "handClosePayPop";
        } else {
            functionName = "customBackPage";
        }
        WebView webView = activity.webView;
        String jsMethod =
                HGameAppUtils.application.getResources()
                        .getString(HGameAppUtils.application.getResources()
                                .getIdentifier("js_method", "string", HGameAppUtils.application.getPackageName()));
        jsMethod = String.format(jsMethod, functionName);
        webView.evaluateJavascript(jsMethod,
                new EvaluateCallback(this, functionName));
    }
}
