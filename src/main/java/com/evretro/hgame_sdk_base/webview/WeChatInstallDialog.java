/*
 * Runnable that shows an alert saying the WeChat client was not found and asking the user to
 * install it and retry. The install button hands off to WeChatInstallListener, and cancel only
 * dismisses the dialog.
 */
package com.evretro.hgame_sdk_base.webview;

import android.app.Activity;
import android.app.AlertDialog;

/**
 * 提示安装微信
 */
public final class WeChatInstallDialog implements Runnable {
    public final Activity activity;

    public WeChatInstallDialog(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // AlertDialog needs a thread with a Looper and a live activity, so run this on the UI
        // thread.
        new AlertDialog.Builder(activity)
        .setMessage("未检测到微信客户端，请安装后重试。")
        .setPositiveButton("立即安装",new WeChatInstallListener(this))
        .setNegativeButton("取消",null)
        .show();
    }
}
