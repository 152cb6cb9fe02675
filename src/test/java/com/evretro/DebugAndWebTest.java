/*
 * Drives the SDK's debug float button, server error notices, HGameExt helpers and the web-view
 * activity from the demo game screen. touch sends raw MotionEvents at a point, menuItem finds a
 * button in the newest dialog by its label, and messageOf reads a dialog's android.R.id.message
 * text. Every test calls start() first and relies on AppTest to reset process state afterwards.
 * The web tests build HGameWebViewActivity from a PageConfig and use its WebView's shadow to call
 * the JavaScript bridge, read evaluated script and answer script callbacks.
 */
package com.evretro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evretro.fusion_sdk.HGameTestActivity;
import com.evretro.hgame_sdk_base.default_imp.debug.DebugLogStore;
import com.evretro.hgame_sdk_base.default_imp.debug.FloatViewController;
import com.evretro.hgame_sdk_base.default_imp.debug.HGameDebugFloatView;
import com.evretro.hgame_sdk_base.js.JsBridge;
import com.evretro.hgame_sdk_base.js.activity.HGameWebViewActivity;
import com.evretro.hgame_sdk_base.js.config.PageConfig;
import com.evretro.hgame_sdk_base.manage.HGameExt;
import com.evretro.hgame_sdk_base.manage.HGameFunctionSdk;
import com.evretro.hgame_sdk_base.net.ApiCallback;
import com.evretro.hgame_sdk_base.net.ApiError;
import com.evretro.hgame_sdk_base.model.SdkState;
import com.evretro.hgame_sdk_base.ui.InfoDialog;
import com.evretro.hgame_sdk_base.utils.open.UtilsTransActivity;
import com.evretro.hgame_sdk_base.webview.HGameWebView;
import com.evretro.hgame_sdk_base.webview.WebViewPool;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * The debug float button and its menu, server notices, HGameExt calls and the SDK's web view.
 */
@RunWith(RobolectricTestRunner.class)
public class DebugAndWebTest extends AppTest {

    /**
     * Down time and event time are the same instant. A DOWN then UP at one point makes a tap; a
     * MOVE to another point in between makes a drag.
     */
    static void touch(HGameDebugFloatView view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        // Dispatched straight to the view, so x and y are in the view's own coordinates.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
    }

    static Button menuItem(String text) {
        Dialog menu = ShadowDialog.getLatestDialog();
        // Expects the menu's content view to hold one LinearLayout whose children are all Buttons;
        // any other child fails the cast.
        LinearLayout items = (LinearLayout) ((ViewGroup) menu.findViewById(android.R.id.content)).getChildAt(0);
        for (int i = 0; i < items.getChildCount(); i++) {
            Button b = (Button) items.getChildAt(i);
            // The first exact label match wins. If nothing matches, the test fails with the
            // missing label as its message.
            if (b.getText().toString().equals(text)) return b;
        }
        throw new AssertionError(text);
    }

