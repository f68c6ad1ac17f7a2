package com.sobot.network.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.sobot.network.apiUtils.SobotHttpUtils;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.MediaType;

import com.sobot.network.http.callback.FileCallBack;
import com.sobot.network.http.callback.StringCallback;

/**
 * Request building per method, header handling, main-thread delivery, failure text and cancelTag,
 * against a local JDK HttpServer that records what it received.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SobotOkHttpUtilsTest {

    static class Seen {
        String method, uri, contentType, body;
        Map<String, String> headers = new HashMap<>();
    }

    private HttpServer server;
    private final java.util.concurrent.ExecutorService pool = java.util.concurrent.Executors.newCachedThreadPool();
    private String base;
    private final List<Seen> seen = new ArrayList<>();
    private final CountDownLatch slowRelease = new CountDownLatch(1);

    @Before
    public void setUp() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", ex -> {
            Seen s = new Seen();
            s.method = ex.getRequestMethod();
            s.uri = ex.getRequestURI().toString();
            s.contentType = ex.getRequestHeaders().getFirst("Content-Type");
            for (String k : new String[]{"authorization", "temp-id", "language", "from"}) {
                s.headers.put(k, ex.getRequestHeaders().getFirst(k));
            }
            s.body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            synchronized (seen) {
                seen.add(s);
            }
            int code = 200;
            String answer = "ok:" + s.method;
            if (s.uri.startsWith("/expired")) {
                code = 401;
                answer = "{\"retCode\":\"900004\",\"retMsg\":\"invalided token\"}";
            } else if (s.uri.startsWith("/slow")) {
                try {
                    slowRelease.await(5, TimeUnit.SECONDS);
                } catch (InterruptedException ignored) {
                }
            } else if (s.uri.startsWith("/file")) {
                answer = "0123456789".repeat(1000);
            }
            byte[] bytes = answer.getBytes(StandardCharsets.UTF_8);
            ex.sendResponseHeaders(code, bytes.length);
            try (OutputStream os = ex.getResponseBody()) {
                os.write(bytes);
            } catch (IOException ignored) {
            }
        });
        server.setExecutor(pool);
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();
    }

    @After
    public void tearDown() {
        slowRelease.countDown();
        server.stop(0);
        pool.shutdownNow();
    }

    /** Collects one callback outcome and the thread it arrived on. */
    static class Result extends StringCallback {
        String response;
        Exception error;
        boolean onMainThread;
        float lastProgress = -1;

        @Override
        public void onResponse(String r) {
            response = r;
            onMainThread = Looper.myLooper() == Looper.getMainLooper();
        }

        @Override
        public void onError(Call call, Exception e) {
            error = e;
            onMainThread = Looper.myLooper() == Looper.getMainLooper();
        }

        @Override
        public void inProgress(float progress) {
            super.inProgress(progress);
            lastProgress = progress;
        }

        boolean done() {
            return response != null || error != null;
        }
    }

    private static void await(java.util.function.BooleanSupplier done) {
        long end = System.currentTimeMillis() + 5000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException ignored) {
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    private Seen last() {
        synchronized (seen) {
            return seen.get(seen.size() - 1);
        }
    }

    @Test
    public void eachMethodBuildsItsRequestAndNullHeadersAreDropped() throws Exception {
        Map<String, Object> params = new HashMap<>();
        params.put("page", 2);
        params.put("name", "a b");
        params.put("skipped", null);

        Result get = new Result();
        SobotOkHttpUtils.get().tag(this).url(base + "/list").params(params)
                .addHeader("authorization", "Bearer t1").addHeader("language", null)
                .build().readTimeOut(20000).writeTimeOut(20000).connTimeOut(20000).execute(get);
        await(get::done);
        assertEquals("ok:GET", get.response);
        assertTrue(get.onMainThread);
        Seen s = last();
        assertTrue(s.uri, s.uri.startsWith("/list?"));
        assertTrue(s.uri, s.uri.contains("page=2") && s.uri.contains("name=a%20b") && !s.uri.contains("skipped"));
        assertEquals("Bearer t1", s.headers.get("authorization"));
        assertNull(s.headers.get("language"));

        Result post = new Result();
        Map<String, String> headers = new HashMap<>();
        headers.put("temp-id", null);
        headers.put("from", "2");
        SobotOkHttpUtils.post().url(base + "/form").params(params).headers(headers).tag(this).build().execute(post);
        await(post::done);
        s = last();
        assertEquals("POST", s.method);
        assertTrue(s.contentType, s.contentType.startsWith("application/x-www-form-urlencoded"));
        assertTrue(s.body, s.body.contains("page=2") && s.body.contains("name=a%20b"));
        assertEquals("2", s.headers.get("from"));
        assertNull(s.headers.get("temp-id"));

        Result json = new Result();
        SobotOkHttpUtils.postString().tag(this).url(base + "/json")
                .mediaType(MediaType.get("application/json")).content("{\"a\":1}").addHeader("from", "2")
                .build().execute(json);
        await(json::done);
        s = last();
        assertEquals("{\"a\":1}", s.body);
        assertTrue(s.contentType.startsWith("application/json"));

        Result put = new Result();
        SobotOkHttpUtils.put().tag(this).url(base + "/put").requestBody("{\"b\":2}").build().execute(put);
        await(put::done);
        s = last();
        assertEquals("PUT", s.method);
        assertEquals("{\"b\":2}", s.body);
        assertEquals("application/json; charset=utf-8", s.contentType);

        Result patch = new Result();
        SobotOkHttpUtils.patch().tag(this).url(base + "/patch").requestBody("{}")
                .mediaType(MediaType.parse("application/json; charset=utf-8")).build().execute(patch);
        await(patch::done);
        assertEquals("PATCH", last().method);
        assertEquals("ok:PATCH", patch.response);
    }

    @Test
    public void filesMakeMultipartAndReportUploadProgress() throws Exception {
        File f = File.createTempFile("upload", ".txt");
        Files.write(f.toPath(), "hello file".getBytes(StandardCharsets.UTF_8));
        Map<String, Object> params = new HashMap<>();
        params.put("ticketId", "T1");

        Result r = new Result();
        SobotOkHttpUtils.postMultipart().addFile("file", f.getName(), f).tag(this)
                .url(base + "/upload").params(params).build().execute(r);
        await(r::done);
        Seen s = last();
        assertTrue(s.contentType, s.contentType.startsWith("multipart/form-data"));
        assertTrue(s.body.contains("name=\"ticketId\"") && s.body.contains("T1"));
        assertTrue(s.body.contains("filename=\"" + f.getName() + "\"") && s.body.contains("hello file"));
        assertEquals(1f, r.lastProgress, 0.0001f);

        Result form = new Result();
        SobotOkHttpUtils.post().url(base + "/upload2").params(params).addFile("imageFile", f.getName(), f).build().execute(form);
        await(form::done);
        assertTrue(last().contentType.startsWith("multipart/form-data"));
        assertTrue(last().body.contains("name=\"imageFile\""));
    }

    @Test
    public void non2xxFailsWithCodeAndBodyInTheMessage() {
        Result r = new Result();
        SobotOkHttpUtils.get().url(base + "/expired").build().execute(r);
        await(r::done);
        assertNull(r.response);
        assertTrue(r.onMainThread);
        assertTrue(r.error.getMessage(), r.error.getMessage().contains("401"));
        assertTrue(r.error.getMessage(), r.error.getMessage().contains("invalided token"));

        Result refused = new Result();
        SobotOkHttpUtils.get().url("http://127.0.0.1:1/none").build().connTimeOut(2000).execute(refused);
        await(refused::done);
        assertTrue(refused.error instanceof IOException);
    }

    @Test
    public void cancelTagStopsRunningCallsWithThatTagOnly() throws Exception {
        Object pageTag = new Object();
        Result cancelled = new Result();
        Result other = new Result();
        SobotOkHttpUtils.get().tag(pageTag).url(base + "/slow").build().execute(cancelled);
        SobotOkHttpUtils.get().tag("other").url(base + "/fast").build().execute(other);
        await(other::done);
        assertEquals("ok:GET", other.response);

        long end = System.currentTimeMillis() + 3000;
        while (SobotOkHttpUtils.getInstance().getOkHttpClient().dispatcher().runningCallsCount() == 0
                && System.currentTimeMillis() < end) {
            Thread.sleep(10);
        }
        SobotOkHttpUtils.getInstance().cancelTag(pageTag);
        end = System.currentTimeMillis() + 3000;
        while (SobotOkHttpUtils.getInstance().getOkHttpClient().dispatcher().runningCallsCount() > 0
                && System.currentTimeMillis() < end) {
            Thread.sleep(10);
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, SobotOkHttpUtils.getInstance().getOkHttpClient().dispatcher().runningCallsCount());
        assertFalse("a cancelled call delivers nothing: " + cancelled.error + cancelled.response, cancelled.done());
    }

    @Test
    public void fileCallBackWritesTheBodyToItsPath() throws Exception {
        File dest = new File(Files.createTempDirectory("dl").toFile(), "sub/a.bin");
        final File[] got = new File[1];
        final float[] progress = {-1};
        SobotOkHttpUtils.get().url(base + "/file").build().execute(new FileCallBack(dest.getAbsolutePath()) {
            @Override
            public void onResponse(File response) {
                got[0] = response;
            }

            @Override
            public void onError(Call call, Exception e) {
            }

            @Override
            public void inProgress(float p, long total) {
                progress[0] = p;
            }
        });
        await(() -> got[0] != null);
        assertEquals(dest.getAbsolutePath(), got[0].getAbsolutePath());
        assertEquals(10000, dest.length());
        assertEquals(1f, progress[0], 0.0001f);
    }

    @Test
    public void sobotHttpUtilsSendsJsonAndPassesFailureText() {
        final String[] out = new String[2];
        HttpBaseUtils.StringCallBack cb = new HttpBaseUtils.StringCallBack() {
            @Override
            public void onResponse(String result) {
                out[0] = result;
            }

            @Override
            public void onError(Exception e, String msg, int code) {
                out[1] = msg + "|" + code;
            }

            @Override
            public void inProgress(int progress) {
            }
        };
        Map<String, Object> params = new HashMap<>();
        params.put("agent_email", "a@b.c");
        Map<String, String> headers = new HashMap<>();
        headers.put("token", "ct");
        SobotHttpUtils.doPostByJsonString(this, base + "/sso", params, headers, cb);
        await(() -> out[0] != null);
        assertEquals("{\"agent_email\":\"a@b.c\"}", last().body);
        assertTrue(last().contentType.startsWith("application/json"));

        SobotHttpUtils.doGet(this, base + "/expired", null, headers, cb);
        await(() -> out[1] != null);
        assertTrue(out[1], out[1].contains("invalided token") && out[1].endsWith("|-1"));
        assertSame(null, last().headers.get("language"));
    }
}
