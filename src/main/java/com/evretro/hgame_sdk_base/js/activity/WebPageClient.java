/*
 * Drives the web page activity's progress bar on page start and page finish, and post-processes
 * finished pages. On finish it can inject a script that fits oversized images to the viewport. For
 * a fully loaded pay page that has PageConfig ext data, it calls handPayMessage in the page with
 * that data wrapped as JSON.
 */
package com.evretro.hgame_sdk_base.js.activity;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;

import com.evretro.hgame_sdk_base.config.HGameWebViewKey;
import com.evretro.hgame_sdk_base.utils.HGameAppUtils;
import com.evretro.hgame_sdk_base.utils.HGameLogUtils;
import com.evretro.hgame_sdk_base.webview.BaseWebViewClient;

import org.json.JSONException;
import org.json.JSONObject;

public final class WebPageClient extends BaseWebViewClient {

    public final HGameWebViewActivity activity;

    public WebPageClient(HGameWebViewActivity webViewActivity) {
        this.activity = webViewActivity;
    }

    @Override
    public final void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        HGameLogUtils.d(".............  " + url);
        int progress = view.getProgress();
        activity.progressBar.setProgress(progress);
        // The bar is hidden below 1 and at 100 and shown otherwise; for example, progress 0 or 100
        // hides it and 45 shows it.
        if (progress < 1 || progress >= 100) {
            activity.progressBar.setVisibility(View.GONE);
        } else {
            activity.progressBar.setVisibility(View.VISIBLE);
        }
        // When enabled, the script zeroes body margin and padding, hides horizontal overflow, and
        // gives any image wider than the viewport a width of 100% with auto height.
        if (activity.pageConfig.isImageWidthMatch()) {
            String javascript =
                    "javascript:(function() { " +
                            "document.body.style.margin='0';" +
                            "document.body.style.padding='0';" +
                            "document.body.style.overflowX='hidden';" +
                            "var imgs = document.getElementsByTagName('img'); " +
                            "for (var i = 0; i < imgs.length; i++) { " +
                            "var img = imgs[i]; " +
                            "var screenWidth = window.innerWidth || document.documentElement.clientWidth || document.body.clientWidth; " +
                            "if (img.naturalWidth > screenWidth) { " +
                            "img.style.width = '100%'; " +
                            "img.style.height = 'auto'; " +
                            "img.style.display = 'block'; " +
                            "} " +
                            "} " +
                            "})()";
            view.loadUrl(javascript);
        }
        // Ext data is delivered only when loading reports 100 and ext is non-empty; otherwise the
        // method ends after the progress and image steps.
        if (view.getProgress() == 100) {
            if (TextUtils.isEmpty(activity.pageConfig.getExt())) {
                return;
            }
            String ext = activity.pageConfig.getExt();
            // The payload wraps ext under the data key, so an ext of abc becomes {"data":"abc"}.
            JSONObject targetData = new JSONObject();
            try {
                if (!TextUtils.isEmpty(ext)) {
                    targetData.put("data", ext);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            String jsonString = targetData.toString();
            // Only URLs that start with HGameWebViewKey.web_url_pay receive the message; the
            // js_method_paramater_object resource is formatted with the function name and the JSON
            // string.
            if (url.startsWith(HGameWebViewKey.web_url_pay)) {
                String jsMethod = HGameAppUtils.application.getResources()
                        .getString(HGameAppUtils.application.getResources()
                                .getIdentifier("js_method_paramater_object", "string", HGameAppUtils.application.getPackageName()));
                jsMethod = String.format(jsMethod, "handPayMessage", jsonString);
                HGameLogUtils.d("-----   " + jsMethod);
                activity.webView.loadUrl(jsMethod);
            }
        }
    }

    /**
     * Applies the same progress-bar rule as onPageFinished when a load begins.
     */
    @Override
    public final void onPageStarted(WebView view, String url, Bitmap bitmap) {
        super.onPageStarted(view, url, bitmap);
        int progress = view.getProgress();
        activity.progressBar.setProgress(progress);
        if (progress < 1 || progress >= 100) {
            activity.progressBar.setVisibility(View.GONE);
        } else {
            activity.progressBar.setVisibility(View.VISIBLE);
        }
    }
}
