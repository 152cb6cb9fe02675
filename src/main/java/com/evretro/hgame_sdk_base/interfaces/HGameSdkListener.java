/*
 * Forwards host Activity lifecycle, new intent, configuration, window focus, activity result and
 * permission result events to an implementation. The intent, configuration, focus and permission
 * callbacks carry no Activity, so an implementation that needs one must keep it from another
 * callback.
 */
package com.evretro.hgame_sdk_base.interfaces;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;

public interface HGameSdkListener {

    void onCreate(final Activity activity);
    void onStart(final Activity activity) ;
    void onRestart(final Activity activity) ;
    void onStop(final Activity activity) ;

    void onPause(final Activity activity) ;
    void onResume(final Activity activity) ;

    void onNewIntent(final Intent intent) ;
    void onDestroy(final Activity activity) ;
    void onConfigurationChanged(final Configuration newConfig) ;
    void onWindowFocusChanged(final boolean hasFocus);

    void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) ;
    void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) ;
}
