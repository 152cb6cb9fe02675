/*
 * Splash activity that may show an asset image for a configured time, lets the plugin manager
 * start its own splash, and ends by calling onSplashStop and finishing without animation. The
 * flags waitingChannelSplash and splashImageShown choose the path. While the plugin splash is
 * pending, nothing ends the splash until onActivityResult with the matching request code clears
 * the flag; onResume then either finishes at once (no image) or runs the image timer. Remaining
 * time is banked in onPause and saved in onSaveInstanceState, so pauses and re-creation resume the
 * timer instead of restarting it. All endings go through timeoutTask on a main-thread handler, and
 * finishSplash does its work at most once.
 */
package com.evretro.hgame_sdk_base.ui;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;
import android.widget.ImageView;

import com.evretro.hgame_sdk_base.manage.HGamePluginManager;

import java.io.IOException;
import java.io.InputStream;

public abstract class HGameSplashActivity extends Activity {

    public static final String META_DATA_SPLASH_ENABLED = "hgame_splash_enabled";
    public static final String META_DATA_SPLASH_DURATION = "hgame_splash_duration";
    public static final String DEFAULT_SPLASH_IMAGE_PATH = "hgame_splash_image.png";

    private static final String STATE_REMAINING_TIME = "hgame_splash_remaining_time";
    private static final String STATE_WAITING_CHANNEL_SPLASH = "hgame_waiting_channel_splash";
    /**
     * Used when the duration meta-data is missing or is not a number.
     */
    private static final long DEFAULT_SPLASH_DURATION_MILLIS = 3000L;
    /**
     * Only compared with onActivityResult's requestCode, to tell that the plugin splash has
     * returned.
     */
    private static final int REQUEST_CODE_CHANNEL_SPLASH = 18503;

    public final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Every path that ends the splash posts this task; finishSplash ignores repeat runs.
     */
    public final Runnable timeoutTask = new Runnable() {
        @Override
        public void run() {
            finishSplash();
        }
    };

    /**
     * elapsedRealtime at which the current timer run began; it only has meaning while timerRunning
     * is true.
     */
    public long startTimeMillis;
    /**
     * Time still owed to the image splash; it shrinks each time a running timer is paused.
     */
    public long remainingMillis;
    public boolean timerRunning;
    public boolean splashFinished;
    public boolean splashImageShown;
    public boolean waitingChannelSplash;
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Activity 未配置主题时才使用全屏闪屏主题
        boolean keepCurrentTheme;
        try {
            PackageManager packageManager = getPackageManager();
            android.content.pm.ActivityInfo activityInfo = packageManager
                    .getActivityInfo(getComponentName(), 0);
            // A theme of 0 in the manifest entry means none was set; a failed lookup keeps the
            // current theme.
            keepCurrentTheme = activityInfo.theme != 0;
        } catch (PackageManager.NameNotFoundException | RuntimeException e) {
            Log.d("hgame_log", "无法读取闪屏 Activity 的主题配置，保留当前主题  " + e.getMessage());
            keepCurrentTheme = true;
        }
        if (!keepCurrentTheme) {
            // Applied before super.onCreate so the theme takes effect for the window.
            int themeResId = getSplashThemeResourceId();
            if (themeResId != 0) {
                setTheme(themeResId);
            }
        }
        super.onCreate(savedInstanceState);
        // On re-creation the pending plugin-splash flag comes from the bundle, because the plugin
        // is not started again.
        waitingChannelSplash = savedInstanceState != null
                && savedInstanceState.getBoolean(STATE_WAITING_CHANNEL_SPLASH, false);

