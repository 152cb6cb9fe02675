/*
 * A Runnable posted to the UI thread that moves the single debug float button onto an activity's
 * content view. It detaches any button the controller holds, builds a new one with a click handler
 * for this activity, and adds it at 56dp square. It then records the activity as the owner and
 * posts RepositionFloatViewTask to place the button after layout.
 */
package com.evretro.hgame_sdk_base.default_imp.debug;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * 将悬浮视图挂载到目标Activity的内容视图上
 */
public final class AttachFloatViewTask implements Runnable {

    public final FloatViewController controller;
    public final Activity activity;

    public AttachFloatViewTask(FloatViewController controller, Activity activity) {
        this.controller = controller;
        this.activity = activity;
    }

    @Override
    public void run() {
        // The check runs again here because the activity may have started finishing after the task
        // was posted.
        if (FloatViewController.isExcludedActivity(activity)) return;
        // If the button is already attached to this activity, a repeat call keeps the existing
        // view and its position.
        if (activity == controller.activity && controller.floatView != null && controller.floatView.getParent() != null) {
            return;
        }
        // Detaching first saves the old button's position and keeps at most one button across
        // activities.
        controller.detachFloatView();
        View root = activity.findViewById(android.R.id.content);
        if (!(root instanceof ViewGroup)) return;
        ViewGroup parent = (ViewGroup) root;
        controller.floatView = new HGameDebugFloatView(activity);
        controller.floatView.setOnFloatClickListener(new FloatClickHandler(controller, activity));
        // This is 56dp in pixels; for example, density 2.75 gives round(154.0) = 154 px.
        int size = Math.round(56 * activity.getResources().getDisplayMetrics().density);
        ViewGroup.LayoutParams params;
        if (parent instanceof FrameLayout) {
            FrameLayout.LayoutParams fl = new FrameLayout.LayoutParams(size, size);
            fl.leftMargin = Math.round(12 * activity.getResources().getDisplayMetrics().density);
            fl.topMargin = Math.round(12 * activity.getResources().getDisplayMetrics().density);
            params = fl;
        } else {
            params = new ViewGroup.LayoutParams(size, size);
        }
        parent.addView(controller.floatView, params);
        controller.floatView.bringToFront();
        controller.activity = activity;
        // The call is posted so placement runs after layout, when the parent and button widths
        // used for clamping are known.
        parent.post(new RepositionFloatViewTask(controller, activity));
    }
}
