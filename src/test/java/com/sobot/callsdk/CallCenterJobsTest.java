/*
 * Drives one call-center working session through the UI and the stub switch: phone sign-in,
 * not-ready and ready states, outbound, unanswered and incoming calls with after-call work,
 * sign-out and sign-in again. The state lives in process-wide SDK clients, so NAME_ASCENDING fixes
 * the order: a_ runs the session first, and the later tests each sign in again. Those later tests
 * check an empty phone number, the STOMP frames, that no channel opens without the call-bar
 * function, and Janus registration. Results are read from agent states kept by CallHandlers and
 * from the frames it recorded.
 */
package com.sobot.callsdk;

import android.content.Intent;
import android.widget.TextView;

import com.sobot.callsdk.activity.SobotCallActivity;
import com.sobot.callsdk.v6.activity.CallStatusActivity;
import com.sobot.callsdk.v6.activity.SignInActivity;
import com.sobot.callsdk.v6.activity.SignInInfoActivity;

import com.sobot.callbase.janus.SobotJanusClient;
import com.sobot.callbase.stomp.SobotStompClient;
import com.sobot.callsdk.socketio.SobotSocketClient;
import com.sobot.common.login.db.FunctionManager;
import com.sobot.common.login.model.ServiceFunctionVoModel;

import org.json.JSONObject;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The v6 call center's jobs against the stand-in switch, in the order an agent does them. The
 * SDK's clients (STOMP, HTTP, preferences) live for the whole process, as on a phone, so the jobs
 * run as one working session.
 */
