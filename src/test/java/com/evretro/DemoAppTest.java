/*
 * Plays the demo game app end to end: splash timing, privacy consent, init, login, pay, role sync,
 * logout and exit, each against the server AppTest starts. Tests steer behaviour by writing
 * meta-data before any activity is built and by queuing error answers with server.answerNext. They
 * then check both the screen text and the requests the server recorded. Where an action would end
 * the process, it runs inside ExitTrap.run and the test compares the exit status that ExitTrap
 * returns.
 */
package com.evretro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.evretro.fusion_sdk.HGameSplashDemoActivity;
import com.evretro.fusion_sdk.HGameTestActivity;
import com.evretro.hgame_sdk_base.default_imp.debug.DebugLogStore;
import com.evretro.hgame_sdk_base.default_imp.debug.FloatViewController;
import com.evretro.hgame_sdk_base.js.activity.HGameWebViewActivity;
import com.evretro.hgame_sdk_base.js.activity.ViewFinder;
import com.evretro.hgame_sdk_base.js.config.PageConfig;
import com.evretro.hgame_sdk_base.manage.DialogManager;
import com.evretro.hgame_sdk_base.model.SdkState;
import com.evretro.hgame_sdk_base.utils.HGameAppManager;
import com.evretro.hgame_sdk_base.utils.open.HGameToastUtils;
import com.evretro.hgame_sdk_base.utils.open.UtilsTransActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * The demo game app, driven as a player drives it, against the platform stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class DemoAppTest extends AppTest {
    @Test
    public void splashShowsImageThenOpensGameOnce() throws Exception {
        // Traces a 2000 ms splash: 1000 ms pass, a 5000 ms pause must not count, and then 1100 ms
        // after resume cross the 2000 mark.
        meta(RuntimeEnvironment.getApplication()).putString("hgame_splash_duration", "2000");
        org.robolectric.android.controller.ActivityController<HGameSplashDemoActivity> splash =
                Robolectric.buildActivity(HGameSplashDemoActivity.class).setup();
        assertTrue(splash.get().splashImageShown);
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(1000));
        // Pausing stops the countdown; without that, the 5 s idle below would finish it.
        splash.pause();
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(5000));
        assertNull("paused countdown", shadowOf(splash.get()).getNextStartedActivity());
        splash.resume();
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(1100));
        Intent next = shadowOf(splash.get()).getNextStartedActivity();
        assertEquals(HGameTestActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.get().isFinishing());
        // Resuming a splash that has already finished must not launch the game a second time.
        splash.resume();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertNull(shadowOf(splash.get()).getNextStartedActivity());
    }

    /** A channel plugin that takes over the splash until its page answers. */
    public static final class SplashPlugin implements com.evretro.hgame_sdk_base.plugin.HGamePlugin {
        public void initialize(android.app.Application application) {
        }

        /**
         * Returning true claims the splash, so the demo waits for this plugin's result before
         * opening the game.
         */
        public boolean startSplash(Activity splashActivity, int requestCode) {
            return true;
        }
    }

    @Test
    public void splashWaitsForChannelPluginSplash() {
        // The splash's own image is turned off, so only the plugin can hold the game back.
        meta(RuntimeEnvironment.getApplication()).putBoolean("hgame_splash_enabled", false);
        meta(RuntimeEnvironment.getApplication()).putString("hgame_plugin_class", SplashPlugin.class.getName());
        // AppTest clears only the plugin, not this flag, so it is reset here to make the manager
        // load the class named above.
        com.evretro.hgame_sdk_base.manage.HGamePluginManager.getInstance().initialized = false;
        org.robolectric.android.controller.ActivityController<HGameSplashDemoActivity> splash =
                Robolectric.buildActivity(HGameSplashDemoActivity.class).setup();
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(5));
        assertNull(shadowOf(splash.get()).getNextStartedActivity());
        // Delivers the plugin's result by hand; the game screen opens only after the next resume.
        splash.get().onActivityResult(18503, Activity.RESULT_OK, null);
        // pause().resume() runs the resume step that follows a result.
        splash.pause().resume();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(HGameTestActivity.class.getName(), shadowOf(splash.get()).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void splashWithoutImageOpensGameAtOnce() throws Exception {
        meta(RuntimeEnvironment.getApplication()).putBoolean("hgame_splash_enabled", false);
        HGameSplashDemoActivity splash = Robolectric.buildActivity(HGameSplashDemoActivity.class).setup().get();
        // With no image to show, one idle is enough to start the game screen.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(HGameTestActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void initReachesPlatformAndShowsResult() throws Exception {
        start();
        assertEquals("初始化回调成功", msg.getText().toString());
        // Exactly one init request is sent per start.
        assertEquals(1, server.count("api/v1/open/sdk/init"));
        assertTrue(SdkState.initialized);
    }

    @Test
    public void refusedInitShowsFailure() throws Exception {
        // The next init answer is code 40003, and the screen shows both the code and its message.
        server.answerNext("api/v1/open/sdk/init", 40003, "签名错误");
        start();
        assertEquals("初始化回调失败  40003   签名错误", msg.getText().toString());
        click("bt_hgame_login");
        // No dialog opens, because login is refused until init succeeds.
        assertNull("login refused before init", ShadowDialog.getLatestDialog());
    }

    @Test
    public void privacyDialogAgreeContinuesInit() throws Exception {
        // Setting a privacy URL makes the consent dialog appear before init.
        meta(RuntimeEnvironment.getApplication()).putString("hgame_privacy_browser_url", "http://127.0.0.1/privacy");
        // Built directly instead of through start(), because start() waits for screen text that
        // appears only after consent.
        activity = Robolectric.buildActivity(HGameTestActivity.class).setup().get();
        msg = activity.findViewById(activity.getId(activity, "tv_hgame_msg"));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(((TextView) view(dialog, "tv_msg")).getText().toString().contains("【隐私政策】"));
        // Nothing is sent until the player agrees.
        assertEquals(0, server.count("api/v1/open/sdk/init"));
        TextView text = (TextView) view(dialog, "tv_msg");
        android.text.Spanned spanned = (android.text.Spanned) text.getText();
        android.text.style.ClickableSpan[] links = spanned.getSpans(0, spanned.length(), android.text.style.ClickableSpan.class);
        // The marked policy title is the only link in the text.
        assertEquals(1, links.length);
        links[0].onClick(text);
        // Tapping the link starts a browser intent for the configured URL.
        assertEquals("http://127.0.0.1/privacy", shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getDataString());
        view(dialog, "tv_confirm").performClick();
        awaitText("初始化回调成功");
    }

    @Test
    public void privacyDialogDisagreeEndsProcess() throws Exception {
        // A user-agreement URL on its own also brings up the consent dialog.
        meta(RuntimeEnvironment.getApplication()).putString("hgame_user_browser_url", "http://127.0.0.1/user");
        activity = Robolectric.buildActivity(HGameTestActivity.class).setup().get();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Declining ends the process with status 0, which ExitTrap catches, and init is never
        // sent.
        assertEquals(0, ExitTrap.run(() -> view(dialog, "tv_cancel").performClick()));
        assertTrue(activity.isFinishing());
        assertEquals(0, server.count("api/v1/open/sdk/init"));
    }

    @Test
    public void loginThroughDialog() throws Exception {
        start();
        List<String> seen = new ArrayList<>();
        // Records how the dialog manager reports the login dialog's life.
        DialogManager.getInstance().registerDialogLifecycleCallbacks(true, activity, new DialogManager.DialogManagerListener() {
            public void addDialog(Dialog dialog) {
                seen.add("add");
            }

            public void clearDialog() {
                seen.add("clear");
            }

            public void removeDialog(Dialog dialog) {
                seen.add("remove");
            }
        });
        click("bt_hgame_login");
        Dialog dialog = ShadowDialog.getLatestDialog();
        // With an empty account a toast asks for one, and the dialog stays open.
        view(dialog, "tv_success").performClick();
        assertEquals("请先输入账号", toast());
        assertTrue(dialog.isShowing());
        ((EditText) view(dialog, "et_account")).setText("alice");
        view(dialog, "tv_success").performClick();
        awaitText("登录成功");
        assertTrue(msg.getText().toString().contains("Ualice"));
        // bodies[1] is the login check that follows the init at [0]; the account is sent as
        // channelParams.uid.
        assertEquals("alice", server.bodies.get(1).getJSONObject("channelParams").getString("uid"));
        // The expected order: the dialog is added, removed when it closes, and then the manager is
        // cleared.
        assertEquals(java.util.Arrays.asList("add", "remove", "clear"), seen);
    }

    @Test
    public void loginFailButtonShowsFailure() throws Exception {
        start();
        click("bt_hgame_login");
        view(ShadowDialog.getLatestDialog(), "tv_error").performClick();
        awaitText("登录失败");
        // Only the init request reached the server, because failing in the dialog sends no login
        // check.
        assertEquals(1, server.count("api/v1/open/sdk/init") + server.count("api/v1/open/sdk/check-login"));
    }

    @Test
    public void payThroughChannelDialog() throws Exception {
        start();
        login("bob");
        click("bt_hgame_pay_first");
        // Waits until both the order request and the channel's pay dialog are in place.
        await(() -> server.count("api/v1/create-order") == 1 && ShadowDialog.getLatestDialog() != null
                && view(ShadowDialog.getLatestDialog(), "tv_pay_success") != null);
        // pay_first sends money 100.
        assertEquals(100, server.last("api/v1/create-order").getLong("money"));
        Dialog first = ShadowDialog.getLatestDialog();
        view(first, "tv_pay_success").performClick();
        // The first order of the test comes back as SO1.
        awaitText("支付成功 \n sdkOrderID: SO1");
        click("bt_hgame_pay_divide");
        // Waits for a dialog other than the first one, which is the second order's dialog.
        await(() -> server.count("api/v1/create-order") == 2 && ShadowDialog.getLatestDialog() != first);
        view(ShadowDialog.getLatestDialog(), "tv_pay_error").performClick();
        awaitText("支付失败");
        assertTrue(DebugLogStore.getInstance().entries.get(1).contains("money:1"));
    }

    @Test
    public void typedProductIdAndAmountPayOnlyWhenFilled() throws Exception {
        start();
        login("bob");
        click("bt_hgame_product_id");
        // With both fields empty, neither button sends an order.
        click("bt_hgame_product_amount");
        assertEquals(0, server.count("api/v1/create-order"));
        ((EditText) activity.findViewById(activity.getId(activity, "et_hgame_product_id"))).setText("gem_6");
        click("bt_hgame_product_id");
        await(() -> server.count("api/v1/create-order") == 1);
        assertEquals("gem_6", server.last("api/v1/create-order").getString("productId"));
        EditText amount = activity.findViewById(activity.getId(activity, "et_hgame_product_amount"));
        // An 11-digit amount sends no order; the count stays at 1 until 648 is tried.
        amount.setText("99999999999");
        click("bt_hgame_product_amount");
        amount.setText("648");
        click("bt_hgame_product_amount");
        await(() -> server.count("api/v1/create-order") == 2);
        assertEquals(648, server.last("api/v1/create-order").getLong("money"));
    }

    @Test
    public void webPayRouteOpensPayPage() throws Exception {
        // With payRoute set to 1, pay is expected to open the web pay page instead of the channel
        // dialog.
        server.payRoute = 1;
        start();
        login("carol");
        click("bt_hgame_pay_first");
        Intent intent = nextStarted();
        assertEquals(HGameWebViewActivity.class.getName(), intent.getComponent().getClassName());
        PageConfig page = (PageConfig) intent.getSerializableExtra("object_data");
        assertEquals("platform_pay_order", page.getPageType());
        HGameWebViewActivity web = Robolectric.buildActivity(HGameWebViewActivity.class, intent).setup().get();
        assertNotNull(web.webView);
    }

    @Test
    public void payErrorCodeOpensNoticeThatReportsFailure() throws Exception {
        start();
        login("dave");
        // The order is refused with code 20013 and a daily top-up limit message, which the SDK
        // shows in a notice screen.
        server.answerNext("api/v1/create-order", 20013, "今日充值已达上限");
        click("bt_hgame_pay_first");
        Intent intent = nextStarted();
        assertEquals(UtilsTransActivity.class.getName(), intent.getComponent().getClassName());
        Robolectric.buildActivity(UtilsTransActivity.class, intent).setup();
        Dialog notice = ShadowDialog.getLatestDialog();
        assertEquals("今日充值已达上限", ((TextView) view(notice, "tv_msg")).getText().toString());
        view(notice, "tv_confirm").performClick();
        awaitText("支付失败");
        // Confirming the notice reports the failure with code -1, not the server's 20013.
        assertTrue(msg.getText().toString().contains("code: -1"));
    }

    @Test
    public void roleSyncStartsHeartbeat() throws Exception {
        // A heartbeat interval of 1 lets a heartbeat request arrive well inside await's 10 s.
        server.heartInterval = 1;
        start();
        login("erin");
        click("bt_hgame_role");
        await(() -> server.count("api/v1/sync-role") == 1);
        assertTrue(msg.getText().toString().startsWith("角色同步:"));
        // The counter rises once per role sync: 1 after the first sync, 2 after role_2.
        await(() -> DebugLogStore.getInstance().counter == 1);
        await(() -> server.count("api/v1/heart") >= 1);
        click("bt_hgame_role_2");
        await(() -> DebugLogStore.getInstance().counter == 2);
        // role_2 sends role id 22222222.
        assertEquals("22222222", server.last("api/v1/sync-role").getString("roleId"));
    }

    @Test
    public void logoutEndsSession() throws Exception {
        start();
        login("frank");
        String token = SdkState.authToken;
        assertFalse(token.isEmpty());
        click("bt_hgame_logout");
        awaitText("退出登录成功");
        assertEquals("渠道退出登录，此时游戏需要重新发起登录", toast());
        await(() -> server.count("api/v1/logout") == 1);
        // The token goes back to an empty string, not null, and the user info is dropped.
        await(() -> "".equals(SdkState.authToken) && SdkState.userInfo == null);
    }

    @Test
    public void exitDialogReportsThenEndsProcess() throws Exception {
        start();
        click("bt_hgame_exit");
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // Tapping the positive button ends the process with status 0, after the exit result has
        // reached the screen.
        assertEquals(0, ExitTrap.run(() -> {
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            await(() -> true);
        }));
        assertEquals("退出游戏成功", msg.getText().toString());
    }

    @Test
    public void backKeyAsksToExit() throws Exception {
        start();
        activity.onBackPressed();
        await(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        assertFalse(activity.isFinishing());
    }

    @Test
    public void expiredSessionLogsOut() throws Exception {
        start();
        login("gina");
        // Code 30001 on the order makes the SDK log out by itself, and the pay fails.
        server.answerNext("api/v1/create-order", 30001, "登录已过期");
        click("bt_hgame_pay_first");
        await(() -> server.count("api/v1/logout") == 1);
        awaitText("支付失败");
        await(() -> SdkState.userInfo == null);
    }

    @Test
    public void networkErrorShowsToast() throws Exception {
        start();
        login("hank");
        // The server is stopped before paying, so the order request cannot connect.
        server.stop();
        click("bt_hgame_pay_first");
        awaitText("支付失败");
        assertEquals("网络异常", toast());
        // The failure is reported as code -1, the same code the refused-order notice uses.
        assertTrue(msg.getText().toString().contains("code: -1"));
    }

    @Test
    public void lifecycleKeepsActivityStack() throws Exception {
        org.robolectric.android.controller.ActivityController<HGameTestActivity> c = Robolectric.buildActivity(HGameTestActivity.class).setup();
        // The app manager tracks the activity in front and forgets it once that activity is
        // destroyed.
        assertEquals(c.get(), HGameAppManager.getInstance().currentActivity());
        c.pause().stop().destroy();
        assertNull(HGameAppManager.getInstance().currentActivity());
    }
}
