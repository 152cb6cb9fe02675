/*
 * Turns a view click into a call on the stored binding action. The constructor takes a
 * CloseActivityAction as that binding, and a click does nothing when the binding is null.
 */
package com.evretro.hgame_sdk_base.utils;

import android.view.View;

import com.evretro.hgame_sdk_base.command.HGameBindingAction;
import com.evretro.hgame_sdk_base.js.activity.CloseActivityAction;

public final class BindingClickListener implements View.OnClickListener {
    public final HGameBindingAction binding;

    public BindingClickListener(CloseActivityAction act) {
        this.binding = act;
    }

    @Override
    public final void onClick(View view) {
        if (binding != null) {
            binding.call();
        }
    }
}
