package com.evretro.stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Stand-in (stubs/) for the SDK platform API (sign-in and billing), on 127.0.0.1 at a free port.
 * It checks the Signature header (appKey:SHA3-256 hex of body + appSecret) and, where a session is
 * needed, the Authorization token, and computes each answer from the request, in the envelope
 * {code, msg, data}; 20000 is success.
 */
public final class SdkPlatformServer {
    public final String appKey;
    public final String appSecret;
    /** Seconds between heartbeats that init hands out. */
    public int heartInterval = 30;
    /** The pay route create-order answers with: 1 is the web checkout, others the channel's. */
    public int payRoute = 2;
    /** Paths asked, in order. */
    public final List<String> paths = new ArrayList<>();
    public final List<JSONObject> bodies = new ArrayList<>();
    private final Map<String, String> tokens = new HashMap<>();
    private final Map<String, Object[]> forced = new HashMap<>();
    private final AtomicInteger orders = new AtomicInteger();
    private HttpServer server;

    public SdkPlatformServer(String appKey, String appSecret) {
        this.appKey = appKey;
        this.appSecret = appSecret;
    }

    public SdkPlatformServer start() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/api/v1/", this::handle);
        server.start();
        return this;
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    /** The next request to path (such as "api/v1/create-order") answers code and msg. */
    public synchronized void answerNext(String path, int code, String msg) {
        forced.put("/" + path, new Object[]{code, msg});
    }

    public synchronized int count(String path) {
        int n = 0;
        for (String p : paths) if (p.equals("/" + path)) n++;
        return n;
    }

    /** The body of the latest request to path. */
    public synchronized JSONObject last(String path) {
        return bodies.get(paths.lastIndexOf("/" + path));
    }

    public static String sha3Hex(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA3-256").digest(text.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        JSONObject answer = new JSONObject();
        try {
            JSONObject request = new JSONObject(body);
            paths.add(path);
            bodies.add(request);
            answer.put("code", 20000).put("msg", "ok");
            String token = exchange.getRequestHeaders().getFirst("Authorization");
            Object[] force = forced.remove(path);
            if (force != null) {
                answer.put("code", force[0]).put("msg", force[1]);
            } else if (!(appKey + ":" + sha3Hex(body + appSecret)).equals(exchange.getRequestHeaders().getFirst("Signature"))) {
                answer.put("code", 40003).put("msg", "签名错误");
            } else if (path.endsWith("/open/sdk/init")) {
                answer.put("data", new JSONObject().put("heartInterval", heartInterval));
            } else if (path.endsWith("/open/sdk/check-login")) {
                JSONObject channel = request.optJSONObject("channelParams");
                String uid = channel == null ? "" : channel.optString("uid");
                if (uid.isEmpty()) {
                    answer.put("code", 40001).put("msg", "缺少渠道用户");
                } else {
                    String newToken = UUID.randomUUID().toString();
                    tokens.put(newToken, "U" + uid);
                    answer.put("data", new JSONObject().put("uid", "U" + uid)
                            .put("username", channel.optString("username", uid)).put("token", newToken));
                }
            } else if (!tokens.containsKey(token)) {
                answer.put("code", 30001).put("msg", "登录已过期");
            } else if (path.endsWith("/create-order")) {
                String orderId = "SO" + orders.incrementAndGet();
                long money = request.getLong("money");
                String timestamp = String.valueOf(request.optLong("timestamp"));
                answer.put("data", new JSONObject().put("orderId", orderId).put("money", money).put("payRoute", payRoute)
                        .put("payParams", new JSONObject().put("timestamp", timestamp)
                                .put("sign", sha3Hex(orderId + money + timestamp + appSecret))));
            } else if (path.endsWith("/sync-role")) {
                String roleId = request.optString("roleId");
                long time = request.optLong("timestamp");
                answer.put("data", new JSONObject().put("roleParams", new JSONObject().put("roleId", roleId)
                        .put("uid", tokens.get(token)).put("time", time)
                        .put("sign", sha3Hex(tokens.get(token) + roleId + time + appSecret))));
            } else if (path.endsWith("/logout")) {
                tokens.remove(token);
            } else if (!path.endsWith("/heart")) {
                answer.put("code", 40400).put("msg", "未知接口");
            }
        } catch (Exception e) {
            try {
                answer.put("code", 40000).put("msg", "请求错误: " + e.getMessage());
            } catch (Exception ignored) {
            }
        }
        byte[] out = answer.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().add("Content-Type", "application/json");
        exchange.sendResponseHeaders(200, out.length);
        try (OutputStream os = exchange.getResponseBody()) {
            os.write(out);
        }
    }
}
