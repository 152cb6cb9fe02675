/*
 * Tracks activities in one static stack, in the order they were added, and offers lookups and
 * finishing over it. Entries are pushed by addActivity and removed by removeActivity, or cleared
 * by finishAllActivity and AppExit. Finishing an activity does not remove its entry, which is why
 * the lookups skip activities that are finishing. Class matches use exact equality, so subclasses
 * do not match.
 */
package com.evretro.hgame_sdk_base.utils;

import android.app.Activity;

import java.util.Stack;

public final class HGameAppManager {
    /**
     * Static, so all instances share it; it stays null until the first addActivity.
     */
    public static Stack activityStack;

    public volatile static HGameAppManager instance;

    public boolean activityStaring = false;

    public static HGameAppManager getInstance() {
        if (instance == null) {
            synchronized (HGameAppManager.class) {
                if (instance == null) {
                    instance = new HGameAppManager();
                }
            }
        }
        return instance;
    }

    /**
     * Finishes and clears every tracked activity; if that throws, the stack is still cleared.
     */
    public void AppExit() {
        try {
            finishAllActivity();
        } catch (Exception e) {
            activityStack.clear();
            e.printStackTrace();
        }
    }


    /**

     * 添加activity到堆栈

     */
    public void addActivity(Activity activity) {
        if (activityStack == null) {
            activityStack = new Stack();
        }
        activityStack.add(activity);
    }


    /**

     * 获取当前Activity（堆栈中最后一个压入的）

     */
    public Activity currentActivity() {
        if (activityStack != null && !activityStack.isEmpty()) {
            return (Activity) activityStack.lastElement();
        } else {
            return null;
        }
    }

    /**
     * 获取当前可用的 前台Activity
     **/
    public Activity currentResumeActivity() {
        // Scans from the newest entry down and returns the first one not finishing. For example, a
        // stack [A, B] with B finishing returns A, and an empty stack or all-finishing stack
        // returns null.
        Activity activity = null;
        if (activityStack != null && !activityStack.isEmpty()) {
            for (int i = activityStack.size() - 1; i >= 0; i--) {
                activity = (Activity) activityStack.get(i);
                if (!activity.isFinishing()) {
                    return activity;
                }
            }
        }
        return null;
    }

    /**

     * 结束当前Activity（堆栈中最后一个压入的）

     */
    public void finishActivity() {
        // Needs a non-empty stack. The newest entry is passed on and is ignored if it is already
        // finishing.
        Activity activity = (Activity) activityStack.lastElement();
        finishActivity(activity);
    }


    /**

     * 结束指定的Activity

     */
    public void finishActivity(Activity activity) {
        // Null or already finishing activities are skipped.
        if (activity != null && !activity.isFinishing()) {
            activity.finish();
        }
    }


    /**

     * 结束指定类名的Activity

     */
    public void finishActivity(Class<?> cls) {
        // Finishes only the oldest entry whose class equals cls; later matches are left running.
        for (Object o : activityStack) {
            Activity activity = (Activity) o;
            if (activity.getClass().equals(cls)) {
                finishActivity(activity);
                break;
            }
        }
    }


    /**

     * 结束所有Activity

     */
    public void finishAllActivity() {
        // The size is read once and the stack is cleared after all finish calls, so the entries
        // are dropped even though finish() itself does not remove them.
        for (int i = 0, size = activityStack.size(); i < size; i++) {
            if (null != activityStack.get(i)) {
                finishActivity((Activity) activityStack.get(i));
            }
        }
        activityStack.clear();
    }


    /**

     * 结束除指定Activity外的所有activity

     */
    public void finishAllNoneActivity(Class<?> cls) {
        // Unlike finishAllActivity, entries of class cls are kept and nothing is removed from the
        // stack.
        for (int i = 0, size = activityStack.size(); i < size; i++) {
            if (null != activityStack.get(i) && !((Activity) activityStack.get(i)).getClass().equals(cls)) {

                finishActivity((Activity) activityStack.get(i));
            }
        }
    }

    /**

     * 获取指定的Activity

     */

    public Activity getActivity(Class<?> cls) {
        // Returns the oldest entry of class cls; getActivityDesc below returns the newest.
        if (activityStack != null)
            for (Object o : activityStack) {
                Activity activity = (Activity) o;
                if (activity.getClass().equals(cls)) {
                    return activity;
                }
            }
        return null;
    }


    /**

     * 获取顺序相反的指定的Activity

     */

    public Activity getActivityDesc(Class<?> cls) {
        if (activityStack != null) {
            for (int i = activityStack.size() - 1; i >= 0; i--) {
                if (((Activity) activityStack.get(i)).getClass().equals(cls)) {
                    return (Activity) activityStack.get(i);
                }
            }

        }
        return null;
    }

    /**

     * 获取activity列表

     */

    public Stack<Activity> getActivityStack() {
        // Returns the stack object itself, which is null before the first addActivity.
        return activityStack;
    }

    /**

     * 获取前一个activity

     */
    public Activity getPreviousActivity() {
        if (activityStack.size() < 2) {
            return null;
        }
        // Second entry from the top: with size 3 this is index 1. Fewer than two entries gives
        // null.
        return (Activity) activityStack.get(activityStack.size() - 2);
    }


    /**

     * 获取前一个activity 的名称

     */

    public String getPreviousActivityName() {
        if (activityStack.size() < 2) {
            return "";
        }
        // Uses the same index as getPreviousActivity, returning the simple class name, or an empty
        // string when there are fewer than two entries.
        return ((Activity) activityStack.get(activityStack.size() - 2)).getClass().getSimpleName();
    }


    /**

     * 判断是否有activity

     */

    public boolean isActivity() {
        if (activityStack != null) {
            return !activityStack.isEmpty();
        } else {
            return false;
        }
    }

    public void removeActivity(Activity activity) {
        if (activity != null) {
            // Stack.remove(Object) drops the first entry equal to the activity and leaves the
            // others in place.
            activityStack.remove(activity);
        }
    }

    public boolean isActivityStaring() {
        return activityStaring;
    }

    public void setActivityStaring(boolean activityStaring) {
        this.activityStaring = activityStaring;
    }

    /**
     * 获取当前可用的 前台Activity
     **/
    public Activity currentResumeActivity(Class<?> curr) {
        // Works like currentResumeActivity(), but also skips entries whose class is curr.
        Activity activity = null;
        if (activityStack != null && !activityStack.isEmpty()) {
            for (int i = activityStack.size() - 1; i >= 0; i--) {
                activity = (Activity) activityStack.get(i);
                if (!activity.getClass().equals(curr) && !activity.isFinishing()) {
                    return activity;
                }
            }
        }
        return null;
    }
}
