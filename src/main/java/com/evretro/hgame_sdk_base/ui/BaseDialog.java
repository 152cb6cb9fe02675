/*
 * Base for dialogs whose layout is found by name and whose window size, dim, animation, keyboard
 * mode and cancelability come from public fields. onCreate registers the dialog with
 * DialogManager, restores those fields from a saved bundle, sets the layout from getLayoutName(),
 * lets the subclass bind views, then builds the window attributes from the fields. DismissListener
 * unregisters the dialog again. show and dismiss do nothing when the context is null or resolves
 * to a finishing Activity, so callers can invoke them without checking first.
 */
package com.evretro.hgame_sdk_base.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.evretro.hgame_sdk_base.manage.DialogManager;
import com.evretro.hgame_sdk_base.utils.HGameAppUtils;

public abstract class BaseDialog extends Dialog {
    /**
     * Set in onCreate from the window and passed to bindViews as the root for view lookups.
     */
    public View decorView;
    /**
     * -1 (MATCH_PARENT) fills the screen width minus margin dp on each side. -2 (WRAP_CONTENT) is
     * passed through. Any other value is taken as dp.
     */
    public int width = ViewGroup.LayoutParams.WRAP_CONTENT;
    /**
     * Same rules as width, except that MATCH_PARENT also clears the dim behind the window.
     */
    public int height = ViewGroup.LayoutParams.WRAP_CONTENT;
    /**
     * In dp, and used only when width is MATCH_PARENT.
     */
    public int margin;
    /**
     * Applied to the window only when greater than zero.
     */
    public int softInputMode = WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN;
    public int animStyle;
    public float dimAmount = 0.5F;
    public boolean showBottom;
    /**
     * Passed to setCancelable as the last step of onCreate.
     */
    public boolean cancelOnOutside = true;
    /**
     * Always CENTER, because it is final and set only in the constructor; it is not saved with the
     * other fields.
     */
    public final int gravity;

    public abstract void bindViews(View root);

    public abstract String getLayoutName();

    public BaseDialog(Context context) {
        this(context, 0);
    }

    public BaseDialog(Context context, int theme) {
        super(context, theme);
        this.gravity = Gravity.CENTER;
    }

    /**
     * Skips the dismiss when the context is null, or when the context is an Activity that is
     * finishing. If the context is a ContextWrapper, it is first replaced by one getBaseContext()
     * step before that check.
     */
    public final void dismissIfSafe() {
        Context context = this.getContext();
        boolean shouldSkip = false;
        if (context != null) {
            if (context instanceof ContextWrapper) {
                context = ((ContextWrapper)context).getBaseContext();
            }

            if (context instanceof Activity && ((Activity)context).isFinishing()) {
                shouldSkip = true;
            }
        } else {
            shouldSkip = true;
        }

        if (!shouldSkip) {
            // This calls super.dismiss(), not dismiss(). dismiss() is overridden to call this
            // method, so calling it here would recurse without end.
            super.dismiss();
        }
    }

    /**
     * Routes every dismiss through dismissIfSafe.
     */
    @Override
    public final void dismiss() {
        this.dismissIfSafe();
    }

