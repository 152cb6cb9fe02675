/*
 * Keeps a small stack of HGameWebView instances for reuse and provides a helper for back-key
 * navigation. recycle resets a view's page, history, cache, form data, injected JavaScript name,
 * listeners, context and parent. It then pushes the view onto the shared stack, or destroys it
 * once the stack already holds maxPoolSize views. goBackIfPossible is static and independent of
 * the pool state.
 */
package com.evretro.hgame_sdk_base.webview;

import android.content.MutableContextWrapper;
import android.net.Uri;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.WebBackForwardList;
import android.webkit.WebHistoryItem;

import java.util.Stack;

/**
 * WebView缓存池
 */
public final class WebViewPool {

    public static volatile WebViewPool instance;

    /**
     * LIFO storage, so the most recently recycled view is on top; it grows only while size stays
     * below maxPoolSize.
     */
    public final Stack<HGameWebView> viewPool = new Stack<>();
    public final int maxPoolSize; // 池中最大缓存WebView数量

    public WebViewPool() {
        maxPoolSize = 2;
    }

    // 处理返回键：能返回则返回上一页；若返回后处于首页且该页URL没有host，则返回false
    public static boolean goBackIfPossible(HGameWebView webView) {
        if (webView == null) return false;
        boolean canGoBack = webView.canGoBack();
        if (canGoBack) { //若WebView可以返回，通过goBack返回上一层
            webView.goBack();
        }
        WebBackForwardList list = webView.copyBackForwardList();
        // If the current page is now the first history entry and its URL parses with no host, the
        // method reports false even when goBack was just called. A null current item parses "",
        // which also has no host.
        if (list.getCurrentIndex() == 0) {
            WebHistoryItem currentItem = list.getCurrentItem();
            if (TextUtils.isEmpty(Uri.parse(currentItem != null ? currentItem.getUrl() : "").getHost())) {
                return false;
            }
        }
        return canGoBack;
    }

    public void recycle(HGameWebView webView) {
        if (webView == null) return;
        try {
            webView.stopLoading();
            //加载空白网页防止第二次使用有缓存
            webView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
            //清空历史访问记录
            webView.clearHistory();
            //清空缓存
            webView.clearCache(true);
            //清空表单
            webView.clearFormData();
            //清除之前注入的js
            webView.removeJavascriptInterface("hgamePostMessage");
            //清除listener，防止内存泄漏
            webView.setX5WebViewClient(null);
            webView.setIX5WebViewListener(null);
            //重置新的context
            if (webView.getContext() instanceof MutableContextWrapper) {
                ((MutableContextWrapper) webView.getContext()).setBaseContext(webView.getContext().getApplicationContext());
            }
            //清除父视图
            ViewParent viewParent = webView.getParent();
            if (viewParent != null) {
                ((ViewGroup) viewParent).removeView(webView);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // 若资源池容量不足将会销毁该webview
            if (viewPool.size() < maxPoolSize) {
                viewPool.push(webView);
            } else {
                webView.destroy();
            }
        }
    }

}
