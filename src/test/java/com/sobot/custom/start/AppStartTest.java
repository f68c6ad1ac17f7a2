/*
 * Launches the app from its launcher intent and follows the first-run path. The splash shows the
 * consent popup; agreeing leads to the welcome page and then login, and declining closes the app.
 * A third test shows that stored consent plus first_use skips both. The launch lets the device run
 * for 2500, longer than the other suites, so the splash has time to show the popup.
 */
package com.sobot.custom.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The program's start: manifest Application, consent popup on the splash, then the login screen. */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest extends StartTestBase {

    private Application launch() {
        Application app = RuntimeEnvironment.getApplication();
        device.launch(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()), 2500);
        return app;
    }

    @Test
    public void startsFromManifestAndAgreeingLeadsToLogin() {
        Application app = launch();
        assertEquals("MyApplicationLike", app.getClass().getSimpleName());
        assertNotNull(call("com.sobot.custom.application.MyApplication", "getInstance"));
        // The host equals the StubServer address because StartTestBase sets the sobot.api.host
        // property before the app is created.
        assertEquals(server.baseUrl(), call("com.sobot.custom.api.BaseUrl", "getHost"));
        assertTrue(topIs("SplashActivity"));
        assertNotNull("consent popup shown", device.find("agreemnet_allow_tv"));

        assertTrue(device.click("agreemnet_allow_tv"));
        assertTrue(prefs().getBoolean("sobot_privacy_agreement_v2", false));
        // first use: the welcome page, then the login screen with its fields
        assertTrue(on("WelcomeActivity"));
        assertTrue(device.click("btn_welcome_start"));
        assertTrue(on("LoginActivity"));
        assertNotNull(device.find("edit_email"));
        assertNotNull(device.find("edit_password"));
        // first_use is written as the string false once the welcome page is passed; with the empty
        // default, this fails if it was never written.
        assertEquals("false", prefs().getString("first_use", ""));
    }

    @Test
    public void decliningClosesTheApp() {
        launch();
        assertTrue(device.click("agreemnet_no_allow_tv"));
        // Either nothing is left on top or the splash is finishing; both count as the app closing.
        assertTrue(device.top() == null || device.top().isFinishing());
        assertTrue(!prefs().getBoolean("sobot_privacy_agreement_v2", false));
    }

    @Test
    public void laterStartsSkipConsentAndWelcome() {
        // With consent stored and first_use set, neither the popup nor the welcome page may
        // appear.
        prefs().edit().putBoolean("sobot_privacy_agreement_v2", true).putString("first_use", "false").commit();
        launch();
        assertTrue(on("LoginActivity"));
    }
}
