/*
 * Full-screen Activity that hosts a configured web page in an HGameWebView and bridges it to the
 * native SDK. onCreate registers the notifier objects with HGameFunctionSdk, builds the layout by
 * resource-name lookup, wires the web view and then loads the URL. A handshake, connectMicro,
 * calls window.HGameMicroSDK.onMicroConnect only after the page has finished and progress has
 * reached 100. The flags pageFinished, progress, connecting and connected gate this handshake;
 * MicroWebViewClient shares them and resets them on each page start. SDK results reach the page
 * through dispatchToJs, and lifecycle calls are forwarded to HGameSdk.
 */
package com.evretro.hgame_sdk_base.micro;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.evretro.hgame_sdk_base.manage.HGameExt;
import com.evretro.hgame_sdk_base.manage.HGameFunctionSdk;
import com.evretro.hgame_sdk_base.manage.HGameSdk;
import com.evretro.hgame_sdk_base.utils.HGameAppUtils;
import com.evretro.hgame_sdk_base.utils.HGameLogUtils;
import com.evretro.hgame_sdk_base.webview.HGameWebView;

import org.json.JSONException;
import org.json.JSONObject;

public class HGameMicroActivity extends Activity implements MicroActivityHost {

    /**
     * Each notifier holds this Activity, except the exit one. They are registered with
     * HGameFunctionSdk in onCreate and set back to null in onDestroy.
     */
    public final MicroInitListener initNotifier = new MicroInitListener(this);
    public final MicroLoginListener loginNotifier = new MicroLoginListener(this);
    public final MicroExitCallback exitNotifier = new MicroExitCallback();
    public final MicroSwitchAccountListener switchAccountNotifier = new MicroSwitchAccountListener(this);
    public final MicroPayListener payNotifier = new MicroPayListener(this);
    public static final int NO_OP_FLAG = 0;

    public ProgressBar progressBar;
    public HGameWebView webView;
    public TextView tipView;
    public String microUrl;
    /**
     * Parsed from microUrl in loadMicroUrl. isAllowedUrl rejects every URL while either is empty,
     * so nothing loads or connects until a URL has been configured.
     */
    public String host, scheme;
    /**
     * Last known load progress, from 0 to 100. It is reset to 0 on each load and page start.
     */
    public int progress;
    public boolean pageFinished;
    /**
     * True while the handshake script is running, so that further progress or finish events do not
     * start a second handshake.
     */
    public boolean connecting;
    public boolean connected;
    public MicroBridge jsBridge;

    /**
     * Must run after webView has been created. connectMicro is attempted on every progress change
     * and again in onPageFinished, so whichever event comes last with both conditions met starts
     * the handshake. For example, a finish at 90 does nothing, and a later progress report of 100
     * connects.
     */
    public final void setupWebView() {
        jsBridge = new MicroBridge(this, this);
        // The bridge is registered under the name HGameMicroNative. onDestroy removes it by the
        // same name.
        webView.addJavascriptInterface(jsBridge, "HGameMicroNative");
        webView.setX5WebViewClient(new MicroWebViewClient(this));
        webView.setOnProgressChangedListener((webView, newProgress) -> {
            progress = newProgress;
            progressBar.setProgress(newProgress);
            progressBar.setVisibility(newProgress >= 100 ? View.GONE : View.VISIBLE);
            connectMicro();
        });
    }

    /**
     * Also called by the retry tap handler. An empty config value shows the config error in the
     * tip and stops without loading anything.
     */
    public final void loadMicroUrl() {
        microUrl = HGameExt.getInstance().getExtrasConfig("hgame_micro_url");
        if (TextUtils.isEmpty(microUrl)) {
            progressBar.setVisibility(View.GONE);
            tipView.setText("未配置hgame_micro_url");
            tipView.setVisibility(View.VISIBLE);
            return;
        }
        // host and scheme must be set before the check because isAllowedUrl compares the URL
        // against them. The URL passes only if its own scheme is http or https and it has a host;
        // a URL with scheme ftp is rejected, yet its host and scheme stay stored.
        Uri parsed = Uri.parse(microUrl);
        host = parsed.getHost();
        scheme = parsed.getScheme();
        if (!isAllowedUrl(microUrl)) {
            progressBar.setVisibility(View.GONE);
            tipView.setText("微端地址仅支持HTTP或HTTPS");
            tipView.setVisibility(View.VISIBLE);
            return;
        }
        // Clears handshake state so that a retry starts fresh. onPageStarted clears it again once
        // loading begins.
        pageFinished = false;
        connected = false;
        connecting = false;
        progress = 0;
        tipView.setVisibility(View.GONE);
        webView.loadUrl(microUrl);
    }

