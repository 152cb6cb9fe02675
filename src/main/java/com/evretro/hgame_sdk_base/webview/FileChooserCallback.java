/*
 * Adapts an HGameBindingConsumer to a WebView ValueCallback by casting the parameter to Uri[] and
 * passing it on. A null parameter is passed on as null, and a value of another type makes the cast
 * throw ClassCastException.
 */
package com.evretro.hgame_sdk_base.webview;

import android.net.Uri;
import android.webkit.ValueCallback;

import com.evretro.hgame_sdk_base.command.HGameBindingConsumer;

public final class FileChooserCallback implements HGameBindingConsumer {

    public final ValueCallback callback;

    public FileChooserCallback(ValueCallback callback) {
        this.callback = callback;
    }

    @Override
    public void call(Object param) {
        Uri[] uris = (Uri[]) param;
        callback.onReceiveValue(uris);
    }
}
