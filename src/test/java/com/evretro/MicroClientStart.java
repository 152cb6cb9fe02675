/*
 * Boots the micro client once and prints where it ended up. The URL goes into hgame_micro_url, and
 * the splash runs while the main looper is advanced four seconds. The activity the splash asked
 * for is then built from that intent. It prints the tip text when the tip is visible, otherwise
 * the last URL the WebView loaded.
 */
package com.evretro;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.evretro.hgame_micro_app.HGameMicroSplashActivity;
import com.evretro.hgame_sdk_base.micro.HGameMicroActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/**
 * The start of the micro client (README): boots it under Robolectric with hgame_micro_url on the
 * platform stand-in's 127.0.0.1 address, follows the splash into HGameMicroActivity and prints the
 * page it loaded or the tip it shows. Not part of the default test run.
 */
@RunWith(RobolectricTestRunner.class)
public class MicroClientStart extends AppTest {
    @Test
    public void bootMicroClient() {
        // When the micro.url system property is set, it replaces the default of server.url()
        // followed by game.
        String url = System.getProperty("micro.url", server.url() + "game");
        meta(RuntimeEnvironment.getApplication()).putString("hgame_micro_url", url);
        HGameMicroSplashActivity splash = Robolectric.buildActivity(HGameMicroSplashActivity.class).setup().get();
        // Advancing the looper clock runs whatever the splash scheduled within four seconds; if it
        // started nothing, next is null and the steps below cannot use it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        Intent next = shadowOf(splash).getNextStartedActivity();
        HGameMicroActivity micro = Robolectric.buildActivity(HGameMicroActivity.class, next).setup().get();
        System.out.println("opened: " + next.getComponent().getClassName());
        if (micro.tipView.getVisibility() == View.VISIBLE) {
            System.out.println("tip: " + micro.tipView.getText());
        } else {
            System.out.println("page: " + shadowOf(micro.webView).getLastLoadedUrl());
        }
    }
}
