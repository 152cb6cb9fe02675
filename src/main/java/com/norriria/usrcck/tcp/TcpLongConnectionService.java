/*
 * Keeps a single TCP connection to a configurable host and port. It queues outgoing byte payloads
 * and passes incoming text to a callback on the Android main thread. init stores the target and
 * submits connectAndRead to a single-thread connect executor. That thread connects, publishes the
 * socket under the lock, asks the single-thread send executor to drain the queue, then blocks in
 * readLoop until the stream ends. sendMessage queues a copy and either starts a drain or a
 * reconnect, and connectSequence lets each later init or stop invalidate an older connect attempt.
 */
package com.norriria.usrcck.tcp;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.norriria.usrcck.units.BstLog;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.charset.Charset;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.RejectedExecutionException;

/**
 * TCP 长连接服务。
 * 全局单例，只保持一条长连接；
 * 连接断开后若仍有待发送的消息，会在后台线程重新连接。
 */
public final class TcpLongConnectionService {
    private static final String TAG = "TcpLongConnectionService";
    public static final String SERVER_HOST = "203.0.113.10";
    public static final int SERVER_PORT = 9000;

    private static final int DEFAULT_CONNECT_TIMEOUT_MS = 10_000;
    /**
     * A failed write earns one reconnect attempt; if the message fails again it is removed and
     * reported as false.
     */
    private static final int MAX_SEND_RETRY_COUNT = 1;
    private static final int READ_BUFFER_SIZE = 4096;
    /**
     * A send after more than 60,000 ms without a successful connect or write first closes the
     * socket and reconnects; incoming reads do not refresh this timer.
     */
    private static final long RECONNECT_BEFORE_SEND_IDLE_MS = 60_000L;
    private static final Charset UTF_8 = Charset.forName("UTF-8");
    private static final TcpLongConnectionService INSTANCE = new TcpLongConnectionService();

    private final Object lock = new Object();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * FIFO of messages not yet written; the head leaves only after a successful write or its final
     * failure, which keeps send order.
     */
    private final Queue<PendingMessage> pendingMessages = new ConcurrentLinkedQueue<PendingMessage>();

    // running 表示“TCP 服务是否已被启动”，connecting 表示“当前是否正在尝试建立连接”。
    private volatile TcpMessageCallback messageCallback;
    private volatile boolean running;
    private boolean connecting;
    /**
     * Incremented by init, by stop and by each new connect attempt; a connect thread whose
     * captured number no longer matches discards its socket instead of publishing it.
     */
    private int connectSequence;
    /**
     * Time of the last successful connect or write; 0 means no live socket, which
     * isConnectionIdleTooLong treats as not idle.
     */
    private long lastSocketActiveTimeMs;

    /**
     * Both executors are single-threaded, so connects run one at a time and writes never
     * interleave; stop sets them to null and ensureExecutors recreates them on next use.
     */
    private ExecutorService connectExecutor;
    private ExecutorService sendExecutor;
    private Socket socket;
    private OutputStream outputStream;
    /**
     * Target for every later reconnect; only init replaces it, and reads and writes happen under
     * the lock.
     */
    private String currentHost = SERVER_HOST;
    private int currentPort = SERVER_PORT;
    private int currentConnectTimeoutMs = DEFAULT_CONNECT_TIMEOUT_MS;

    private TcpLongConnectionService() {
    }

    public static TcpLongConnectionService getInstance() {
        return INSTANCE;
    }

    /**
     * 使用默认服务地址启动长连接。
     */
    public void init(TcpMessageCallback callback) {
        init(SERVER_HOST, SERVER_PORT, callback);
    }

    public void init(String host, int port, TcpMessageCallback callback) {
        init(host, port, DEFAULT_CONNECT_TIMEOUT_MS, callback);
    }

