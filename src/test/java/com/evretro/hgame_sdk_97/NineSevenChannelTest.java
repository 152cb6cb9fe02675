/*
 * Runs the 97 channel build through HGameFunctionSdk and HGameExt with NorriRiaManager behind it.
 * start and click drive the test screen, and awaitText waits for a result message. The test server
 * and the channel manager's recorded fields show what each step sent. The channel manager's static
 * instance is cleared after every test.
 */
package com.evretro.hgame_sdk_97;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.evretro.AppTest;
import com.evretro.ExitTrap;
import com.evretro.hgame_sdk_97.imp.NineSevenHGameFunction;
import com.evretro.hgame_sdk_base.manage.HGameExt;
import com.evretro.hgame_sdk_base.manage.HGameFunctionSdk;
import com.evretro.hgame_sdk_base.model.SdkState;
import com.norriria.usrcck.NorriRiaManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The 97 channel build through HGameFunctionSdk, with the channel SDK's stand-in behind it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = NineSevenApp.class)
public class NineSevenChannelTest extends AppTest {

    @After
    public void dropChannel() throws Exception {
        java.lang.reflect.Field f = NorriRiaManager.class.getDeclaredField("instance");
        f.setAccessible(true);
        f.set(null, null);
    }

    @Test
    public void initAndCachedInit() {
        start();
        assertTrue(HGameFunctionSdk.functionListener instanceof NineSevenHGameFunction);
        assertEquals("初始化回调成功", msg.getText().toString());
        msg.setText("");
        // start has already initialised once, so the count reaches 2 only if this second init
        // sends its own request.
        HGameFunctionSdk.getInstance().init(activity, "YOUR_APP_ID", "YOUR_APP_KEY");
        awaitText("初始化回调成功");
        assertEquals(2, server.count("api/v1/open/sdk/init"));
    }

    @Test
    public void loginCachesUidLogoutAndRelogin() throws Exception {
        start();
        click("bt_hgame_login");
        awaitText("登录成功");
        String uid = server.last("api/v1/open/sdk/check-login").getJSONObject("channelParams").getString("uid");
        // The channel uid begins with 97_ and stays the same across a repeat login and across
        // logout and relogin.
        assertTrue(uid.startsWith("97_"));
        msg.setText("");
        click("bt_hgame_login");
        awaitText("登录成功");
        assertEquals(uid, server.last("api/v1/open/sdk/check-login").getJSONObject("channelParams").getString("uid"));
        click("bt_hgame_logout");
        awaitText("退出登录成功");
        msg.setText("");
        click("bt_hgame_login");
        awaitText("登录成功");
        assertEquals("same uid for this install", uid, server.last("api/v1/open/sdk/check-login").getJSONObject("channelParams").getString("uid"));
        // Function 107 logs the user out, so the logout message appears again.
        HGameExt.getInstance().callFunction(activity, 107, null);
        awaitText("退出登录成功");
    }

    @Test
    public void payHandsYuanAndSignToChannelWhichAnswersUnpaid() throws Exception {
        start();
        click("bt_hgame_login");
        awaitText("登录成功");
        ((EditText) activity.findViewById(activity.getId(activity, "et_hgame_product_amount"))).setText("600");
        click("bt_hgame_product_amount");
        // The channel answers the first order as unpaid, which reaches the screen as a payment
        // failure with code -1.
        awaitText("支付失败");
        assertTrue(msg.getText().toString(), msg.getText().toString().endsWith("code: -1\n message: 未支付"));
        NorriRiaManager channel = NorriRiaManager.getInstance();
        // The 600 typed on screen reaches the channel as 6.0, the entered value divided by 100.
        assertEquals(6.0, channel.lastOrder.amount, 0);
        assertEquals("SO1", channel.lastOrder.cpOrderID);
        assertEquals("1111111", channel.lastRoleData.roleId);
        org.json.JSONObject order = server.last("api/v1/create-order");
        String timestamp = String.valueOf(order.getLong("timestamp"));
        assertEquals(timestamp, channel.lastTimestamp);
        // The channel's sign is the SHA3 hex of order id, entered amount, timestamp and app secret
        // joined, here SO1 + 600 + timestamp + secret. The timestamp is the one the create-order
        // request carried.
        assertEquals(com.evretro.stubs.SdkPlatformServer.sha3Hex("SO1600" + timestamp + server.appSecret), channel.lastSign);

        // Marking SO2 paid beforehand makes the next order, SO2, succeed.
        channel.markPaid("SO2");
        click("bt_hgame_product_amount");
        awaitText("支付成功 \n sdkOrderID: SO2");
    }

    @Test
    public void roleSyncNamesTheEvent() {
        start();
        click("bt_hgame_login");
        awaitText("登录成功");
        click("bt_hgame_role");
        await(() -> NorriRiaManager.getInstance().lastRoleData != null);
        // The role buttons report with eventName 1 and 2; the second also carries role 22222222.
        assertEquals("1", NorriRiaManager.getInstance().lastRoleData.eventName);
        click("bt_hgame_role_2");
        await(() -> "2".equals(NorriRiaManager.getInstance().lastRoleData.eventName));
        assertEquals("22222222", NorriRiaManager.getInstance().lastRoleData.roleId);
    }

    @Test
    public void exitReachesTheGame() {
        start();
        assertEquals(0, ExitTrap.run(() -> {
            click("bt_hgame_exit");
            // await(() -> false) never succeeds, so the runnable keeps waiting until the game's
            // System.exit call is trapped; 0 is the status it passed.
            await(() -> false);
        }));
        assertEquals("退出游戏成功", msg.getText().toString());
    }

    @Test
    public void extFunctions() {
        start();
        HGameExt ext = HGameExt.getInstance();
        // Functions 103, 104, 107 and 108 are supported and 105 is not; calling 103 and 108 leaves
        // SdkState.initialized true.
        for (int f : new int[]{103, 104, 107, 108}) assertTrue(ext.isFunctionSupported(f));
        assertFalse(ext.isFunctionSupported(105));
        ext.callFunction(activity, 103, null);
        ext.callFunction(activity, 108, null);
        assertTrue(SdkState.initialized);
    }
}
