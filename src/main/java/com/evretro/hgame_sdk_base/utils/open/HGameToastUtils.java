package com.evretro.hgame_sdk_base.utils.open;

import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.Toast;

import com.evretro.hgame_sdk_base.command.HGameBindingAction;

public final class HGameToastUtils {
    /**
     * Bound to the main looper so toasts requested from other threads are still built on the main
     * thread.
     */
    public static final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * The toast now on screen; each show replaces it and cancel clears it.
     */
    public static Toast toast;

    /**
     * Position values are read only when the next toast is built; one already shown keeps its
     * place.
     */
    public static int gravity = Gravity.CENTER;
    public static int xOffset = 0;
    public static int yOffset = 0;

    /**
     * 取消吐司显示
     */
    public static void cancel() {
        // Read the field once so the null check and the cancel act on the same object.
        Toast current = toast;
        if (current != null) {
            current.cancel();
            toast = null;
        }
    }

    /**
     * 设置吐司位置
     *
     * @param gravity 位置
     * @param xOffset x偏移
     * @param yOffset y偏移
     */
    public static void setGravity(int gravity, int xOffset, int yOffset) {
        HGameToastUtils.gravity = gravity;
        HGameToastUtils.xOffset = xOffset;
        HGameToastUtils.yOffset = yOffset;
    }

    public static void showLong(final CharSequence text) {
        final HGameBindingAction showToastRunnable = new HGameToastUtils$1(text, Toast.LENGTH_LONG);
        try {
            // On the main thread the toast is built right away; otherwise it is posted and built
            // later.
            if (Looper.myLooper() == Looper.getMainLooper()) {
                showToastRunnable.call();
            } else {
                mainHandler.post(new HGameToastUtils$2(showToastRunnable));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void showShort(final CharSequence text) {
        final HGameBindingAction showToastRunnable = new HGameToastUtils$1(text, Toast.LENGTH_SHORT);
        try {
            if (Looper.myLooper() == Looper.getMainLooper()) {
                showToastRunnable.call();
            } else {
                mainHandler.post(new HGameToastUtils$2(showToastRunnable));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
