/*
 * Empty interface with no methods, so implementing it only tags a type.
 */
package com.evretro.hgame_sdk_base.webview;

public interface WebBridgeMarker {
}
