/*
 * Shared helper for these test classes. It starts one StubServer, registers the start and monitor
 * handler sets on it once, and points the app's API host at its base URL. It lets tests GET its
 * endpoints directly and reach the stored state of its handler sets. await runs the Robolectric
 * main looper while background requests finish, and lastToast reads toasts in either plain or
 * custom-layout form.
 */
package com.sobot.custom.monitor;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.sobot.stub.MonitorHandlers;
import com.sobot.stub.StartHandlers;
import com.sobot.stub.StubServer;

import java.util.function.BooleanSupplier;

/** The stand-in server for these tests, and waiting for its answers on the main thread. */
final class StandIn {

    /**
     * One server for every test class that uses this helper. It is created on first use and never
     * stopped here.
     */
    private static StubServer server;

    /**
     * Synchronized, so callers on different threads cannot start two servers. Only the first call
     * starts one; every call re-applies the host settings.
     */
    static synchronized StubServer server() throws Exception {
        if (server == null) {
            server = StubServer.start(0);
            // A handler set is registered only if its entry is missing from the server's shared
            // map, so a set already present is never registered a second time.
            if (server.shared().get("start") == null) {
                StartHandlers.register(server);
            }
            if (server.shared().get("monitor") == null) {
                MonitorHandlers.register(server);
            }
        }
        // The host is written to the system property and to both BaseUrl settings on every call,
        // so whichever one the app reads points at this server.
        System.setProperty("sobot.api.host", server.baseUrl());
        // the application of the first test may have started before the property was set
        com.sobot.custom.api.BaseUrl.API_HOST_ALI = server.baseUrl();
        com.sobot.custom.api.BaseUrl.setHost(server.baseUrl());
        return server;
    }

    /**
     * Casts the "monitor" entry of the shared map that MonitorHandlers.register fills. start()
     * does the same with the "start" entry.
     */
    static MonitorHandlers monitor() throws Exception {
        return (MonitorHandlers) server().shared().get("monitor");
    }

    static StartHandlers start() throws Exception {
        return (StartHandlers) server().shared().get("start");
    }

    /** The text of the latest toast, plain or the app's own toast layout (tv_content). */
    static String lastToast() {
        String text = org.robolectric.shadows.ShadowToast.getTextOfLatestToast();
        android.widget.Toast t = org.robolectric.shadows.ShadowToast.getLatestToast();
        // App toasts built on a custom layout have no plain text, so the text is read from their
        // tv_content view instead.
        if (text == null && t != null && t.getView() != null) {
            android.widget.TextView tv = t.getView().findViewById(com.sobot.custom.R.id.tv_content);
            text = tv == null ? null : tv.getText().toString();
        }
        return text;
    }

    /** GET of a stand-in path (query included), parsed. */
    static com.google.gson.JsonObject get(String pathAndQuery) throws Exception {
        // A plain GET. getInputStream throws for an error status, so a failed request surfaces as
        // an exception, never as empty JSON.
        java.net.HttpURLConnection c = (java.net.HttpURLConnection) new java.net.URL(server().baseUrl() + pathAndQuery).openConnection();
        try (java.io.InputStream in = c.getInputStream()) {
            // The body is decoded as UTF-8 and must be a JSON object.
            return com.google.gson.JsonParser.parseString(new String(in.readAllBytes(), java.nio.charset.StandardCharsets.UTF_8)).getAsJsonObject();
        }
    }

    /** Runs the main looper (its clock moving on) until the condition holds (or about ten seconds pass). */
    static boolean await(BooleanSupplier condition) throws InterruptedException {
        // At most 400 rounds. Each round moves the looper clock 20 ms and then sleeps 25 ms, which
        // is 8 s of looper time and at least 10 s of real time.
        for (int i = 0; i < 400; i++) {
            // Runs every main-looper task due within the next 20 ms of simulated time, including
            // delayed posts and callbacks from finished requests.
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20));
            // The condition is checked after each step, so a condition that already holds still
            // costs one 20 ms step.
            if (condition.getAsBoolean()) {
                return true;
            }
            // The real sleep gives background threads, such as network calls, time to finish.
            Thread.sleep(25);
        }
        return false;
    }

    /**
     * Static helpers only; no instances.
     */
    private StandIn() {
    }
}
