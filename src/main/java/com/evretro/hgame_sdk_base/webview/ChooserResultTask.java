/*
 * Worker-thread step that turns a file-picker result into local temp-file URIs, using
 * FileChooserDelegate to copy each picked URI. It then posts UploadResultRunnable to the UI
 * thread, which delivers the array and finishes the activity.
 */
package com.evretro.hgame_sdk_base.webview;

import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;

import com.evretro.hgame_sdk_base.utils.HGameLogUtils;
import com.evretro.hgame_sdk_base.utils.open.HandlerUtil;
import com.evretro.hgame_sdk_base.utils.open.UtilsTransActivity;

public final class ChooserResultTask implements Runnable {
    public final Intent intent;
    public final UtilsTransActivity activity;
    public final FileChooserDelegate delegate;

    public ChooserResultTask(FileChooserDelegate delegate, Intent intent, UtilsTransActivity activity) {
        this.delegate = delegate;
        this.intent = intent;
        this.activity = activity;
    }

    @Override
    public void run() {
        // Stays null when the intent has neither clip data nor a data string, and that null is
        // what the callback receives.
        Uri[] uris = null;
        String dataString = intent.getDataString();
        ClipData clipData = intent.getClipData();
        int count = 0;
        // Clip data, which can carry several picked items, takes precedence, and the data string
        // is then ignored.
        if (clipData != null) {
            count = clipData.getItemCount();
            uris = new Uri[count];
            for (int i = 0; i < count; i++) {
                Uri uri = clipData.getItemAt(i).getUri();
                // Each copy does file I/O and may return null, so array entries can be null; this
                // is why the task runs off the UI thread.
                Uri tempUri = delegate.copyUriToTempFile(uri);
                uris[i] = tempUri;
            }

        } else if (dataString != null) {
            count = 1;
            Uri uri = Uri.parse(dataString);
            Uri tempUri = delegate.copyUriToTempFile(uri);
            uris = new Uri[count];
            uris[count - 1] = tempUri;
        }
        HGameLogUtils.d("文件上传数量:" + count);
        // Delivering the result and finishing the activity must happen on the UI thread.
        HandlerUtil.runOnUiThread(new UploadResultRunnable(this, uris));
    }
}
