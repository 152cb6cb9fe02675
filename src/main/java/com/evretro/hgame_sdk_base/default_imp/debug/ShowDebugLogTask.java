/*
 * A debug menu action that shows the stored keys and every logged entry in one message dialog.
 */
package com.evretro.hgame_sdk_base.default_imp.debug;

import android.app.Activity;

import com.evretro.hgame_sdk_base.utils.HGameAppManager;

import java.util.Objects;

/**
 * 以单个弹窗展示密钥与全部测试记录
 */
public final class ShowDebugLogTask implements Runnable {

    public final DebugHost host;

    public ShowDebugLogTask(DebugHost host) {
        this.host = host;
    }

    @Override
    public void run() {
        // This fails fast on a null host, though the host is not used otherwise.
        Objects.requireNonNull(host);
        // The activity is passed to the dialog as is, even when none is current.
        Activity activity = HGameAppManager.getInstance().currentActivity();

        DebugLogStore s = DebugLogStore.getInstance();
        String log;
        // The text is built under the store's lock, the same lock pay and setGameRoleInfo hold
        // when adding, so the list does not change during the loop.
        synchronized (s) {
            StringBuilder b = new StringBuilder();
            b.append("accessKeyId:").append(s.accessKeyId).append("\n----")
                    .append("\nkeySecret:").append(s.keySecret).append("\n----");
            // Each entry is followed by a line of four dashes, so the output reads: keys, then
            // each pay or role block in the order it was added.
            for (int i = 0; i < s.entries.size(); i++) {
                b.append('\n').append(s.entries.get(i)).append("\n----");
            }
            log = b.toString();
        }
        MessageDialog.showMessageDialog(activity, "测试记录", log);
    }
}
