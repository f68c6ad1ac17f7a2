package com.sobot.custom.start;

import com.sobot.run.Device;
import com.sobot.stub.StartHandlers;
import com.sobot.stub.StubServer;

import org.junit.After;
import org.junit.Before;

/**
 * Starts the stand-in server and points the app at it before each test.
 */
public abstract class StartTestBase {
    protected StubServer server;
    protected StartHandlers start;
    protected Device device;

    @Before
    public void startServer() throws Exception {
        server = StubServer.start(0);
        start = (StartHandlers) server.shared().get("start");
        if (start == null) {
            start = StartHandlers.register(server);
        }
        System.setProperty("sobot.api.host", server.baseUrl());
        device = new Device();
    }

    @After
    public void stopServer() {
        server.stop();
    }
}