    public void init(String host, int port, int connectTimeoutMs, TcpMessageCallback callback) {
        // Invalid input returns before any state changes, so a connection that is already running
        // keeps going; valid ports are 1 to 65535.
        if (TextUtils.isEmpty(host)) {
            BstLog.e(TAG, "init failed: host is empty");
            return;
        }

        if (port <= 0 || port > 65535) {
            BstLog.e(TAG, "init failed: invalid port " + port);
            return;
        }

        setMessageCallback(callback);
        // init 会把新的 host/port 作为“当前目标服务器”，后续重连也会继续使用这组参数。
        ensureExecutors();

        final int targetSequence;
        final String targetHost;
        final int targetPort;
        final int targetConnectTimeoutMs;
        // A non-positive timeout falls back to the default, e.g. init(host, port, 0, cb) waits at
        // most 10,000 ms to connect.
        if (connectTimeoutMs <= 0) {
            connectTimeoutMs = DEFAULT_CONNECT_TIMEOUT_MS;
        }

        synchronized (lock) {
            currentHost = host;
            currentPort = port;
            currentConnectTimeoutMs = connectTimeoutMs;
            // Closing the current socket and bumping the sequence ends the old read loop and makes
            // a pending connect discard its result, so init always starts a fresh connection; the
            // values are copied into finals so executeConnect runs outside the lock.
            closeSocketLocked();
            running = true;
            connecting = true;
            targetSequence = ++connectSequence;
            targetHost = currentHost;
            targetPort = currentPort;
            targetConnectTimeoutMs = currentConnectTimeoutMs;
        }

        executeConnect(targetHost, targetPort, targetConnectTimeoutMs, targetSequence);
    }

    public void setMessageCallback(TcpMessageCallback callback) {
        this.messageCallback = callback;
    }

    /**
     * 发送字符串时自动补一个换行。
     */
    public boolean sendMessage(String message) {
        if (message == null) {
            BstLog.e(TAG, "sendMessage failed: message is null");
            return false;
        }

        return sendMessage(message, null);
    }

    public boolean sendMessage(String message, TcpSendCallback callback) {
        if (message == null) {
            BstLog.e(TAG, "sendMessage failed: message is null");
            dispatchSendResult(callback, false);
            return false;
        }

        // The newline is added before UTF-8 encoding, so "hi" goes out as 3 bytes.
        return sendMessage((message + "\n").getBytes(UTF_8), callback);
    }

    public boolean sendMessage(byte[] data) {
        return sendMessage(data, null);
    }

    public boolean sendMessage(byte[] data, TcpSendCallback callback) {
        if (data == null || data.length == 0) {
            BstLog.e(TAG, "sendMessage failed: data is empty");
            dispatchSendResult(callback, false);
            return false;
        }

        if (!running) {
            BstLog.e(TAG, "sendMessage failed: tcp is not running");
            dispatchSendResult(callback, false);
            return false;
        }

        // 真正写 Socket 不在调用线程里做，而是扔给单线程的 sendExecutor。
        // 这样既避免卡住主线程，也避免多个线程同时操作同一条长连接。
        ensureExecutors();
        // Copied so the caller may reuse its array after this returns; true only means queued, and
        // the real outcome reaches the callback.
        byte[] payload = new byte[data.length];
        System.arraycopy(data, 0, payload, 0, data.length);
        pendingMessages.offer(new PendingMessage(payload, callback));
        if (isConnected() && !isConnectionIdleTooLong()) {
            flushPendingMessages();
        } else {
            // An idle but open socket is closed first, so startConnectionIfNeeded sees no socket
            // and connects; connectAndRead then flushes the queue.
            closeIdleSocketIfNeeded();
            startConnectionIfNeeded();
        }
        return true;
    }

    public void stop() {
        synchronized (lock) {
            running = false;
            // Queued messages are dropped here without their send callbacks being called, and the
            // bumped sequence makes any in-flight connect discard its socket.
            connectSequence++;
            connecting = false;
            messageCallback = null;
            pendingMessages.clear();
            closeSocketLocked();
        }

        // Shut down outside the lock; until the next init, sendMessage fails at the running check.
        shutdownExecutor(connectExecutor);
        shutdownExecutor(sendExecutor);
        synchronized (lock) {
            connectExecutor = null;
            sendExecutor = null;
        }
    }

    public boolean isRunning() {
        return running;
    }

    public boolean isConnected() {
        // 仅“正在重连”不算真正连通，所以这里要同时校验 Socket 本身的状态。
        Socket currentSocket = socket;
        // Including running makes this false after stop even before the socket fields are cleared.
        return running && currentSocket != null && currentSocket.isConnected() && !currentSocket.isClosed();
    }

    private void ensureExecutors() {
        if (connectExecutor == null || connectExecutor.isShutdown()) {
            connectExecutor = Executors.newSingleThreadExecutor();
        }
        if (sendExecutor == null || sendExecutor.isShutdown()) {
            sendExecutor = Executors.newSingleThreadExecutor();
        }
    }

