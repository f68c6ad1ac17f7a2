package com.lzy.okgo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.lzy.okgo.callback.FileCallback;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** Requests as HttpUtilsTools builds them: sent with params and headers, answers on the main thread. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class OkGoTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private HttpServer server;
    private String base;
    private final List<String> seen = Collections.synchronizedList(new ArrayList<String>());

    @Before
    public void setUp() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            String line = exchange.getRequestMethod() + " " + exchange.getRequestURI()
                    + " auth=" + exchange.getRequestHeaders().getFirst("authorization")
                    + " type=" + exchange.getRequestHeaders().getFirst("Content-Type") + " body=" + body;
            seen.add(line);
            int code = exchange.getRequestURI().getPath().equals("/fail") ? 500 : 200;
            byte[] answer = ("echo:" + body).getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(code, answer.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(answer);
            }
        });
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    /** Runs the main looper until the callback has finished. */
    private static void await(boolean[] finished) throws InterruptedException {
        for (int i = 0; i < 500 && !finished[0]; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue("callback finished", finished[0]);
    }

    private static class Recorder extends StringCallback {
        final boolean[] finished = {false};
        Response<String> success;
        Response<String> error;
        Thread thread;

        @Override
        public void onSuccess(Response<String> response) {
            success = response;
            thread = Thread.currentThread();
        }

        @Override
        public void onError(Response<String> response) {
            error = response;
        }

        @Override
        public void onFinish() {
            finished[0] = true;
        }
    }

    @Test
    public void postSendsFormParamsAndHeadersAndDeliversTheBodyOnTheMainThread() throws Exception {
        Map<String, String> params = new HashMap<>();
        params.put("requestText", "hello world");
        Recorder cb = new Recorder();
        OkGo.<String>post(base + "/chat").params(params).headers("authorization", "Bearer t1").tag(this).execute(cb);
        await(cb.finished);

        assertNull(cb.error);
        assertEquals("echo:requestText=hello%20world", cb.success.body());
        assertSame(Looper.getMainLooper().getThread(), cb.thread);
        String line = seen.get(0);
        assertTrue(line, line.startsWith("POST /chat auth=Bearer t1 type=application/x-www-form-urlencoded"));
    }

    @Test
    public void getPutsParamsInTheQueryAndUpJsonSendsJson() throws Exception {
        Recorder get = new Recorder();
        OkGo.<String>get(base + "/list").params(Collections.singletonMap("page", "2")).execute(get);
        await(get.finished);
        assertTrue(seen.get(0), seen.get(0).startsWith("GET /list?page=2 "));

        Recorder json = new Recorder();
        OkGo.<String>post(base + "/json").upJson(new JSONObject().put("a", 1)).execute(json);
        await(json.finished);
        assertEquals("echo:{\"a\":1}", json.success.body());
        assertTrue(seen.get(1), seen.get(1).contains("type=application/json"));
    }

    @Test
    public void multipartCarriesTheFileAndServerErrorsGoToOnError() throws Exception {
        File f = tmp.newFile("note.txt");
        Files.write(f.toPath(), "file-content".getBytes(StandardCharsets.UTF_8));
        Recorder up = new Recorder();
        OkGo.<String>post(base + "/upload").params(Collections.singletonMap("k", "v")).params("file", f).execute(up);
        await(up.finished);
        assertTrue(seen.get(0), seen.get(0).contains("type=multipart/form-data"));
        assertTrue(up.success.body().contains("file-content"));
        assertTrue(up.success.body().contains("filename=\"note.txt\""));

        Recorder fail = new Recorder();
        OkGo.<String>post(base + "/fail").execute(fail);
        await(fail.finished);
        assertNull(fail.success);
        assertNotNull(fail.error.getException());
    }

    @Test
    public void fileCallbackSavesTheDownload() throws Exception {
        final File dir = tmp.newFolder("voice");
        final File[] saved = {null};
        final boolean[] finished = {false};
        OkGo.<File>get(base + "/voice.amr").execute(new FileCallback(dir.getPath(), "a.amr") {
            @Override
            public void onSuccess(Response<File> response) {
                saved[0] = response.body();
            }

            @Override
            public void onFinish() {
                finished[0] = true;
            }
        });
        await(finished);
        assertEquals(new File(dir, "a.amr"), saved[0]);
        assertEquals("echo:", new String(Files.readAllBytes(saved[0].toPath()), StandardCharsets.UTF_8));
    }
}
