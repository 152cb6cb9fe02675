/*
 * Sends every URL-loading decision to HGameWebView.handleUrlOverride and mirrors page start and
 * page finish to the view's optional extra WebViewClient. Other WebViewClient events are not
 * forwarded and use the default behaviour.
 */
package com.evretro.hgame_sdk_base.webview;

import android.graphics.Bitmap;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public final class HGameWebViewClient extends WebViewClient {

    public final HGameWebView webView;

    public HGameWebViewClient(HGameWebView webView) {
        this.webView = webView;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        // Both overloads route to the same handler, so the request-based and the string-based
        // callback give the same decision; true stops WebView from loading the URL itself.
        return HGameWebView.handleUrlOverride(webView,request.getUrl().toString());
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        return HGameWebView.handleUrlOverride(webView,url);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        // Read on every call so the extra client can be swapped later; only page start and page
        // finish reach it.
        WebViewClient extraWebViewClient = webView.extraWebViewClient;
        if (extraWebViewClient != null) {
            extraWebViewClient.onPageFinished(view, url);
        }
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        // super runs first, then the extra client sees the same view, URL and favicon.
        WebViewClient extraWebViewClient = webView.extraWebViewClient;
        if (extraWebViewClient != null) {
            extraWebViewClient.onPageStarted(view, url, favicon);
        }
    }
}
