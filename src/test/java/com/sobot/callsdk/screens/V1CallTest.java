package com.sobot.callsdk.screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.sobot.callsdk.utils.CallSharedPreferencesUtils;
import com.sobot.callsdk.v1.activity.SobotCallCustomerActivity;
import com.sobot.callsdk.v1.activity.SobotCallNumberActivity;
import com.sobot.callsdk.v1.activity.SobotCallRecordActivity;
import com.sobot.stub.StubServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.atomic.AtomicBoolean;

/** The v1 call center: calling needs a signed-in line; a call by number is placed and is in the records. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, qualifiers = "w400dp-h1000dp")
public class V1CallTest extends CallScreensTestBase {

    /** A v1 agent, microphone allowed, whose line is signed in and ready; returns the line's state. */
    private JsonObject readyLine() {
        agent().addProperty("callV6Flag", 0);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        signIn();
        JsonObject line = calls.v1State(agent().get("serviceId").getAsString());
        line.addProperty("agentStatus", "1"); // signed in, ready
        line.addProperty("callWay", "3");
        return line;
    }

    @Test
    public void callByNumberThenItIsInTheRecords() {
        JsonObject line = readyLine();

        device.launch(SobotCallNumberActivity.class, 300);
        device.type("tv_user_phone_number", "13700009999");
        device.click("ll_call");
        assertEquals("not signed in on this device yet", "Please sign in to the call platform first", ShadowToast.getTextOfLatestToast());
        assertTrue(device.top() instanceof SobotCallNumberActivity);

        // what the call tab's status poll stores once the agent is signed in
        CallSharedPreferencesUtils.getInstance(RuntimeEnvironment.getApplication()).put("sobot_call_loginStatus", "1");
        device.click("ll_call");
        assertTrue(device.screen(), waitFor(() -> "3".equals(line.get("agentStatus").getAsString())));
        assertEquals("13700009999", line.get("callee").getAsString());

        device.launch(SobotCallRecordActivity.class, 300);
        assertTrue(device.screen(), waitFor(() -> {
            androidx.recyclerview.widget.RecyclerView list = (androidx.recyclerview.widget.RecyclerView) device.find("sobot_rv_record_list");
            return list != null && list.getAdapter() != null && list.getAdapter().getItemCount() == 3; // the new call and the two seeded
        }));
    }

    @Test
    public void aCallOutReplyWithNoBodyClosesTheCallScreen() {
        readyLine();
        CallSharedPreferencesUtils.getInstance(RuntimeEnvironment.getApplication()).put("sobot_call_loginStatus", "1");
        AtomicBoolean asked = new AtomicBoolean();
        server.route("/call-data/appAgentCallOut", r -> {
            asked.set(true);
            return StubServer.status(200, "");
        });

        device.launch(SobotCallNumberActivity.class, 300);
        device.type("tv_user_phone_number", "13700009999");
        device.click("ll_call");
        assertTrue(device.screen(), waitFor(asked::get)); // asked by the call screen it opened
        // the failed call-out closes the calling screen instead of leaving it ringing
        assertTrue(device.screen(), waitFor(() -> device.top() instanceof SobotCallNumberActivity));
    }

    /** A task row gives only the plain number: the customer screen finds the customer of that number. */
    @Test
    public void aPlainNumberOpensItsCustomerForEditing() {
        agent().addProperty("callV6Flag", 0);
        signIn();
        Intent i = new Intent(RuntimeEnvironment.getApplication(), SobotCallCustomerActivity.class);
        i.putExtra("userPhone", "13900000003");
        device.launch(i, 300);
        assertTrue(device.screen(), waitFor(() -> "Nora Park".contentEquals(((TextView) device.find("et_user_nike")).getText())));
    }
}
