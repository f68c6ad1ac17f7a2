/*
 * Opens a streaming GET request through a shared OkHttp client and reads the response line by line
 * on OkHttp's worker thread. It joins the "data:" lines of one event and, on each blank line,
 * posts the joined text to the listener on the main thread. Network failures, non-2xx replies, a
 * null body, read errors and a null line are each posted as onError unless the client was closed.
 * connect clears the cancelled flag and stores the call; close sets the flag and cancels only the
 * call stored by the latest connect. Raw lines and events are logged in pieces through logChunked.
 */
package com.sobot.custom.utils;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import okio.BufferedSource;

/**
 * 通用 Server-Sent Events 客户端。
 * <p>
 * 需要实时流式输出 + 自定义 header（如 Authorization）的调用复用它。
 * 本类只管 HTTP GET + text/event-stream 协议解析（lines-based SSE）。
 * <p>
 * <b>用法</b>：
 * <pre>
 *      SseClient client = new SseClient("MyModule");
 *      client.connect(sseUrl, headers, new SseClient.Listener() {
 *          {@literal @}Override
 *          public void onMessage(String data) { ... }
 *          {@literal @}Override
 *          public void onError(Exception e) { ... }
 *      });
 *      // 取消：
 *      client.close();
 * </pre>
 * 不设 read 超时，长连接场景依赖服务端持续输出维持链路活跃。
 * <p>
 * 回调通过主线程分发——调用方在 onMessage / onError 可直接更新 UI。
 */
public class SseClient {

    /** SSE 长连接共享客户端：connect/write 短超时，read 不限（服务端流式输出） */
    private static final OkHttpClient SSE_CLIENT = new OkHttpClient.Builder()
            .connectTimeout(15, TimeUnit.SECONDS)
            .writeTimeout(15, TimeUnit.SECONDS)
            .readTimeout(0, TimeUnit.MILLISECONDS)
            .build();

    /** 日志分块大小：Android Log 单条软上限 ~4KB，留余量避免截断 */
    public static final int LOG_CHUNK_SIZE = 3500;

    /**
     * Used when the constructor gets a null or empty tag.
     */
    private static final String DEFAULT_TAG = "SseClient";

    private final String tag;
    /**
     * Every listener callback is posted through this main-looper handler, because OkHttp runs the
     * Callback methods on its own threads.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * volatile because connect and close may run on different threads. close reads the field once
     * into a local variable before cancelling.
     */
    private volatile Call activeCall;
    /**
     * Written by close on the caller's thread and read by the read loop on OkHttp's thread.
     * volatile makes the loop see the change before it reads the next line.
     */
    private volatile boolean cancelled;

    public SseClient(String tag) {
        this.tag = (tag == null || tag.isEmpty()) ? DEFAULT_TAG : tag;
    }

    public SseClient() {
        this(DEFAULT_TAG);
    }

    /**
     * 发起 SSE 连接。
     *
     * @param url     SSE 流式接口完整 URL
     * @param headers 附加 header，如 Authorization
     * @param listener 回调，运行在主线程
     */
    public void connect(final String url,
                        final Map<String, String> headers,
                        final Listener listener) {
        // Reset so the same instance can connect again after close.
        cancelled = false;

        Request.Builder reqBuilder = new Request.Builder()
                .url(url)
                .addHeader("Accept", "text/event-stream")
                .addHeader("Cache-Control", "no-cache");
        // headers must not be null. addHeader appends rather than replaces, so a caller's own
        // Accept header is sent next to the default one.
        for (Map.Entry<String, String> e : headers.entrySet()) {
            reqBuilder.addHeader(e.getKey(), e.getValue());
        }
        Request request = reqBuilder.build();

        Log.i(tag, "SSE → " + request.url());
        // request.header returns the last value for a name. An Authorization value longer than 16
        // characters is logged as its first 10 characters, then "***", then its last 4; e.g. a
        // 40-character token logs 17 characters.
        for (String name : request.headers().names()) {
            String val = request.header(name);
            if ("Authorization".equalsIgnoreCase(name) && val != null && val.length() > 16) {
                val = val.substring(0, 10) + "***" + val.substring(val.length() - 4);
            }
            Log.i(tag, "  header: " + name + ": " + val);
        }

        activeCall = SSE_CLIENT.newCall(request);
        activeCall.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.e(tag, "SSE onFailure: " + e);
                // A cancel from close also lands here. The check keeps a closed client from
                // reporting that as an error.
                if (cancelled || call.isCanceled()) return;
                mainHandler.post(() -> listener.onError(e));
            }

