/*
 * Sends JSON POST requests on a worker pool and delivers each outcome to an ApiCallback on the
 * main thread. postJson fills common params and joins baseUrl and path. postAsync then runs doPost
 * on the executor, which opens the connection and adds signature, UA, Authorization and channel
 * headers. sendAndReceive writes the body and counts a response as success only for HTTP 2xx with
 * body "code" 20000. Every result goes out through notifySuccess or notifyFailure, and exceptions
 * become ApiError code -1.
 */
package com.evretro.hgame_sdk_base.net;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.evretro.hgame_sdk_base.manage.HGameExt;
import com.evretro.hgame_sdk_base.model.SdkState;
import com.evretro.hgame_sdk_base.utils.HGameAppUtils;
import com.evretro.hgame_sdk_base.utils.HGameLogUtils;
import com.evretro.hgame_sdk_base.utils.Sha3Utils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;

import org.json.JSONObject;

/**
 * HttpClient based on java.net.HttpURLConnection:
 * <p>
 * This allows devs to avoid dependence to any third party library.
 */
public final class HttpClient {
    /**
     * A cached pool creates threads as needed, so concurrent requests do not wait behind each
     * other.
     */
    public final ExecutorService executor = Executors.newCachedThreadPool(); // 线程池
    /**
     * Bound to the main looper; the notify methods post through it, so callbacks run on the UI
     * thread.
     */
    public final Handler mainHandler = new Handler(Looper.getMainLooper());  // 主线程回调
    public final int connectTimeout = 15 * 1000;
    public final int readTimeout = 15 * 1000;
    /**
     * Each entry is added to every connection in openConnection before the per-request headers.
     */
    public final HashMap<String, String> headers = new HashMap<>();
    /**
     * Gates debugLog and the error logs in the catch blocks; the signature log in doPost is not
     * gated by it.
     */
    public boolean debugLog = false; // 控制请求日志输出


    public static volatile HttpClient instance;
    /**
     * Double-checked locking; the volatile field makes sure other threads see a fully built
     * instance.
     */
    public static HttpClient getInstance() {
        if (instance == null) {
            synchronized (HttpClient.class) {
                if (instance == null) {
                    instance = new HttpClient();
                }
            }
        }
        return instance;
    }

    public void postAsync(final String url, final String json, final ApiCallback callback) {
        // Returns at once, and the callback fires later from doPost's worker thread by way of
        // mainHandler.
        executor.execute(() -> doPost(url, json, callback));
    }

    // 主线程回调：成功
    public void notifySuccess(final ApiCallback callback, final String body) {
        if (callback == null) return;
        // A null callback means the result is dropped.
        mainHandler.post(() -> callback.onSuccess(body));
    }

    // 主线程回调：失败
    public void notifyFailure(final ApiCallback callback, final ApiError error) {
        if (callback == null) return;
        mainHandler.post(() -> callback.onFailure(error));
    }

    /**
     * The URL is plain concatenation, so baseUrl must end with "/" when the path has none, e.g. a
     * base ending in "/" plus "api/v1/heart".
     */
    public void postJson(final String path, final String baseUrl, JSONObject jsonParams, final ApiCallback callback) {
        // 填充公共参数
        if(jsonParams != null){
            // Mutates the caller's object so the signed body includes the common fields; a null
            // jsonParams sends "{}" without them.
            CommonParams.fillCommonParams(jsonParams);
        }

        String jsonString = jsonParams != null ? jsonParams.toString() : "{}";
        postAsync(baseUrl + path, jsonString, callback);
    }


    /**
     * Exceptions before sendAndReceive, such as a malformed URL or an SSL setup failure, are
     * reported as ApiError -1 with the exception message.
     */
    private void doPost(String url, String json, ApiCallback callback) {
        HttpURLConnection conn = null;
        try {
            debugLog("打印请求地址: ", url);
            debugLog("打印请求参数: ", json);

            // 创建连接
            conn = openConnection(url);

            //签名处理

            String kvSign = CommonParams.appKey + ":" + Sha3Utils.sha3Hex(json + CommonParams.appSecret);
            // Heartbeat requests skip the signature log so periodic calls do not flood it.
            if(url.indexOf("api/v1/heart") == -1){
                HGameLogUtils.d("签名处理之后: "  + kvSign);
            }
            // The signature is appKey, a colon, then the SHA3 hex of the exact body string plus
            // appSecret, so json must not change after this point.
            conn.addRequestProperty("Signature", kvSign);

            //设置 User-Agent 请求头
            conn.addRequestProperty("H-UA", HGameAppUtils.buildUserAgent());
            // Reads the shared token at send time, so a token set or cleared later applies to
            // requests started after that.
            conn.addRequestProperty("Authorization", SdkState.authToken);
            // Fetched from the extras config and cached in the static field; it is fetched again
            // while it is still empty.
            if(TextUtils.isEmpty(CommonParams.channelVersion)){
                CommonParams.channelVersion = HGameExt.getInstance().getExtrasConfig("hgame_channel_version_code");
            }
            conn.addRequestProperty("H-ChannelVersion",  CommonParams.channelVersion);

            // 设置请求体
            conn.setDoOutput(true);
            // Content-Length uses the UTF-8 byte count rather than the char count; e.g. two
            // Chinese characters are 6 bytes.
            byte[] body = json.getBytes("UTF-8");
            conn.setRequestProperty("Content-Type", "application/json");
            conn.setRequestProperty("Content-Length", String.valueOf(body.length));

            // getRequestProperties must be called before the connection opens, and this runs
            // before sendAndReceive connects.
            debugLog("打印请求头: ", formatHeaders(conn.getRequestProperties()));

            // 发送请求并处理响应
            sendAndReceive(conn, body, callback);
        } catch (Exception e) {
            if (debugLog) Log.e("NativeHttpClient", "Network Error: " + e.getClass().getSimpleName(), e);
            notifyFailure(callback, new ApiError(-1, e.getMessage()));
        }
    }

