/*
 * Application class for the app; all of its behaviour comes from the base application class it
 * extends.
 */
package com.evretro.fusion_sdk;

import com.evretro.hgame_sdk_base.app.HGameApplication;

public class FusionApplication extends HGameApplication {

}
