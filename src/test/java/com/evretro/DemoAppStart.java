/*
 * Boots the demo app's splash screen and lets four seconds of looper time pass so it opens the
 * next screen. It then builds that screen from the splash's intent, waits for init text, and
 * prints the server's URL, the paths it was asked for, and the screen text. It asserts nothing.
 */
package com.evretro;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.evretro.fusion_sdk.HGameSplashDemoActivity;
import com.evretro.fusion_sdk.HGameTestActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/**
 * The start of the demo game app (README): boots FusionApplication under Robolectric with the
 * platform stand-in, follows the launcher's splash into HGameTestActivity and prints its screen
 * after init. Not part of the default test run.
 */
@RunWith(RobolectricTestRunner.class)
public class DemoAppStart extends AppTest {
    @Test
    public void bootDemoApp() {
        HGameSplashDemoActivity splash = Robolectric.buildActivity(HGameSplashDemoActivity.class).setup().get();
        // No splash duration is set here, so four seconds must cover the app's default; if they do
        // not, next is null and the line after this throws.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        Intent next = shadowOf(splash).getNextStartedActivity();
        System.out.println("splash opened: " + next.getComponent().getClassName());
        // Built from the splash's own intent, so any extras the splash passed along reach the game
        // screen.
        activity = Robolectric.buildActivity(HGameTestActivity.class, next).setup().get();
        msg = activity.findViewById(activity.getId(activity, "tv_hgame_msg"));
        // The same readiness check that AppTest.start uses.
        await(() -> msg.getText().length() > 0);
        System.out.println("platform: " + server.url() + " asked " + server.paths);
        System.out.println("screen: " + msg.getText());
    }
}
