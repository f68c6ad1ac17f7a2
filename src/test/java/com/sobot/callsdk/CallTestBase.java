/*
 * Gives each call test a stub server with start and call handlers, created once per process
 * because the SDK's clients are process-wide. Before each test it refreshes the fields, points the
 * API host property at the server, makes a new Device, and initializes the call SDK with the
 * server's URLs. After each test it disconnects the SDK. Subclasses combine signIn, signInByPhone
 * and the polling helpers: every helper advances the device in 100 ms steps for up to 15 s of wall
 * time. requests() and storedStatus() read back what reached the switch and what the SDK stored.
 */
package com.sobot.callsdk;

import android.app.Activity;
import android.app.Application;

import com.sobot.callsdk.model.SobotCallConfigEntity;
import com.sobot.callsdk.utils.CallSharedPreferencesUtils;
import com.sobot.common.login.callback.SobotResultCode;
import com.sobot.run.Device;
import com.sobot.stub.CallHandlers;
import com.sobot.stub.StartHandlers;
import com.sobot.stub.StubServer;

import org.junit.After;
import org.junit.Before;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

/**
 * Starts the stand-in (start and call parts), gives the call API its hosts as login does
 * (ZCSobotCallApi.setHost) and signs the call agent in through the SDK entry. The call SDK runs
 * in a plain application here, started as an SDK host starts it (ZCSobotCallApi.init).
 */
@Config(application = Application.class, instrumentedPackages = {"org.webrtc"},
        shadows = {ShadowWebRtc.Factory.class, ShadowWebRtc.FactoryBuilder.class, ShadowWebRtc.Encoder.class, ShadowWebRtc.Decoder.class,
        ShadowWebRtc.Connection.class, ShadowWebRtc.Stream.class})
public abstract class CallTestBase {
    // The agent id passed to CallHandlers when ringing the agent or reading and changing its
    // state.
    protected static final String AGENT = "a108";
    protected StubServer server;
    protected CallHandlers call;
    protected Device device;
    protected Application app;

    /** One stand-in for all the tests: the SDK keeps its clients (HTTP, STOMP, Janus) process-wide. */
    private static StubServer sharedServer;

    @Before
    public void startServer() throws Exception {
        // The null check makes this run only on the first test. Handlers are added only if their
        // key is missing, so no part is registered twice.
        if (sharedServer == null) {
            sharedServer = StubServer.start(0);
            if (sharedServer.shared().get("start") == null) {
                StartHandlers.register(sharedServer);
            }
            if (sharedServer.shared().get("call") == null) {
                CallHandlers.register(sharedServer);
            }
        }
        server = sharedServer;
        call = (CallHandlers) server.shared().get("call");
        System.setProperty("sobot.api.host", server.baseUrl());
        app = RuntimeEnvironment.getApplication();
        device = new Device();
        // init comes before setHost, and setHost is given every URL the SDK dials: the API hosts,
        // the STOMP and Janus sockets, and the SIP proxy.
        ZCSobotCallApi.init(app);
        SobotCallConfigEntity config = new SobotCallConfigEntity();
        config.setOpenApiHost(server.baseUrl());
        config.setCallApiHost(server.baseUrl());
        config.setStompSocketUri((String) server.shared().get("call.stompUri"));
        config.setJanusSocketUri((String) server.shared().get("call.janusUri"));
        config.setSipProxy("127.0.0.1:5060");
        ZCSobotCallApi.setHost(app, config);
    }

    @After
    public void disconnect() {
        // Closes the SDK's connections, so the next test's sign-in starts without live sockets
        // left from this one.
        SobotCallOpenApi.disConnnet(app);
    }

    protected SobotResultCode signIn(String email, String pwd) {
        AtomicReference<SobotResultCode> result = new AtomicReference<>();
        // The callback stores the result code, and waitFor keeps the device running so the login
        // can complete. If no callback arrives within 15 s the result is null.
        ZCSobotCallApi.loginUser(app, email, pwd, false, (code, msg, data) -> result.set(code));
        waitFor(() -> result.get() != null);
        return result.get();
    }

    protected void signInCallAgent() {
        // A null result from a timed-out login also fails here.
        if (signIn("call@demo.test", "Call1234") != SobotResultCode.CODE_SUCCEEDED) {
            throw new AssertionError("login failed");
        }
    }

    /** On the sign-in screen: waits for the login types and picks the phone. */
    protected void choosePhoneLogin() {
        // The login types arrive with the agent's binding (which also fills in the phone number).
        if (!waitFor(() -> {
            android.view.View v = device.find("tv_mobile");
            return v != null && ((android.widget.TextView) v).getText().length() > 0;
        })) {
            // On timeout the failure shows the current screen and the REST paths the stub
            // received, to show which request did not arrive.
            throw new AssertionError("login types not loaded\n" + device.screen() + "\n" + call.restLog);
        }
        device.click("tv_type");
        if (!shows("rl_phone")) {
            throw new AssertionError("no login type dialog");
        }
        device.click("rl_phone");
    }

    /** Signs in by phone through the sign-in screen, as an agent does; the agent is then ready. */
    protected void signInByPhone() {
        signInCallAgent();
        device.launch(com.sobot.callsdk.v6.activity.SignInActivity.class, 500);
        choosePhoneLogin();
        // Tapping the number field opens an entry box (et_phone); its confirm button puts the
        // number back before the login button is tapped.
        device.click("tv_mobile");
        device.type("et_phone", "13800000008");
        device.click("btn_confirm");
        device.click("btn_login_call");
        // "1" in the stored login status means the agent is signed in and ready.
        if (!waitFor(() -> "1".equals(storedStatus()))) {
            throw new AssertionError("not signed in: " + storedStatus());
        }
    }

    protected String storedStatus() {
        // Empty when the SDK has stored no status yet.
        return CallSharedPreferencesUtils.getInstance(app).get("sobot_call_loginStatus", "");
    }

    /** The request bodies the switch received, as text. */
    protected String requests() {
        // Frames are appended by server threads, so they are joined under the list's lock, one per
        // line.
        synchronized (call.stompFrames) {
            return String.join("\n", call.stompFrames);
        }
    }

    /** Taps guarded against repeats (2 s, wall clock) are spaced as a person spaces them. */
    protected void pause() {
        try {
            // A real sleep is needed because the guard reads the wall clock, not device time. 2100
            // ms clears the 2 s guard with 100 ms to spare.
            Thread.sleep(2100);
        } catch (InterruptedException e) {
            // Restores the interrupt flag, so the interruption stays visible to the caller.
            Thread.currentThread().interrupt();
        }
    }

    protected boolean waitFor(BooleanSupplier condition) {
        // The deadline is wall time, so a slow device gets fewer rounds. Each round advances the
        // device 100 ms and only then checks the condition, so a condition that already holds
        // still costs one round.
        long end = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < end) {
            device.run(100);
            if (condition.getAsBoolean()) {
                return true;
            }
        }
        // Returns false rather than throwing, so callers choose an assertion or their own error
        // message.
        return false;
    }

    protected boolean on(Class<? extends Activity> cls) {
        return waitFor(() -> cls.isInstance(device.top()));
    }

    protected boolean shows(String idOrText) {
        // An id or a visible text both count; true as soon as the device can find a matching view.
        return waitFor(() -> device.find(idOrText) != null);
    }
}
