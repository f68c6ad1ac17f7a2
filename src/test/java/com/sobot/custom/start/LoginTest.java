/*
 * Drives the login screen, and the screens it leads to, through the device helper from
 * StartTestBase: it types into views and clicks them by id name or visible text. It then checks
 * which activity ends on top, which toasts appear, the stored preferences and the logged-in agent,
 * read by reflection. Each account used selects a different server answer, such as an expired
 * password, a weak password, two-factor or several hosts. The counters and records on start
 * (envLookups, lastCode, channelConnected, agentByToken) show whether requests reached the server
 * and what it kept.
 */
package com.sobot.custom.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.ComponentName;
import android.content.Intent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.robolectric.Shadows.shadowOf;

/** Account lookup, host choice and password login with the server's answer codes. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest extends StartTestBase {

    @Before
    public void openLogin() {
        // LoginActivity is opened by class name with isSuccess true before every test.
        Intent intent = new Intent().setComponent(new ComponentName(RuntimeEnvironment.getApplication(),
                "com.sobot.custom.activity.LoginActivity")).putExtra("isSuccess", true);
        device.launch(intent, 300);
    }

    /**
     * Only types and clicks, with no wait; callers wait through on, toast or waitFor.
     */
    private void login(String email, String pwd) {
        device.type("edit_email", email);
        device.type("edit_password", pwd);
        device.click("btn_login");
    }

    /**
     * Reads the agent through static getInstance on SobotLoginTools and then getServiceInfo; a
     * failed login is expected to leave it null.
     */
    private Object loggedInAgent() {
        Object tools = call("com.sobot.common.login.SobotLoginTools", "getInstance");
        return get(tools, "getServiceInfo");
    }

    @Test
    public void passwordLoginOpensHomeWithTheAgentsTabsAndRemembersTheAccount() {
        login("admin@demo.test", "Admin123");
        assertTrue(on("HomeActivity"));
        assertEquals("a100", get(loggedInAgent(), "getServiceId"));
        assertEquals("the online-chat entry's channel", "pu-a100", get(loggedInAgent(), "getPuid"));
        // The host stored after login is the test server's base URL.
        assertEquals(server.baseUrl(), call("com.sobot.custom.api.BaseUrl", "getHost"));
        assertTrue(prefs().getBoolean("isSlientLogin", false));
        assertEquals("admin@demo.test", prefs().getString("user_name", ""));
        // This account gets all four tabs, while the chat account below keeps only talk and
        // settings.
        for (String tab : new String[]{"rb_talk", "rb_customer_center", "rb_monitor_center", "rb_set"}) {
            assertNotNull(tab, device.find(tab));
        }
    }

    @Test
    public void chatAgentSeesOnlyItsTabs() {
        login("chat@demo.test", "Chat1234");
        assertTrue(on("HomeActivity"));
        assertNotNull(device.find("rb_talk"));
        assertNull(device.find("rb_monitor_center"));
        assertNull(device.find("rb_customer_center"));
        assertNotNull(device.find("rb_set"));
    }

    @Test
    public void wrongPasswordShowsTheServersMessage() {
        login("admin@demo.test", "nope1234");
        assertTrue(toast("Incorrect account or password"));
        assertTrue(topIs("LoginActivity"));
        assertNull(loggedInAgent());
    }

    @Test
    public void afterAWrongPasswordLoginCanBeTriedAgain() {
        login("admin@demo.test", "nope1234");
        assertTrue(toast("Incorrect account or password"));
        assertTrue(device.find("btn_login").isClickable());
    }

    @Test
    public void accountThatIsNotAnEmailIsRefusedWithoutARequest() {
        // The lookup count is taken first, so the check at the end shows that no account lookup
        // was sent.
        int lookups = start.envLookups.get();
        device.type("edit_email", "admin");
        device.type("edit_password", "Admin123");
        android.view.View button = device.find("btn_login");
        assertTrue("login stays disabled", !button.isClickable());
        // The button is clicked directly even though it is not clickable, to show that it still
        // sends nothing and only shows the email message.
        button.performClick();
        assertTrue(toast("Please enter a valid email address"));
        assertEquals(lookups, start.envLookups.get());
    }

    @Test
    public void unknownAccountIsNotRegistered() {
        int lookups = start.envLookups.get();
        login("nobody@demo.test", "Admin123");
        // Waits for exactly one lookup, then runs a further 1000 ms so that any late navigation
        // would happen before the screen is checked.
        assertTrue(waitFor(() -> start.envLookups.get() == lookups + 1));
        device.run(1000);
        assertTrue(topIs("LoginActivity"));
        assertNull(loggedInAgent());
    }

    @Test
    public void severalHostsAreOfferedAndTheChosenOneIsUsed() {
        login("ticket@demo.test", "Ticket123");
        assertTrue(waitFor(() -> device.find("host_list") != null));
        // The host row is chosen by its visible text; the host used afterwards is localhost on the
        // server's port.
        assertTrue(device.click("Local (by name)"));
        assertTrue(device.click("btn_login"));
        assertTrue(on("HomeActivity"));
        assertEquals("http://localhost:" + server.port(), call("com.sobot.custom.api.BaseUrl", "getHost"));
    }

    @Test
    public void expiredPasswordGoesToChangePassword() {
        login("expired@demo.test", "Old12345");
        assertTrue(on("ChangePwdActivity"));
    }

    @Test
    public void weakPasswordOffersChangeOrIgnore() {
        login("weak@demo.test", "123456");
        assertTrue(on("PassSercureActivity"));
        device.click("btn_v_ignore");
        assertTrue(on("HomeActivity"));
    }

    @Test
    public void twoFactorAccountIsToldACodeIsNeeded() {
        login("twofa@demo.test", "Secure123");
        assertTrue(toast("Verification code required"));
        assertTrue(topIs("LoginActivity"));
    }
    @Test
    public void forgottenPasswordIsResetWithTheSentCodeAndTheNewOneLogsIn() {
        assertTrue(device.click("forget_password"));
        assertTrue(on("FindPassWordActivity"));
        device.type("edit_reg_email", "chat@demo.test");
        device.type("edit_reg_phone", "13800000002");
        device.click("acquire_verification_code");
        // The reset code is read from the record that start keeps for the account, so the test
        // types the code the server sent.
        assertTrue(waitFor(() -> start.lastCode("chat@demo.test") != null));
        device.type("edit_verification_code", start.lastCode("chat@demo.test"));
        device.type("edit_new_password", "abcdefgh");
        // A letters-only password shows the rule view, and reusing the current password shows the
        // difference message, before a valid pair enables the confirm button.
        assertTrue("letters only break the rules", waitFor(() -> device.find("oldPwd_newPwd_same") != null));
        device.type("edit_new_password", "Chat1234");
        assertTrue("the current password is refused", waitFor(() -> device.find("The new password must differ from the old one") != null));
        device.type("edit_new_password", "Newpass99");
        device.type("edit_confim_password", "Newpass99");
        assertTrue("server accepts the rules", waitFor(() -> device.find("btn_confim_amend").isEnabled()));
        device.click("btn_confim_amend");
        assertTrue(toast("Password changed"));
        assertTrue(on("LoginActivity"));
        login("chat@demo.test", "Newpass99");
        assertTrue(on("HomeActivity"));
    }
    @Test
    public void logoutFromSettingsEndsTheSessionAndStopsTheChannel() {
        login("admin@demo.test", "Admin123");
        assertTrue(on("HomeActivity"));
        assertTrue("socket open", waitFor(() -> start.channelConnected("a100")));
        // The token is kept before logout so the test can then show that the server no longer
        // knows it.
        String token = (String) get(loggedInAgent(), "getToken");
        device.click("rb_set");
        assertTrue(device.click("quit_app"));
        assertTrue(device.click("OK"));
        assertTrue(on("LoginActivity"));
        assertNull("server session ended", start.agentByToken(token));
        // The default of true means that only a stored false passes.
        assertTrue(!prefs().getBoolean("isSlientLogin", true));
        Intent stopped = shadowOf(RuntimeEnvironment.getApplication()).getNextStoppedService();
        assertTrue("channel service stopped", stopped != null && stopped.getComponent().getClassName().endsWith("SobotTCPServer"));
    }

    @Test
    public void theLogoutQuestionKeepsItsTextWhenTheScreenIsRecreated() {
        login("admin@demo.test", "Admin123");
        assertTrue(on("HomeActivity"));
        device.click("rb_set");
        assertTrue(device.click("quit_app"));
        assertTrue(waitFor(() -> device.find("Log out of this account?") != null));
        // Recreating the top activity must not lose the dialog's question; device.screen() becomes
        // the failure message when the question is missing.
        device.top().recreate();
        boolean shown = waitFor(() -> device.find("Log out of this account?") != null);
        assertTrue(device.screen(), shown);
    }
}