            @Override
            public void onResponse(Call call, Response response) {
                Log.i(tag, "SSE onResponse: HTTP " + response.code() + " " + response.message());
                Log.i(tag, "  Content-Type: " + response.header("Content-Type"));
                // The error body is read only for logging; the listener gets just the HTTP status
                // code.
                if (!response.isSuccessful()) {
                    String errBody = "";
                    try {
                        if (response.body() != null) {
                            errBody = response.body().string();
                        }
                    } catch (IOException ignored) {
                    }
                    Log.w(tag, "SSE HTTP error body: " + errBody);
                    final int code = response.code();
                    if (cancelled || call.isCanceled()) return;
                    mainHandler.post(() -> listener.onError(new IOException("SSE HTTP " + code)));
                    return;
                }
                ResponseBody body = response.body();
                if (body == null) {
                    Log.w(tag, "SSE body is null");
                    if (cancelled || call.isCanceled()) return;
                    mainHandler.post(() -> listener.onError(new IOException("null body")));
                    return;
                }
                BufferedSource source = body.source();
                StringBuilder dataBuf = new StringBuilder();
                int lineCount = 0;
                int eventCount = 0;
                long startTimeMs = System.currentTimeMillis();
                try {
                    // cancelled is checked before each line, so close stops the loop at the next
                    // line. When the server ends the stream and exhausted() turns true, the loop
                    // exits without any listener callback.
                    while (!cancelled && !source.exhausted()) {
                        String line = source.readUtf8Line();
                        // Only this null-line path reports the end of the stream to the listener
                        // as an error.
                        if (line == null) {
                            Log.w(tag, "SSE readUtf8Line() returned null, stream silently ended"
                                    + " - elapsed=" + (System.currentTimeMillis() - startTimeMs) + "ms"
                                    + ", eventsReceived=" + eventCount);
                            if (!cancelled && !call.isCanceled()) {
                                mainHandler.post(() -> listener.onError(new IOException("SSE stream silently ended (server closed?)")));
                            }
                            break;
                        }
                        lineCount++;
                        logChunked("SSE raw[" + lineCount + "]: ", line);
                        if (line.startsWith("data:")) {
                            // Drops the 5-character "data:" prefix and surrounding spaces. Lines
                            // are joined with no separator, e.g. "data: ab" then "data: cd" gives
                            // "abcd".
                            String chunk = line.substring(5).trim();
                            if (!chunk.isEmpty()) {
                                dataBuf.append(chunk);
                            }
                        } else if (line.isEmpty() && dataBuf.length() > 0) {
                            // 空行是 SSE 事件分隔符，把已积累的 data 整体派发
                            final String msg = dataBuf.toString();
                            // The text is copied into the final msg for the lambda before the
                            // buffer is reset for the next event.
                            dataBuf.setLength(0);
                            eventCount++;
                            Log.i(tag, "SSE event dispatched #" + eventCount
                                    + " len=" + msg.length()
                                    + " elapsed=" + (System.currentTimeMillis() - startTimeMs) + "ms");
                            logChunked("SSE event#" + eventCount + " full: ", msg);
                            mainHandler.post(() -> listener.onMessage(msg));
                        }
                        // 其它 field（event: / id: / retry:）暂不处理。
                    }
                    Log.i(tag, "SSE stream loop exited, cancelled=" + cancelled
                            + ", totalLines=" + lineCount
                            + ", eventsReceived=" + eventCount
                            + ", elapsed=" + (System.currentTimeMillis() - startTimeMs) + "ms");
                } catch (IOException e) {
                    Log.e(tag, "SSE read IOException after " + eventCount
                            + " events: " + e);
                    // Cancelling the call makes a blocked read throw. The check turns that into a
                    // silent exit instead of an onError.
                    if (cancelled || call.isCanceled()) return;
                    mainHandler.post(() -> listener.onError(e));
                } finally {
                    // Runs on every path out of the try, including the early return in the catch,
                    // so the connection is always released.
                    body.close();
                }
            }
        });
    }

    /** 取消连接。重复调用安全。 */
    public void close() {
        // Set before cancel, so the onFailure or read exception that the cancel causes already
        // sees the flag and stays silent.
        cancelled = true;
        Call c = activeCall;
        if (c != null) {
            c.cancel();
        }
        // Cleared so a second close finds nothing to cancel.
        activeCall = null;
    }

    private void logChunked(String prefix, String msg) {
        logChunked(tag, prefix, msg);
    }

    /**
     * Android Log 单条上限约 4KB，长 SSE 事件需切片才能完整打出来。
     */
    public static void logChunked(String tag, String prefix, String msg) {
        if (msg == null) {
            Log.d(tag, prefix + "<null>");
            return;
        }
        int len = msg.length();
        if (len <= LOG_CHUNK_SIZE) {
            Log.d(tag, prefix + msg);
            return;
        }
        // Ceiling division: for len 8000, total = (8000 + 3499) / 3500 = 3, and the pieces are
        // 0–3500, 3500–7000 and 7000–8000.
        int total = (len + LOG_CHUNK_SIZE - 1) / LOG_CHUNK_SIZE;
        for (int i = 0; i < total; i++) {
            int start = i * LOG_CHUNK_SIZE;
            int end = Math.min(start + LOG_CHUNK_SIZE, len);
            Log.d(tag, prefix + "[" + (i + 1) + "/" + total + "] " + msg.substring(start, end));
        }
    }

    /** SSE 事件监听器。所有回调在 UI 线程执行。 */
    public interface Listener {
        /** 收到一条完整事件（多行 data 已合并）。 */
        void onMessage(String data);

        /** 网络错误 / HTTP 非 2xx / IO 异常。 */
        void onError(Exception e);
    }
}
