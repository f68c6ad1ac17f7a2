/*
 * Drives the CRM HTTP client against a local JDK HttpServer to check its requests and callbacks
 * end to end. start() binds the stub, which records each request's auth and language headers and
 * its body in the shared map `seen` and then answers based on the path and token. The test signs
 * an agent in through SobotLoginTools, then runs a JSON post, a GET with a stale token and a file
 * download in that order. After each call it uses await() to pump the Robolectric main looper
 * until the Out callback records a result. It then checks the headers, bodies, errors and progress
 * that were captured.
 */
package com.sobot.network.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.sobot.common.login.SobotLoginTools;
import com.sobot.common.login.model.SobotServiceInfoModel;
import com.sobot.common.utils.SobotGlobalContext;
import com.sobot.crmlibrary.apiutils.SobotCRMHttpUtils;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;

/**
 * The CRM client's JSON post and download run through the network library: the logged-in
 * agent's token goes out as headers, answers and progress come back on the main thread, and an
 * expired token fails with the server's text.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SobotCRMHttpCallerTest {
    /**
     * Created per test by start() and stopped in tearDown(); null when a test never calls start(),
     * which is why tearDown checks it.
     */
    private HttpServer server;
    /**
     * Written by the server's handler thread under its own lock and read by the test after a
     * callback arrives; each request overwrites the previous one's values, so checks must follow
     * the call they belong to.
     */
    private final Map<String, String> seen = new HashMap<>();

    @After
    public void tearDown() {
        if (server != null) {
            // A delay of 0 stops the server at once so the next test can start a fresh one.
            server.stop(0);
        }
    }

    /**
     * Port 0 lets the OS pick a free port, and the returned base URL carries it, so tests never
     * collide on a fixed port.
     */
    private String start() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", ex -> {
            synchronized (seen) {
                seen.put("authorization", ex.getRequestHeaders().getFirst("authorization"));
                seen.put("temp-id", ex.getRequestHeaders().getFirst("temp-id"));
                seen.put("language", ex.getRequestHeaders().getFirst("language"));
                // The body is read fully before responding so a JSON post can be compared byte for
                // byte, e.g. {"customerId":"c1"}.
                seen.put("body", new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            }
            // A request counts as expired only under /crm/ with any authorization other than
            // "Bearer tk1"; after the token becomes "old", /crm/list gets a 401 while /files/
            // downloads still succeed.
            boolean expired = !"Bearer tk1".equals(ex.getRequestHeaders().getFirst("authorization"))
                    && ex.getRequestURI().getPath().startsWith("/crm/");
            // Downloads get 4096 'x' characters, which is 4096 UTF-8 bytes, so the saved file's
            // length can be checked exactly.
            String answer = ex.getRequestURI().getPath().startsWith("/files/") ? "x".repeat(4096)
                    : expired ? "{\"retMsg\":\"invalided token\"}" : "{\"retCode\":\"000000\"}";
            byte[] bytes = answer.getBytes(StandardCharsets.UTF_8);
            // The exact byte length is sent as the content length, so the client sees a complete
            // body and reports 100 percent progress at the end.
            ex.sendResponseHeaders(expired ? 401 : 200, bytes.length);
            try (OutputStream os = ex.getResponseBody()) {
                os.write(bytes);
            }
        });
        server.start();
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    /**
     * Polls for up to 5000 ms, idling the paused main looper each round so callbacks the client
     * posted to the main thread actually run. On timeout it simply returns, and the following
     * assertions then fail on null fields.
     */
    private static void await(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 5000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException ignored) {
            }
        }
    }

    /**
     * A single recorder for both callback kinds; every field stays null, or -1 for progress, until
     * its callback fires, which is the signal await() polls on.
     */
    static class Out implements SobotCRMHttpUtils.StringCallBack, SobotCRMHttpUtils.FileCallBack {
        String response;
        File file;
        String error;
        int progress = -1;

        public void onError(Exception e, String response, int id) {
            // Joins the message with the id so one string shows both, e.g. "...invalided
            // token...|-1".
            error = e.getMessage() + "|" + id;
        }

        public void onResponse(String r) {
            response = r;
        }

        public void onResponse(File f) {
            file = f;
        }

        public void inProgress(int p) {
            progress = p;
        }
    }

    @Test
    public void loggedInTokenIsSentAndExpiredTokenFailsWithServerText() throws Exception {
        String base = start();
        Application app = RuntimeEnvironment.getApplication();
        SobotGlobalContext.init(app);
        SobotServiceInfoModel agent = new SobotServiceInfoModel();
        agent.setToken("tk1");
        agent.setServiceWorkbenchLang("en");
        SobotLoginTools.getInstance().setServiceInfo(agent);

        Map<String, Object> map = new HashMap<>();
        map.put("customerId", "c1");
        Out ok = new Out();
        SobotCRMHttpUtils.getInstance().doPostByJson("page", app, base + "/crm/save", map, ok);
        // Either outcome ends the wait, so a failure shows up as a clear assertion on response
        // rather than as a hang.
        await(() -> ok.response != null || ok.error != null);
        assertEquals("{\"retCode\":\"000000\"}", ok.response);
        assertEquals("Bearer tk1", seen.get("authorization"));
        assertEquals("tk1", seen.get("temp-id"));
        assertEquals("en", seen.get("language"));
        assertEquals("{\"customerId\":\"c1\"}", seen.get("body"));

        // Swapping the token on the same agent and setting it again makes the next request carry
        // "old", which the stub rejects with 401.
        agent.setToken("old");
        SobotLoginTools.getInstance().setServiceInfo(agent);
        Out expired = new Out();
        SobotCRMHttpUtils.getInstance().doGet("page", app, base + "/crm/list", map, expired);
        await(() -> expired.response != null || expired.error != null);
        // The assertion message is the error itself; the check expects the server's retMsg text
        // inside it and id -1.
        assertTrue(expired.error, expired.error.contains("invalided token") && expired.error.endsWith("|-1"));

        File dest = new File(Files.createTempDirectory("crm").toFile(), "a.bin");
        Out dl = new Out();
        SobotCRMHttpUtils.getInstance().download(base + "/files/a.bin", dest, null, dl);
        await(() -> dl.file != null || dl.error != null);
        assertEquals(4096, dl.file.length());
        // The last progress report must be 100, showing the client reported progress through to
        // completion.
        assertEquals(100, dl.progress);
    }
}
