/*
 * Robolectric tests that run the channel SDK parts against local fakes. The TCP long connection
 * talks to a loopback ServerSocket, order polling talks to a BstPlatformServer reached through
 * BstConfig.DOMAIN, and the device snapshot reads a shadowed PackageManager and SensorManager.
 * TcpLongConnectionService and OrderPayQueueManager are shared through getInstance, so reset runs
 * after every test: it stops them, stops the fake server and blanks the domain, so that one test's
 * connection or poll loop cannot run on into the next.
 */
package com.norriria.usrcck;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Build;
import android.os.Looper;

import com.evretro.AppTest;
import com.evretro.stubs.BstPlatformServer;
import com.norriria.usrcck.mobileinfo.MobileInfo;
import com.norriria.usrcck.mobileinfo.MobileInfoUtils;
import com.norriria.usrcck.tcp.TcpLongConnectionService;
import com.norriria.usrcck.units.BstConfig;
import com.norriria.usrcck.units.OrderPayQueueManager;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSensor;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * The 97 channel SDK's TCP long connection, order pay queue and device snapshot.
 */
@RunWith(RobolectricTestRunner.class)
public class ChannelPartsTest {
    /**
     * Set only by the polling test; reset checks for null before stopping it.
     */
    BstPlatformServer platform;

    @After
    public void reset() throws Exception {
        TcpLongConnectionService.getInstance().stop();
        if (platform != null) platform.stop();
        BstConfig.DOMAIN = "";
        // The static instance field is cleared by reflection after polling is stopped, so the next
        // test's getInstance call cannot hand back this test's queue with its loop still running.
        java.lang.reflect.Field f = OrderPayQueueManager.class.getDeclaredField("instance");
        f.setAccessible(true);
        if (f.get(null) != null) ((OrderPayQueueManager) f.get(null)).stopPolling();
        f.set(null, null);
    }

    @Test
    public void tcpSendsReceivesOnMainThreadAndReconnects() throws Exception {
        try (ServerSocket server = new ServerSocket(0, 5, java.net.InetAddress.getByName("127.0.0.1"))) {
            List<String> received = new ArrayList<>();
            // An array, because a lambda may only capture effectively final locals. It starts
            // true, and the &= turns it false for good if any callback runs off the main looper.
            boolean[] onMain = {true};
            TcpLongConnectionService tcp = TcpLongConnectionService.getInstance();
            tcp.init("127.0.0.1", server.getLocalPort(), message -> {
                onMain[0] &= Looper.myLooper() == Looper.getMainLooper();
                received.add(message);
            });
            // Blocks until init has opened the first connection.
            Socket first = server.accept();
            BufferedReader in = new BufferedReader(new InputStreamReader(first.getInputStream(), StandardCharsets.UTF_8));
            // The String form must end the message with a line terminator, or readLine would not
            // return while the socket stays open. The UTF-8 reader getting "你好" back checks the
            // encoding.
            assertTrue(tcp.sendMessage("你好"));
            assertEquals("你好", in.readLine());
            // The byte form is given its own '\n' here, which is why readLine yields "ab".
            assertTrue(tcp.sendMessage(new byte[]{'a', 'b', '\n'}));
            assertEquals("ab", in.readLine());
            OutputStream out = first.getOutputStream();
            // No newline is written, yet the listener gets exactly "pong", so incoming data is
            // handed over without waiting for a line end.
            out.write("pong".getBytes(StandardCharsets.UTF_8));
            out.flush();
            AppTest.await(() -> received.contains("pong"));
            assertTrue(onMain[0]);

            // After the server side closes, the message still returns true while disconnected. It
            // then arrives on the second accepted socket, so it is held until the service
            // reconnects.
            first.close();
            AppTest.await(() -> !tcp.isConnected());
            assertTrue(tcp.sendMessage("queued"));
            Socket second = server.accept();
            assertEquals("queued", new BufferedReader(new InputStreamReader(second.getInputStream(), StandardCharsets.UTF_8)).readLine());

            // Once stopped, a send returns false instead of being queued.
            tcp.stop();
            assertFalse(tcp.isRunning());
            assertFalse(tcp.sendMessage("late"));
            second.close();
        }
    }

