/*
 * Robolectric tests of the call records screens, using the stub server, device helper and sign-in
 * from CallScreensTestBase. They cover the v6 history list with its details and customer tab, a
 * custom date range where only a start day is picked, and the v1 details list of a call with many
 * legs. Each test signs in, opens its screen, and then polls or runs the looper before checking
 * what is shown.
 */
package com.sobot.callsdk.screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.sobot.callsdk.v1.activity.SobotCallRecordDetailsActivity;
import com.sobot.callsdk.v6.activity.CallDetailsActivity;
import com.sobot.callsdk.v6.activity.CustomCalenderActivity;
import com.sobot.callsdk.v6.activity.CustomPickActivity;
import com.sobot.callsdk.v6.fragment.CallHistoryV6Fragment;
import com.sobot.stub.StubServer;
import com.sobot.widget.ui.calenderview.CalendarUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** v6 call records: the agent's own calls list, and one opens its details and its customer. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CallRecordsTest extends CallScreensTestBase {

    @Test
    public void recordsListTheAgentsCallsAndOpenDetails() {
        signIn();
        host(new CallHistoryV6Fragment());
        // The screen dump is the failure message, so a missing row reports what was on screen
        // instead.
        assertTrue(device.screen(), shows("Nora Park"));
        assertTrue(shows("Mark Stone"));
        // find returns null for text that is not shown, so the other agent's record must be absent
        // from the list.
        assertNull("another agent's call", device.find("Someone Else"));

        device.click("Nora Park");
        assertTrue(on(CallDetailsActivity.class));
        // The details screen shows the call's id and its duration as 01:35.
        assertTrue(device.screen(), shows("cc1001"));
        assertTrue(shows("01:35"));

        // The customer tab: the call's customer as the customer records hold it.
        device.click("Customer info");
        assertTrue(device.screen(), shows("nora@example.test"));
        // The nickname field must hold exactly the customer's name, not merely have the name
        // appear somewhere on screen.
        assertTrue(shows("tv_custom_nick") && "Nora Park".contentEquals(((android.widget.TextView) device.find("tv_custom_nick")).getText()));
    }

    /** A custom range where only a start day is picked (the calendar gives end 0) keeps that day's calls. */
    @Test
    public void aCustomRangeOfOnlyAStartDayKeepsThatDaysCalls() {
        signIn();
        host(new CallHistoryV6Fragment());
        assertTrue(device.screen(), shows("Nora Park"));
        // The filter icon opens the pick screen, and its custom option opens the calendar.
        device.click("iv_search_condition");
        assertTrue(on(CustomPickActivity.class));
        device.click("rb_zidingyi");
        assertTrue(on(CustomCalenderActivity.class));
        ((CustomCalenderActivity) device.top()).onCalendarRangeSelect(CalendarUtil.getCalendarByLong(System.currentTimeMillis() - 1800000L), false);
        // The start day was picked by calling onCalendarRangeSelect directly with a moment
        // 1,800,000 ms (30 minutes) before now and isEnd false, which leaves the end at 0. Done
        // returns to the pick screen, and close applies the range.
        device.click("done_button");
        assertTrue(on(CustomPickActivity.class));
        device.click("tv_close");
        // Two seconds of looper time let the reloaded list arrive before the test checks that the
        // call made in that range is still listed.
        device.run(2000);
        assertTrue(device.screen(), shows("Nora Park"));
    }

    /** A call with 20 legs shows them once: scrolling to the end loads no second copy. */
    @Test
    public void aCallsTwentyLegsAreListedOnce() {
        // Replaces the legs reply for call cc1001 with a single reply of 20 legs, ids cc1001-1 to
        // cc1001-20, under code "200".
        server.route("/callservice/v6/cc-reports/maincdrs/cc1001/partycdrs", r -> {
            JsonArray list = new JsonArray();
            for (int i = 1; i <= 20; i++) {
                JsonObject leg = new JsonObject();
                leg.addProperty("callID", "cc1001");
                leg.addProperty("partyId", "cc1001-" + i);
                list.add(leg);
            }
            JsonObject data = new JsonObject();
            data.add("list", list);
            JsonObject o = new JsonObject();
            o.addProperty("code", "200");
            o.add("data", data);
            return StubServer.json(o);
        });
        signIn();
        // Opens the v1 details screen straight from an intent carrying the callee number and the
        // call id.
        Intent i = new Intent(RuntimeEnvironment.getApplication(), SobotCallRecordDetailsActivity.class);
        i.putExtra("callee", "13900000003");
        i.putExtra("callID", "cc1001");
        device.launch(i, 300);
        RecyclerView list = (RecyclerView) device.find("sobot_rv_record_list");
        assertTrue(device.screen(), waitFor(() -> list.getAdapter().getItemCount() == 21)); // the customer and the 20 legs
        // Scrolling far past the end reaches the bottom of the list, where another load could
        // start. After two seconds the count must still be 21, so no leg was appended twice.
        list.scrollBy(0, 100000);
        device.run(2000);
        assertEquals(21, list.getAdapter().getItemCount());
    }
}
