/*
 * Link span for the privacy policy segment. It starts an ACTION_VIEW intent for its URL, using the
 * dialog's context.
 */
package com.evretro.hgame_sdk_base.ui;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import com.evretro.hgame_sdk_base.utils.spannable.NoUnderlineClickableSpan;

public final class PrivacyPolicySpan extends NoUnderlineClickableSpan {

    public final PrivacyDialog dialog;
    public final String url;

    public PrivacyPolicySpan(PrivacyDialog dialog, String url) {
        this.dialog = dialog;
        this.url = url;
    }

    @Override
    public void onClick(View widget) {
        Context context = dialog.getContext();
        // A null or empty URL makes the tap do nothing.
        if (!TextUtils.isEmpty(url)) {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(url));
            context.startActivity(intent);
        }
    }
}