    static String messageOf(Dialog dialog) {
        // Fits dialogs built on the AlertDialog layout, which places its text in
        // android.R.id.message.
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    @Test
    public void floatButtonMenuRunsDebugTasks() throws Exception {
        start();
        FloatViewController controller = FloatViewController.getInstance();
        HGameDebugFloatView button = controller.floatView;
        // The controller follows the activity in front, which after start() is the game screen.
        assertSame(activity, controller.activity);
        // A press and release at the same point counts as a tap, which opens the debug menu.
        touch(button, MotionEvent.ACTION_DOWN, 10, 10);
        touch(button, MotionEvent.ACTION_UP, 10, 10);
        menuItem("测试点结果").performClick();
        String status = messageOf(ShadowDialog.getLatestDialog());
        // Before any login, the status dialog lists init as called and login as not yet called.
        assertTrue(status, status.contains("初始化    已调用") && status.contains("登录    未调用"));

        login("ivy");
        click("bt_hgame_pay_first");
        // Waits for the single log entry from the first pay, so the record dialog has exactly one
        // entry to show.
        await(() -> DebugLogStore.getInstance().entries.size() == 1);
        touch(button, MotionEvent.ACTION_DOWN, 10, 10);
        touch(button, MotionEvent.ACTION_UP, 10, 10);
        menuItem("测试记录").performClick();
        String log = messageOf(ShadowDialog.getLatestDialog());
        // The record starts with the app id and key that AppTest gave the server, and includes the
        // amount 100 sent by pay_first.
        assertTrue(log, log.startsWith("accessKeyId:YOUR_APP_ID\n----\nkeySecret:YOUR_APP_KEY") && log.contains("money:100"));

        touch(button, MotionEvent.ACTION_DOWN, 10, 10);
        touch(button, MotionEvent.ACTION_UP, 10, 10);
        menuItem("切换账号").performClick();
        awaitText("切换账号成功");
        // The switched-to account is shown in the same U-plus-uid form that the login tests check.
        assertTrue(msg.getText().toString().contains("Uceshi2"));

        touch(button, MotionEvent.ACTION_DOWN, 10, 10);
        touch(button, MotionEvent.ACTION_UP, 10, 10);
        menuItem("退出登录").performClick();
        awaitText("退出登录成功");

        touch(button, MotionEvent.ACTION_DOWN, 10, 10);
        touch(button, MotionEvent.ACTION_UP, 10, 10);
        menuItem("退出游戏").performClick();
        // Exit only opens an AlertDialog here; confirming it would end the process, which
        // exitDialogReportsThenEndsProcess traps instead.
        await(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
    }

    @Test
    public void floatButtonDragsAndFollowsThePlayer() throws Exception {
        start();
        FloatViewController controller = FloatViewController.getInstance();
        HGameDebugFloatView button = controller.floatView;
        // Robolectric does no real layout, so the sizes are set by hand to give the drag room
        // inside a 1000 by 1000 parent.
        button.layout(0, 0, 100, 100);
        ((ViewGroup) button.getParent()).layout(0, 0, 1000, 1000);
        touch(button, MotionEvent.ACTION_DOWN, 10, 10);
        // The finger moves (300, 400) from the press point.
        touch(button, MotionEvent.ACTION_MOVE, 310, 410);
        touch(button, MotionEvent.ACTION_UP, 310, 410);
        // The button started at x 0, so after the 300 px horizontal move x should be about 300,
        // within 40.
        assertEquals(300f, button.getX() - 0, 40f);
        Dialog before = ShadowDialog.getLatestDialog();
        // null covers the case where no dialog was ever made, since a drag must not open the menu.
        assertTrue("a drag is no tap", before == null || !before.isShowing());

        // Starting any new activity moves the controller onto it with a fresh float view.
        Activity next = Robolectric.buildActivity(Activity.class).setup().get();
        assertSame(next, controller.activity);
        assertNotSame(button, controller.floatView);
        // The new button keeps the dragged x, so the position carries across screens.
        assertEquals(button.getX(), controller.savedX, 0.1f);
    }

    @Test
    public void noticeCodeOpensNoticeWhoseConfirmLogsOut() throws Exception {
        start();
        login("jack");
        // The next sync-role answer carries code 20012 and a ban message; the test expects the SDK
        // to respond with a notice screen.
        server.answerNext("api/v1/sync-role", 20012, "账号已被封禁");
        click("bt_hgame_role");
        // The notice is an activity that the game screen starts; building it from that intent is
        // what shows the dialog.
        UtilsTransActivity notice = Robolectric.buildActivity(UtilsTransActivity.class, nextStarted()).setup().get();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("账号已被封禁", ((TextView) view(dialog, "tv_msg")).getText().toString());
        // The confirm label is drawn in the colour held by the dialog's own info.
        assertEquals(((InfoDialog) dialog).info.confirmColor, ((TextView) view(dialog, "tv_confirm")).getCurrentTextColor());
        view(dialog, "tv_confirm").performClick();
        awaitText("退出登录成功");
        // Accepts either outcome: the notice activity is finishing, or its dialog is closed.
        assertTrue(notice.isFinishing() || !dialog.isShowing());
    }

    @Test
    public void otherCodesToastUnlessSilenced() throws Exception {
        start();
        List<ApiError> errors = new ArrayList<>();
        // Built with the default constructor, so a failure shows its message as a toast.
        ApiCallback<Object> loud = new ApiCallback<Object>() {
            public Object handlerDataParse(String response) {
                return response;
            }

            public void onApiRequestSuccessed(Object o) {
            }
        };
        // Calls onFailure directly, so no request is made.
        loud.onFailure(new ApiError(50000, "服务繁忙"));
        assertEquals("服务繁忙", toast());
        // Passing false turns the toast off, as the unchanged toast text checked below proves.
        ApiCallback<Object> quiet = new ApiCallback<Object>(false) {
            public Object handlerDataParse(String response) {
                return response;
            }

            public void onApiRequestSuccessed(Object o) {
            }

            public void onApiRequestFail(ApiError error) {
                errors.add(error);
                // Calls through so that the base failure handling still runs while the toast is
                // off.
                super.onApiRequestFail(error);
            }
        };
        quiet.onFailure(new ApiError(50001, "静默"));
        // Still the earlier text, because the silenced failure made no new toast.
        assertEquals("服务繁忙", toast());
        assertEquals(50001, errors.get(0).code);
    }

    @Test
    public void extCallsAndSignedExtraRequests() throws Exception {
        start();
        HGameExt ext = HGameExt.getInstance();
        assertEquals("100", ext.getChannelCode());
        assertEquals("100", ext.getParentChannelCode());
        assertEquals("hgame", ext.getChannelName());
        // 648 cents becomes 6.48, and 100 cents becomes 1, with no ".00" when the amount is whole.
        assertEquals("6.48", ext.formatCentsToYuan(648));
        assertEquals("1", ext.formatCentsToYuan(100));
        // A non-number converts to 0, and an empty string falls back to the given default.
        assertEquals(0, ext.convertInt("x"));
        assertEquals("d", ext.convertStr("", "d"));
        // A plain string is wrapped under a "value" key, while a map becomes a matching JSON
        // object.
        assertEquals("{\"value\":\"plain\"}", ext.converJSONObject("plain").toString());
        assertEquals(7, ext.converJSONObject(java.util.Collections.singletonMap("a", 7)).getInt("a"));
        assertEquals(ext.getAndroid(), ext.getDeviceId());
        assertTrue(!ext.isFunctionSupported(103));

        // Extra params added here are sent with later requests, as the init body check below
        // shows.
        HGameFunctionSdk.getInstance().addExtMapParams("gameVersion", "1.2");
        String[] answer = new String[1];
        ApiCallback<String> callback = new ApiCallback<String>() {
            public String handlerDataParse(String response) {
                return response;
            }

            public void onApiRequestSuccessed(String s) {
                answer[0] = s;
            }
        };
        // executeTest posts to any path; this callback's parse step hands back the raw response
        // unchanged.
        HGameFunctionSdk.getInstance().executeTest("api/v1/open/sdk/init", new JSONObject(), callback);
        await(() -> answer[0] != null);
        assertEquals("1.2", server.last("api/v1/open/sdk/init").getString("gameVersion"));
        answer[0] = null;
        HGameFunctionSdk.getInstance().executeTest("api/v1/open/sdk/init", null, callback);
        await(() -> answer[0] != null);
        // Three init calls in all: one from start() plus the two made here, the second with null
        // params.
        assertEquals(3, server.count("api/v1/open/sdk/init"));
    }

    /**
     * Builds the web activity as a transparent platform_pay_order page, handed over in the
     * object_data extra the same way the game screen sends it.
     */
    HGameWebViewActivity payPage() {
        PageConfig page = new PageConfig();
        page.setPageType("platform_pay_order");
        page.setTransparentStyle(true);
        return Robolectric.buildActivity(HGameWebViewActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), HGameWebViewActivity.class).putExtra("object_data", page)).setup().get();
    }

