/*
 * Drives the home screen's chat tab through simulated taps and checks both what the screen shows
 * and what the test server recorded. Every test first logs in as the seeded admin, then polls with
 * waitFor from the base class until the app catches up. The batch tests switch on console and
 * assignment flags in the server's agent record before logging in, and the @After method removes
 * them so later tests start from the plain console. The boxes and collect helpers find the
 * selectable rows by walking the top activity's view tree for visible checkboxes.
 */
package com.sobot.custom.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import com.google.gson.JsonObject;
import com.sobot.custom.activity.HomeActivity;
import com.sobot.custom.activity.talk.ChatStatusActivity;
import com.sobot.custom.activity.talk.PatchHangUpActivity;
import com.sobot.custom.activity.talk.PatchReplyActivity;
import com.sobot.custom.activity.talk.QueueActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/** The home screen's chat tab: past and blocked visitors, inviting a waiting visitor, the agent's chat status. */
@RunWith(RobolectricTestRunner.class)
// a phone tall enough for Home to show every conversation row
@Config(qualifiers = "h900dp")
public class ChatHomeTest extends ChatTestBase {

    /** The chat-group console (imConsoleVersion 1) is switched on by one test only. */
    @After
    public void classicConsole() {
        start.agent("admin@demo.test").remove("imConsoleVersion");
        // Removing a property the test never added just returns null in Gson, so this cleanup is
        // harmless after the tests that set nothing.
        start.agent("admin@demo.test").remove("assignmentMode");
    }

    @Test
    public void aWaitingVisitorIsInvitedFromTheQueue() {
        loginAsAdmin();
        // The invite button opens the queue, which loads asynchronously, so the test waits for
        // both the queue activity and the waiting visitor's row.
        assertTrue(device.click("custom_right_invite"));
        assertTrue(waitFor(() -> device.top() instanceof QueueActivity && shows("Waiting Walter")));
        assertTrue(device.click("tv_queue_invite"));
        // The invite is proven on the server rather than on screen: the visitor record must exist
        // and be assigned to the admin's service id, the same id whose channel the other tests
        // check.
        assertTrue(waitFor(() -> chat.visitor("u300") != null));
        assertEquals("a100", chat.visitor("u300").get("adminId").getAsString());
        device.back();
        // After going back, the invited visitor is expected as a row in Home's conversation list.
        assertTrue(waitFor(() -> device.top() instanceof HomeActivity && shows("Waiting Walter")));
    }

    @Test
    public void aNewVisitorAndTheirMessageShowOnHome() {
        loginAsAdmin();
        // The test waits for the open channel before creating the visitor, because the new-visitor
        // push is only seen by an app whose channel is already connected.
        assertTrue(waitFor(() -> shows("Visitor Vera") && channelOpen("a100")));
        chat.newVisitor("u500", "New Nora", "a100");
        assertTrue(waitFor(() -> shows("New Nora") && shows("A new visitor is online")));
        // The message goes to the cid the server gave the new visitor, read back from its record
        // instead of hard-coded.
        chat.visitorSays(chat.visitor("u500").get("cid").getAsString(), "Do you ship abroad?");
        assertTrue(waitFor(() -> shows("Do you ship abroad?")));
    }

    @Test
    public void theAgentTurnsBusyFromTheStatusSheet() {
        loginAsAdmin();
        // The status control has one of two ids depending on the layout; the second click is tried
        // only if the first finds nothing, because || short-circuits.
        assertTrue(device.click("chat_status") || device.click("chat_status_right"));
        assertTrue(waitFor(() -> device.top() instanceof ChatStatusActivity && shows("Busy")));
        assertTrue(device.click("Busy"));
        // Choosing Busy is expected to set the server's agent status to 2 and to close the sheet,
        // and the app mirrors that value as the string "2" in its preferences.
        assertTrue(waitFor(() -> start.agent("admin@demo.test").get("status").getAsInt() == 2));
        assertTrue(waitFor(() -> !(device.top() instanceof ChatStatusActivity)));
        assertEquals("2", prefs().getString("onlineStatus", null));
    }

