/*
 * A WebView with JavaScript on and the SDK's own clients installed, so the SDK handles payment-app
 * links and the file chooser itself before passing page events to extraWebViewClient and progress
 * to progressListener. The static helpers are what those clients call: activityOf finds an
 * activity to launch from, handleUrlOverride decides whether a link leaves the page, and
 * openFileChooser runs the system picker through UtilsTransActivity.
 */
package com.evretro.hgame_sdk_base.webview;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.net.Uri;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.evretro.hgame_sdk_base.command.HGameBindingCommand;
import com.evretro.hgame_sdk_base.utils.HGameAppManager;
import com.evretro.hgame_sdk_base.utils.open.UtilsTransActivity;

/**
 * The SDK's WebView: its own clients route weixin:/alipays: links and the file chooser, then hand
 * page events to the extra client and progress to the listener its owner sets.
 */
public class HGameWebView extends WebView {
    public WebViewClient extraWebViewClient;
    public ProgressListener progressListener;

    public HGameWebView(Context context) {
        super(context);
        getSettings().setJavaScriptEnabled(true);
        // Installed in the constructor, so anything the owner wants must go through the setters
        // below rather than replacing these clients.
        setWebViewClient(new HGameWebViewClient(this));
        setWebChromeClient(new HGameWebChromeClient(this));
    }

    public void setX5WebViewClient(WebViewClient client) {
        extraWebViewClient = client;
    }

    public void setOnProgressChangedListener(ProgressListener listener) {
        progressListener = listener;
    }

    /**
     * Sets the same field as setOnProgressChangedListener, so whichever of the two is called last
     * wins.
     */
    public void setIX5WebViewListener(ProgressListener listener) {
        progressListener = listener;
    }

    /**
     * The activity the view is shown in, through any context wrappers; else the current one.
     */
    public static Activity activityOf(WebView view) {
        Context context = view.getContext();
        // Unwraps wrappers until an Activity turns up: a view built with a ContextThemeWrapper
        // around an activity yields that activity, while an application context ends the loop and
        // falls back to the current activity.
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) return (Activity) context;
            context = ((ContextWrapper) context).getBaseContext();
        }
        return HGameAppManager.getInstance().currentActivity();
    }

    /**
     * weixin: and alipays: links open their app; without one the install dialog shows. Other
     * links load in the view.
     */
    public static boolean handleUrlOverride(HGameWebView view, String url) {
        boolean weixin = url.startsWith("weixin:");
        if (!weixin && !url.startsWith("alipays:")) return false;
        Activity activity = activityOf(view);
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } catch (ActivityNotFoundException e) {
            // The install dialog is posted to the activity's UI thread, and true is still
            // returned, so the page does not try to load the link itself.
            activity.runOnUiThread(weixin ? new WeChatInstallDialog(activity) : new AlipayInstallDialog(activity));
        }
        return true;
    }

    public static void openFileChooser(HGameWebView view, ValueCallback<Uri[]> callback, WebChromeClient.FileChooserParams params) {
        // createIntent builds the picker intent from the page's accept types; callback is wrapped
        // and handed to the delegate that UtilsTransActivity runs.
        UtilsTransActivity.start(activityOf(view), new FileChooserDelegate(params.createIntent(),
                new HGameBindingCommand<Uri[]>(new FileChooserCallback(callback))));
    }
}
