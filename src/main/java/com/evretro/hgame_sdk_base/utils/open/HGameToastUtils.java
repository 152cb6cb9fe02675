/*
 * Shows toasts with a custom layout from any thread. showLong and showShort wrap the text and a
 * duration in a ShowToastAction. If the caller is already on the main looper, the action runs at
 * once; otherwise it is wrapped in an ActionRunnable and posted to mainHandler. Each show first
 * cancels the toast held in the shared static field, then inflates a layout found by name and
 * fills its text view. It then applies the gravity and offsets last stored by setGravity, so only
 * the latest toast is tracked and cancellable.
 */
package com.evretro.hgame_sdk_base.utils.open;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.evretro.hgame_sdk_base.command.HGameBindingAction;
import com.evretro.hgame_sdk_base.js.activity.ViewFinder;
import com.evretro.hgame_sdk_base.utils.HGameAppUtils;

public final class HGameToastUtils {
    public static final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Latest toast shown; each show replaces it and cancel clears it, so earlier toasts can no
     * longer be cancelled here.
     */
    public static Toast toast;

    /**
     * Placement is read when a toast is built, so setGravity only affects toasts shown after the
     * call; the default is centred with no offset.
     */
    public static int gravity = Gravity.CENTER;
    public static int xOffset = 0;
    public static int yOffset = 0;

    /**
     * 取消吐司显示
     */
    public static void cancel() {
        // Copies the field to a local so the null check and the cancel act on the same toast.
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
        final HGameBindingAction showToastRunnable = new ShowToastAction(text, Toast.LENGTH_LONG);
        try {
            // On the main thread the toast is built immediately; the catch only covers that direct
            // path, because exceptions from a posted run surface later on the main thread.
            if (Looper.myLooper() == Looper.getMainLooper()) {
                showToastRunnable.call();
            } else {
                mainHandler.post(new ActionRunnable(showToastRunnable));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void showShort(final CharSequence text) {
        final HGameBindingAction showToastRunnable = new ShowToastAction(text, Toast.LENGTH_SHORT);
        try {
            if (Looper.myLooper() == Looper.getMainLooper()) {
                showToastRunnable.call();
            } else {
                mainHandler.post(new ActionRunnable(showToastRunnable));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    static final class ShowToastAction implements HGameBindingAction {

        public final CharSequence text;
        public final int duration;

        public ShowToastAction(CharSequence text, int duration) {
            this.text = text;
            this.duration = duration;
        }

        @Override
        public void call() {
            // Cancelling first makes a new toast replace the visible one instead of waiting behind
            // it.
            HGameToastUtils.cancel();
            LayoutInflater inflate = (LayoutInflater) HGameAppUtils.application
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Layout is looked up by name so the host app can supply its own resource
            int id_layout_default_toast = HGameAppUtils.application.getResources()
                    .getIdentifier("hgame_layout_default_toast", "layout",
                            HGameAppUtils.application.getPackageName());
            // getIdentifier returns zero when no such layout exists, and inflating zero throws.
            View toastRoot = inflate.inflate(id_layout_default_toast, null);

            // The layout must contain a view named tv_toast that is a TextView, or this cast
            // fails.
            TextView tvToast = (TextView) ViewFinder.findViewByName(toastRoot, "tv_toast");
            tvToast.setText(text);

            HGameToastUtils.toast = new Toast(HGameAppUtils.application);
            HGameToastUtils.toast.setView(toastRoot);
            HGameToastUtils.toast.setDuration(duration);
            HGameToastUtils.toast.setGravity(HGameToastUtils.gravity, HGameToastUtils.xOffset, HGameToastUtils.yOffset);
            HGameToastUtils.toast.show();
        }
    }

    /**
     * Adapts an HGameBindingAction to Runnable so it can be posted to mainHandler.
     */
    static final class ActionRunnable implements Runnable {

        public final HGameBindingAction action;

        public ActionRunnable(HGameBindingAction action) {
            this.action = action;
        }

        @Override
        public void run() {
            action.call();
        }
    }
}
