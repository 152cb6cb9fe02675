/*
 * Plugin contract: set up with the Application, then call startSplash from a splash activity with
 * a request code.
 */
package com.evretro.hgame_sdk_base.plugin;

import android.app.Activity;
import android.app.Application;

public interface HGamePlugin {
    void initialize(Application application);

    boolean startSplash(Activity splashActivity, int requestCode);
}