        if (isSplashEnabled()) {
            Bitmap bitmap = loadSplashImageFromAssets();
            // 有图片才展示默认闪屏
            if(bitmap != null){
                boolean shown = false;
                try {
                    ImageView imageView = new ImageView(this);
                    imageView.setBackgroundColor(getBackgroundColor());
                    imageView.setScaleType(getSplashImageScaleType());
                    imageView.setImageBitmap(bitmap);

                    setContentView(imageView);
                    shown = true;
                } catch (RuntimeException e) {
                    Log.d("hgame_log", "加载闪屏图片失败" + e.getMessage());
                }
                if (shown) {
                    // 默认闪屏设置成功
                    long duration = Math.max(0L, getSplashDurationMillis());
                    // On re-creation the saved remaining time wins over the configured one.
                    // Example: 3000 ms configured with 1800 ms left when saved resumes at 1800.
                    remainingMillis = savedInstanceState == null
                            ? duration
                            : Math.max(0L, savedInstanceState.getLong(STATE_REMAINING_TIME, duration));
                    splashImageShown = true;
                    Log.d("hgame_log", "准备默认闪屏成功," + remainingMillis);
                } 
            }
        }
        // 如果是第一次创建此Activity，初始化并启动闪屏插件
        if (savedInstanceState == null) {
            // 启动闪屏插件
            HGamePluginManager pluginManager = HGamePluginManager.getInstance();
            // Initialize and startSplash run only on first creation; the returned boolean decides
            // whether to wait for the plugin's activity result.
            pluginManager.initialize(getApplication());
            waitingChannelSplash = pluginManager.startSplash(this, REQUEST_CODE_CHANNEL_SPLASH);
        }
        Log.d("hgame_log","oncreate检查完毕，校验闪屏逻辑");
        // With nothing to wait for and no image shown, the splash ends right away; removeCallbacks
        // first leaves at most one pending task.
        if (!waitingChannelSplash && !splashImageShown) {
            handler.removeCallbacks(timeoutTask);
            handler.post(timeoutTask);
        }
    }

    /**
     * Back is swallowed so the splash cannot be left early.
     */
    @Override
    public void onBackPressed() {
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE_CHANNEL_SPLASH) {
            // Other request codes leave the wait flag alone; onResume, which follows, then goes on
            // with the image or finishes.
            waitingChannelSplash = false;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (waitingChannelSplash) {
            return;
        }
        if (!splashImageShown) {
            // 没有展示默认闪屏，立刻关闭闪屏
            handler.removeCallbacks(timeoutTask);
            handler.post(timeoutTask);
            return;
        }
        // A fresh run starts only when no run is active, so repeated onResume calls don't stack
        // tasks; a remaining time of 0 ends the splash immediately.
        if (splashImageShown && !splashFinished && !timerRunning) {
            if (remainingMillis <= 0L) {
                handler.removeCallbacks(timeoutTask);
                handler.post(timeoutTask);
                return;
            }
            startTimeMillis = SystemClock.elapsedRealtime();
            timerRunning = true;
            // Example: 3000 ms with a pause after 1200 ms leaves 1800 in onPause, and the next
            // onResume posts the task 1800 ms ahead.
            handler.postDelayed(timeoutTask, remainingMillis);
        }
    }

    @Override
    public void onPause() {
        if (timerRunning) {
            // Clamped at zero so a late pause cannot make remainingMillis negative.
            remainingMillis = Math.max(0L, remainingMillis
                    - (SystemClock.elapsedRealtime() - startTimeMillis));
            timerRunning = false;
            handler.removeCallbacks(timeoutTask);
        }
        super.onPause();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Computes the remaining time without stopping the timer, since onPause does that.
        // Example: 500 ms into an 1800 ms run saves 1300.
        long currentRemainingTime = timerRunning
                ? Math.max(0L, remainingMillis - (SystemClock.elapsedRealtime() - startTimeMillis))
                : Math.max(0L, remainingMillis);
        outState.putLong(STATE_REMAINING_TIME, currentRemainingTime);
        outState.putBoolean(STATE_WAITING_CHANNEL_SPLASH, waitingChannelSplash);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onDestroy() {
        // Removes any pending task so finishSplash cannot run after destroy.
        handler.removeCallbacks(timeoutTask);
        timerRunning = false;
        super.onDestroy();
    }

    /**
     * 开发者 app 中资源文件的主题，用于做全屏闪屏的样式
     * 如果你的Activity配置了主题，默认使用你的。
     */
    public int getSplashThemeResourceId() {
        // Returns 0 when the app has no such style, in which case onCreate keeps the current
        // theme.
        return getResources().getIdentifier(
                "HGameSplashFullTheme", "style",
                getPackageName());
    }
    public int getBackgroundColor() {
        return Color.WHITE;
    }

    public ImageView.ScaleType getSplashImageScaleType() {
        return ImageView.ScaleType.FIT_CENTER;
    }

    /**
     * Throws IllegalArgumentException for null; otherwise starts the class as a plain new activity
     * and leaves the splash running.
     */
    public final void startGameActivity(Class<? extends Activity> activityClass) {
        if (activityClass == null) {
            throw new IllegalArgumentException("游戏启动 Activity 不能为空");
        }
        startActivity(new Intent(this, activityClass));
    }

    /**
     * Missing meta-data or unreadable package info counts as enabled. A Boolean is used as is; any
     * other value is parsed as text, so only a string equal to true (ignoring case) enables it,
     * and an integer 1 gives false.
     */
    public boolean isSplashEnabled() {
        Object value = null;
        try {
            ApplicationInfo info = getPackageManager()
                    .getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
            if (info.metaData != null) {
                value = info.metaData.get(META_DATA_SPLASH_ENABLED);
            }
        } catch (PackageManager.NameNotFoundException e) {
            Log.d("hgame_log","读取闪屏配置失败："+META_DATA_SPLASH_ENABLED + "  " + e.getMessage());
        }
        if (value instanceof Boolean) {
            return (Boolean) value;
        }
        return value == null || Boolean.parseBoolean(value.toString());
    }

    /**
     * Number values are cut to whole ms by longValue (2.5 becomes 2); other values are parsed as a
     * long; missing or unparsable ones give 3000. onCreate clamps negative results to 0.
     */
    public long getSplashDurationMillis() {
        Object value = null;
        try {
            ApplicationInfo info = getPackageManager()
                    .getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
            if (info.metaData != null) {
                value = info.metaData.get(META_DATA_SPLASH_DURATION);
            }
        } catch (PackageManager.NameNotFoundException e) {
            Log.d("hgame_log","读取闪屏配置失败："+META_DATA_SPLASH_DURATION + "  " + e.getMessage());
        }
        if (value instanceof Number) {
            return ((Number) value).longValue();
        }
        if (value != null) {
            try {
                return Long.parseLong(value.toString());
            } catch (NumberFormatException ignored) {
                // Fall back to the default duration.
            }
        }
        return DEFAULT_SPLASH_DURATION_MILLIS;
    }

    /**
     * Returns null when the asset cannot be opened or decoded, which onCreate treats as no image
     * splash; try-with-resources closes the stream.
     */
    public Bitmap loadSplashImageFromAssets() {
        String assetImagePath = DEFAULT_SPLASH_IMAGE_PATH;
        if (TextUtils.isEmpty(assetImagePath)) {
            return null;
        }
        try (InputStream inputStream = getAssets().open(assetImagePath)) {
            Bitmap bitmap = BitmapFactory.decodeStream(inputStream);
            if (bitmap == null) {
                Log.d("hgame_log","解析闪屏图片失败："+DEFAULT_SPLASH_IMAGE_PATH);
            }
            return bitmap;
        } catch (IOException | RuntimeException e) {
            Log.d("hgame_log","读取闪屏图片失败："+DEFAULT_SPLASH_IMAGE_PATH+"    "+ e.getMessage());
            return null;
        }
    }

    void finishSplash() {
        // This guard makes repeated posts of timeoutTask harmless and skips the work on a
        // finishing or destroyed activity.
        if (splashFinished || isFinishing() || isDestroyed()) {
            return;
        }
        splashFinished = true;
        timerRunning = false;
        handler.removeCallbacks(timeoutTask);
        // The finally block makes the activity finish even if onSplashStop throws; the exception
        // still propagates afterwards.
        try {
            onSplashStop();
        } finally {
            finish();
            // Called after finish to suppress the exit animation.
            overridePendingTransition(0, 0);
        }
    }

    /**
     * Called only from finishSplash, once, just before the activity finishes.
     */
    public abstract void onSplashStop();
    

    
}
