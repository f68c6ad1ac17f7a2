/*
 * Drives the v1 call tab through sign-in on a Robolectric device. The hosted fragment starts
 * offline, and its status title opens the sign-in choices. A status is picked from the list and
 * submitted. The result is checked on screen and in the stub's recorded v1 state for the agent's
 * serviceId.
 */
package com.sobot.callsdk.screens;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;

import com.sobot.callsdk.v1.activity.SobotLoginChooseActivity;
import com.sobot.callsdk.v1.activity.SobotLoginStatusChooseActivity;
import com.sobot.callsdk.v1.fragment.SobotCallFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** v1 sign-in from the call tab: the sign-in choices, a status picked from its list, then signed in with it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, qualifiers = "w400dp-h1000dp")
public class V1SignInTest extends CallScreensTestBase {

    @Test
    public void signsInWithAChosenStatus() {
        // Set before signIn(); the test expects the v1 activities to open from the call tab.
        agent().addProperty("callV6Flag", 0);
        signIn();
        // Recording permission is granted before the fragment is hosted, so no permission request
        // sits over the screen.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        host(new SobotCallFragment());
        assertTrue(device.screen(), shows("Offline, tap to sign in"));
        device.click("sobot_call_title_status");
        assertTrue(device.screen(), on(SobotLoginChooseActivity.class));
        device.click("sit_login_status");
        assertTrue(device.screen(), on(SobotLoginStatusChooseActivity.class));
        assertTrue(device.screen(), shows("Busy"));
        device.click("Busy");
        assertTrue(device.screen(), on(SobotLoginChooseActivity.class));
        device.click("tv_submit");
        String sid = agent().get("serviceId").getAsString();
        // waitFor polls until the stub's v1 state for this agent records agentStatus "0" after the
        // submit.
        assertTrue(device.screen(), waitFor(() -> "0".equals(calls.v1State(sid).get("agentStatus").getAsString())));
        // The title then shows the chosen status with its phone suffix.
        assertTrue(device.screen(), shows("Busy (phone)"));
    }
}