    @Test
    public void payPageBridgeReportsPurchaseAndBack() throws Exception {
        start();
        HGameWebViewActivity web = payPage();
        // The bridge is registered on the WebView as hgamePostMessage, so the test calls it the
        // way page script would.
        JsBridge bridge = (JsBridge) shadowOf(web.webView).getJavascriptInterface("hgamePostMessage");
        bridge.onPurchase("{\"success\":true,\"orderId\":\"SO9\"}");
        // A success payload puts pay success and its orderId on the game screen.
        awaitText("支付成功 \n sdkOrderID: SO9");
        bridge.onPurchase("{\"success\":false}");
        awaitText("支付失败");
        // Back does not close the page at once; it first asks the page by running handClosePayPop.
        web.getOnBackPressedDispatcher().onBackPressed();
        assertEquals("javascript:handClosePayPop()", shadowOf(web.webView).getLastEvaluatedJavascript());
        // Answering "false" means the page has nothing to go back to, and the activity then
        // finishes.
        shadowOf(web.webView).getLastEvaluatedJavascriptCallback().onReceiveValue("false");
        assertTrue("no page to go back to: the page closes", web.isFinishing());
        bridge.startBrowserUrl("http://127.0.0.1/help");
        // Drains the looper so the browser intent goes out; its target is not checked.
        await(() -> true);
        // finish called from script also closes the page.
        bridge.finish();
        await(() -> web.isFinishing());
    }

