/*
 * Signs in, hosts the v6 task list fragment and walks down three levels: the list shows the
 * agent's tasks and not another team's, a task opens its contacts, and a contact opens its details
 * with its company. The qualifier runs the test on a 400dp by 1400dp screen.
 */
package com.sobot.callsdk.screens;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.sobot.callsdk.v6.activity.CallTaskContactDetailActivity;
import com.sobot.callsdk.v6.activity.CallTaskDetailsActivity;
import com.sobot.callsdk.v6.fragment.CallTaskListV6Fragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** v6 call tasks: the agent's tasks list, a task's contacts, one contact's details. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, qualifiers = "w400dp-h1400dp")
public class CallTasksTest extends CallScreensTestBase {

    @Test
    public void tasksListThenContactsThenAContactsDetails() {
        signIn();
        host(new CallTaskListV6Fragment());
        assertTrue(device.screen(), shows("Renewal calls"));
        assertTrue(shows("Paused survey"));
        // Checked without waiting, since the waits above have already shown that the list loaded.
        assertNull("another team's task", device.find("Other team task"));

        device.click("Renewal calls");
        assertTrue(on(CallTaskDetailsActivity.class));
        assertTrue(device.screen(), shows("Jack Jones"));
        assertTrue(shows("Kate King"));

        device.click("Kate King");
        assertTrue(on(CallTaskContactDetailActivity.class));
        // The company name is what proves that the contact's own details loaded, not just the
        // task's contact list.
        assertTrue(device.screen(), shows("King & Co"));
    }
}
