/*
 * Forwards WebView chrome events to the owning HGameWebView. File-chooser requests go to
 * HGameWebView.openFileChooser, and page-load progress goes to the view's optional
 * ProgressListener. JavaScript alerts and confirms fall through to the default handling.
 */
package com.evretro.hgame_sdk_base.webview;

import android.net.Uri;
import android.webkit.JsResult;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

public final class HGameWebChromeClient extends WebChromeClient {

    public final HGameWebView webView;

    public HGameWebChromeClient(HGameWebView webView) {
        this.webView = webView;
    }

    @Override
    public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
        HGameWebView.openFileChooser(this.webView, filePathCallback, fileChooserParams);
        // Returning true tells WebView that the app has taken over the chooser and will itself
        // answer filePathCallback.
        return true;
    }

    @Override
    public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
        return super.onJsAlert(null, url, message, result);
    }

    @Override
    public boolean onJsConfirm(WebView view, String url, String message, JsResult result) {
        return super.onJsConfirm(view, url, message, result);
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        super.onProgressChanged(view, newProgress);
        // The listener is read from the view on every call, so it can be set or cleared at any
        // time; when it is null, nothing is forwarded.
        ProgressListener progressListener = webView.progressListener;

        if (progressListener != null) {
            progressListener.onProgressChanged(view, newProgress);
        }

    }


}