    @Test
    public void historyLeavesOutBlockedVisitorsWhoHaveTheirOwnList() {
        loginAsAdmin();
        assertTrue(device.click("btn_history"));
        assertTrue(waitFor(() -> shows("Visitor Hugo")));
        // Checked right after the history row appears, so the list has loaded and the blocked
        // visitor's absence means something.
        assertFalse(shows("Visitor Otto"));
        assertTrue(device.click("chat_history_select"));
        // The selector is a list, so the option is tapped through tapRow to reach the list's
        // item-click handling.
        assertTrue(tapRow("Blocked visitors"));
        assertTrue(waitFor(() -> shows("Visitor Otto")));
        assertFalse(shows("Visitor Hugo"));
    }

    @Test
    public void aBatchReplyReachesEverySelectedChat() {
        start.agent("admin@demo.test").addProperty("imConsoleVersion", 1);
        loginAsAdmin();
        assertTrue(waitFor(() -> shows("Visitor Vera") && shows("Visitor Will")));
        assertTrue(device.click("iv_list"));
        // iv_list puts the list into selection mode, and only then do the rows' checkboxes become
        // visible; the tall h900dp screen keeps both seeded chats laid out so both get ticked.
        for (View box : boxes()) {
            ((CheckBox) box).setChecked(true);
        }
        assertTrue(device.click("tv_reply"));
        assertTrue(waitFor(() -> device.top() instanceof PatchReplyActivity));
        device.type("et_reply_content", "We will be back at 9.");
        assertTrue(device.click("Send"));
        assertTrue(waitFor(() -> !(device.top() instanceof PatchReplyActivity)));
        for (String cid : new String[]{"c200", "c201"}) {
            List<JsonObject> all = chat.messagesOf(cid);
            // Each selected conversation must end with the batch text as its last message on the
            // server.
            assertEquals("We will be back at 9.", all.get(all.size() - 1).get("msg").getAsString());
        }
    }

    @Test
    public void aBatchSuspendInAssignmentModeSnoozesEverySelectedChat() {
        start.agent("admin@demo.test").addProperty("imConsoleVersion", 1);
        start.agent("admin@demo.test").addProperty("assignmentMode", 1);
        loginAsAdmin();
        assertTrue(waitFor(() -> shows("Visitor Vera") && shows("Visitor Will")));
        assertTrue(device.click("iv_list"));
        for (View box : boxes()) {
            ((CheckBox) box).setChecked(true);
        }
        assertTrue(device.click("tv_hangup"));
        assertTrue(waitFor(() -> device.top() instanceof PatchHangUpActivity));
        assertTrue(device.click("btn_sure"));
        // Confirming before a duration is picked must leave the sheet open, checked at once,
        // without advancing the looper.
        assertTrue("nothing chosen: refused on the phone", device.top() instanceof PatchHangUpActivity);
        assertTrue(tapRow("3 hours"));
        assertTrue(device.click("btn_sure"));
        assertTrue(waitFor(() -> !(device.top() instanceof PatchHangUpActivity)));
        for (String uid : new String[]{"u200", "u201"}) {
            // A 3-hour snooze set a moment ago ends about 10,800,000 ms ahead, so it clears the
            // 7,200,000 ms bound; a shorter choice would fail it.
            assertTrue(chat.visitor(uid).get("snoozeUntil").getAsLong() > System.currentTimeMillis() + 2 * 3600_000L);
        }
    }

    /**
     * Returns the visible checkboxes in depth-first layout order, starting at the top activity's
     * decor view so dialogs and lists are both covered.
     */
    private List<View> boxes() {
        List<View> out = new ArrayList<>();
        collect(device.top().getWindow().getDecorView(), out);
        return out;
    }

    private void collect(View v, List<View> out) {
        // Hidden checkboxes are skipped, so rows that are not in selection mode are not ticked.
        if (v instanceof CheckBox && v.getVisibility() == View.VISIBLE) out.add(v);
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), out);
        }
    }
}
