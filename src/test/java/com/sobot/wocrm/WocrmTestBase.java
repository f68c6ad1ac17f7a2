/*
 * Gives each ticket and customer test a new stub server carrying the start and the
 * work-order/customer handlers. It points the customer module and the ticket base URL at that
 * server, drops any saved login and signs the admin agent in through the login tools. If that
 * login has not succeeded within 15 seconds, setup fails. The helpers poll the device through
 * waitFor, and customerNamed and ticketTitled read records straight from the handlers' data. After
 * each test only the server is stopped.
 */
package com.sobot.wocrm;

import android.app.Activity;
import android.app.Application;

import com.google.gson.JsonObject;
import com.sobot.common.login.SobotLoginTools;
import com.sobot.common.login.callback.SobotResultBlock;
import com.sobot.common.login.callback.SobotResultCode;
import com.sobot.crm.SobotCRMApi;
import com.sobot.run.Device;
import com.sobot.stub.StartHandlers;
import com.sobot.stub.StubServer;
import com.sobot.stub.WorkOrderCrmHandlers;
import com.sobot.workorderlibrary.api.apiutils.SobotOrderBaseUrl;

import org.junit.After;
import org.junit.Before;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.function.BooleanSupplier;

/**
 * Starts the stand-in server, signs the ticket agent in through the login tools and points the
 * ticket and customer modules at the server, as login does.
 */
public abstract class WocrmTestBase {
    protected StubServer server;
    /**
     * The work-order and customer handler set taken from the server's shared map; customerNamed
     * and ticketTitled read its records.
     */
    protected WorkOrderCrmHandlers data;
    protected Device device;

    @Before
    public void startServer() throws Exception {
        server = StubServer.start(0);
        if (server.shared().get("start") == null) {
            StartHandlers.register(server);
        }
        if (server.shared().get("wocrm") == null) {
            WorkOrderCrmHandlers.register(server);
        }
        data = (WorkOrderCrmHandlers) server.shared().get("wocrm");
        System.setProperty("sobot.api.host", server.baseUrl());
        // The device must exist before the login below, because waitFor runs it while waiting for
        // the callback.
        device = new Device();
        Application app = RuntimeEnvironment.getApplication();
        // Both hosts are set before doLogin, so the login already sees this test's server.
        SobotCRMApi.initWithHost(app, server.baseUrl());
        SobotOrderBaseUrl.setApi_Host(server.baseUrl());
        // each test has its own server, so a login kept from an earlier test is dropped
        SobotLoginTools.getInstance().clearLoginInfo();
        // done[0] records that the callback arrived and done[1] records that it succeeded. An
        // array is used because the anonymous callback can only write into an effectively final
        // reference.
        final boolean[] done = new boolean[2];
        SobotLoginTools.getInstance().doLogin(this, app, false, server.baseUrl(), server.baseUrl(), "admin@demo.test", "Admin123", null,
                new HashMap<String, Object>(), new SobotResultBlock() {
                    @Override
                    public void resultBolok(SobotResultCode code, String msg, Object o) {
                        done[0] = true;
                        done[1] = code == SobotResultCode.CODE_SUCCEEDED;
                    }
                });
        // If the wait times out, the first test already throws, so done[1] is never read.
        if (!waitFor(() -> done[0]) || !done[1]) {
            throw new AssertionError("login failed");
        }
    }

    @After
    public void stopServer() {
        server.stop();
    }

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

    protected boolean toasted(String text) {
        // Only the latest toast counts, so a matching toast that was followed by another one does
        // not satisfy this.
        return waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    protected JsonObject customerNamed(String nick) {
        for (JsonObject c : data.customers()) {
            // Customers without a "nick" are skipped. The first match is returned, and null if
            // none matches.
            if (c.has("nick") && nick.equals(c.get("nick").getAsString())) {
                return c;
            }
        }
        return null;
    }

    protected JsonObject ticketTitled(String title) {
        for (JsonObject t : data.tickets()) {
            // Unlike the nick check above, every ticket must carry ticketTitle; a ticket without
            // it makes get return null and the call throws NullPointerException.
            if (title.equals(t.get("ticketTitle").getAsString())) {
                return t;
            }
        }
        return null;
    }
}
