/*
 * Drives HGameMicroActivity under Robolectric. open writes the URL into meta-data and builds the
 * activity, and connect plays a finished page load and answers the onMicroConnect script. The
 * bridge tests then call the MicroBridge registered as HGameMicroNative directly, after running
 * open and then connect. Synchronous answers are postMessage's return value; asynchronous ones are
 * read from the last script the WebView evaluated, which pageReceived unwraps and awaitPage polls.
 */
package com.evretro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;

import com.evretro.hgame_micro_app.HGameMicroSplashActivity;
import com.evretro.hgame_sdk_base.micro.HGameMicroActivity;
import com.evretro.hgame_sdk_base.micro.MicroBridge;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;

/**
 * The micro client: its page load and tips, the onMicroConnect handshake, and a bridge session
 * through the real SDK against the platform stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class MicroClientTest extends AppTest {
    HGameMicroActivity micro;

    /**
     * Passing null leaves hgame_micro_url as it is; the URL is written before setup because the
     * activity checks it while being set up, as the first tip assertion shows.
     */
    HGameMicroActivity open(String url) {
        if (url != null) meta(RuntimeEnvironment.getApplication()).putString("hgame_micro_url", url);
        micro = Robolectric.buildActivity(HGameMicroActivity.class).setup().get();
        return micro;
    }

    /** The page loads, reports progress, and answers the handshake. */
    void connect() {
        ShadowWebView web = shadowOf(micro.webView);
        // The shadow WebView loads nothing by itself, so the client callbacks of a successful load
        // are run by hand.
        web.performSuccessfulPageLoadClientCallbacks();
        micro.loadMicroUrl();
        // Polls because the handshake script may be evaluated after loadMicroUrl returns.
        await(() -> web.getLastEvaluatedJavascript() != null);
        assertTrue(web.getLastEvaluatedJavascript().contains("onMicroConnect({\"hMicroType\":1,\"hMicroVersions\":1})"));
        // Handing "true" to the script's result callback plays the page accepting the handshake,
        // which the next line shows sets connected.
        web.getLastEvaluatedJavascriptCallback().onReceiveValue("true");
        assertTrue(micro.connected);
    }

    /** The last JSON handed to the page's onNativeCallback. */
    JSONObject pageReceived() throws Exception {
        String js = shadowOf(micro.webView).getLastEvaluatedJavascript();
        // Cuts out the JSON.parse argument, 11 being the length of "JSON.parse(". For a script
        // ending JSON.parse("{\"action\":\"init\"}"));}return false, the slice is the quoted
        // literal. JSONTokener.nextValue turns it into the string {"action":"init"}, and
        // JSONObject parses that.
        String quoted = js.substring(js.indexOf("JSON.parse(") + 11, js.lastIndexOf("));}return false"));
        return new JSONObject(new org.json.JSONTokener(quoted).nextValue().toString());
    }

    JSONObject awaitPage(String action, int code) {
        // A one-element array lets the lambda hand back the message it last read; when await
        // returns, that is the matching one.
        JSONObject[] last = new JSONObject[1];
        await(() -> {
            try {
                last[0] = pageReceived();
                return action.equals(last[0].getString("action")) && last[0].getInt("code") == code;
            } catch (Exception e) {
                return false;
            }
        });
        return last[0];
    }

    @Test
    public void missingOrBadUrlShowsTipAndTapRetries() {
        open(null);
        assertEquals(View.VISIBLE, micro.tipView.getVisibility());
        assertEquals("未配置hgame_micro_url", micro.tipView.getText().toString());
        // An ftp URL gets a tip of its own, different from the missing-URL tip.
        meta(RuntimeEnvironment.getApplication()).putString("hgame_micro_url", "ftp://127.0.0.1/game");
        // A tap on the tip reads hgame_micro_url again, so changing the meta-data between taps is
        // enough to retry.
        micro.tipView.performClick();
        assertEquals("微端地址仅支持HTTP或HTTPS", micro.tipView.getText().toString());
        meta(RuntimeEnvironment.getApplication()).putString("hgame_micro_url", server.url() + "game");
        micro.tipView.performClick();
        assertEquals(View.GONE, micro.tipView.getVisibility());
        assertEquals(server.url() + "game", shadowOf(micro.webView).getLastLoadedUrl());
    }

    @Test
    public void splashOpensMicroClient() {
        // With hgame_splash_enabled false the splash still forwards to HGameMicroActivity.
        // peekNextStartedActivity does not consume the intent, so getNextStartedActivity still
        // returns it.
        meta(RuntimeEnvironment.getApplication()).putBoolean("hgame_splash_enabled", false);
        HGameMicroSplashActivity splash = Robolectric.buildActivity(HGameMicroSplashActivity.class).setup().get();
        await(() -> shadowOf(splash).peekNextStartedActivity() != null);
        assertEquals(HGameMicroActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void bridgeSessionThroughTheSdk() throws Exception {
        open(server.url() + "game");
        connect();
        MicroBridge bridge = (MicroBridge) shadowOf(micro.webView).getJavascriptInterface("HGameMicroNative");
        // init answers postMessage at once with an empty string; its result reaches the page later
        // through onNativeCallback, which awaitPage reads.
        assertEquals("", bridge.postMessage("{\"action\":\"init\",\"params\":{\"key\":\"YOUR_APP_ID\",\"secret\":\"YOUR_APP_KEY\"}}"));
        awaitPage("init", 0);

        bridge.postMessage("{\"action\":\"login\",\"params\":{}}");
        Dialog login = ShadowDialog.getLatestDialog();
        ((EditText) view(login, "et_account")).setText("mia");
        view(login, "tv_success").performClick();
        assertEquals("Umia", awaitPage("login", 0).getJSONObject("data").getString("uid"));

        // The order carries money 600 and serverId s1; the server receives serverId as zoneId.
        bridge.postMessage("{\"action\":\"pay\",\"params\":{\"developerOrder\":\"cp1\",\"money\":600,\"productId\":\"p6\",\"serverId\":\"s1\"}}");
        await(() -> server.count("api/v1/create-order") == 1 && view(ShadowDialog.getLatestDialog(), "tv_pay_success") != null);
        assertEquals("s1", server.last("api/v1/create-order").getString("zoneId"));
        view(ShadowDialog.getLatestDialog(), "tv_pay_success").performClick();
        awaitPage("pay", 0);

        bridge.postMessage("{\"action\":\"syncRole\",\"params\":{\"roleId\":\"r9\",\"serverId\":\"s1\",\"eventType\":2}}");
        // For syncRole the page's answer code is 2, the eventType that was sent, and the data
        // echoes roleId.
        assertEquals("r9", awaitPage("syncRole", 2).getJSONObject("data").getString("roleId"));
        await(() -> server.count("api/v1/sync-role") == 1);

        // getAppInfo, getDeviceId and isFunctionSupported answer in postMessage's return value
        // instead of through the page; funcType 103 is reported unsupported.
        JSONObject info = new JSONObject(bridge.postMessage("{\"action\":\"getAppInfo\",\"params\":{}}"));
        assertEquals("com.evretro.fusion_sdk", info.getJSONObject("data").getString("packageName"));
        assertEquals(0, new JSONObject(bridge.postMessage("{\"action\":\"getDeviceId\",\"params\":{}}")).getInt("code"));
        JSONObject supported = new JSONObject(bridge.postMessage("{\"action\":\"isFunctionSupported\",\"params\":{\"funcType\":103}}"));
        assertEquals(false, supported.getJSONObject("data").getBoolean("supported"));

        bridge.postMessage("{\"action\":\"logout\",\"params\":{}}");
        awaitPage("logout", 0);
    }

    @Test
    public void bridgeErrorCodes() throws Exception {
        open(server.url() + "game");
        connect();
        MicroBridge bridge = (MicroBridge) shadowOf(micro.webView).getJavascriptInterface("HGameMicroNative");
        // Input checks answer synchronously: 1001 for text that is not JSON, 1002 for a missing
        // action, 1003 when params is not an object, and 1004 for an unknown action.
        assertEquals(1001, new JSONObject(bridge.postMessage("{bad")).getInt("code"));
        assertEquals(1002, new JSONObject(bridge.postMessage("{\"params\":{}}")).getInt("code"));
        assertEquals(1003, new JSONObject(bridge.postMessage("{\"action\":\"login\",\"params\":[]}")).getInt("code"));
        assertEquals(1004, new JSONObject(bridge.postMessage("{\"action\":\"fly\",\"params\":{}}")).getInt("code"));
        bridge.postMessage("{\"action\":\"exit\",\"params\":{}}");
        assertEquals(1006, awaitPage("exit", 1006).getInt("code"));
        bridge.postMessage("{\"action\":\"init\",\"params\":{\"key\":\"k\"}}");
        // exit answers 1006 on the page. An init without secret answers 1002 and names secret in
        // missingParams.
        assertEquals("secret", awaitPage("init", 1002).getJSONObject("data").getJSONArray("missingParams").getString(0));
        bridge.postMessage("{\"action\":\"init\",\"params\":{\"key\":\"YOUR_APP_ID\",\"secret\":\"YOUR_APP_KEY\"}}");
        awaitPage("init", 0);
        bridge.postMessage("{\"action\":\"callFunction\",\"params\":{\"funcType\":103}}");
        // After a complete init, callFunction for 103 answers 1007 with the funcType echoed in
        // data.
        assertEquals(103, awaitPage("callFunction", 1007).getJSONObject("data").getInt("funcType"));
        // Once the activity has finished, an action posted to the bridge is answered with 1008.
        micro.finish();
        bridge.postMessage("{\"action\":\"login\",\"params\":{}}");
        awaitPage("login", 1008);
    }
}
