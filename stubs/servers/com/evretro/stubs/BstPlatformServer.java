package com.evretro.stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Stand-in (stubs/) for the 97 platform endpoints BstConfig.DOMAIN points at, on 127.0.0.1 at a
 * free port: advertising.ashx (callback_reg, callback_login, callback_pay_start, which answers a new
 * callback id, callback_pay_result) and gameorder.ashx query_order_h5, which answers unpaid unless a
 * test marked the order paid. It records every form it was sent.
 */
public final class BstPlatformServer {
    /** One entry per request: its action and its form fields. */
    public final List<Map<String, String>> requests = new ArrayList<>();
    private final Set<String> paid = new HashSet<>();
    private int callbacks;
    private HttpServer server;

    public BstPlatformServer start() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/controller/", this::handle);
        server.start();
        return this;
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    public synchronized void markPaid(String orderId) {
        paid.add(orderId);
    }

    /** The forms sent with this action, in order. */
    public synchronized List<Map<String, String>> sent(String action) {
        List<Map<String, String>> found = new ArrayList<>();
        for (Map<String, String> r : requests) if (action.equals(r.get("action"))) found.add(r);
        return found;
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        Map<String, String> form = new HashMap<>();
        String query = exchange.getRequestURI().getRawQuery();
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        for (String part : ((query == null ? "" : query) + "&" + body).split("&")) {
            int eq = part.indexOf('=');
            if (eq > 0) {
                form.put(URLDecoder.decode(part.substring(0, eq), "UTF-8"), URLDecoder.decode(part.substring(eq + 1), "UTF-8"));
            }
        }
        requests.add(form);
        String action = String.valueOf(form.get("action"));
        String answer;
        if (action.equals("callback_pay_start")) {
            answer = "{\"status\":1,\"id\":\"CB" + (++callbacks) + "\"}";
        } else if (action.equals("query_order_h5")) {
            answer = "{\"status\":1,\"is_pay\":" + (paid.contains(form.get("out_trade_no")) ? 1 : 0) + "}";
        } else if (action.startsWith("callback_")) {
            answer = "{\"status\":1}";
        } else {
            answer = "{\"status\":0,\"msg\":\"unknown action\"}";
        }
        byte[] out = answer.getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(200, out.length);
        try (OutputStream os = exchange.getResponseBody()) {
            os.write(out);
        }
    }
}
