/*
 * Boots the 97 build with start and prints three things: the class HGameFunctionSdk chose as its
 * channel listener, the server URL with the paths it was asked for, and the screen's message after
 * init.
 */
package com.evretro.hgame_sdk_97;

import com.evretro.AppTest;
import com.evretro.hgame_sdk_base.manage.HGameFunctionSdk;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The start of the 97 channel build (README): NineSevenHGameSdkApplication with its channel class
 * under Robolectric, the platform stand-in and HGameTestActivity; prints the screen after init.
 * Not part of the default test run.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = NineSevenApp.class)
public class NineSevenStart extends AppTest {
    @Test
    public void bootNineSevenBuild() {
        start();
        System.out.println("channel: " + HGameFunctionSdk.functionListener.getClass().getName());
        System.out.println("platform: " + server.url() + " asked " + server.paths);
        System.out.println("screen: " + msg.getText());
    }
}
