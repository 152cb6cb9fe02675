/*
 * Base class for the Robolectric tests. Before each test it starts an SdkPlatformServer and writes
 * that server's URL into the app's hgame_api_url meta-data. After each test it stops the server
 * and nulls or clears the SDK's static singletons and state, so the next test starts from nothing.
 * Replies arrive on other threads, so every helper waits through await, which pumps the main
 * looper. Subclasses call start() first; click, login, awaitText and nextStarted all read the
 * activity and msg fields that start() fills.
 */
package com.evretro;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Bundle;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import com.evretro.hgame_sdk_base.app.HGameApplicationUtils;
import com.evretro.hgame_sdk_base.default_imp.debug.DebugLogStore;
import com.evretro.hgame_sdk_base.default_imp.debug.DebugState;
import com.evretro.hgame_sdk_base.default_imp.debug.FloatViewController;
import com.evretro.hgame_sdk_base.manage.DialogManager;
import com.evretro.hgame_sdk_base.manage.HGameExt;
import com.evretro.hgame_sdk_base.manage.HGameFunctionSdk;
import com.evretro.hgame_sdk_base.manage.HGameManage;
import com.evretro.hgame_sdk_base.manage.HGameSdk;
import com.evretro.hgame_sdk_base.model.SdkState;
import com.evretro.hgame_sdk_base.net.CommonParams;
import com.evretro.hgame_sdk_base.net.HeartbeatScheduler;
import com.evretro.hgame_sdk_base.net.NetConfig;
import com.evretro.hgame_sdk_base.utils.HGameAppConfig;
import com.evretro.hgame_sdk_base.utils.HGameAppManager;
import com.evretro.hgame_sdk_base.utils.PreferenceStore;
import com.evretro.hgame_sdk_base.webview.WebViewPool;
import com.evretro.stubs.SdkPlatformServer;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.evretro.fusion_sdk.HGameTestActivity;
import com.evretro.hgame_sdk_base.js.activity.ViewFinder;
import com.evretro.hgame_sdk_base.utils.open.HGameToastUtils;

import org.junit.After;
import org.junit.Before;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.util.function.BooleanSupplier;

/**
 * Starts the platform stand-in, points the app at it through the hgame_api_url meta-data, and
 * drops the SDK's process-wide state after each test, as a new process would; the helpers drive
 * the demo game screen as a player does.
 */
public abstract class AppTest {
    /**
     * Created in startServer and stopped in resetProcess. Subclasses queue answers on it and read
     * back the requests it recorded.
     */
    protected SdkPlatformServer server;

    /**
     * Returns the mutable meta-data Bundle of the package's ApplicationInfo held by Robolectric's
     * package manager, creating it when it is absent. Values put here therefore show up as the
     * application's meta-data.
     */
    public static Bundle meta(android.content.Context app) {
        android.content.pm.ApplicationInfo info = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo;
        if (info.metaData == null) info.metaData = new Bundle();
        return info.metaData;
    }

    @Before
    public void startServer() throws Exception {
        server = new SdkPlatformServer("YOUR_APP_ID", "YOUR_APP_KEY").start();
        // This runs before the test body, so any activity the test builds already has the server's
        // URL.
        meta(RuntimeEnvironment.getApplication()).putString("hgame_api_url", server.url());
    }

