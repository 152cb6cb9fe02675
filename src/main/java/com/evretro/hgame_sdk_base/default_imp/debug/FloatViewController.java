/*
 * A process-wide singleton that holds the debug float button's state: whether debug is on, the
 * current button, the activity that owns it, the host for menu actions, and the last position.
 * Attach tasks call detachFloatView before adding a new button. That call saves where the old
 * button sat so the reposition task can restore it in the next activity. The fields have no
 * synchronization, and the tasks that change them run on the UI thread.
 */
package com.evretro.hgame_sdk_base.default_imp.debug;

import android.app.Activity;
import android.view.ViewGroup;
import android.view.ViewParent;

import com.evretro.hgame_sdk_base.js.activity.HGameWebViewActivity;
import com.evretro.hgame_sdk_base.ui.HGameSplashActivity;
import com.evretro.hgame_sdk_base.utils.open.UtilsTransActivity;

/**
 * 悬浮按钮控制器
 * 负责在调试开启后将悬浮视图追加到当前Activity的根内容视图上，
 * 并维护当前持有视图所在Activity的引用。
 */
public final class FloatViewController {

    /**
     * The field is volatile so that the double-checked locking in getInstance publishes a fully
     * built instance to other threads.
     */
    public static volatile FloatViewController instance;

    /**
     * 调试入口是否被开启，未开启时不显示悬浮按钮
     */
    public boolean enabled;

    /** 当前追加的悬浮视图实例，可能为null */
    public HGameDebugFloatView floatView;

    /** 持有悬浮视图的Activity引用 */
    public Activity activity;

    /** 宿主能力，init 阶段注入 */
    public DebugHost host;

    /** 记录最后一次有效位置，用于跨Activity切换复原 */
    public float savedX;
    public float savedY;
    /**
     * This stays false until the first detach of an attached button; until then, placement falls
     * back to the 12dp default.
     */
    public boolean hasSavedPosition;

    public static FloatViewController getInstance() {
        if (instance == null) {
            synchronized (FloatViewController.class) {
                if (instance == null) {
                    instance = new FloatViewController();
                }
            }
        }
        return instance;
    }

    public final void detachFloatView() {
        if (floatView != null) {
            // A button with no parent was never attached or was already removed, so its position
            // is not saved.
            ViewParent parent = floatView.getParent();
            if (parent != null) {
                // 保存当前位置，跨Activity复原用
                savedX = floatView.getX();
                savedY = floatView.getY();
                hasSavedPosition = true;
                ((ViewGroup) parent).removeView(floatView);
            }
            // 解绑监听
            floatView.setOnFloatClickListener(null);
        }
        // These are cleared even when no button existed, so the controller never keeps a reference
        // to the old activity.
        floatView = null;
        activity = null;
    }

    /**
     * 是否为不应附着悬浮按钮的Activity
     * <p>
     * 排除目标：
     * <pre><code>
     * 1、HGameSplashActivity - 启动页
     * 2、HGameWebViewActivity - 游戏网页 Activity
     * 3、UtilsTransActivity - 透明中转Activity
     * </code></pre>
     *
     * @param activity 待校验Activity实例
     * @return true表示应当排除悬浮按钮
     */
    public static boolean isExcludedActivity(Activity activity) {
        boolean excluded = false;
        // A null, finishing or destroyed activity counts as excluded, so no button is attached to
        // a window that is going away.
        if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
            excluded = true;
        } else if (activity instanceof HGameSplashActivity) {
            excluded = true;
        } else if (activity instanceof HGameWebViewActivity) {
            excluded = true;
        } else if (activity instanceof UtilsTransActivity) {
            excluded = true;
        }
        return excluded;
    }

}
