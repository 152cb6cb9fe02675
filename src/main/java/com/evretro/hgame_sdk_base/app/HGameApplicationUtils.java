/*
 * Static startup hooks that an Application calls from attachBaseContext and then onCreate. The
 * attach step installs MultiDex, stores the application in HGameAppUtils, swaps in a fresh
 * lifecycle-callback holder, initializes app config and notifies the function SDK. onCreate
 * initializes the plugin manager before the function SDK.
 */
package com.evretro.hgame_sdk_base.app;

import android.app.Application;

import androidx.multidex.MultiDex;

import com.evretro.hgame_sdk_base.manage.HGameFunctionSdk;
import com.evretro.hgame_sdk_base.manage.HGamePluginManager;
import com.evretro.hgame_sdk_base.utils.ActivityLifecycleCallbacksHolder;
import com.evretro.hgame_sdk_base.utils.HGameAppConfig;
import com.evretro.hgame_sdk_base.utils.HGameAppUtils;

public class HGameApplicationUtils {
    public static ActivityLifecycleCallbacksHolder lifecycleCallbacks;

    public static void onCreate(Application application) {
        HGamePluginManager.getInstance().initialize(application);
        HGameFunctionSdk.getInstance().applicationOnCreate(application);
    }

    public static void attachBaseContext(Application application) {
        // Installed first so that classes in secondary dex files can load for the calls below.
        MultiDex.install(application);
        if (null != application) {
            HGameAppUtils.application = application;
        }
        // Dropping an earlier holder keeps two holders from getting the same activity events if
        // attach runs twice in one process.
        if (null != lifecycleCallbacks) {
            application.unregisterActivityLifecycleCallbacks(lifecycleCallbacks);
        }
        lifecycleCallbacks = new ActivityLifecycleCallbacksHolder();
        application.registerActivityLifecycleCallbacks(lifecycleCallbacks);

        HGameAppConfig.getInstance().init();

        HGameFunctionSdk.getInstance().applicationAttachBaseContext(application);
    }
}
