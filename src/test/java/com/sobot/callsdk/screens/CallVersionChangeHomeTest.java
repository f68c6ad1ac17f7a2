/*
 * Starts at the real login screen, reaches the home screen, changes the call version from
 * settings, then checks which call fragment home shows. Unlike the other tests here it builds on
 * StartTestBase and runs with WebRTC classes shadowed. The refusal during a call is triggered by
 * writing the login status preference directly, and that value is restored before the real switch.
 */
package com.sobot.callsdk.screens;

import static org.junit.Assert.assertTrue;

import android.content.Intent;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.sobot.callsdk.ShadowWebRtc;
import com.sobot.callsdk.utils.CallSharedPreferencesUtils;
import com.sobot.custom.activity.LoginActivity;
import com.sobot.custom.start.StartTestBase;
import com.sobot.stub.CallHandlers;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** From the app's start: the agent switches the call version in settings (refused during a call) and the call tab shows the other version. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = {"org.webrtc"},
        shadows = {ShadowWebRtc.Factory.class, ShadowWebRtc.FactoryBuilder.class, ShadowWebRtc.Encoder.class, ShadowWebRtc.Decoder.class,
        ShadowWebRtc.Connection.class, ShadowWebRtc.Stream.class})
public class CallVersionChangeHomeTest extends StartTestBase {

    @BeforeClass
    public static void callSwitch() {
        // The call handlers are added once per class, and only when the shared server has none
        // under the key.
        if (server.shared().get("call") == null) {
            CallHandlers.register(server);
        }
    }

    // A fragment counts as shown only if it is found by tag, is added and is not hidden, so a
    // fragment that is kept but hidden after a tab switch does not count.
    private boolean shown(FragmentActivity home, String tag) {
        Fragment f = home.getSupportFragmentManager().findFragmentByTag(tag);
        return f != null && f.isAdded() && !f.isHidden();
    }

    @Test
    public void switchingToV1InSettingsShowsTheV1CallTab() {
        device.launch(new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class).putExtra("isSuccess", true), 300);
        device.type("edit_email", "call@demo.test");
        device.type("edit_password", "Call1234");
        device.click("btn_login");
        assertTrue(on("HomeActivity"));
        FragmentActivity home = (FragmentActivity) device.top();
        assertTrue(device.screen(), waitFor(() -> shown(home, "callV6Fragment")));

        device.click("rb_set");
        assertTrue(device.screen(), waitFor(() -> device.find("call_version_rl") != null));
        device.click("call_version_rl");
        assertTrue(device.screen(), on("SobotCallVersionChangeActivity"));
        CallSharedPreferencesUtils calls = CallSharedPreferencesUtils.getInstance(home);
        // The current value is saved, with -1 as the default when none is stored, so it can be put
        // back after the refusal.
        String status = calls.get("sobot_call_loginStatus", "-1");
        // With 3 stored here, the next tap on the V1 option is expected to be refused with the
        // during-call message.
        calls.put("sobot_call_loginStatus", "3");
        device.click("v1_ll");
        assertTrue("refused in a call", waitFor(() -> device.find("The call version cannot be switched during a call") != null));
        device.click("Got it");
        // Putting the saved status back before the second tap lets the switch go on to its
        // confirmation dialog.
        calls.put("sobot_call_loginStatus", status);
        device.click("v1_ll");
        assertTrue(device.screen(), waitFor(() -> device.find("Switch the call version from V6 to V1?") != null));
        device.click("btn_sure_view");
        // The appearance of v1_img is taken as the sign that V1 is now the selected version.
        assertTrue(waitFor(() -> device.find("v1_img") != null));
        device.back();
        assertTrue(on("HomeActivity"));

        device.click("rb_call");
        // Both conditions are required, the V1 fragment shown and the V6 one not shown, because
        // home finds both by tag and may keep both.
        assertTrue(device.screen(), waitFor(() -> shown(home, "callFragment") && !shown(home, "callV6Fragment")));
    }
}