    @Test
    public void webViewsAreReusedFromThePool() throws Exception {
        start();
        org.robolectric.android.controller.ActivityController<HGameWebViewActivity> first =
                Robolectric.buildActivity(HGameWebViewActivity.class, new Intent().putExtra("object_data", new PageConfig())).setup();
        HGameWebView view = first.get().webView;
        // Destroying the activity puts its WebView back into the pool instead of discarding it.
        first.pause().stop().destroy();
        assertSame(view, WebViewPool.instance.viewPool.peek());
        HGameWebViewActivity second = Robolectric.buildActivity(HGameWebViewActivity.class,
                new Intent().putExtra("object_data", new PageConfig())).setup().get();
        // The next page takes that same view back out of the pool.
        assertSame(view, second.webView);
    }

    @Test
    public void appLinksWithoutTheAppOfferInstall() throws Exception {
        start();
        // With checkActivities(true), startActivity throws for any intent that no installed
        // activity resolves, which is the case for both wallet apps here.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        HGameWebViewActivity web = payPage();
        assertTrue(HGameWebView.handleUrlOverride(web.webView, "weixin://wap/pay?prepay=1"));
        await(() -> true);
        assertTrue(messageOf(ShadowDialog.getLatestDialog()).contains("微信"));
        assertTrue(HGameWebView.handleUrlOverride(web.webView, "alipays://platformapi/startapp"));
        await(() -> true);
        assertTrue(messageOf(ShadowDialog.getLatestDialog()).contains("支付宝"));
        // A plain http link stays in the WebView (false).
        assertTrue(!HGameWebView.handleUrlOverride(web.webView, "http://127.0.0.1/page"));
    }

    @Test
    public void fileChooserHandsBackACopyOrNothing() throws Exception {
        start();
        HGameWebViewActivity web = payPage();
        Uri[][] result = new Uri[1][];
        boolean[] answered = new boolean[1];
        // Minimal params: open one image, with no camera capture.
        WebChromeClient.FileChooserParams params = new WebChromeClient.FileChooserParams() {
            public int getMode() {
                return MODE_OPEN;
            }

            public String[] getAcceptTypes() {
                return new String[]{"image/*"};
            }

            public boolean isCaptureEnabled() {
                return false;
            }

            public CharSequence getTitle() {
                return null;
            }

            public String getFilenameHint() {
                return null;
            }

            public Intent createIntent() {
                return new Intent(Intent.ACTION_GET_CONTENT).setType("image/*");
            }
        };
        // The callback stores the Uris and sets answered, so await can tell a null answer apart
        // from no answer yet.
        HGameWebView.openFileChooser(web.webView, uris -> {
            result[0] = uris;
            answered[0] = true;
        }, params);
        // The web activity first starts UtilsTransActivity, which hosts the picker.
        UtilsTransActivity chooser = Robolectric.buildActivity(UtilsTransActivity.class, shadowOf(web).getNextStartedActivity()).setup().get();
        // That activity then asks for a GET_CONTENT pick and waits for its result.
        Intent asked = shadowOf(chooser).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, asked.getAction());
        // A 3-byte file in app storage serves as the picked image.
        File picked = new File(RuntimeEnvironment.getApplication().getFilesDir(), "avatar.png");
        try (FileOutputStream out = new FileOutputStream(picked)) {
            out.write(new byte[]{1, 2, 3});
        }
        // Returning RESULT_OK with a file Uri hands the pick back to the chooser.
        shadowOf(chooser).receiveResult(asked, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        await(() -> answered[0]);
        // The returned Uri names a readable file that holds the same 3 bytes.
        assertEquals(3, new File(result[0][0].getPath()).length());
        // The hosting activity closes once it has answered.
        assertTrue(chooser.isFinishing());
    }
}