    public final void connectMicro() {
        // Also requires the current page to still match the configured scheme and host, so a page
        // that navigated elsewhere never gets the handshake.
        if (!pageFinished || progress < 100 || connected || connecting || webView == null || !isAllowedUrl(webView.getUrl())) {
            return;
        }
        // Sends {"hMicroType":1,"hMicroVersions":1} to the page as the argument of onMicroConnect.
        JSONObject request = new JSONObject();
        try {
            request.put("hMicroType", 1);
            request.put("hMicroVersions", 1);
        } catch (JSONException ignored) {
            return;
        }
        // Set before the script runs, so events that arrive before the callback are ignored.
        connecting = true;
        webView.evaluateJavascript("(function(){if(window.HGameMicroSDK&&typeof window.HGameMicroSDK."
                + "onMicroConnect" + "==='function'){return window.HGameMicroSDK."
                + "onMicroConnect" + "(" + request.toString() + ");}return false;})()",
                value -> {
                    // Only a result string equal to "true" counts as connected. A false result, or
                    // a missing page function (the script then returns false), leaves connected
                    // false, and clearing connecting lets the next progress or finish event try
                    // again.
                    connected = "true".equals(value);
                    connecting = false;
                    HGameLogUtils.d("js构建连接状态 "+value);
                });
    }

    @Override
    public final void onActivityResult(final int requestCode, final int resultCode, final Intent resultData) {
        super.onActivityResult(requestCode, resultCode, resultData);
        HGameSdk.getInstance().onActivityResult(this, requestCode, resultCode, resultData);
    }

