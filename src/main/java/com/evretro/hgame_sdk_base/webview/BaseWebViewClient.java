/*
 * Declares an abstract WebViewClient base with no added behaviour.
 */
package com.evretro.hgame_sdk_base.webview;

import android.webkit.WebViewClient;

public abstract class BaseWebViewClient extends WebViewClient {

}