@RunWith(RobolectricTestRunner.class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class CallCenterJobsTest extends CallTestBase {

    /**
     * Returns an empty string when the status view is absent, so the label comparisons are simply
     * false while the tab is still loading.
     */
    private String statusLabel() {
        TextView tv = (TextView) device.find("sobot_tv_call_status");
        return tv == null ? "" : tv.getText().toString();
    }

    private void waitForCallScreenToClose() {
        assertTrue("call screen closes", waitFor(() -> !(device.top() instanceof CallStatusActivity)));
    }

    /** A call ends in after-call work (the agent's wrap-up time) shown in the call window; the agent ends it there. */
    private void endAfterCallWork() {
        // After-call work is stub state "4" and requires the tv_complete control to be present. On
        // timeout the current screen dump becomes the failure message.
        assertTrue(device.screen(), waitFor(() -> "4".equals(call.agentState(AGENT)) && device.find("tv_complete") != null));
        device.click("tv_complete");
        // Ending wrap-up must bring the agent back to "1" both on the switch and in the SDK's
        // stored login status.
        assertTrue(waitFor(() -> "1".equals(call.agentState(AGENT)) && "1".equals(storedStatus())));
    }

    @Test
    public void a_workingSession() {
        // Sign in by phone: RequestAgentLogin goes over the switch, the screen closes on
        // EventAgentLogin and the ready status that follows is stored.
        signInByPhone();
        // Phone sign-in must send the login request with the pstn phone type and the bound number
        // over the switch.
        assertTrue(requests().contains("\"messageID\": \"RequestAgentLogin\""));
        assertTrue(requests().contains("\"phoneType\": \"pstn\""));
        assertTrue(requests().contains("\"bindMobile\": \"13800000008\""));
        assertTrue(waitFor(() -> !(device.top() instanceof SignInActivity)));
        assertEquals("1", call.agentState(AGENT));

        // The call tab shows the status; a not-ready reason and then ready are set from it.
        device.launch(new Intent(app, SobotCallActivity.class).putExtra("callV6Flag", 1), 800);
        // The expected label comes from the app's string resource, so the check follows whatever
        // text the locale gives.
        String free = app.getString(R.string.sobot_custom_v6_free);
        assertTrue(waitFor(() -> free.equals(statusLabel())));
        device.click("sobot_tv_call_status");
        assertTrue("reasons listed", shows("Short break"));
        device.click("Short break");
        // Choosing the "Short break" reason moves the agent to state "11" on the switch before the
        // label follows.
        assertTrue(waitFor(() -> "11".equals(call.agentState(AGENT))));
        assertTrue(waitFor(() -> "Short break".equals(statusLabel())));
        device.click("sobot_tv_call_status");
        assertTrue(shows(free));
        device.click(free);
        assertTrue(waitFor(() -> "1".equals(call.agentState(AGENT))));
        assertTrue(waitFor(() -> free.equals(statusLabel())));

        // Outbound call: the customer answers, the agent mutes, holds and retrieves, then hangs up.
        ShadowSettings.setCanDrawOverlays(true); // the call window floats over other apps
        // Starts an outbound call to 13900000001; the request that reaches the switch carries it
        // as otherDN.
        device.launch(CallStatusActivity.initIntent(app, "", "13900000001"), 300);
        assertTrue(waitFor(() -> requests().contains("\"otherDN\": \"13900000001\"")));
        // The in-call menu view appearing marks the call as connected.
        assertTrue("in call", waitFor(() -> device.find("ll_meau") != null));
        // In-call controls: mute, then hold and retrieve.
        String mute = app.getString(R.string.call_str_mute);
        String hold = app.getString(R.string.call_str_hold);
        // Waits until the mute control exists and is enabled before tapping it, since a tap on a
        // disabled view sends nothing.
        assertTrue(waitFor(() -> device.find(mute) != null && device.find(mute).isEnabled()));
        device.click(mute);
        assertTrue(waitFor(() -> requests().contains("\"messageID\": \"RequestMute\"")));
        // The same hold control is tapped twice: the first tap sends RequestHoldCall, the second
        // RequestRetrieveCall.
        device.click(hold);
        assertTrue(waitFor(() -> requests().contains("RequestHoldCall")));
        device.click(hold);
        assertTrue(waitFor(() -> requests().contains("RequestRetrieveCall")));
        // The hang-up tap follows other taps, so it is spaced past the repeat guard.
        pause();
        device.click("call_hang_up_ll");
        assertTrue(waitFor(() -> requests().contains("RequestHangup")));
        waitForCallScreenToClose();
        endAfterCallWork();

        // Outbound call nobody answers: released, the screen closes by itself.
        device.launch(CallStatusActivity.initIntent(app, "", "13900000002"), 300);
        assertTrue(waitFor(() -> requests().contains("\"otherDN\": \"13900000002\"")));
        waitForCallScreenToClose();
        endAfterCallWork();

        // Incoming call: ringing screen, answered on the bound phone, the caller hangs up.
        call.ringAgent(AGENT, "13700000009");
        assertTrue("ringing screen", on(CallStatusActivity.class));
        assertTrue("the caller by name", shows("Bob Caller"));
        // The answer comes from the stub, as if on the bound phone, not from a tap in the app.
        call.agentPhoneAnswers(AGENT);
        assertTrue(waitFor(() -> device.find("ll_meau") != null));
        call.otherPartyHangsUp(AGENT);
        waitForCallScreenToClose();
        endAfterCallWork();

        // Sign-in info: signing out sends RequestAgentLogout after the confirmation.
        device.launch(SignInInfoActivity.class, 500);
        assertTrue(shows("btn_outline"));
        device.click("btn_outline");
        assertTrue(shows("btn_ok"));
        device.click("btn_ok");
        // Sign-out is confirmed through the dialog's OK button and leaves the agent in state "0"
        // on the switch.
        assertTrue(waitFor(() -> "0".equals(call.agentState(AGENT))));
        // Back on the call tab, the agent shows offline.
        String offline = app.getString(R.string.sobot_custom_offline_and_click_login);
        assertTrue(device.screen(), waitFor(() -> offline.equals(statusLabel())));
        // Signing in again after the sign-out reaches the switch.
        signInByPhone();
        assertEquals("1", call.agentState(AGENT));
        assertTrue(waitFor(() -> free.equals(statusLabel())));
    }

    @Test
    public void b_phoneLoginWithoutNumberShowsItsMessage() {
        signInCallAgent();
        device.launch(SignInActivity.class, 500);
        choosePhoneLogin();
        // Clears the phone number that the agent's binding filled in, so the login has no number
        // to send.
        device.type("tv_mobile", "");
        pause();
        device.click("btn_login_call");
        // The empty number is refused with a toast and the sign-in screen stays on top.
        assertEquals(app.getString(R.string.sobot_please_input_phone_number), ShadowToast.getTextOfLatestToast());
        assertTrue(device.top() instanceof SignInActivity);
    }

    /**
     * Counts recorded frames whose first line is exactly this STOMP command. The trailing newline
     * keeps "CONNECT" from also matching a command that only begins with it.
     */
    private int count(String command) {
        int n = 0;
        synchronized (call.stompFrames) {
            for (String f : call.stompFrames) {
                if (f.startsWith(command + "\n")) {
                    n++;
                }
            }
        }
        return n;
    }

    /**
     * Returns the first recorded frame with this command, or null when none was sent.
     */
    private String frame(String command) {
        synchronized (call.stompFrames) {
            for (String f : call.stompFrames) {
                if (f.startsWith(command + "\n")) {
                    return f;
                }
            }
        }
        return null;
    }

    /**
     * The call bar's STOMP: CONNECT carries the versions, a 4 s heart-beat both ways and the
     * client headers; it subscribes to its own request-event topic with client acks and acks the
     * messages it gets.
     */
    @Test
    public void c_stompFramesFollowTheProtocol() {
        signInCallAgent();
        SobotSocketClient.getInstance(app).initAndConnect();
        // ACK is the last step of the exchange, so once one is recorded the CONNECT and SUBSCRIBE
        // frames read below are already there.
        assertTrue(waitFor(() -> frame("ACK") != null));
        String connect = frame("CONNECT");
        assertTrue(connect.contains("accept-version:1.1,1.2"));
        assertTrue(connect.contains("heart-beat:4000,4000"));
        assertTrue(connect.contains("Client-Type:SysAppAndroid"));
        assertTrue(connect.contains("Origin-Client-Id:UI_SDK"));
        // Pulls the Subscribe-Path header value out of the CONNECT frame; (?s) lets .* run across
        // the frame's lines. For example "...Subscribe-Path:androidcallsdk42\n..." gives
        // "androidcallsdk42". Without that header the whole frame comes back unchanged, and the
        // destination check fails.
        String path = connect.replaceAll("(?s).*Subscribe-Path:(androidcallsdk\\d+).*", "$1");
        String subscribe = frame("SUBSCRIBE");
        assertTrue(subscribe.contains("destination:/cc/topic/request-event/" + path));
        assertTrue(subscribe.contains("ack:client"));
        String ack = frame("ACK");
        assertTrue(ack.contains("id:") && ack.contains("subscription:"));
    }

    /** Without the call-bar permission the STOMP channel is not opened at all. */
    @Test
    public void d_noCallBarPermissionNoChannel() {
        signInCallAgent();
        // Rebuilds the function list without the entry coded "app-cccv6-dht-dht" and stores it
        // back, so the SDK sees the agent without that function.
        List<ServiceFunctionVoModel> without = new ArrayList<>();
        for (ServiceFunctionVoModel f : FunctionManager.getInstance().getFunctionVos()) {
            if (!"app-cccv6-dht-dht".equals(f.getCode())) {
                without.add(f);
            }
        }
        FunctionManager.getInstance().setFunctionVos(without);
        SobotSocketClient.getInstance(app).disconnect();
        // Lets the disconnect settle so the CONNECT count taken next is a stable baseline.
        device.run(500);
        int connects = count("CONNECT");
        SobotStompClient.getInstance(app).connectStomp(0);
        device.run(1500);
        // A connect attempt followed by 1.5 s of device time must add no CONNECT frame.
        assertEquals(connects, count("CONNECT"));
    }

    /**
     * Janus: session, SIP plugin, register (the stand-in checks the extension's password), the
     * "already registered" answer (445) on a second register, and hang-up.
     */
    @Test
    public void e_janusRegistration() {
        signInCallAgent();
        List<String> events = Collections.synchronizedList(new ArrayList<>());
        SobotJanusClient client = SobotJanusClient.getInstance();
        // Drops any connection the earlier sign-in opened, so this test's callback sees a fresh
        // session.
        client.disConnect();
        client.setJanusCallback(new SobotJanusClient.JanusCallback() {
            public void onCreateSession(BigInteger sessionId, boolean isAutoRegister) {
                // Each new session attaches the SIP plugin at once, so connect leads on its own to
                // the "attached" event.
                client.attachPlugin("janus.plugin.sip", isAutoRegister);
            }

            public void onDestroySession(BigInteger sessionId) {
            }

            public void onClaimSuccess() {
            }

            public void onAttached(BigInteger handleId, boolean isAutoRegister) {
                events.add("attached");
            }

            public void onSubscribeAttached(BigInteger handleId, BigInteger feedId) {
            }

            public void onDetached(BigInteger handleId) {
            }

            public void onHangup() {
            }

            public void onMessage(BigInteger sender, BigInteger handleId, JSONObject msg, JSONObject jsep) {
                JSONObject result = msg.optJSONObject("result");
                // Successful replies carry result.event, such as "registered"; failures are
                // recorded as "error_code" plus their code, such as "error_code 445".
                events.add(result != null ? result.optString("event") : "error_code " + msg.optString("error_code"));
            }

            public void onError(int code, String reason) {
                events.add("error " + code);
            }

            public void onIceCandidate(BigInteger handleId, JSONObject candidate) {
            }
        });
        client.connect(app, (String) server.shared().get("call.janusUri"));
        assertTrue(waitFor(() -> events.contains("attached")));
        assertTrue(client.isConnected());

        // The wrong password must give registration_failed, the right one registered, and a repeat
        // of the right one error code 445.
        client.register("127.0.0.1:5060", "sip:8001@sip.local", "wrong");
        assertTrue(waitFor(() -> events.contains("registration_failed")));
        client.register("127.0.0.1:5060", "sip:8001@sip.local", "p8001");
        assertTrue(waitFor(() -> events.contains("registered")));
        client.register("127.0.0.1:5060", "sip:8001@sip.local", "p8001");
        assertTrue(waitFor(() -> events.contains("error_code 445")));
        client.hangUp();
        assertTrue(waitFor(() -> events.contains("hangup")));
        client.disConnect();
        assertFalse(client.isConnected());
    }
}
