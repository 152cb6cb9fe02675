/*
 * Builds a URL-encoded form from a map, sends it in one blocking POST, and reads the whole reply
 * body back as UTF-8 text. Every failure, whether in encoding, connecting, a non-2xx status or
 * reading, is logged and returns "". An empty reply and a failure therefore look the same to the
 * caller. The connection is released in finally on every path, including the early returns.
 */
package com.norriria.usrcck.units;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;

/**
 * Blocking HTTP calls of the channel SDK; call them off the main thread.
 */
public final class HttpUnit {
    /**
     * POSTs params as a UTF-8 URL-encoded form and returns the response body; "" on any failure.
     */
    public static String PostForm(String url, Map<String, String> params) {
        HttpURLConnection conn = null;
        try {
            StringBuilder form = new StringBuilder();
            for (Map.Entry<String, String> entry : params.entrySet()) {
                // The separator goes before every pair except the first, so an empty map sends an
                // empty body.
                if (form.length() > 0) form.append('&');
                // A null value is sent as an empty one, so {a=null} becomes "a=".
                form.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(entry.getValue() == null ? "" : entry.getValue(), "UTF-8"));
            }
            byte[] body = form.toString().getBytes(StandardCharsets.UTF_8);
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(15000);
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            try (OutputStream out = conn.getOutputStream()) {
                out.write(body);
            }
            // Integer division keeps only the status class: 200 to 299 give 2 and pass, while 304
            // gives 3 and 404 gives 4, and both return "". getResponseCode is read a second time
            // for the log line.
            if (conn.getResponseCode() / 100 != 2) {
                BstLog.w("HttpUnit", "表单请求返回异常状态，url:" + url + "，status:" + conn.getResponseCode());
                return "";
            }
            try (InputStream in = conn.getInputStream()) {
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                byte[] buffer = new byte[4096];
                int n;
                while ((n = in.read(buffer)) != -1) bytes.write(buffer, 0, n);
                return bytes.toString("UTF-8");
            }
        } catch (Exception e) {
            BstLog.e("HttpUnit", "表单请求失败，url:" + url, e);
            return "";
        } finally {
            // Runs after both early returns and the catch, so the connection is released in every
            // case.
            if (conn != null) conn.disconnect();
        }
    }
}
