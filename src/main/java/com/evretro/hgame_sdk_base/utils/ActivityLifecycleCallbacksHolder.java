/*
 * Listens to every activity's lifecycle to keep HGameAppManager's stack in step with live
 * activities and to keep the debug float button on the activity in front. Activities are added on
 * create and removed on destroy; on resume the button is attached to the new activity if enabled,
 * and on destroy it is detached if it was on that activity.
 */
package com.evretro.hgame_sdk_base.utils;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.evretro.hgame_sdk_base.default_imp.debug.AttachFloatViewTask;
import com.evretro.hgame_sdk_base.default_imp.debug.FloatViewController;

/**
 * Keeps HGameAppManager's activity stack (added on create, removed on destroy) and moves the debug
 * float button, once enabled, to each activity the player resumes.
 */
public final class ActivityLifecycleCallbacksHolder implements Application.ActivityLifecycleCallbacks {

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        HGameAppManager.getInstance().addActivity(activity);
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
        FloatViewController controller = FloatViewController.getInstance();
        if (controller.enabled && !FloatViewController.isExcludedActivity(activity)) {
            // Runs the attach task at once on the lifecycle thread rather than posting it, so the
            // button is in place as the activity resumes.
            new AttachFloatViewTask(controller, activity).run();
        }
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        // Removing first keeps the destroyed activity out of the stack even if detaching fails.
        HGameAppManager.getInstance().removeActivity(activity);
        FloatViewController controller = FloatViewController.getInstance();
        // Compared by identity: only the activity that currently holds the button detaches it, so
        // destroying a background activity leaves the button where it is.
        if (controller.activity == activity) {
            controller.detachFloatView();
        }
    }
}
