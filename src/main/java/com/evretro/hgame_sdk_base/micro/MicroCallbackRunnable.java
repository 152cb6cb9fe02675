/*
 * Delivers one response object to window.HGameMicroSDK.onNativeCallback on the UI thread. Delivery
 * happens only if the web view still exists, the handshake succeeded, and the current URL passes
 * isAllowedUrl.
 */
package com.evretro.hgame_sdk_base.micro;

import com.evretro.hgame_sdk_base.utils.HGameLogUtils;

import org.json.JSONObject;

public final class MicroCallbackRunnable implements Runnable {
    public final HGameMicroActivity activity;
    public final JSONObject payload;

    public MicroCallbackRunnable(final HGameMicroActivity activity, final JSONObject payload) {
        this.activity = activity;
        this.payload = payload;
    }

    @Override
    public void run() {
        if (activity.webView != null && activity.connected && activity.isAllowedUrl(activity.webView.getUrl())) {
            // The payload is serialized and then quoted as a JS string literal, and JSON.parse
            // rebuilds the object inside the page. The payload text is therefore never spliced in
            // as code.
            String safeJson = JSONObject.quote(payload.toString());
            HGameLogUtils.d("调用js:" + safeJson);
            // No result callback is given, so the script's return value, including false when the
            // function is missing, is ignored.
            activity.webView.evaluateJavascript("(function(){if(window.HGameMicroSDK&&typeof window.HGameMicroSDK."
                            + "onNativeCallback" +"==='function'){return window.HGameMicroSDK." + "onNativeCallback"
                            + "(" + "JSON.parse(" + safeJson + ")" + ");}return false;})()",
                    null);
        }
    }
}