    private void startConnectionIfNeeded() {
        // 单独把“是否需要启动连接”抽出来，读线程、发送线程都能复用这段逻辑。
        ensureExecutors();

        final int targetSequence;
        final String targetHost;
        final int targetPort;
        final int targetConnectTimeoutMs;
        synchronized (lock) {
            // Returns if stopped, already connecting or already connected, so repeated calls from
            // sendMessage, drainPendingMessages and connectAndRead start at most one attempt.
            if (!running || connecting || isSocketConnectedLocked()) {
                return;
            }
            connecting = true;
            targetSequence = ++connectSequence;
            targetHost = currentHost;
            targetPort = currentPort;
            targetConnectTimeoutMs = currentConnectTimeoutMs;
        }

        executeConnect(targetHost, targetPort, targetConnectTimeoutMs, targetSequence);
    }

    private void executeConnect(final String host, final int port, final int connectTimeoutMs, final int sequence) {
        ExecutorService executor;
        // Taken under the lock that stop() clears the executors under, so it is never null here;
        // one that stop() shuts down afterwards rejects the task.
        synchronized (lock) {
            ensureExecutors();
            executor = connectExecutor;
        }
        try {
            // 连接本身放到独立连接线程里做，不在调用方线程中阻塞。
            executor.execute(new Runnable() {
                @Override
                public void run() {
                    connectAndRead(host, port, connectTimeoutMs, sequence);
                }
            });
        } catch (RejectedExecutionException e) {
            // Flags are reset only if this attempt is still the current one; clearing running
            // makes later sends fail until init is called again.
            synchronized (lock) {
                if (sequence == connectSequence) {
                    connecting = false;
                    running = false;
                }
            }
            BstLog.e(TAG, "init failed: executor rejected", e);
        }
    }

    private void connectAndRead(String host, int port, int connectTimeoutMs, int sequence) {
        Socket connectedSocket = new Socket();
        boolean connectionSucceeded = false;

        try {
            // KeepAlive/TcpNoDelay 的目标是尽量保持连接并降低小包延迟。
            connectedSocket.setKeepAlive(true);
            connectedSocket.setTcpNoDelay(true);
            // Math.max keeps the timeout non-negative; in Socket.connect a timeout of 0 means wait
            // without limit.
            connectedSocket.connect(new InetSocketAddress(host, port), Math.max(0, connectTimeoutMs));

            synchronized (lock) {
                // If stop or another init happened during the blocking connect, this socket is
                // stale and is closed without being published.
                if (!running || sequence != connectSequence) {
                    closeQuietly(connectedSocket);
                    return;
                }
                socket = connectedSocket;
                outputStream = connectedSocket.getOutputStream();
                connecting = false;
                lastSocketActiveTimeMs = System.currentTimeMillis();
                connectionSucceeded = true;
            }

            // 一连上就立即尝试把之前积压的发送内容补发出去。
            flushPendingMessages();
            readLoop(connectedSocket);
        } catch (IOException e) {
            BstLog.e(TAG, "tcp connect/read failed", e);
        } finally {
            // Runs after end of stream, an I/O error or a stale return; connecting is cleared only
            // for the current attempt, and the shared socket is closed only if it is still this
            // one.
            synchronized (lock) {
                if (sequence == connectSequence) {
                    connecting = false;
                }
                if (socket == connectedSocket) {
                    closeSocketLocked();
                } else {
                    closeQuietly(connectedSocket);
                }
            }

            // Only a connection that had succeeded reconnects for leftover messages; a refused
            // connect sets connectionSucceeded false, so it does not loop, and the next
            // sendMessage retries.
            if (connectionSucceeded && running && !pendingMessages.isEmpty()) {
                startConnectionIfNeeded();
            }
        }
    }

    private void readLoop(Socket currentSocket) throws IOException {
        InputStream inputStream = currentSocket.getInputStream();
        InputStreamReader reader = new InputStreamReader(inputStream, UTF_8);
        char[] buffer = new char[READ_BUFFER_SIZE];

        // 服务端消息统一按字符串透传给上层，由业务层自己决定怎么解析。
        while (running && !currentSocket.isClosed()) {
            // Blocks until data arrives; -1 means the server closed the stream, which ends the
            // loop and lets the finally block close the socket.
            int len = reader.read(buffer);
            if (len == -1) {
                break;
            }
            if (len > 0) {
                // Chunks are passed on as read, so one server message may arrive split across
                // calls or several may arrive in one.
                dispatchMessage(new String(buffer, 0, len));
            }
        }
    }

    private void flushPendingMessages() {
        ExecutorService executor;
        // As in executeConnect, so stop() cannot clear the executor between the check and the call.
        synchronized (lock) {
            ensureExecutors();
            executor = sendExecutor;
        }
        try {
            executor.execute(new Runnable() {
                @Override
                public void run() {
                    drainPendingMessages();
                }
            });
        } catch (RejectedExecutionException e) {
            BstLog.e(TAG, "sendMessage failed: executor rejected", e);
        }
    }

