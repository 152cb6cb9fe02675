/*
 * The channel SDK's Application: after the framework's onCreate it starts the ad plugin through
 * PluginManager.
 */
package com.norriria.usrcck;

import android.app.Application;

import com.norriria.usrcck.plugin.PluginManager;

/**
 * The channel SDK's Application: on create it starts the ad plugin that assets/bst_params.json
 * names.
 */
public class BstApp extends Application {
    public BstApp() {
    }

    /**
     * flags is not used; this does what the no-arg constructor does.
     */
    public BstApp(int flags) {
        this();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Runs after super.onCreate so the application is fully set up before the plugin gets it
        // as its context.
        PluginManager.getInstance().init(this);
    }
}
