package com.evretro.hgame_sdk_base.js;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.evretro.hgame_sdk_base.utils.HGameAppManager;

public final class OpenUrlTask implements Runnable {

    public final JsBridge bridge;

    public final String url;

    public OpenUrlTask(JsBridge jsBridge, String str) {
        bridge = jsBridge;
        url = str;
    }

    @Override
    public final void run() {
        try {
            JsBridge jsBridge = bridge;
            JsHandlerBase jsHandlerBase = jsBridge.handler;
            if (jsHandlerBase != null) {
                String url = this.url;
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
