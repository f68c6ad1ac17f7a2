/*
 * Covers account events that begin from the launcher intent: the update check after login, a code
 * required at the next cold start, and being kicked out by a second login of the same account.
 * Each test first stores consent and a non-first use so the launcher goes straight to login, then
 * logs in through the typed fields. start, shared by the whole class, serves the version, records
 * sent codes and channel connections. A raw OkHttp POST to the login endpoint plays the second
 * client.
 */
package com.sobot.custom.start;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;

/** From the launcher: the update check against this machine, a two-factor code at the next start, kick-offs. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest extends StartTestBase {

    @Before
    public void consentGiven() {
        // commit writes synchronously, so both flags are stored before startApp runs.
        prefs().edit().putBoolean("sobot_privacy_agreement_v2", true).putString("first_use", "false").commit();
    }

    private void startApp() {
        Application app = RuntimeEnvironment.getApplication();
        device.launch(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()), 500);
    }

    private void logIn(String email, String pwd) {
        startApp();
        assertTrue(on("LoginActivity"));
        device.type("edit_email", email);
        device.type("edit_password", pwd);
        device.click("btn_login");
        assertTrue(on("HomeActivity"));
    }

    @Test
    public void newerPublishedVersionOffersTheUpdate() {
        logIn("chat@demo.test", "Chat1234");
        assertTrue(waitFor(() -> device.find("New version 1.1.0") != null));
        assertNotNull(device.find("Faster chat list and bug fixes"));
    }

    @Test
    public void sameVersionOffersNothing() {
        // start is static and lives for the whole class, so the change must be undone in the
        // finally, or later tests would also see code 1.
        start.appVersion.addProperty("versionCode", 1);
        try {
            logIn("chat@demo.test", "Chat1234");
            // Gives the update check time to answer; with nothing newer, the dialog and its Later
            // button must not appear.
            device.run(2000);
            assertNull(device.find("Later"));
        } finally {
            start.appVersion.addProperty("versionCode", 2);
        }
    }

    @Test
    public void flaggedAgentGivesTheSentCodeAtTheNextStart() {
        logIn("verify@demo.test", "Verify123");
        // The code is asked for only at the next start, not at the first login, so the device is
        // restarted and the test waits for the code the server recorded for the account.
        device.restart(500);
        assertTrue(on("LoginVerifyActivity"));
        assertTrue(waitFor(() -> start.lastCode("verify@demo.test") != null));
        String code = start.lastCode("verify@demo.test");
        // Builds a wrong code of the same length that can never equal the real one: drop the first
        // digit and append 0 if it was 9, else 9. For 482913 this gives 829139.
        device.type("edit_code", code.substring(1) + (code.charAt(0) == '9' ? '0' : '9'));
        device.click("btn_v_login");
        assertTrue(toast("Wrong verification code"));
        assertTrue(topIs("LoginVerifyActivity"));
        device.type("edit_code", code);
        device.click("btn_v_login");
        assertTrue(on("HomeActivity"));
    }

    @Test
    public void secondLoginElsewhereKicksTheFirstAndItLogsInAgain() throws Exception {
        logIn("admin@demo.test", "Admin123");
        assertTrue(waitFor(() -> start.channelConnected("a100")));
        // A second login of the same account, sent straight to the server as another client would;
        // closing the response frees its connection.
        new OkHttpClient().newCall(new Request.Builder().url(server.baseUrl() + "/basic-login/serviceAppLogin/4")
                .post(new FormBody.Builder().add("loginUser", "admin@demo.test").add("loginPwd", "Admin123").build())
                .build()).execute().close();
        assertTrue("a kick in the foreground goes back to the login page", on("LoginActivity"));
        assertTrue("no silent login next time", !prefs().getBoolean("isSlientLogin", true));
        // Nothing is typed here: the login page is expected to still hold the account, so one
        // click logs back in.
        device.click("btn_login");
        assertTrue(on("HomeActivity"));
        assertTrue(waitFor(() -> start.channelConnected("a100")));
    }

    @Test
    public void pollingAgentIsKickedOnceByTheSecondLogin() throws Exception {
        logIn("chat@demo.test", "Chat1234");
        device.run(3000); // past the session check Home makes as it starts
        // The same second login, but for an agent whose messages come by polling rather than over
        // the channel.
        new OkHttpClient().newCall(new Request.Builder().url(server.baseUrl() + "/basic-login/serviceAppLogin/4")
                .post(new FormBody.Builder().add("loginUser", "chat@demo.test").add("loginPwd", "Chat1234").build())
                .build()).execute().close();
        assertTrue(on("LoginActivity"));
        device.click("btn_login");
        assertTrue(on("HomeActivity"));
        // If the new session were also taken for the kicked one, it would fall back to login; four
        // seconds of polling on Home show that the kick happened once.
        device.run(4000);
        assertTrue("the new session polls on", topIs("HomeActivity"));
    }
}
