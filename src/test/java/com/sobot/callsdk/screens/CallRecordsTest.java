/*
 * Signs in, hosts the v6 call history fragment and checks it against the stub server's seed: the
 * agent's own calls appear, another agent's call does not, and tapping a row opens the details
 * screen with its call ID, its duration and a customer tab. The second test drives the filter
 * through the custom date picker with only a start day chosen, then checks that a call from that
 * day is still listed.
 */
package com.sobot.callsdk.screens;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.sobot.callsdk.v6.activity.CallDetailsActivity;
import com.sobot.callsdk.v6.activity.CustomCalenderActivity;
import com.sobot.callsdk.v6.activity.CustomPickActivity;
import com.sobot.callsdk.v6.fragment.CallHistoryV6Fragment;
import com.sobot.widget.ui.calenderview.CalendarUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** v6 call records: the agent's own calls list, and one opens its details and its customer. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CallRecordsTest extends CallScreensTestBase {

    @Test
    public void recordsListTheAgentsCallsAndOpenDetails() {
        signIn();
        host(new CallHistoryV6Fragment());
        assertTrue(device.screen(), shows("Nora Park"));
        assertTrue(shows("Mark Stone"));
        // The check runs at once, with no wait; it means something only because the shows calls
        // above have already waited for the list to load.
        assertNull("another agent's call", device.find("Someone Else"));

        device.click("Nora Park");
        assertTrue(on(CallDetailsActivity.class));
        assertTrue(device.screen(), shows("cc1001"));
        assertTrue(shows("01:35"));

        // The customer tab: the call's customer as the customer records hold it.
        device.click("Customer info");
        assertTrue(device.screen(), shows("nora@example.test"));
        // shows first waits for the nickname view to exist, then the view found by that id is cast
        // to TextView and its text is compared.
        assertTrue(shows("tv_custom_nick") && "Nora Park".contentEquals(((android.widget.TextView) device.find("tv_custom_nick")).getText()));
    }

    /** A custom range where only a start day is picked (the calendar gives end 0) keeps that day's calls. */
    @Test
    public void aCustomRangeOfOnlyAStartDayKeepsThatDaysCalls() {
        signIn();
        host(new CallHistoryV6Fragment());
        assertTrue(device.screen(), shows("Nora Park"));
        device.click("iv_search_condition");
        assertTrue(on(CustomPickActivity.class));
        device.click("rb_zidingyi");
        assertTrue(on(CustomCalenderActivity.class));
        ((CustomCalenderActivity) device.top()).onCalendarRangeSelect(CalendarUtil.getCalendarByLong(System.currentTimeMillis() - 1800000L), false);
        device.click("done_button");
        assertTrue(on(CustomPickActivity.class));
        device.click("tv_close");
        // Runs the device for 2000 so the list can reload with the new range before the check.
        device.run(2000);
        assertTrue(device.screen(), shows("Nora Park"));
    }
}
