/*
 * Receives each page-load progress value, 0 to 100, that HGameWebChromeClient gets from WebView.
 */
package com.evretro.hgame_sdk_base.webview;

import android.webkit.WebView;

public interface ProgressListener {
    void onProgressChanged(WebView view, int newProgress);
}
