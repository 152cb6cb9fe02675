/*
 * Runs PluginManager against the test platform server. ParamsApp feeds it a bst_params.json built
 * per test, and init then activate picks and starts the ad plugin its tag names. Each report the
 * plugin sends is read back with awaitSent by its action. BstConfig.DOMAIN points reports at the
 * server, and reset stops the server and clears the static PluginManager, so every test and every
 * loop pass begins unconfigured.
 */
package com.norriria.usrcck;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.res.AssetManager;

import com.bytedance.ttgame.tob.common.host.api.GBCommonSDK;
import com.bytedance.ttgame.tob.optional.aweme.api.callback.DouYinAuthInfo;
import com.bytedance.ttgame.tob.optional.aweme.api.callback.IGetDouYinAuthCallback;
import com.evretro.AppTest;
import com.evretro.stubs.BstPlatformServer;
import com.norriria.usrcck.plugin.PluginManager;
import com.norriria.usrcck.units.BstConfig;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * PluginManager and the ad plugins' reports, against the 97 platform stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class AdReportsTest {
    BstPlatformServer platform;

    /** The application as a build whose assets hold the given bst_params.json. */
    static final class ParamsApp extends Application {
        final AssetManager assets;

        /**
         * Writes the JSON into a temporary zip as assets/bst_params.json and opens it through a
         * new AssetManager by reflection. getAssets then serves only that file, while other calls
         * go to the base context.
         */
        ParamsApp(Context base, String paramsJson) throws Exception {
            attachBaseContext(base);
            File apk = File.createTempFile("bst_params", ".apk");
            try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(apk))) {
                out.putNextEntry(new ZipEntry("assets/bst_params.json"));
                out.write(paramsJson.getBytes("UTF-8"));
            }
            assets = AssetManager.class.getDeclaredConstructor().newInstance();
            AssetManager.class.getMethod("addAssetPath", String.class).invoke(assets, apk.getPath());
        }

        @Override
        public AssetManager getAssets() {
            return assets;
        }
    }

    /**
     * The argument becomes the value of plugin, so passing {"tag":"gdt"} yields
     * {"plugin":{"tag":"gdt"}}; activate then runs with a fresh Activity.
     */
    static PluginManager init(String plugin) throws Exception {
        PluginManager.getInstance().init(new ParamsApp(RuntimeEnvironment.getApplication(), "{\"plugin\":" + plugin + "}"));
        PluginManager.getInstance().activate(Robolectric.buildActivity(Activity.class).setup().get());
        return PluginManager.getInstance();
    }

    /**
     * Reads PluginManager's private plugin field, which stays null when no tag matched.
     */
    static Object plugin() throws Exception {
        java.lang.reflect.Field f = PluginManager.class.getDeclaredField("plugin");
        f.setAccessible(true);
        return f.get(PluginManager.getInstance());
    }

    @Before
    public void startPlatform() throws Exception {
        platform = new BstPlatformServer().start();
        BstConfig.DOMAIN = platform.url();
    }

    @After
    public void reset() throws Exception {
        platform.stop();
        BstConfig.DOMAIN = "";
        // Clearing the static pluginManager keeps a plugin chosen in one test out of the next.
        java.lang.reflect.Field f = PluginManager.class.getDeclaredField("pluginManager");
        f.setAccessible(true);
        f.set(null, null);
    }

    /**
     * Waits until at least count reports with this action have arrived, then returns all of them.
     */
    List<Map<String, String>> awaitSent(String action, int count) {
        AppTest.await(() -> platform.sent(action).size() >= count);
        return platform.sent(action);
    }

    @Test
    public void initPicksThePluginItsTagNames() throws Exception {
        // Each pair is a tag and the simple class name of the plugin it must select.
        String[][] tags = {{"Baidu", "Baidu"}, {"Kuaishou", "Kuaishou"}, {"Juliang", "Juliang"}, {"gdt", "GDT"}, {"douyinxsb", "Xiaoshoubing"}};
        for (String[] tag : tags) {
            // Each pass starts from a cleared manager and a new server, like a test of its own.
            reset();
            platform = new BstPlatformServer().start();
            init("{\"tag\":\"" + tag[0] + "\",\"appId\":\"1001\",\"appKey\":\"k\",\"promoteId\":\"p9\"}");
            assertEquals(tag[0], PluginManager.getInstance().getTag());
            assertEquals(tag[1], plugin().getClass().getSimpleName());
        }
        reset();
        platform = new BstPlatformServer().start();
        // A tag differing only in case selects nothing.
        init("{\"tag\":\"baidu\"}");
        assertEquals("tags are case-sensitive", null, plugin());
        // A bst_params.json without a plugin key also leaves the field null.
        PluginManager.getInstance().init(new ParamsApp(RuntimeEnvironment.getApplication(), "{}"));
        assertEquals("no plugin object", null, plugin());
    }

    @Test
    public void payReportScalesByPercentWithinStrictBounds() throws Exception {
        // bst_percent 30 scales each amount to 30%: 20 becomes 6, 2160 becomes 648, and 100
        // becomes 30. Only values strictly between unreportedValues 6 and unreportedValuesMax 648
        // are reported, so only the third call sends a pay start, stating 30元.
        AppTest.meta(RuntimeEnvironment.getApplication()).putString("bst_percent", "30");
        PluginManager manager = init("{\"tag\":\"Kuaishou\",\"appId\":\"1\",\"unreportedValues\":\"6\",\"unreportedValuesMax\":\"648\"}");
        manager.payReport(true, "o1", "p", "gem", "d", 20, "x1", "20");     // 6: not above the bound
        manager.payReport(true, "o2", "p", "gem", "d", 2160, "x2", "2160"); // 648: not below the max
        manager.payReport(true, "o3", "p", "gem", "d", 100, "x3", "100");   // 30: reported
        List<Map<String, String>> starts = awaitSent("callback_pay_start", 1);
        // The pause gives any further report time to arrive before the count is checked.
        Thread.sleep(300);
        assertEquals(1, platform.sent("callback_pay_start").size());
        assertTrue(starts.get(0).get("requestjson"), starts.get(0).get("requestjson").contains("30元"));
    }

    @Test
    public void pluginReportsReachThePlatform() throws Exception {
        PluginManager manager = init("{\"tag\":\"Baidu\",\"appId\":\"1001\",\"appKey\":\"k\"}");
        manager.registerReport("e1", "百度营销");
        manager.loginReport("u1");
        // Register and login reports carry the enid, the uid and the ad platform label as passed
        // in.
        assertEquals("e1", awaitSent("callback_reg", 1).get(0).get("enid"));
        Map<String, String> login = awaitSent("callback_login", 1).get(0);
        assertEquals("u1", login.get("uid"));
        assertEquals("百度营销", login.get("adplatform"));
        manager.payReport(true, "u1", "p", "gem", "d", 6.0, "order7", "6");
        Map<String, String> start = awaitSent("callback_pay_start", 1).get(0);
        assertEquals("order7", start.get("orderid"));
        Map<String, String> result = awaitSent("callback_pay_result", 1).get(0);
        // A paid report sends a pay start with the order id, then a pay result naming the server's
        // callback id CB1 with success 1.
        assertEquals("CB1", result.get("id"));
        assertEquals("1", result.get("success"));
        manager.payReport(true, "u1", "p", "gem", "d", 19.99, "order8", "19.99");
        awaitSent("callback_pay_start", 2);
        // The plugin logs 19.99 as 1999 whole cents; 19.99 × 100 in double arithmetic falls just
        // below 1999, so plain truncation of that product would log 1998.
        assertTrue(ShadowLog.getLogsForTag("Baidu").stream().anyMatch(log -> log.msg.equals("baiduPay price:1999")));
    }

    @Test
    public void gdtReportsOnlySuccessfulPayments() throws Exception {
        PluginManager manager = init("{\"tag\":\"gdt\",\"appId\":\"1\",\"appKey\":\"k\"}");
        // A failed payment sends nothing, so the only pay start is paid1, and after the pause
        // there is still only one.
        manager.payReport(false, "u1", "p", "gem", "d", 6.0, "failed1", "6");
        manager.payReport(true, "u1", "p", "gem", "d", 6.0, "paid1", "6");
        assertEquals("paid1", awaitSent("callback_pay_start", 1).get(0).get("orderid"));
        Thread.sleep(300);
        assertEquals(1, platform.sent("callback_pay_start").size());
    }

    @Test
    public void douyinAuthRefreshAnswersTheSdk() throws Exception {
        init("{\"tag\":\"douyinxsb\",\"appId\":\"1\"}");
        List<String> answers = new ArrayList<>();
        IGetDouYinAuthCallback callback = new IGetDouYinAuthCallback() {
            public void onSuccess(DouYinAuthInfo info) {
                answers.add("ok");
            }

            public void onFailed(int code, String msg) {
                answers.add(code + msg);
            }
        };
        // After init with douyinxsb, GBCommonSDK.authInfoDelegate answers a refresh with exactly
        // one onFailed call, code -1 with its message, and no onSuccess.
        GBCommonSDK.authInfoDelegate.updateDouYinAuthInfo(callback);
        assertEquals(java.util.Arrays.asList("-1获取授权信息失败"), answers);
    }

    @Test
    public void juliangSettlesPurchasesByOrder() throws Exception {
        PluginManager manager = init("{\"tag\":\"Juliang\",\"appId\":\"1\",\"promoteId\":\"p3\"}");
        // Two paid orders give two pay results, numbered CB1 and CB2 in the order sent, and the
        // first carries success 1 in its response JSON.
        manager.payReport(true, "u1", "p", "gem", "d", 12.0, "orderA", "p3");
        manager.payReport(true, "u1", "p", "gem", "d", 30.0, "orderB", "p3");
        List<Map<String, String>> results = awaitSent("callback_pay_result", 2);
        assertEquals("CB1", results.get(0).get("id"));
        assertEquals("CB2", results.get(1).get("id"));
        assertTrue(results.get(0).get("responsejson").contains("\"success\":\"1\""));
    }
}
