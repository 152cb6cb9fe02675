/*
 * UI-thread step that hands the copied URIs, which may be null, to FileChooserDelegate's static
 * callback and then finishes the helper activity.
 */
package com.evretro.hgame_sdk_base.webview;

import android.net.Uri;

public final class UploadResultRunnable implements Runnable {

    public final Uri[] uris;
    public final ChooserResultTask task;

    public UploadResultRunnable(ChooserResultTask task, Uri[] uris) {
        this.task = task;
        this.uris = uris;
    }

    @Override
    public void run() {
        // Reads the static callback when it runs, so a delegate created since the task started
        // would receive these URIs.
        FileChooserDelegate.resultCallback.execute(uris);
        task.activity.finish();
    }
}