    /**
     * Example: the first write fails, retryCount goes 0 to 1, a reconnect is requested and the
     * message stays at the head; after reconnecting, a second failure removes it and reports
     * false, and the remaining messages wait for the next flush.
     */
    private void drainPendingMessages() {
        // 按顺序逐条发送，一条失败就暂停后续队列。
        while (running) {
            PendingMessage message = pendingMessages.peek();
            if (message == null) {
                return;
            }

            if (!writeData(message.data)) {
                if (message.retryCount < MAX_SEND_RETRY_COUNT) {
                    message.retryCount++;
                    startConnectionIfNeeded();
                } else {
                    pendingMessages.poll();
                    dispatchSendResult(message.callback, false);
                }
                return;
            }

            pendingMessages.poll();
            dispatchSendResult(message.callback, true);
        }
    }

    private boolean writeData(byte[] data) {
        OutputStream currentOutputStream;
        Socket currentSocket;
        synchronized (lock) {
            currentOutputStream = outputStream;
            currentSocket = socket;
        }

        // Fields are read under the lock but written outside it, so a socket closed by another
        // thread is caught here or by the write's IOException.
        if (!running || currentSocket == null || currentSocket.isClosed() || currentOutputStream == null) {
            BstLog.e(TAG, "sendMessage failed: tcp is not connected");
            return false;
        }

        try {
            // 每条消息写完都立即 flush。
            currentOutputStream.write(data);
            currentOutputStream.flush();
            lastSocketActiveTimeMs = System.currentTimeMillis();
            return true;
        } catch (IOException e) {
            BstLog.e(TAG, "sendMessage failed", e);
            synchronized (lock) {
                // Clears the socket so the following startConnectionIfNeeded opens a fresh one.
                // The read loop on the closed socket then fails and its thread exits. A socket
                // that init has replaced meanwhile is already closed, and the new one stays.
                if (socket == currentSocket) {
                    closeSocketLocked();
                }
            }
            return false;
        }
    }

    private void dispatchMessage(final String message) {
        final TcpMessageCallback callback = messageCallback;
        if (callback == null) {
            return;
        }

        // A message read on the background thread is posted; the posted task rereads
        // messageCallback, so a callback cleared by stop before it runs receives nothing.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            callback.onMessage(message);
            return;
        }

        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                TcpMessageCallback latestCallback = messageCallback;
                if (latestCallback != null) {
                    latestCallback.onMessage(message);
                }
            }
        });
    }

    private void dispatchSendResult(TcpSendCallback callback, final boolean success) {
        if (callback == null) {
            return;
        }

        if (Looper.myLooper() == Looper.getMainLooper()) {
            callback.onResult(success);
            return;
        }

        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                // Unlike dispatchMessage, this uses the callback captured when the message was
                // queued.
                callback.onResult(success);
            }
        });
    }

    /**
     * Caller must hold lock; resetting the active time to 0 makes isConnectionIdleTooLong report
     * false when there is no socket.
     */
    private void closeSocketLocked() {
        outputStream = null;
        lastSocketActiveTimeMs = 0L;
        closeQuietly(socket);
        socket = null;
    }

    private boolean isSocketConnectedLocked() {
        return socket != null && socket.isConnected() && !socket.isClosed();
    }

    private boolean isConnectionIdleTooLong() {
        // Example: last write at t=0 and a send at t=60,001 gives 60,001 > 60,000, so the socket
        // is treated as idle.
        return lastSocketActiveTimeMs > 0L
                && System.currentTimeMillis() - lastSocketActiveTimeMs > RECONNECT_BEFORE_SEND_IDLE_MS;
    }

    private void closeIdleSocketIfNeeded() {
        synchronized (lock) {
            if (isSocketConnectedLocked() && isConnectionIdleTooLong()) {
                closeSocketLocked();
            }
        }
    }

    private void closeQuietly(Socket currentSocket) {
        if (currentSocket == null) {
            return;
        }

        try {
            currentSocket.close();
        } catch (IOException e) {
            // Ignore close failures while tearing down the connection.
        }
    }

    private void shutdownExecutor(ExecutorService executorService) {
        if (executorService != null) {
            executorService.shutdownNow();
        }
    }

    /**
     * retryCount is changed only inside drainPendingMessages on the send thread.
     */
    private static final class PendingMessage {
        private final byte[] data;
        private final TcpSendCallback callback;
        private int retryCount;

        private PendingMessage(byte[] data, TcpSendCallback callback) {
            this.data = data;
            this.callback = callback;
        }
    }

}
