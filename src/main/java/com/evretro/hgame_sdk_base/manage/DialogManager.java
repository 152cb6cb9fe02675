/*
 * Tracks open dialogs per Context and passes each add, remove and clear on to a listener
 * registered for that context. Dialog lists are keyed by the exact Context that is passed in.
 * Listeners are looked up under a ContextThemeWrapper's base context, so a dialog built on a
 * themed wrapper reaches the listener registered for the underlying context. When a context's list
 * becomes empty, clearDialogs drops the list and calls the listener's clearDialog.
 */
package com.evretro.hgame_sdk_base.manage;

import android.app.Dialog;
import android.content.Context;
import android.view.ContextThemeWrapper;

import com.evretro.hgame_sdk_base.utils.HGameLogUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 管理所有的 dialog
 */
public class DialogManager {
    /**
     * Raw map from Context to its List of Dialog. It keeps a strong reference to each context
     * until clearDialogs removes it.
     */
    public final HashMap dialogsByContext = new HashMap();

    public static volatile DialogManager instance;

    /**
     * Double-checked locking. The volatile field makes sure other threads see a fully built
     * instance.
     */
    public static DialogManager getInstance() {
        if (instance == null) {
            synchronized (DialogManager.class) {
                if (instance == null) {
                    instance = new DialogManager();
                }
            }
        }
        return instance;
    }

    /**
     * Treats a null list the same as an empty one.
     */
    public static boolean isEmpty(final List lists) {
        if (lists == null || lists.isEmpty()) {
            return true;
        }
        return false;
    }

    /**
     * 判断context,有可能会有UnSafe问题!
     */
    //根据上下文管理dialog并销毁内存
    public void clearDialogs(Context context) {
        // Drops both the dialog list and the listener. The listener is looked up under this key,
        // then, as registerDialog finds it, under a ContextThemeWrapper's base context; any
        // exception is swallowed.
        try {
            dialogsByContext.remove(context);
            DialogManagerListener listener = listenersByContext.remove(context);
            if (listener == null && context instanceof ContextThemeWrapper) {
                listener = listenersByContext.remove(((ContextThemeWrapper) context).getBaseContext());
            }
            if (listener != null) {
                listener.clearDialog();
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * destroy dialogs and information of context
     */
    public void closeAllDialog(Context context) {
        final List<Dialog> dialogList = getAllDialogs(context);
        if (!isEmpty(dialogList)) {
            for (Dialog tempDialog : dialogList) {
                tempDialog.dismiss();
            }
        }
        // Runs after the dismiss loop, so the listener's clearDialog fires once, after every
        // dialog has been dismissed.
        clearDialogs(context);
    }

    //获取当前上下文的dialogs
    public List<Dialog> getAllDialogs(Context context) {
        List<Dialog> dialogs = (List) dialogsByContext.get(context);
        if (dialogs == null) {
            // This fresh list is not stored, so adding to it registers nothing.
            return new ArrayList<>();
        }
        // Returns the stored list itself, so a caller that changes it also changes what the
        // manager tracks.
        return dialogs;
    }

    //给当前上下文添加新的dialog
    public void registerDialog(Context context, Dialog dialog) {
        List<Dialog> dialogs = (List) dialogsByContext.get(context);
        if (dialogs == null) {
            dialogs = new ArrayList();
        }
        // Duplicates are not checked. Registering the same dialog twice stores it twice, and one
        // unregister then leaves a copy behind.
        dialogs.add(dialog);
        dialogsByContext.put(context, dialogs);

        DialogManagerListener listener = null;
        // A wrapper is not looked up under its own key, only under its base context.
        if (context instanceof ContextThemeWrapper) {
            final Context baseContext = ((ContextThemeWrapper) context).getBaseContext();
            listener = listenersByContext.get(baseContext);
        } else {
            listener = listenersByContext.get(context);
        }
        if (listener != null) {
            listener.addDialog(dialog);
        }
    }

    public void registerDialogLifecycleCallbacks(boolean isRegister, Context context, DialogManagerListener listener) {
        if (listener == null) {
            return;
        }
        // Reads context.getClass(), so a null context throws here even though a null listener is
        // accepted above.
        HGameLogUtils.e("registerDialogLifecycleCallbacks  ...............  " + context.getClass().getSimpleName());
        if (listenersByContext == null) {
            listenersByContext = new HashMap<>();
        }
        if (isRegister) {
            // A second registration for the same context replaces the earlier listener.
            listenersByContext.put(context, listener);
        } else {
            // The two-argument remove deletes the entry only if the context is still mapped to
            // this listener.
            listenersByContext.remove(context, listener);
        }
    }

    /**
     * Keyed by context. The dialog methods look up entries here under a wrapper's base context.
     */
    public HashMap<Context, DialogManagerListener> listenersByContext = new HashMap<>();

    public void unregisterDialog(Context context, Dialog dialog) {
        List<Dialog> dialogs = (List) dialogsByContext.get(context);
        if (dialogs != null) {
            // Removes only the first matching entry.
            dialogs.remove(dialog);

            DialogManagerListener listener = null;
            if (context instanceof ContextThemeWrapper) {
                Context baseContext = ((ContextThemeWrapper) context).getBaseContext();
                listener = listenersByContext.get(baseContext);
            } else {
                listener = listenersByContext.get(context);
            }
            if (listener != null) {
                listener.removeDialog(dialog);
            }
        }
        // Also true when the context had no list at all, so unregistering from an unknown context
        // still runs clearDialogs.
        if (isEmpty(dialogs)) {
            clearDialogs(context);
        }

    }

    public interface DialogManagerListener {
        void addDialog(Dialog dialog);

        void clearDialog();

        void removeDialog(Dialog dialog);
    }
}
