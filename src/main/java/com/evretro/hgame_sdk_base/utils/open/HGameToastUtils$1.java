package com.evretro.hgame_sdk_base.utils.open;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.evretro.hgame_sdk_base.command.HGameBindingAction;
import com.evretro.hgame_sdk_base.js.activity.ViewFinder;
import com.evretro.hgame_sdk_base.utils.HGameAppUtils;

/**
 * Builds and shows one toast; its callers run it only on the main thread.
 */
class HGameToastUtils$1 implements HGameBindingAction {

    public final CharSequence text;
    public final int duration;

    public HGameToastUtils$1(CharSequence text, int duration) {
        this.text = text;
        this.duration = duration;
    }

    @Override
    public void call() {
        // Cancel the previous toast first so the new text replaces it instead of queueing behind
        // it.
        HGameToastUtils.cancel();
        LayoutInflater inflate = (LayoutInflater) HGameAppUtils.application
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Layout is looked up by name so the host app can supply its own resource
        int id_layout_default_toast = HGameAppUtils.application.getResources()
                .getIdentifier("hgame_layout_default_toast", "layout",
                        HGameAppUtils.application.getPackageName());
        // getIdentifier returns 0 when no layout has this name, and inflating id 0 throws.
        View toastRoot = inflate.inflate(id_layout_default_toast, null);

        // The layout must hold a TextView named "tv_toast"; the lookup result is cast without a
        // check.
        TextView tvToast = (TextView) ViewFinder.findViewByName(toastRoot, "tv_toast");
        tvToast.setText(text);

        HGameToastUtils.toast = new Toast(HGameAppUtils.application);
        HGameToastUtils.toast.setView(toastRoot);
        HGameToastUtils.toast.setDuration(duration);
        // Uses the position set at show time, so later setGravity calls affect only later toasts.
        HGameToastUtils.toast.setGravity(HGameToastUtils.gravity, HGameToastUtils.xOffset, HGameToastUtils.yOffset);
        HGameToastUtils.toast.show();
    }
}