    @Test
    public void queueKeepsNewestFirstAndItsReportData() throws Exception {
        // The trace is A, B, giving B. Enqueuing A again makes A the newest. Removing A leaves B,
        // so the second enqueue moves A to the front rather than leaving it in its old place.
        // trySettleOrder succeeds only the first time for the same order.
        OrderPayQueueManager queue = OrderPayQueueManager.getInstance(RuntimeEnvironment.getApplication());
        queue.enqueueOrder("A");
        queue.enqueueOrder("B");
        assertEquals("B", queue.getLatestOrderId());
        queue.enqueueOrder("A");
        assertEquals("A", queue.getLatestOrderId());
        queue.savePayReportData("A", new JSONObject().put("money", "6"));
        assertEquals("6", queue.getPayReportData("A").getString("money"));
        queue.removeOrder("A");
        assertEquals("B", queue.getLatestOrderId());
        assertTrue(queue.trySettleOrder("B"));
        assertFalse("settled once", queue.trySettleOrder("B"));
    }

    @Test
    public void pollingStopsWhenPaidAndDropsStaleOrders() throws Exception {
        platform = new BstPlatformServer().start();
        BstConfig.DOMAIN = platform.url();
        Context app = RuntimeEnvironment.getApplication();
        // Seeds the stored queue with an unpaid 2020 order. The loop below expects every query to
        // name P1, so OLD must be dropped rather than polled.
        app.getSharedPreferences("localStore", Context.MODE_PRIVATE).edit().putString("order_pay_queue",
                new JSONArray().put(new JSONObject().put("order_id", "OLD").put("is_pay", 0).put("order_time", "2020-01-01 00:00:00")).toString()).commit();
        OrderPayQueueManager queue = OrderPayQueueManager.getInstance(app);
        List<String> paid = new ArrayList<>();
        // Records "id:money", which reads "id:null" if no report data came with the result.
        queue.setPayResultListener((orderId, data) -> paid.add(orderId + ":" + (data == null ? null : data.optString("money"))));
        queue.enqueueOrder("P1");
        queue.savePayReportData("P1", new JSONObject().put("money", "30"));
        // One query with no callback shows that polling has started and that an unpaid order stays
        // queued.
        AppTest.await(() -> platform.sent("query_order_h5").size() == 1);
        assertTrue("unpaid orders stay", paid.isEmpty() && "P1".equals(queue.getLatestOrderId()));
        platform.markPaid("P1");
        // When the paid order is reported, the listener gets the report data saved for it (money
        // 30) and the order leaves the queue. An empty queue gives "" as the latest id.
        AppTest.await(() -> !paid.isEmpty() && "".equals(queue.getLatestOrderId()));
        assertEquals("[P1:30]", paid.toString());
        for (java.util.Map<String, String> query : platform.sent("query_order_h5")) {
            assertEquals("P1", query.get("out_trade_no"));
        }
    }

    @Test
    public void mobileInfoSnapshot() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // Installs one extra package and one accelerometer so the snapshot has known content. The
        // sensor count of 1 relies on the shadow SensorManager holding only the sensor added here.
        PackageInfo other = new PackageInfo();
        other.packageName = "com.example.other";
        shadowOf(app.getPackageManager()).installPackage(other);
        SensorManager sensors = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
        shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
        MobileInfo info = MobileInfoUtils.getMobileInfo(app);
        assertEquals(Build.MODEL, info.getModel());
        // The SDK level is reported as a string.
        assertEquals(String.valueOf(Build.VERSION.SDK_INT), info.getAndroidSdk());
        assertNotNull(info.getSupportedAbis());
        assertTrue(info.getPackages().toString(), info.getPackages().toString().contains("com.example.other"));
        assertEquals(1, info.getSensors().length());
    }
}
