/*
 * Base activity that fills itself from the hgame_webview layout and sets its orientation from the
 * previous activity, after the subclass prepares state in initLayoutState. An instance re-created
 * by the system with a saved bundle finishes at once instead, so activity, rootView and the
 * orientation are never set up in that case. Every finish runs with transitions overridden to
 * none.
 */
package com.evretro.hgame_sdk_base.ui;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.evretro.hgame_sdk_base.utils.HGameAppManager;
import com.evretro.hgame_sdk_base.utils.HGameAppUtils;

public abstract class HGameBaseActivity extends AppCompatActivity {

    /**
     * Set to this in onCreate; it stays null on the restore path.
     */
    public HGameBaseActivity activity;
    public View rootView;

    public abstract void initLayoutState();

    @Override
    public final void finish() {
        // Called on both sides of super.finish() to turn off the closing animation.
        this.overridePendingTransition(0, 0);
        super.finish();
        this.overridePendingTransition(0, 0);
    }

    public void initComponents(View root) {
        // 跟随上一个页面的方向，其余情况使用横屏
        Context previousActivity = HGameAppManager.getInstance().getPreviousActivity();
        boolean setPortrait = false;

        if (previousActivity != null) {
            int orientation = previousActivity.getResources().getConfiguration().orientation;
            // Only a portrait previous activity gives portrait; a landscape or undefined
            // orientation, or no previous activity, gives sensor landscape.
            setPortrait = (orientation == Configuration.ORIENTATION_PORTRAIT);
        }

        if (setPortrait) {
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
        } else {
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        
        if (bundle != null) {
            // 系统恢复的 Activity，直接移除自己
            this.overridePendingTransition(0, 0);
            finish();
            return;
        }

        activity = this;
        LayoutInflater inflater = this.getLayoutInflater();
        // Runs before the layout is inflated and set as the content view.
        initLayoutState();

        Context context = HGameAppUtils.application;
        int layoutId = context.getResources().getIdentifier("hgame_webview", "layout", context.getPackageName());
        rootView = inflater.inflate(layoutId, null);
        setContentView(rootView);

        initComponents(rootView);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * 登出成功时回调，默认关闭当前页面
     */
    public void onLogoutSuccess() {
        finish();
    }
}
