/*
 * Forwards Activity lifecycle, result and focus callbacks to one listener taken from the app
 * config, and logs each call under the "hgame_log" tag. The singleton is built lazily with
 * double-checked locking on the class. Its constructor asks HGameAppConfig for the channel
 * implementation object and keeps it only if that object implements HGameSdkListener. When it does
 * not, every forwarding method only logs. Each method calls the listener first and logs
 * afterwards, so an exception from the listener skips the log line.
 */
package com.evretro.hgame_sdk_base.manage;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.util.Log;

import com.evretro.hgame_sdk_base.interfaces.HGameSdkListener;
import com.evretro.hgame_sdk_base.utils.HGameAppConfig;

/**
 * @ClassName: HGameSdk
 * @Description: SDK基础生命周期管理
 */
public class HGameSdk {

    /**
     * Null when the config object is not an HGameSdkListener. Every method reads it at call time,
     * so reassigning this public field takes effect on the next call.
     */
    public HGameSdkListener listener;

    /**
     * volatile so a thread that reads it outside the lock sees a fully constructed object, as
     * double-checked locking requires.
     */
    public static volatile HGameSdk instance;

    public HGameSdk() {
        // The config is read only once, on the first getInstance call. A channel implementation
        // that appears later is not picked up unless listener is reassigned.
        Object interfaceImp = HGameAppConfig.getInstance().getChannelConfigImp();
        if (interfaceImp instanceof HGameSdkListener) {
            listener = (HGameSdkListener) interfaceImp;
        }
    }

    public static HGameSdk getInstance() {
        if (instance == null) {
            synchronized (HGameSdk.class) {
                // The second check inside the lock stops two threads that both saw null from each
                // building an instance.
                if (instance == null) {
                    instance = new HGameSdk();
                }
            }
        }
        return instance;
    }

    public void onActivityResult(final Activity activity, final int requestCode, final int resultCode, final Intent resultData) {
        if (listener != null) {
            listener.onActivityResult(activity, requestCode, resultCode, resultData);
        }
        Log.d("hgame_log", "onActivityResult");
    }

    public void onConfigurationChanged(final Configuration newConfig) {
        if (listener != null) {
            listener.onConfigurationChanged(newConfig);
        }
        Log.d("hgame_log", "onConfigurationChanged");
    }

    public void onCreate(final Activity activity) {
        if (listener != null) {
            listener.onCreate(activity);
        }
        Log.d("hgame_log", "onCreate");
    }

    public void onDestroy(final Activity activity) {
        if (listener != null) {
            listener.onDestroy(activity);
        }
        Log.d("hgame_log", "onDestroy");
    }

    public void onNewIntent(final Intent intent) {
        if (listener != null) {
            listener.onNewIntent(intent);
        }
        Log.d("hgame_log", "onNewIntent");
    }

    public void onPause(final Activity activity) {
        if (listener != null) {
            listener.onPause(activity);
        }
        Log.d("hgame_log", "onPause");
    }

    public void onRequestPermissionsResult(final int requestCode, final String[] permissions, final int[] grantResults) {
        if (listener != null) {
            listener.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }

        Log.d("hgame_log", "onRequestPermissionsResult");
    }

    public void onRestart(final Activity activity) {
        if (listener != null) {
            listener.onRestart(activity);
        }
        Log.d("hgame_log", "onRestart");
    }

    public void onResume(final Activity activity) {
        if (listener != null) {
            listener.onResume(activity);
        }
        Log.d("hgame_log", "onResume");
    }

    public void onStart(final Activity activity) {
        if (listener != null) {
            listener.onStart(activity);
        }
        Log.d("hgame_log", "onStart");
    }

    public void onStop(final Activity activity) {
        if (listener != null) {
            listener.onStop(activity);
        }
        Log.d("hgame_log", "onStop");
    }

    public void onWindowFocusChanged(final boolean hasFocus) {
        if (listener != null) {
            listener.onWindowFocusChanged(hasFocus);
        }
        Log.d("hgame_log", "onWindowFocusChanged");
    }


}