    @Override
    public final void hide() {
        super.hide();
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Runs on every onCreate; the DismissListener installed below does the matching
        // unregister.
        DialogManager.getInstance().registerDialog(this.getContext(), this);
        // The keys must match those in onSaveInstanceState. Restored values are set before
        // bindViews runs, so a subclass can still overwrite them there.
        if (bundle != null) {
            this.margin = bundle.getInt("margin");
            this.width = bundle.getInt("width");
            this.height = bundle.getInt("height");
            this.dimAmount = bundle.getFloat("dim_amount");
            this.showBottom = bundle.getBoolean("show_bottom");
            this.cancelOnOutside = bundle.getBoolean("out_cancel");
            this.animStyle = bundle.getInt("anim_style");
            this.softInputMode = bundle.getInt("soft_input_mode");
        }

        Context context = HGameAppUtils.application;
        // Layout id is looked up by name in the application package's resources; getIdentifier
        // returns 0 when no such layout exists.
        int resId = context.getResources().getIdentifier(getLayoutName(), "layout", context.getPackageName());
        this.setContentView(resId);
        this.decorView = this.getWindow().getDecorView();
        this.setOnDismissListener(new DismissListener(this));
        // bindViews runs before the window attributes are built, so fields a subclass sets there
        // (width, height, dimAmount, cancelOnOutside) take effect below.
        this.bindViews(this.decorView);
        Window window = this.getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            WindowManager.LayoutParams params = window.getAttributes();
            params.dimAmount = this.dimAmount;
            params.gravity = this.gravity;

            Resources resources;
            if (this.width == ViewGroup.LayoutParams.MATCH_PARENT) {
                int screenWidth = this.getContext().getResources().getDisplayMetrics().widthPixels;
                resources = HGameAppUtils.application.getResources();
                float density = resources.getDisplayMetrics().density;
                // Example: margin 16 dp at density 3.0 gives (int)(48 + 0.5) = 48 px, so a 1080 px
                // wide screen yields 1080 - 96 = 984 px.
                int marginPx = (int) ((float) this.margin * density + 0.5F);
                params.width = screenWidth - 2 * marginPx;
            } else if (this.width == ViewGroup.LayoutParams.WRAP_CONTENT) {
                params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
            } else {
                resources = HGameAppUtils.application.getResources();
                float density = resources.getDisplayMetrics().density;
                // Example: width 300 at density 2.0 gives 600 px; adding 0.5 before the cast
                // rounds to the nearest pixel.
                params.width = (int) ((float) this.width * density + 0.5F);
            }

            if (this.height == ViewGroup.LayoutParams.WRAP_CONTENT) {
                params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            } else if (this.height == ViewGroup.LayoutParams.MATCH_PARENT) {
                params.height = ViewGroup.LayoutParams.MATCH_PARENT;
                // Full-height dialogs get no dimmed background, whatever dimAmount holds.
                window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            } else {
                resources = HGameAppUtils.application.getResources();
                float density = resources.getDisplayMetrics().density;
                params.height = (int) ((float) this.height * density + 0.5F);
            }

            window.setWindowAnimations(this.animStyle);
            window.setAttributes(params);
            if (this.softInputMode > 0) {
                window.setSoftInputMode(this.softInputMode);
            }

            // Applied last, so the value from bindViews or the restored bundle decides whether the
            // dialog can be cancelled.
            this.setCancelable(this.cancelOnOutside);
        }

    }

    /**
     * Saves the layout fields under the same keys that onCreate reads; gravity and decorView are
     * not stored.
     */
    @Override
    public final Bundle onSaveInstanceState() {
        Bundle bundle = super.onSaveInstanceState();
        bundle.putInt("margin", this.margin);
        bundle.putInt("width", this.width);
        bundle.putInt("height", this.height);
        bundle.putFloat("dim_amount", this.dimAmount);
        bundle.putBoolean("show_bottom", this.showBottom);
        bundle.putBoolean("out_cancel", this.cancelOnOutside);
        bundle.putInt("anim_style", this.animStyle);
        bundle.putInt("soft_input_mode", this.softInputMode);
        return bundle;
    }

    @Override
    public final void setOnDismissListener(DialogInterface.OnDismissListener listener) {
        super.setOnDismissListener(listener);
    }

    /**
     * Same null and finishing check as dismissIfSafe; when the check fails, show does nothing.
     */
    @Override
    public final void show() {
        Context context = this.getContext();
        boolean shouldSkip = false;
        if (context != null) {
            if (context instanceof ContextWrapper) {
                context = ((ContextWrapper)context).getBaseContext();
            }

            if (context instanceof Activity && ((Activity)context).isFinishing()) {
                shouldSkip = true;
            }
        } else {
            shouldSkip = true;
        }

        if (!shouldSkip) {
            super.show();
        }
    }
}
