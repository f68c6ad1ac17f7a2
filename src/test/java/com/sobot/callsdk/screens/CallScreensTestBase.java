/*
 * Before each test this setup clears process-wide singletons left by the previous test, starts a
 * stub HTTP server, registers its handler sets if they are absent, and points the SDK's hosts at
 * it; the server is stopped after each test. Subclasses then sign in through loginUser, host
 * fragments in a bare activity, and poll for screen states with waitFor, on and shows, and each of
 * these calls has its own 15-second budget. The start and calls fields give tests direct access to
 * the server-side records, so a test can seed or inspect them.
 */
package com.sobot.callsdk.screens;

import android.app.Activity;
import android.content.Intent;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.google.gson.JsonObject;
import com.sobot.callbase.api.SobotCallBaseUrl;
import com.sobot.callsdk.ZCSobotCallApi;
import com.sobot.common.login.callback.SobotResultCode;
import com.sobot.run.Device;
import com.sobot.stub.CallScreensHandlers;
import com.sobot.stub.StartHandlers;
import com.sobot.stub.StubServer;

import org.junit.After;
import org.junit.Before;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

/**
 * Starts the stand-in server, points the call hosts at it and signs the call agent in through the
 * SDK's own login (ZCSobotCallApi.loginUser), as the call agent of the stand-in's seed.
 */
public abstract class CallScreensTestBase {
    protected static final String AGENT = "call@demo.test";
    protected StubServer server;
    protected StartHandlers start;
    protected CallScreensHandlers calls;
    protected Device device;
    /**
     * Holds the message from the latest login callback; signIn puts it in its failure text, and
     * SdkEntryTest reads it as well.
     */
    protected String lastMessage;

    /** Singletons that hold the previous test's application (its databases and preferences). */
    private static void resetSingletons() throws Exception {
        // Each pair names a class and one of its static fields, which is set to null by reflection
        // so the stored instance is not carried into this test; a renamed class or field makes
        // Class.forName or getDeclaredField throw, which fails every test during setup.
        String[][] fields = {{"com.sobot.common.login.db.ServiceInfoManager", "mInstance"},
                {"com.sobot.common.login.db.FunctionManager", "mInstance"},
                {"com.sobot.callsdk.utils.CallSharedPreferencesUtils", "instance"}};
        for (String[] f : fields) {
            java.lang.reflect.Field field = Class.forName(f[0]).getDeclaredField(f[1]);
            field.setAccessible(true);
            field.set(null, null);
        }
        // The global context's application is replaced with the one Robolectric created for this
        // test, because each test runs with a new Application.
        java.lang.reflect.Field app = com.sobot.common.utils.SobotGlobalContext.class.getDeclaredField("application");
        app.setAccessible(true);
        app.set(null, RuntimeEnvironment.getApplication());
        // mServiceInfoModel is an instance field, so it is cleared on the object that getInstance
        // returns rather than statically.
        java.lang.reflect.Field info = com.sobot.common.login.SobotLoginTools.class.getDeclaredField("mServiceInfoModel");
        info.setAccessible(true);
        info.set(com.sobot.common.login.SobotLoginTools.getInstance(), null);
    }

    @Before
    public void startServer() throws Exception {
        // The reset runs before anything calls the SDK, so init below starts from cleared state.
        resetSingletons();
        server = StubServer.start(0);
        // A handler set is registered only when the server's shared map has no entry under its
        // key; the two lookups below depend on the keys start and callscreens.
        if (server.shared().get("start") == null) StartHandlers.register(server);
        if (server.shared().get("callscreens") == null) CallScreensHandlers.register(server);
        start = (StartHandlers) server.shared().get("start");
        calls = (CallScreensHandlers) server.shared().get("callscreens");
        // The base URL is set both as a system property and, after init, through setOpenApiHost
        // and setCallApiHost, so both hosts point at the stub server.
        System.setProperty("sobot.api.host", server.baseUrl());
        device = new Device();
        ZCSobotCallApi.init(RuntimeEnvironment.getApplication());
        SobotCallBaseUrl.setOpenApiHost(server.baseUrl());
        SobotCallBaseUrl.setCallApiHost(server.baseUrl());
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** The agent's record in the stand-in (its call flag, phone, ...). */
    protected JsonObject agent() {
        return start.agent(AGENT);
    }

    protected void signIn() {
        AtomicReference<SobotResultCode> result = new AtomicReference<>();
        // The callback only records the message and the code; the AtomicReference carries the code
        // out of the lambda to the waiting thread.
        ZCSobotCallApi.loginUser(RuntimeEnvironment.getApplication(), AGENT, "Call1234", false, (code, msg, data) -> {
            lastMessage = msg;
            result.set(code);
        });
        // The result of the wait is not checked: on a timeout the reference stays null, and the
        // check below then throws it as a login failure.
        waitFor(() -> result.get() != null);
        if (result.get() != SobotResultCode.CODE_SUCCEEDED) throw new AssertionError("login failed: " + lastMessage);
    }

    /** Shows a fragment in a bare host screen. */
    protected FragmentActivity host(Fragment fragment) {
        device.launch(new Intent(RuntimeEnvironment.getApplication(), FragmentActivity.class), 100);
        FragmentActivity a = (FragmentActivity) device.top();
        // commitNow attaches the fragment synchronously, then the device runs for 300 before the
        // activity is returned.
        a.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        device.run(300);
        return a;
    }

    protected boolean waitFor(BooleanSupplier condition) {
        // Polls against a 15-second wall-clock deadline and runs the device for 100 on each pass
        // before testing the condition, so even a condition that is already true costs one run; on
        // timeout it returns false instead of throwing, which is why callers wrap it in
        // assertTrue.
        long end = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < end) {
            device.run(100);
            if (condition.getAsBoolean()) return true;
        }
        return false;
    }

    protected boolean on(Class<? extends Activity> cls) {
        // isInstance also matches subclasses of cls.
        return waitFor(() -> cls.isInstance(device.top()));
    }

    protected boolean shows(String idOrText) {
        // The argument goes straight to device.find, and the tests pass it both view ids and
        // visible text.
        return waitFor(() -> device.find(idOrText) != null);
    }
}
