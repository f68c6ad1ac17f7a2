/*
 * Signs in the call agent, picks the app type on the sign-in screen and binds extension 8001. It
 * then checks that the SDK registered that extension over Janus and logged in over the switch with
 * a webrtc phone type. Finally it rings the agent from the stub switch and rejects the call from
 * the ringing screen, counting RequestHangup requests before and after the tap.
 */
package com.sobot.callsdk;

import static org.junit.Assert.assertTrue;

import android.Manifest;

import com.sobot.callbase.janus.SobotJanusClient;
import com.sobot.callsdk.v6.activity.CallStatusActivity;
import com.sobot.callsdk.v6.activity.SignInActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;

import static org.robolectric.Shadows.shadowOf;

/**
 * Sign-in with the app as the phone: the call service registers the extension through Janus,
 * then the agent signs in over the switch; a call to the agent rings through Janus and is
 * rejected from the ringing screen. (The audio leg itself needs the device's media engine.)
 */
@RunWith(RobolectricTestRunner.class)
public class CallAppSignInTest extends CallTestBase {

    /**
     * Searches the text of all recorded Janus messages under the list's own lock, since the stub
     * server appends to it from its own threads.
     */
    private boolean janusGot(String text) {
        synchronized (call.janusMessages) {
            return call.janusMessages.toString().contains(text);
        }
    }

    @Test
    public void appSignInRegistersTheExtensionAndRings() {
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);
        // Every media source reports a length of one second, so ringing sounds end instead of
        // playing indefinitely.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        signInCallAgent();
        device.launch(SignInActivity.class, 500);
        // A filled phone field shows that the agent's binding and login types have loaded; tapping
        // the type selector before that would find nothing to choose.
        assertTrue(waitFor(() -> device.find("tv_mobile") != null
                && ((android.widget.TextView) device.find("tv_mobile")).getText().length() > 0));
        device.click("tv_type");
        device.click("rl_app");
        device.click("tv_ext_num");
        assertTrue("extensions listed", shows("8001"));
        device.click("8001");
        device.click("btn_login_call");

        // The register message must name extension 8001 as its SIP user.
        assertTrue("registered through Janus", waitFor(() -> janusGot("\"username\":\"sip:8001@")));
        assertTrue(waitFor(() -> "1".equals(storedStatus())));
        assertTrue(requests().contains("\"phoneType\": \"webrtc\"") && requests().contains("\"bindExt\": \"8001\""));
        assertTrue(SobotJanusClient.getInstance().isConnected());

        call.ringAgent(AGENT, "13700000009");
        assertTrue("ringing screen", on(CallStatusActivity.class));
        assertTrue(shows("call_hang_up_ll"));
        // The hang-up tap must come more than two seconds after the previous tap to get past the
        // repeat guard.
        pause();
        // Splitting with limit -1 gives occurrences plus one (two RequestHangup entries give 3),
        // and only the increase after the tap is checked.
        int before = requests().split("RequestHangup", -1).length;
        device.click("call_hang_up_ll");
        assertTrue("call screen closes", waitFor(() -> !(device.top() instanceof CallStatusActivity)));
        assertTrue("rejected over the switch", waitFor(() -> requests().split("RequestHangup", -1).length > before));
    }
}
