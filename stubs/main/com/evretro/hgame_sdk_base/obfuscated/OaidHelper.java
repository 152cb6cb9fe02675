package com.evretro.hgame_sdk_base.obfuscated;

import android.content.Context;

/**
 * Stand-in for the device's OAID service (stubs/): no device here has one, so a request is
 * answered at once with an empty OAID, as such a device answers.
 */
public final class OaidHelper {
    public static OaidListener listener;
    public static String oaid = "";

    public static void requestOaid(Context context) {
        if (listener != null) {
            listener.OnOAIDValid(oaid);
        }
    }
}
