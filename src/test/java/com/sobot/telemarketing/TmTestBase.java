/*
 * Gives each telemarketing test a new stub server carrying the start, call and telemarketing
 * handlers. It then resets the STOMP client singleton, points every host of the module at the
 * server and runs the module's start-up, so a subclass can call signInTm or host and then poll
 * with waitFor. After each test it finishes the open screens, disconnects the module, clears the
 * saved login and stops the server. Every wait goes through waitFor, which pumps the device for up
 * to 15 seconds of wall-clock time.
 */
package com.sobot.telemarketing;

import android.app.Activity;
import android.content.Intent;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.sobot.common.login.callback.SobotResultCode;
import com.sobot.run.Device;
import com.sobot.telemarketing.model.SobotTMConfigEntity;
import com.sobot.stub.CallHandlers;
import com.sobot.stub.StartHandlers;
import com.sobot.stub.StubServer;
import com.sobot.stub.TelemarketingHandlers;

import org.junit.After;
import org.junit.Before;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

/**
 * Starts the stand-in server (start and telemarketing parts), points the call hosts at it and
 * signs the outbound agent in through the module's entry (SobotTMApi), as the headless API does.
 */
public abstract class TmTestBase {
    protected StubServer server;
    /**
     * The telemarketing handler set registered on this test's server, taken from the server's
     * shared map.
     */
    protected TelemarketingHandlers tm;
    protected Device device;

    @Before
    public void startServer() throws Exception {
        server = StubServer.start(0);
        // These guards keep a handler set from being registered twice when the server already
        // holds it under that key.
        if (server.shared().get("start") == null) {
            StartHandlers.register(server);
        }
        if (server.shared().get("call") == null) {
            CallHandlers.register(server);
        }
        if (server.shared().get("tm") == null) {
            TelemarketingHandlers.register(server);
        }
        // The cast relies on register having stored a TelemarketingHandlers under the key "tm";
        // anything else there throws ClassCastException.
        tm = (TelemarketingHandlers) server.shared().get("tm");
        // a fresh app process: the STOMP client singleton of an earlier test is bound to that
        // test's application
        java.lang.reflect.Field stomp = com.sobot.callbase.stomp.SobotStompClient.class.getDeclaredField("instance");
        stomp.setAccessible(true);
        stomp.set(null, null);
        // A JVM-wide property that is never cleared in stopServer; it keeps this test's URL until
        // the next setup overwrites it.
        System.setProperty("sobot.api.host", server.baseUrl());
        // the module's own start-up, with the stand-in as every host
        SobotTMConfigEntity config = new SobotTMConfigEntity();
        config.setOpenApiHost(server.baseUrl());
        config.setCallApiHost(server.baseUrl());
        // The socket URI is read from the server's shared map. If nothing was stored under
        // "call.stompUri", null is passed.
        config.setStompSocketUri((String) server.shared().get("call.stompUri"));
        SobotTMOpenApi.initWithConfig(RuntimeEnvironment.getApplication(), config, null);
        device = new Device();
    }

    @After
    public void stopServer() {
        // close the screens, so their observers of the app-wide event bus go with them
        for (int i = 0; i < 20 && device.top() != null; i++) {
            device.top().finish();
            device.run(50);
        }
        // The server is stopped last, after the module is disconnected and the saved login is
        // cleared, so the next test starts with neither.
        SobotTMOpenApi.disConnnet(RuntimeEnvironment.getApplication());
        com.sobot.common.login.SobotLoginTools.getInstance().clearLoginInfo();
        server.stop();
    }

    /** Logs in through SobotTMApi.loginUser and returns the result code. */
    protected String lastMessage;

    /**
     * The callback stores both the code and the message, and lastMessage then feeds the failure
     * text in signInTm. waitFor's result is ignored, so if no callback arrives within 15 seconds
     * this returns null.
     */
    protected SobotResultCode signIn(String email, String pwd) {
        AtomicReference<SobotResultCode> result = new AtomicReference<>();
        SobotTMApi.loginUser(RuntimeEnvironment.getApplication(), email, pwd, false, (code, msg, data) -> {
            lastMessage = msg;
            result.set(code);
        });
        waitFor(() -> result.get() != null);
        return result.get();
    }

    protected void signInTm() {
        // A null result from a timed-out sign-in is also not CODE_SUCCEEDED, so it throws too,
        // with whatever message the last callback left.
        if (signIn("tm@demo.test", "Market123") != SobotResultCode.CODE_SUCCEEDED) {
            throw new AssertionError("login failed: " + lastMessage);
        }
    }

    /** Shows a fragment of the module in a bare host screen. */
    protected FragmentActivity host(Fragment fragment) {
        device.launch(new Intent(RuntimeEnvironment.getApplication(), FragmentActivity.class), 100);
        FragmentActivity a = (FragmentActivity) device.top();
        // commitNow attaches the fragment at once into the screen's content view. The 300 of
        // device run that follows then gives its views time to load.
        a.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        device.run(300);
        return a;
    }

    /** The view of the first fragment of that class in the top screen. */
    protected android.view.View fragmentView(Class<? extends Fragment> cls) {
        // Only the top screen's own fragments are searched, not their children. The result is null
        // when no fragment matches or when the match has no view yet.
        for (Fragment f : ((FragmentActivity) device.top()).getSupportFragmentManager().getFragments()) {
            if (cls.isInstance(f)) {
                return f.getView();
            }
        }
        return null;
    }

    /**
     * The device is run before every check, so nothing on the main looper advances unless this is
     * called. A condition that is already true still costs one 100 run, and one that never holds
     * returns false after about 15 seconds.
     */
    protected boolean waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < end) {
            device.run(100);
            if (condition.getAsBoolean()) {
                return true;
            }
        }
        return false;
    }

    protected boolean on(Class<? extends Activity> cls) {
        return waitFor(() -> cls.isInstance(device.top()));
    }

    protected boolean shows(String idOrText) {
        return waitFor(() -> device.find(idOrText) != null);
    }
}
