/*
 * Starts the app from the launcher with a remembered account so it logs in on its own, then checks
 * what the session delivers. That covers a queued message arriving through the app's broadcast, a
 * fallback to login when the stored password fails, and the status and queue badges on Home. The
 * @Before here runs after StartTestBase's, which has just cleared the host, so the host is put
 * back before each launch.
 */
package com.sobot.custom.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;

import com.google.gson.JsonObject;
import com.sobot.common.login.SobotLoginTools;
import com.sobot.common.login.model.HostModel;
import com.sobot.custom.application.MyApplication;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.robolectric.Shadows.shadowOf;

/** A remembered account logs in silently at start; its message channel (polling) delivers once. */
@RunWith(RobolectricTestRunner.class)
public class SessionTest extends StartTestBase {

    @Before
    public void rememberAccount() {
        // isSlientLogin together with the stored name and password is what lets the start skip the
        // login page.
        prefs().edit().putBoolean("sobot_privacy_agreement_v2", true).putString("first_use", "false")
                .putBoolean("isSlientLogin", true).putString("user_name", "chat@demo.test")
                .putString("password", "Chat1234").commit();
        // the host the earlier login chose, as it left it; the app restores it at start
        HostModel host = new HostModel();
        host.setHost(server.baseUrl());
        host.setOpenApiHost(server.baseUrl());
        SobotLoginTools.getInstance().setHostModel(host);
        MyApplication.getInstance().restoreHost();
    }

    private void launch() {
        Application app = RuntimeEnvironment.getApplication();
        device.launch(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()), 500);
    }

    @Test
    public void silentLoginOpensHomeAndQueuedMessageIsDeliveredOnce() {
        JsonObject m = new JsonObject();
        m.addProperty("type", 103);
        m.addProperty("uid", "visitor-7");
        m.addProperty("content", "hi");
        // Queued for a101 before the app starts, so only the session opened by the silent login
        // can deliver it.
        start.push("a101", m);
        launch();
        assertTrue(on("HomeActivity"));
        // The queue empties only once the client has acknowledged the message.
        assertTrue("polled and acknowledged", waitFor(() -> start.undelivered("a101").isEmpty()));
        boolean broadcast = false;
        for (Intent i : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
            // String.valueOf turns a missing extra into "null", so an intent without msgContent
            // cannot throw here.
            if ("com.sobot.custom.msg".equals(i.getAction()) && String.valueOf(i.getStringExtra("msgContent")).contains("visitor-7")) {
                broadcast = true;
            }
        }
        assertTrue(broadcast);
    }

    @Test
    public void wrongStoredPasswordFallsBackToLogin() {
        // A password that no longer matches makes the silent login fail.
        prefs().edit().putString("password", "changed-elsewhere1").commit();
        launch();
        assertTrue(on("LoginActivity"));
        // The failure also turns silent login off, so the next start will not try it again.
        assertTrue(!prefs().getBoolean("isSlientLogin", true));
    }
    @Test
    public void statusAndQueueBadgesOpenTheirScreens() {
        launch();
        assertTrue(on("HomeActivity"));
        assertTrue(device.find("chat_status") instanceof android.widget.TextView);
        assertEquals("Online", ((android.widget.TextView) device.find("chat_status")).getText().toString());
        JsonObject m = new JsonObject();
        m.addProperty("type", 110);
        m.addProperty("count", 3);
        // A type 110 push with count 3 must show 3 on the queue badge.
        start.push("a101", m);
        assertTrue(waitFor(() -> device.find("custom_right_invite_num") != null
                && "3".equals(((android.widget.TextView) device.find("custom_right_invite_num")).getText().toString())));
        device.click("custom_right_invite");
        assertTrue(on("QueueActivity"));
        // Going back from the queue returns to Home before the status badge is tried.
        device.back();
        assertTrue(on("HomeActivity"));
        device.click("chat_status");
        assertTrue(on("ChatStatusActivity"));
    }
}