    /** Runs the main looper until done holds, letting network threads answer; fails after 10 s. */
    public static void await(BooleanSupplier done) {
        // The deadline is measured by the wall clock: ten seconds from now.
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            // Advances the main looper by 10 ms and runs whatever is due, so callbacks posted from
            // other threads and short delays get delivered.
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(10));
            // The condition is checked after idling, so await(() -> true) drains exactly one 10 ms
            // slice. Tests use this to flush work posted after a click.
            if (done.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            try {
                // A real sleep gives background threads time to finish their requests before the
                // next pump.
                Thread.sleep(10);
            } catch (InterruptedException e) {
                // An interrupt fails the test instead of letting the loop run on.
                throw new AssertionError(e);
            }
        }
    }

    @After
    public void resetProcess() {
        server.stop();
        // Cancels the timer first, because nulling the instance does not stop work that the timer
        // has already scheduled.
        if (HeartbeatScheduler.instance != null && HeartbeatScheduler.instance.timer != null) {
            HeartbeatScheduler.instance.timer.cancel();
        }
        HeartbeatScheduler.instance = null;
        HGameAppConfig.instance = null;
        HGameFunctionSdk.instance = null;
        HGameFunctionSdk.functionListener = null;
        HGameExt.instance = null;
        HGameSdk.instance = null;
        HGameManage.instance = null;
        // Only the plugin is cleared, not the manager, so other fields of the manager, such as
        // initialized, carry over to the next test.
        com.evretro.hgame_sdk_base.manage.HGamePluginManager.getInstance().plugin = null;
        DialogManager.instance = null;
        DebugState.instance = null;
        DebugLogStore.instance = null;
        FloatViewController.instance = null;
        WebViewPool.instance = null;
        HGameAppManager.activityStack = null;
        HGameApplicationUtils.lifecycleCallbacks = null;
        // The collection itself stays; only its entries are removed.
        PreferenceStore.instances.clear();
        SdkState.initialized = false;
        SdkState.authToken = null;
        SdkState.retryPolicy = null;
        SdkState.loginData = null;
        SdkState.roleInfo = null;
        SdkState.userInfo = null;
        SdkState.orderInfo = null;
        CommonParams.channelCode = "";
        CommonParams.channelVersion = "";
        CommonParams.oaid = "";
        NetConfig.channelVersionCode = "";
    }

    /**
     * Both are set by start(), or directly by tests that build the activity themselves; the
     * helpers below need both.
     */
    protected HGameTestActivity activity;
    protected TextView msg;

    protected HGameTestActivity start() {
        // setup() runs the activity through create, start and resume, so the screen's own init
        // starts here.
        activity = Robolectric.buildActivity(HGameTestActivity.class).setup().get();
        msg = activity.findViewById(activity.getId(activity, "tv_hgame_msg"));
        // Init counts as finished once the message view shows any text; each test checks the exact
        // text itself.
        await(() -> msg.getText().length() > 0);
        return activity;
    }

    protected void click(String name) {
        // Looks up the id by resource name through the activity's getId, then drains one looper
        // slice for work the click posted.
        activity.findViewById(activity.getId(activity, name)).performClick();
        await(() -> true);
    }

    protected static View view(Dialog dialog, String name) {
        // Searches the dialog window's whole decor view, so a view in any nested layout is found.
        return ViewFinder.findViewByName(dialog.getWindow().getDecorView(), name);
    }

    /** The next activity the game screen started, once it has started one. */
    protected android.content.Intent nextStarted() {
        // Peeks first so the wait does not consume the intent; getNextStartedActivity then takes
        // it off the shadow's queue.
        await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        return shadowOf(activity).getNextStartedActivity();
    }

    protected void awaitText(String prefix) {
        try {
            await(() -> msg.getText().toString().startsWith(prefix));
        } catch (AssertionError e) {
            // Replaces the plain timeout with the current screen text, so a failure shows what
            // actually appeared.
            throw new AssertionError("screen shows: " + msg.getText());
        }
    }

    protected static String toast() {
        // Reads the last toast made through HGameToastUtils; its view must contain a tv_toast
        // TextView.
        return ((TextView) ViewFinder.findViewByName(HGameToastUtils.toast.getView(), "tv_toast")).getText().toString();
    }

    protected void login(String account) {
        click("bt_hgame_login");
        // Takes the newest dialog, which must be the login dialog the click just opened.
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) view(dialog, "et_account")).setText(account);
        view(dialog, "tv_success").performClick();
        // Returns once the screen text starts with the login-success prefix, and fails after 10 s.
        awaitText("登录成功");
    }
}
