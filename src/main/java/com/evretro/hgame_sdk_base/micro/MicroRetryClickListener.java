/*
 * Tap handler for the tip view that reruns loadMicroUrl, re-reading the config and resetting
 * handshake state.
 */
package com.evretro.hgame_sdk_base.micro;

import android.view.View;

public final class MicroRetryClickListener implements View.OnClickListener {
    public final HGameMicroActivity activity;

    public MicroRetryClickListener(HGameMicroActivity activity) { this.activity = activity; }

    @Override public void onClick(final View v) {
        activity.loadMicroUrl();
    }
}
