/*
 * Shared setup for the start suites. Each test class gets one StubServer, whose address goes into
 * a system property before the app reads it. Before each test there is a new Device, and the app's
 * host and login state are cleared. Subclasses act through device, read the app's preferences
 * through prefs and reach app classes by reflection with call and get. waitFor, on, topIs and
 * toast turn screen and toast state into conditions polled while the device runs, for up to
 * fifteen seconds.
 */
package com.sobot.custom.start;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import com.sobot.run.Device;
import com.sobot.stub.StartHandlers;
import com.sobot.stub.StubServer;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Method;
import java.util.function.BooleanSupplier;

/**
 * Starts the stand-in server and points the app at it before each test.
 */
public abstract class StartTestBase {
    protected static StubServer server;
    /**
     * Static like server, so any change a test makes to start stays for the rest of the class
     * unless undone.
     */
    protected static StartHandlers start;
    protected Device device;

    /** The server runs for the whole class: the app reads its address when it is created. */
    @BeforeClass
    public static void startServer() throws Exception {
        server = StubServer.start(0);
        // Handlers already registered under start are reused; otherwise they are registered here
        // once.
        start = (StartHandlers) server.shared().get("start");
        if (start == null) {
            start = StartHandlers.register(server);
        }
        System.setProperty("sobot.api.host", server.baseUrl());
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    /** A fresh device; the host the app remembers from an earlier test is forgotten (cold start). */
    @Before
    public void newDevice() {
        device = new Device();
        try {
            // All three resets share one try, so the first failing step skips the rest.
            call("com.sobot.custom.api.BaseUrl", "resetHost", RuntimeEnvironment.getApplication());
            Object tools = call("com.sobot.common.login.SobotLoginTools", "getInstance");
            tools.getClass().getMethod("clearLoginInfo").invoke(tools);
            call("com.sobot.common.login.permission.SobotPermissionManager", "clearInstance");
        } catch (Exception ignored) {
            // where a class or method is missing there is nothing to reset
        }
    }

    /**
     * Invokes the first public method with this name and argument count on a null target, so only
     * static methods work. With overloads of the same count, the one picked depends on getMethods
     * order. A missing method and any invocation failure both surface as IllegalStateException.
     */
    protected static Object call(String className, String method, Object... args) {
        try {
            for (Method m : Class.forName(className).getMethods()) {
                if (m.getName().equals(method) && m.getParameterCount() == args.length) {
                    return m.invoke(null, args);
                }
            }
            throw new IllegalArgumentException(className + "." + method);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    protected static Object get(Object target, String method) {
        try {
            // Only public no-argument methods work; a null target also ends in
            // IllegalStateException.
            return target.getClass().getMethod(method).invoke(target);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** The app's own preferences (utils/SharedPreferencesUtil). */
    protected static SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("sobot_custom_config", Context.MODE_PRIVATE);
    }

    protected boolean waitFor(BooleanSupplier condition) {
        // Fifteen seconds of real time; each check follows a device.run(100), so even a condition
        // that already holds waits one step.
        long end = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < end) {
            device.run(100);
            if (condition.getAsBoolean()) {
                return true;
            }
        }
        return false;
    }

    protected boolean topIs(String simpleName) {
        Activity top = device.top();
        // False when no activity is on top.
        return top != null && top.getClass().getSimpleName().equals(simpleName);
    }

    protected boolean on(String simpleName) {
        return waitFor(() -> topIs(simpleName));
    }

    /** Text of the latest toast (plain, or the app's own toast view). */
    protected static String latestToast() {
        String text = ShadowToast.getTextOfLatestToast();
        // When the latest toast has no plain text, its custom view is searched instead.
        if (text == null && ShadowToast.getLatestToast() != null && ShadowToast.getLatestToast().getView() != null) {
            android.view.View v = ShadowToast.getLatestToast().getView();
            for (String name : new String[]{"tv_content", "tv_content_only"}) {
                // getIdentifier returns 0 for an unknown name, and that name is skipped; if both
                // ids are present, the later one wins.
                int id = v.getResources().getIdentifier(name, "id", "com.sobot.custom");
                android.view.View t = id == 0 ? null : v.findViewById(id);
                if (t instanceof android.widget.TextView) {
                    text = ((android.widget.TextView) t).getText().toString();
                }
            }
        }
        return text;
    }

    protected boolean toast(String text) {
        // Compares the whole text exactly, not a substring.
        return waitFor(() -> text.equals(latestToast()));
    }
}
