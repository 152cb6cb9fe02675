/*
 * Lets SDK code open a bare activity on top of any activity and act inside it through a delegate.
 * start stores the delegate in a static map under a fresh id and passes only that id in the
 * intent, since an object cannot travel in an Intent; onCreate takes the delegate back out and
 * hands it creation, then later results. The map is locked on both sides because start and
 * onCreate may run on different threads.
 */
package com.evretro.hgame_sdk_base.utils.open;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

/**
 * A transparent activity that hands its creation and results to a TransActivityDelegate, so SDK
 * code can show a page or ask for a result over any activity.
 */
public class UtilsTransActivity extends Activity {
    public static final String EXTRA_DELEGATE_ID = "extra_delegate_id";
    public static final Map<Integer, TransActivityDelegate> DELEGATES = new HashMap<>();
    public static int nextId;

    public TransActivityDelegate delegate;

    public abstract static class TransActivityDelegate {
        public void onCreated(UtilsTransActivity activity, Bundle savedInstanceState) {
        }

        public void onActivityResult(UtilsTransActivity activity, int requestCode, int resultCode, Intent data) {
        }
    }

    public static void start(Activity activity, TransActivityDelegate delegate) {
        int id;
        synchronized (DELEGATES) {
            // Ids start at 1, so 0, the default used when the extra is missing, never matches an
            // entry.
            id = ++nextId;
            DELEGATES.put(id, delegate);
        }
        Intent intent = new Intent(activity, UtilsTransActivity.class);
        intent.putExtra(EXTRA_DELEGATE_ID, id);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        synchronized (DELEGATES) {
            // remove, not get: each entry is claimed once and leaves the map, so a second activity
            // created from the same intent finds nothing.
            delegate = DELEGATES.remove(getIntent().getIntExtra(EXTRA_DELEGATE_ID, 0));
        }
        // With no delegate there is nothing to show, so the activity closes straight away.
        if (delegate == null) {
            finish();
            return;
        }
        delegate.onCreated(this, savedInstanceState);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (delegate != null) {
            delegate.onActivityResult(this, requestCode, resultCode, data);
        }
    }
}