    /**
     * 创建 HttpURLConnection
     */
    public HttpURLConnection openConnection(String url) throws IOException {
        HttpURLConnection conn;
        URL u = new URL(url);

        // For https, the SSLContext is initialised with null key and trust managers, which selects
        // the platform defaults.
        if (u.getProtocol().equalsIgnoreCase("https")) {
            HttpsURLConnection httpsConn = (HttpsURLConnection) u.openConnection();
            try {
                // 使用系统默认的证书与主机名校验
                SSLContext sslContext = SSLContext.getInstance("TLS");
                sslContext.init(null, null, new SecureRandom());
                httpsConn.setSSLSocketFactory(sslContext.getSocketFactory());
            } catch (Exception e) {
                // Wrapped as IOException so doPost's catch reports it as code -1.
                throw new IOException("SSL configuration failed", e);
            }
            conn = httpsConn;
        } else {
            conn = (HttpURLConnection) u.openConnection();
        }

        conn.setConnectTimeout(connectTimeout);
        conn.setReadTimeout(readTimeout);
        // Every connection is a POST, so this client sends no other method.
        conn.setRequestMethod("POST");

        // 添加公共请求头
        for (Map.Entry<String, String> entry : this.headers.entrySet()) {
            conn.addRequestProperty(entry.getKey(), entry.getValue());
        }

        return conn;
    }

    /**
     * 发送数据并读取响应
     */
    public void sendAndReceive(HttpURLConnection conn, byte[] body, ApiCallback callback) {
        try {
            // 写入请求体
            try (OutputStream writer = conn.getOutputStream()) {
                writer.write(body);
                writer.flush();
            }
            // 获取响应码
            int code = conn.getResponseCode();
            // Only 2xx counts as success. Any other status reads the error stream and reports the
            // status with the raw body, or "" when there is none, as the message.
            boolean success = code >= 200 && code < 300;
            // 读取响应体
            InputStream responseStream = success ? conn.getInputStream() : conn.getErrorStream();
            String responseText = responseStream != null ? readStream(responseStream) : "";
            debugLog("打印回调结果: ", responseText);
            if (success) {
                // parse final code.
                JSONObject responseJson = new JSONObject(responseText);
                // getInt throws when "code" is missing or not an int, and the catch then reports
                // -1; a missing msg becomes null.
                int realCode = responseJson.getInt("code");
                String msg = responseJson.optString("msg", null);
                // Only 20000 counts as success; other codes, e.g. 30001, go to
                // ApiCallback.onApiRequestFail, which handles them.
                if (realCode == 20000) {
                    notifySuccess(callback, responseText);
                } else {
                    notifyFailure(callback, new ApiError(realCode, msg));
                }
            } else {
                // E.g. HTTP 500 with body "oops" becomes ApiError(500, "oops").
                notifyFailure(callback, new ApiError(code, responseText));
            }
        } catch (Exception e) {
            if (debugLog)
                Log.e("NativeHttpClient", "Network Error: " + e.getClass().getSimpleName(), e);
            notifyFailure(callback, new ApiError(-1, e.getMessage()));
        } finally {
            // Runs on every path, so the connection is released even when the write fails.
            conn.disconnect();
        }
    }

    // 读取 InputStream -> String
    public static String readStream(InputStream is) throws IOException {
        StringBuilder sb = new StringBuilder();
        // readLine strips line breaks and the lines are joined without a separator, so a
        // multi-line body becomes one line; that still parses for JSON.
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(is))) {
            String line;
            while ((line = reader.readLine()) != null) {
                sb.append(line);
            }
        }
        return sb.toString();
    }


    // 条件输出日志
    public void debugLog(String tag, String content) {
        if (!debugLog) return;
        HGameLogUtils.d("NativeHttpClient", tag);
        // 简单判断 JSON 格式
        if (content.startsWith("[") || content.startsWith("{")) {
            HGameLogUtils.json("NativeHttpClient", content);
        } else {
            HGameLogUtils.d("NativeHttpClient", content);
        }
    }

    public static String formatHeaders(Map<String, List<String>> headers) {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, List<String>> entry : headers.entrySet()) {
            String key = entry.getKey();
            // Entries with a null key are skipped so no "null" label is printed.
            if (key == null) continue;
            sb.append(String.format("  %-20s: %s\n", key, String.join(", ", entry.getValue())));
        }
        // trim removes the trailing newline and the padding before the first key.
        return sb.toString().trim();
    }
}
