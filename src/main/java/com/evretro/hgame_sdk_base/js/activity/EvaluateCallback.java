/*
 * Receives the page's answer to the back call made by BackPressedHandler. Only the exact string
 * "true" counts as handled; any other value, including null, falls through to web history and then
 * to default back handling.
 */
package com.evretro.hgame_sdk_base.js.activity;

import android.webkit.ValueCallback;

import com.evretro.hgame_sdk_base.utils.HGameLogUtils;
import com.evretro.hgame_sdk_base.webview.HGameWebView;
import com.evretro.hgame_sdk_base.webview.WebViewPool;

public final class EvaluateCallback implements ValueCallback {

    public final BackPressedHandler handler;

    public final String functionName;

    public EvaluateCallback(BackPressedHandler backPressedHandler, String functionName) {
        this.handler = backPressedHandler;
        this.functionName = functionName;
    }

    @Override
    public final void onReceiveValue(Object value) {
		HGameLogUtils.d("...........    " + value + "   " + functionName);
		// 网页未处理返回时，先回退网页历史，无历史则执行默认返回
		if (!"true".equals(value)) {
			// Creates the shared pool lazily with double-checked locking, in the same way as
			// HGameWebViewActivity.
			if (WebViewPool.instance == null) {
				synchronized (WebViewPool.class) {
					if (WebViewPool.instance == null) {
						WebViewPool.instance = new WebViewPool();
					}
				}
			}
			HGameWebView webView = handler.activity.webView;
			if (!WebViewPool.goBackIfPossible(webView)) {
				// Disabled first so that the dispatcher skips this handler and runs the next
				// callback or the default back action; left enabled, it would call
				// handleOnBackPressed again and loop.
				handler.setEnabled(false);
				handler.activity.getOnBackPressedDispatcher().onBackPressed();
				// Re-enabled so that the next back press asks the page first again.
				handler.setEnabled(true);
			}
		}
    }
}
