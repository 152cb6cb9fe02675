/*
 * Click handler for the WeChat install prompt. It opens the WeChat download page through an
 * ACTION_VIEW intent, started from the activity held by the dialog that created it.
 */
package com.evretro.hgame_sdk_base.webview;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

public final class WeChatInstallListener implements DialogInterface.OnClickListener{
    public final WeChatInstallDialog dialog;

    public WeChatInstallListener(WeChatInstallDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Uri uri = Uri.parse("https://weixin.qq.com/");
        Intent view = new Intent(Intent.ACTION_VIEW, uri);
        // If no app handles ACTION_VIEW for this URL, startActivity throws
        // ActivityNotFoundException, and nothing here catches it.
        this.dialog.activity.startActivity(view);
    }
}
