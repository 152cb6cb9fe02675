/*
 * Keeps the Activity's handshake flags in step with page loads. Each page start clears them and
 * hides the tip, and each finish marks the page done and attempts connectMicro.
 */
package com.evretro.hgame_sdk_base.micro;

import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebView;

import com.evretro.hgame_sdk_base.webview.BaseWebViewClient;

public final class MicroWebViewClient extends BaseWebViewClient {
    public final HGameMicroActivity activity;

    public MicroWebViewClient(HGameMicroActivity activity) { this.activity = activity; }

    @Override public void onPageStarted(final WebView view, final String url, final Bitmap favicon) {
        activity.pageFinished = false;
        activity.connected = false;
        activity.connecting = false;
        activity.progress = 0;
        activity.tipView.setVisibility(View.GONE);
        super.onPageStarted(view, url, favicon);
    }

    @Override public void onPageFinished(final WebView view, final String url) {
        activity.pageFinished = true;
        // Takes the larger of the recorded progress and the view's own value. A finish event whose
        // view already reports 100 can therefore pass connectMicro's progress check before the
        // progress listener fires.
        activity.progress = Math.max(activity.progress, view.getProgress());
        activity.connectMicro();
        super.onPageFinished(view, url);
    }
}
