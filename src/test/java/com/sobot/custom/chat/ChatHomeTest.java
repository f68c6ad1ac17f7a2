package com.sobot.custom.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.sobot.custom.activity.talk.ChatStatusActivity;
import com.sobot.custom.activity.talk.QueueActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** From the home screen: inviting a waiting visitor, and the agent's own chat status. */
@RunWith(RobolectricTestRunner.class)
public class QueueAndStatusTest extends ChatTestBase {

    @Test
    public void aWaitingVisitorIsInvitedFromTheQueue() {
        loginAsAdmin();
        assertTrue(device.click("custom_right_invite"));
        assertTrue(waitFor(() -> device.top() instanceof QueueActivity && shows("Waiting Walter")));
        assertTrue(device.click("tv_queue_invite"));
        assertTrue(waitFor(() -> chat.visitor("u300") != null));
        assertEquals("a100", chat.visitor("u300").get("adminId").getAsString());
    }

    @Test
    public void theAgentTurnsBusyFromTheStatusSheet() {
        loginAsAdmin();
        assertTrue(device.click("chat_status") || device.click("chat_status_right"));
        assertTrue(waitFor(() -> device.top() instanceof ChatStatusActivity && shows("Busy")));
        assertTrue(device.click("Busy"));
        assertTrue(waitFor(() -> start.agent("admin@demo.test").get("status").getAsInt() == 2));
        assertTrue(waitFor(() -> !(device.top() instanceof ChatStatusActivity)));
        assertEquals("2", prefs().getString("onlineStatus", null));
    }
}
