/*
 * Click handler for the Alipay install prompt. It opens the Alipay download page through an
 * ACTION_VIEW intent, started from the activity held by the dialog that created it.
 */
package com.evretro.hgame_sdk_base.webview;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

public final class AlipayInstallListener implements DialogInterface.OnClickListener {

    public final AlipayInstallDialog dialog;

    public AlipayInstallListener(AlipayInstallDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        Uri uri = Uri.parse("https://ds.alipay.com/");
        Intent view = new Intent(Intent.ACTION_VIEW, uri);
        // If no app handles ACTION_VIEW for this URL, startActivity throws
        // ActivityNotFoundException, and nothing here catches it.
        this.dialog.activity.startActivity(view);
    }
}
