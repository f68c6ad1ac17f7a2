/*
 * Checks the in-call screen's controls against the stub switch after a fresh phone sign-in. Each
 * part starts an outbound call and checks the requests the switch received. The keypad sends DTMF
 * digits, and transfer goes to a queue or to an outside number. A second EventEstablished for the
 * same call, posted straight onto the STOMP message bus, must be processed again, which shows as a
 * new number-info lookup. Hang-up with the survey sends autoSatisfy. Each transfer ends the call
 * screen, so the next part launches a new call.
 */
package com.sobot.callsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.sobot.callbase.model.CallStompMsgModel;
import com.sobot.callsdk.v6.activity.CallStatusActivity;
import com.sobot.widget.livedatabus.SobotLiveEventBus;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The in-call screen's controls against the stand-in switch (its own session: a fresh sign-in). */
@RunWith(RobolectricTestRunner.class)
public class CallControlsTest extends CallTestBase {

    private void waitForCallScreenToClose() {
        assertTrue("call screen closes", waitFor(() -> !(device.top() instanceof CallStatusActivity)));
    }

    /**
     * Copies the REST log first, so it is not read while the stub appends to it, then keeps the
     * request paths ending in /customer/number/info.
     */
    private String[] numberInfos() {
        return new java.util.ArrayList<>(call.restLog).stream().filter(p -> p.endsWith("/customer/number/info")).toArray(String[]::new);
    }

    /**
     * The transfer tap is spaced past the repeat guard, and the third-party option appearing marks
     * the transfer dialog as open.
     */
    private void openTransfer() {
        pause();
        device.click(app.getString(R.string.call_str_transfer_call));
        assertTrue("transfer dialog", shows("ll_third"));
    }

    /**
     * In-call controls and the requests the switch receives: keypad digits (DTMF), transfer to a
     * queue or an outside number through the transfer dialog, and hang-up with the satisfaction survey.
     */
    @Test
    public void inCallControlsSendTheirRequests() {
        signInByPhone();
        device.launch(CallStatusActivity.initIntent(app, "", "13900000001"), 300);
        assertTrue("in call", waitFor(() -> device.find("ll_meau") != null && device.find("tv_keyword").isEnabled()));
        device.click("tv_keyword");
        // Keypad cells ll_num_5 and ll_num_12 must send the digits "5" and "#", and the typed line
        // must read "5#".
        device.click("ll_num_5");
        device.click("ll_num_12");
        assertTrue(waitFor(() -> requests().contains("\"dtmfDigits\": \"5\"") && requests().contains("\"dtmfDigits\": \"#\"")));
        assertEquals("5#", ((TextView) device.find("tv_keyword_number")).getText().toString());
        device.click("tv_keyword");

        // Transfer to a queue, chosen from the list the stand-in computes.
        openTransfer();
        assertTrue("queues listed", shows("Support"));
        device.click("Support");
        assertTrue(shows("btn_ok"));
        device.click("btn_ok");
        // Choosing the "Support" queue sends target q2 with targetType 3; an outside number sends
        // targetType 1.
        assertTrue(waitFor(() -> requests().contains("\"target\": \"q2\"")));
        assertTrue(requests().contains("\"targetType\": \"3\""));
        waitForCallScreenToClose();

        // Transfer to an outside number typed on the dialog's keypad.
        device.launch(CallStatusActivity.initIntent(app, "", "13900000001"), 300);
        assertTrue("in call", waitFor(() -> device.find("ll_meau") != null && device.find("tv_keyword").isEnabled()));
        openTransfer();
        device.click("ll_third");
        device.type("tv_user_phone_number", "13600000003");
        pause();
        device.click("iv_accept");
        assertTrue(shows("btn_ok"));
        device.click("btn_ok");
        assertTrue(waitFor(() -> requests().contains("\"target\": \"13600000003\"")));
        assertTrue(requests().contains("\"targetType\": \"1\""));
        waitForCallScreenToClose();

        device.launch(CallStatusActivity.initIntent(app, "", "13900000001"), 300);
        String survey = app.getString(R.string.call_str_hung_invite);
        assertTrue(waitFor(() -> device.find(survey) != null && device.find(survey).isEnabled()));
        // A later established event of the same call, with other content, is handled, not dropped as a repeat.
        device.run(1000);
        String[] infos = numberInfos();
        // Takes the call id from the last lookup path: ".../call/c42/customer/number/info" gives
        // "c42".
        String callId = infos[infos.length - 1].replaceAll(".*/call/([^/]+)/.*", "$1");
        CallStompMsgModel msg = new CallStompMsgModel();
        msg.setStompMessageID("EventEstablished");
        // Same call id but a different otherDN, so the event differs in content from the one
        // already handled.
        msg.setStompMessageContent("{\"messageID\":\"EventEstablished\",\"callID\":\"" + callId + "\",\"callType\":\"2\",\"otherDN\":\"13900000002\"}");
        SobotLiveEventBus.get("receive_stomp_msg").post(msg);
        // A new number-info lookup shows the event was processed rather than dropped.
        assertTrue("second established handled", waitFor(() -> numberInfos().length > infos.length));
        pause();
        device.click(survey);
        assertTrue(waitFor(() -> requests().contains("\"autoSatisfy\": 1")));
        waitForCallScreenToClose();
    }
}
