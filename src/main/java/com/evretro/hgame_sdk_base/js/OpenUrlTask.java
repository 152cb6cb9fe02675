/*
 * Opens a URL from page JavaScript with an ACTION_VIEW intent, letting the system choose the app.
 * It runs on the UI thread and starts the intent from the currently resumed activity rather than
 * the bridge's own activity. Empty URLs are skipped, and any exception, such as
 * ActivityNotFoundException when no app handles the URL, is printed and swallowed.
 */
package com.evretro.hgame_sdk_base.js;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.evretro.hgame_sdk_base.utils.HGameAppManager;

public final class OpenUrlTask implements Runnable {

    public final JsBridge bridge;

    public final String url;

    public OpenUrlTask(JsBridge jsBridge, String url) {
        bridge = jsBridge;
        this.url = url;
    }

    @Override
    public final void run() {
        try {
            if (bridge.handler != null) {
                Context context = HGameAppManager.getInstance().currentResumeActivity();
                if (!TextUtils.isEmpty(url)) {
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(url));
                    context.startActivity(intent);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