    @Override
    public final void onBackPressed() {
        // Back navigates the web history first. The SDK exit flow starts only when there is no
        // page to go back to.
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
            return;
        }
        HGameFunctionSdk.getInstance().exit(this);
    }

    @Override
    public final void onConfigurationChanged(final Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        HGameSdk.getInstance().onConfigurationChanged(newConfig);
    }

    @Override
    public final void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window flags are set before setContentView.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        HGameExt.getInstance().setActivityOrientation(this);

        HGameSdk.getInstance().onCreate(this);
        HGameFunctionSdk functionSdk = HGameFunctionSdk.getInstance();
        functionSdk.setInitNotifier(initNotifier);
        functionSdk.setLoginNotifier(loginNotifier);
        functionSdk.setPayNotifier(payNotifier);
        functionSdk.setExitNotifier(exitNotifier);
        functionSdk.setSwitchAccountNotifier(switchAccountNotifier);

        Context appContext = HGameAppUtils.application;
        // The layout is resolved through the application's resources, and the view ids through
        // this Activity's. getIdentifier returns 0 for a missing name, so these resources must
        // exist in the app package.
        setContentView(appContext.getResources().getIdentifier("hgame_webview", "layout", appContext.getPackageName()));
        findViewById(getResources().getIdentifier("hgame_layout_dialog_toolbar", "id", getPackageName())).setVisibility(View.GONE);
        FrameLayout frame = findViewById(getResources().getIdentifier("layout_frame", "id", getPackageName()));
        progressBar = findViewById(getResources().getIdentifier("progress", "id", getPackageName()));
        tipView = findViewById(getResources().getIdentifier("tv_tip", "id", getPackageName()));
        // The web view is created in code and added to layout_frame at full size.
        webView = new HGameWebView(this);
        frame.addView(webView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        // Default tip text for a failed load. The tip stays hidden until shown, and tapping it
        // reruns loadMicroUrl.
        tipView.setText("页面加载失败，点击重试");
        tipView.setVisibility(View.GONE);
        tipView.setOnClickListener(new MicroRetryClickListener(this));
        // setupWebView must come before loadMicroUrl so that the client, progress listener and
        // bridge are in place before the first load.
        setupWebView();
        loadMicroUrl();
    }

    @Override
    public final void onDestroy() {
        // Notifiers are unregistered before teardown because they hold this Activity.
        HGameFunctionSdk functionSdk = HGameFunctionSdk.getInstance();
        functionSdk.setInitNotifier(null);
        functionSdk.setLoginNotifier(null);
        functionSdk.setPayNotifier(null);
        functionSdk.setExitNotifier(null);
        functionSdk.setSwitchAccountNotifier(null);

        HGameSdk.getInstance().onDestroy(this);
        if (webView != null) {
            webView.removeJavascriptInterface("HGameMicroNative");
            webView.stopLoading();
            webView.setX5WebViewClient(null);
            webView.setOnProgressChangedListener(null);
            webView.setIX5WebViewListener(null);
            webView.loadUrl("about:blank");
            webView.destroy();
            // Setting the field to null makes connectMicro and queued MicroCallbackRunnables skip
            // their work after destroy.
            webView = null;
        }
        if (jsBridge != null) {
            // MicroFunctionCallback checks bridge.page before dispatching, so clearing it turns
            // late function results into no-ops.
            jsBridge.activity = null;
            jsBridge.page = null;
            jsBridge = null;
        }
        super.onDestroy();
    }

    @Override
    public final void onNewIntent(final Intent intent) {
        super.onNewIntent(intent);
        // Replaces the stored intent, so later getIntent calls return the newest one.
        setIntent(intent);
        HGameSdk.getInstance().onNewIntent(intent);
    }

    @Override
    public final void onPause() {
        // On pause the SDK is told first, then the web view, then super. onResume runs the reverse
        // order.
        HGameSdk.getInstance().onPause(this);
        if (webView != null) {
            webView.onPause();
        }
        super.onPause();
    }

    @Override
    public final void onRequestPermissionsResult(final int requestCode, final String[] permissions, final int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        HGameSdk.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public final void onRestart() {
        super.onRestart();
        HGameSdk.getInstance().onRestart(this);
    }

    @Override
    public final void onResume() {
        super.onResume();
        if (webView != null) {
            webView.onResume();
        }
        HGameSdk.getInstance().onResume(this);
    }

    @Override
    public final void onStart() {
        super.onStart();
        HGameSdk.getInstance().onStart(this);
    }

    @Override
    public final void onStop() {
        HGameSdk.getInstance().onStop(this);
        super.onStop();
    }

    @Override
    public final void onWindowFocusChanged(final boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        HGameSdk.getInstance().onWindowFocusChanged(hasFocus);
    }

    // 仅允许与配置地址同协议、同主机的 http/https 地址
    public final boolean isAllowedUrl(String url) {
        // Scheme and host are compared ignoring case. For a configured https address, an http page
        // on the same host fails the scheme match, and an https page on another host fails the
        // host match. A null or empty url returns false.
        return !TextUtils.isEmpty(url)
                && !TextUtils.isEmpty(host)
                && !TextUtils.isEmpty(scheme)
                && ("https".equalsIgnoreCase(Uri.parse(url).getScheme()) || "http".equalsIgnoreCase(Uri.parse(url).getScheme()))
                && scheme.equalsIgnoreCase(Uri.parse(url).getScheme()) && host.equalsIgnoreCase(Uri.parse(url).getHost());
    }

    /**
     * May be called from any thread. The delivery check runs on the UI thread when the runnable
     * executes, so a response queued just before a page change or destroy is dropped.
     */
    public final void dispatchToJs(JSONObject resp) {
        runOnUiThread(new MicroCallbackRunnable(this, resp));
    }

    public static void putJsonField(JSONObject o, String key, Object val) {
        try {
            // Null values are written as "", so the key is always present. A JSONException is
            // logged with the key and not rethrown.
            o.put(key, val == null ? "" : val);
        } catch (JSONException e) {
            HGameLogUtils.d("微端响应字段写入失败，key=" + key);
        }
    }
}
