/*
 * Tests a signed-in call-platform agent: status changes from the telemarketing tab's title, and an
 * incoming call through the voice service. signInByPhone() points the Janus socket at the stub,
 * signs in, submits phone-mode sign-in, and waits until the stored call login status becomes "1".
 * It then returns the switch stub, so tests can read agent states and inject ringing, answer and
 * hang-up events. The tests check the not-ready reason and sign-out flow through the title, and
 * that an incoming call opens the call screen, moves to talking, and closes when the caller hangs
 * up.
 */
package com.sobot.telemarketing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import com.sobot.callbase.api.SobotCallBaseUrl;
import com.sobot.callsdk.ShadowWebRtc;
import com.sobot.stub.CallHandlers;
import com.sobot.telemarketing.activity.SobotTMSignInActivity;
import com.sobot.telemarketing.activity.SobotTMSignInInfoActivity;
import com.sobot.telemarketing.activity.SobotTMStatusActivity;
import com.sobot.telemarketing.fargment.SobotTMMainFragment;
import com.sobot.telemarketing.utils.SobotTMSharedPreferencesUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * Signed in on the call platform: the agent's status from the telemarketing tab's title, and an
 * incoming call, whose events the module's voice service (SobotTMJanusService) takes from the
 * switch to open the call screen. WebRTC's media engine does not load on the JVM
 * (ShadowWebRtc), so the voice leg itself ends there; the signalling runs.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, qualifiers = "w400dp-h1600dp", instrumentedPackages = {"org.webrtc"},
        shadows = {ShadowWebRtc.Factory.class, ShadowWebRtc.FactoryBuilder.class, ShadowWebRtc.Encoder.class, ShadowWebRtc.Decoder.class,
        ShadowWebRtc.Connection.class, ShadowWebRtc.Stream.class})
public class IncomingCallTest extends TmTestBase {

    // Reads the stored call login status, treating a missing value as "0" (signed out).
    private String status() {
        return SobotTMSharedPreferencesUtils.getInstance(RuntimeEnvironment.getApplication()).get("sobot_call_loginStatus", "0");
    }

    /** Signs in within the app (module mode) and on the call platform by phone; the voice service runs. */
    private CallHandlers signInByPhone() {
        // Must run before sign-in, so the voice service connects to the stub's Janus address.
        SobotCallBaseUrl.setJanusSocketUri((String) server.shared().get("call.janusUri"));
        signInTm();
        device.launch(new Intent(RuntimeEnvironment.getApplication(), SobotTMSignInActivity.class), 300);
        // Waiting for the agent's number ensures the screen has loaded its defaults before the
        // sign-in button is tapped.
        assertTrue(device.screen(), waitFor(() -> "13800000008".contentEquals(((TextView) device.find("tv_mobile")).getText())));
        device.find("btn_login_call").performClick();
        // the voice service stores the ready state the switch reports
        assertTrue(device.screen(), waitFor(() -> "1".equals(status())));
        // The same switch stub the voice service reports to, used to drive and inspect agent a107.
        return (CallHandlers) server.shared().get("call");
    }

    @Test
    public void signedInAgentSetsANotReadyReasonAndSignsOutFromTheTabTitle() {
        CallHandlers call = signInByPhone();
        host(new SobotTMMainFragment());
        String free = RuntimeEnvironment.getApplication().getString(R.string.sobot_custom_v6_free);
        // A signed-in agent starts free; tapping the free label opens the reason picker.
        assertTrue(device.screen(), shows(free));
        device.click(free);
        assertTrue(device.screen(), shows("Break"));
        device.click("Break");
        // Choosing "Break" moves a107 to state "3" on the switch, and the title then shows that
        // reason.
        assertTrue(waitFor(() -> "3".equals(call.agentState("a107"))));
        assertTrue(device.screen(), waitFor(() -> "Break".contentEquals(((TextView) device.find("sobot_call_title_status")).getText())));
        // Tapping the title again reopens the menu, where the sign-in info entry is.
        device.click("Break");
        device.click(RuntimeEnvironment.getApplication().getString(R.string.call_sign_info));
        assertTrue(device.screen(), on(SobotTMSignInInfoActivity.class));
        // signing out there: the title says offline and a tap opens the sign-in again
        device.click("btn_outline");
        device.click("btn_ok");
        String offline = RuntimeEnvironment.getApplication().getString(R.string.sobot_custom_offline_and_click_login);
        // After signing out, the title shows the offline text, and tapping it goes back to
        // sign-in.
        assertTrue(device.screen(), shows(offline));
        device.click(offline);
        assertTrue(device.screen(), on(SobotTMSignInActivity.class));
    }

    @Test
    public void incomingCallRingsAnswersOnThePhoneAndEndsWhenTheCallerHangsUp() {
        // in module mode the voice service opens the call screen itself
        CallHandlers call = signInByPhone();
        // No device.launch here: the voice service opens the call screen itself on the ring event.
        call.ringAgent("a107", "13700000009");
        assertTrue(device.screen(), on(SobotTMStatusActivity.class));
        assertTrue(device.screen(), shows("13700000009"));
        // The answer comes from the agent's phone, so no button on the call screen is used.
        call.agentPhoneAnswers("a107");
        String talking = RuntimeEnvironment.getApplication().getString(R.string.sobot_custom_tonghuazhong);
        assertTrue(device.screen(), waitFor(() -> device.top() instanceof SobotTMStatusActivity
                && ((TextView) device.find("tv_status")).getText().toString().startsWith(talking)));
        call.otherPartyHangsUp("a107");
        assertTrue(device.screen(), waitFor(() -> !(device.top() instanceof SobotTMStatusActivity)));
        // After the call the agent is back in state "1" on the switch.
        assertEquals("1", call.agentState("a107"));
    }
}
