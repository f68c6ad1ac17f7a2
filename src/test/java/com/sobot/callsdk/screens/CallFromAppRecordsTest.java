/*
 * Drives an outgoing call from the status screen through hang-up, then checks the call twice: once
 * in the stub server's shared call records and once on the history screen, which is hosted in a
 * bare FragmentActivity. The server check comes first because the agent's last recorded call
 * supplies the call ID that the details screen must show later.
 */
package com.sobot.callsdk.screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import androidx.fragment.app.FragmentActivity;

import com.google.gson.JsonObject;
import com.sobot.callsdk.CallTestBase;
import com.sobot.callsdk.v6.activity.CallDetailsActivity;
import com.sobot.callsdk.v6.activity.CallStatusActivity;
import com.sobot.callsdk.v6.fragment.CallHistoryV6Fragment;
import com.sobot.stub.CallScreensHandlers;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** A call made in the app ends on the switch and is then listed in the call records with its details. */
@RunWith(RobolectricTestRunner.class)
public class CallFromAppRecordsTest extends CallTestBase {

    @Test
    public void aCallMadeInTheAppShowsInRecords() {
        signInByPhone();
        device.launch(CallStatusActivity.initIntent(app, "", "13900000001"), 300);
        assertTrue("in call", waitFor(() -> device.find("ll_meau") != null));
        pause();
        device.click("call_hang_up_ll");
        // Hang-up is proven by the status screen leaving the top of the stack, not by a server
        // reply, so the records are read only after the call has ended on the device.
        assertTrue(waitFor(() -> !(device.top() instanceof CallStatusActivity)));

        CallScreensHandlers records = (CallScreensHandlers) server.shared().get("callscreens");
        List<JsonObject> calls = records.callsOf(AGENT);
        // The newest call is taken to be the list's last entry, which assumes records are appended
        // in call order; an empty list throws IndexOutOfBoundsException here instead of failing an
        // assertion.
        JsonObject last = calls.get(calls.size() - 1);
        assertEquals("13900000001", last.get("customerNumber").getAsString());

        device.launch(new Intent(app, FragmentActivity.class), 100);
        ((FragmentActivity) device.top()).getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, new CallHistoryV6Fragment()).commitNow();
        // The newest row: the number is a known customer's.
        assertTrue(device.screen(), shows("Lily Chen"));
        device.click("Lily Chen");
        assertTrue(on(CallDetailsActivity.class));
        // The details screen must show the same call ID that the server recorded, which ties the
        // tapped row to this particular call.
        assertTrue(device.screen(), shows(last.get("callID").getAsString()));
    }
}
