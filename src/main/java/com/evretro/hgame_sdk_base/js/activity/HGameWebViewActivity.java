/*
 * Shows a web page described by a PageConfig from the intent. onCreate reads the config and
 * chooses the theme before the base onCreate runs. initComponents then wires the toolbar, takes a
 * WebView from the shared WebViewPool or creates one, attaches WebPageClient, the hgamePostMessage
 * bridge and BackPressedHandler, and loads the URL. onDestroy returns the WebView to the pool.
 */
package com.evretro.hgame_sdk_base.js.activity;

import android.content.Context;
import android.content.MutableContextWrapper;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.evretro.hgame_sdk_base.config.HGameUserInfo;
import com.evretro.hgame_sdk_base.interfaces.HGameLoginListener;
import com.evretro.hgame_sdk_base.js.JsBridge;
import com.evretro.hgame_sdk_base.js.config.PageConfig;
import com.evretro.hgame_sdk_base.manage.HGameFunctionSdk;
import com.evretro.hgame_sdk_base.ui.HGameBaseActivity;
import com.evretro.hgame_sdk_base.utils.BindingClickListener;
import com.evretro.hgame_sdk_base.utils.HGameAppUtils;
import com.evretro.hgame_sdk_base.utils.HGameLogUtils;
import com.evretro.hgame_sdk_base.webview.HGameWebView;
import com.evretro.hgame_sdk_base.webview.WebViewPool;

public class HGameWebViewActivity extends HGameBaseActivity implements HGameLoginListener {

    public static final int NO_THEME = 0;

    public HGameWebView webView;

    public ProgressBar progressBar;

    public PageConfig pageConfig;

    public FrameLayout contentFrame;

    @Override
    public final void initLayoutState() {

    }

    @Override
    public final void onCreate(Bundle bundle) {
        // The launching intent must carry a PageConfig under object_data; without it the next line
        // throws a NullPointerException.
        pageConfig = (PageConfig) getIntent().getSerializableExtra("object_data");

        if (pageConfig.isTransparentStyle()) {
            Context context = HGameAppUtils.application;
            setTheme(context.getResources().getIdentifier("HGActivityTranslucent", "style", context.getPackageName()));
        } else {
            setTheme(NO_THEME);
        }
        // The theme is set before the base onCreate because an Activity's theme must be in place
        // before its views are inflated.
        super.onCreate(bundle);
    }

    @Override
    public void initComponents(View view) {
        super.initComponents(view);

        contentFrame = (FrameLayout) ViewFinder.findViewByName(view, "layout_frame");
        progressBar = (ProgressBar) ViewFinder.findViewByName(view, "progress");

        // An empty or null title hides the toolbar, but the back icon and the title text are still
        // bound below.
        if (TextUtils.isEmpty(pageConfig.getTitle())) {
            view.findViewById(HGameAppUtils.getResourceId(view.getContext(), "hgame_layout_dialog_toolbar")).setVisibility(View.GONE);
        }

        String title = pageConfig.getTitle();
        CloseActivityAction closeActivityAction = new CloseActivityAction(this);
        View toolbar = ViewFinder.findViewByName(view, "hgame_layout_dialog_toolbar");
        ViewFinder.findViewByName(toolbar, "iv_back").setOnClickListener(new BindingClickListener(closeActivityAction));
        ((TextView) toolbar.findViewById(HGameAppUtils.getResourceId(toolbar.getContext(), "tv_title"))).setText(title);

        if (WebViewPool.instance == null) {
            synchronized (WebViewPool.class) {
                if (WebViewPool.instance == null) {
                    WebViewPool.instance = new WebViewPool();
                }
            }
        }
        WebViewPool pool = WebViewPool.instance;
        // 优先复用缓存的WebView，否则新建
        HGameWebView pooledWebView;
        if (pool.viewPool.size() > 0) {
            pooledWebView = (HGameWebView) pool.viewPool.pop();
        } else {
            // A new view wraps the activity in a MutableContextWrapper so that, once pooled, its
            // base context can be swapped for another activity.
            pooledWebView = new HGameWebView(new MutableContextWrapper(activity));
        }
        // A pooled view's base context is pointed at this activity so that the view works against
        // the live activity.
        if (pooledWebView.getContext() instanceof MutableContextWrapper) {
            ((MutableContextWrapper) pooledWebView.getContext()).setBaseContext(activity);
        }
        // History is cleared so that back navigation cannot reach pages from an earlier use, and
        // timers are resumed in case they were paused.
        pooledWebView.clearHistory();
        pooledWebView.resumeTimers();
        webView = pooledWebView;
        webView.setX5WebViewClient(new WebPageClient(this));
        contentFrame.addView(webView);

        if (pageConfig.isMargin()) {
            // 12dp 转 px
            int px = (int) (HGameAppUtils.application.getResources().getDisplayMetrics().density * 12.0F + 0.5F);
            // For density 2.75, 2.75 × 12 + 0.5 = 33.5, which truncates to 33 px on each side.
            contentFrame.setPadding(px, 0, px, 0);
        }

		// Registered before loadUrl so that the page can call hgamePostMessage once it loads.
		webView.addJavascriptInterface(new JsBridge(new ActivityJsHandler(activity)), "hgamePostMessage");
        // Bound to this activity's lifecycle, so the dispatcher drops the callback when the
        // activity is destroyed.
        getOnBackPressedDispatcher().addCallback(this, new BackPressedHandler(this));

        String url = pageConfig.getUrl();
        HGameLogUtils.d("-----   " + url);
        webView.loadUrl(url);

        HGameFunctionSdk.getInstance().getLoginNotifier().addListener(this);
    }

    @Override
    public final void onDestroy() {
        if (WebViewPool.instance == null) {
            synchronized (WebViewPool.class) {
                if (WebViewPool.instance == null) {
                    WebViewPool.instance = new WebViewPool();
                }
            }
        }
        // The view goes back to the pool before the base onDestroy; removing the login listener
        // stops the notifier from calling this destroyed activity.
        WebViewPool.instance.recycle(webView);
        HGameFunctionSdk.getInstance().getLoginNotifier().removeListener(this);
        super.onDestroy();
    }

    @Override
    public final void onSuccess(HGameUserInfo loginResult) {

    }

    @Override
    public final void onFailed(String code, String msg) {

    }

    @Override
    public final void onCancel(String msg) {

    }

}
