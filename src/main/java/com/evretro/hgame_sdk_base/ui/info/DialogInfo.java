/*
 * Display settings for an info dialog: a fixed text size, dim amount, gravity and colors, plus a
 * message, cancel text, cancel flag and callback that callers may set after construction. The
 * defaults are an empty message, the cancel text 取消, cancelable true and a null callback.
 */
package com.evretro.hgame_sdk_base.ui.info;

import android.graphics.Color;
import android.view.Gravity;

import com.evretro.hgame_sdk_base.ui.DialogCallback;

public final class DialogInfo {

    public final int textSize;
    public final float dimAmount;
    public final int gravity;
    public final int contentColor = Color.parseColor("#1D1D1F");
    public final int titleColor = Color.parseColor("#1D1D1F");
    public final int confirmColor = Color.parseColor("#52B7FF");
    public final int cancelColor = Color.parseColor("#FFFFFF");

    public DialogCallback callback;

    public CharSequence message = "";

    public String cancelText = "取消";

    public boolean cancelable = true;

    public DialogInfo() {
        dimAmount = 0.5F;
        textSize = 16;
        gravity = Gravity.CENTER;
    }
}
