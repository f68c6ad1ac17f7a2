/*
 * Checks the knowledge-base screen that opens when a visitor's message is long-pressed in the chat
 * room and the intelligent reply is chosen. The message's text is searched as soon as the screen
 * opens. The first test puts an answer into the room's input and follows it back through the
 * activity result; the second sends the answer after a confirmation and checks that the server
 * recorded it as the agent's message.
 */
package com.sobot.custom.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.EditText;

import com.google.gson.JsonObject;

import com.sobot.custom.R;
import com.sobot.custom.activity.talk.ChatRoomActivity;
import com.sobot.custom.activity.talk.IntelligenceReplyActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** The knowledge base opened from a visitor's message: its answer goes into the chat room's input or to the visitor. */
@RunWith(RobolectricTestRunner.class)
public class KnowledgeTest extends ChatTestBase {

    @Test
    public void aRobotKnowledgeAnswerForAVisitorMessageGoesIntoTheInput() {
        loginAsAdmin();
        ChatRoomActivity room = openChatRoom("Visitor Vera");
        assertTrue(waitFor(() -> shows("Order number 10086.")));
        device.find("Order number 10086.").performLongClick();
        assertTrue(device.click("Intelligent reply"));
        assertTrue(waitFor(() -> device.top() instanceof IntelligenceReplyActivity));
        // Kept so the test can check, after leaving, that the screen finished and which result
        // code it set.
        Activity kb = device.top();
        // the visitor's words are searched at once: both order documents answer
        assertTrue(waitFor(() -> shows("Orders ship within 48 hours of payment.")));
        assertTrue(shows("Use the order number on the tracking page."));
        assertTrue(device.click("tv_input"));
        // Checked right after the tap, before the looper runs, so the screen finished as part of
        // handling the tap.
        assertTrue(kb.isFinishing() || kb.isDestroyed());
        // The room is expected to receive result code 201 from this screen; shadowOf reads the
        // code it set.
        assertEquals(201, shadowOf(kb).getResultCode());
        assertTrue(waitFor(() -> device.top() == room));
        assertEquals("Orders ship within 48 hours of payment.", ((EditText) room.findViewById(R.id.et_sendmessage)).getText().toString());
    }

    @Test
    public void aRobotKnowledgeAnswerSentFromTheKnowledgeBaseReachesTheVisitor() {
        loginAsAdmin();
        ChatRoomActivity room = openChatRoom("Visitor Vera");
        assertTrue(waitFor(() -> shows("Order number 10086.")));
        device.find("Order number 10086.").performLongClick();
        assertTrue(device.click("Intelligent reply"));
        assertTrue(waitFor(() -> shows("Orders ship within 48 hours of payment.")));
        assertTrue(device.click("tv_send"));
        // Sending asks for confirmation first; btn_sure_view confirms it.
        assertTrue(device.click("btn_sure_view"));
        assertTrue(waitFor(() -> device.top() == room && shows("Orders ship within 48 hours of payment.")));
        assertTrue(waitFor(() -> {
            List<JsonObject> all = messagesOf("c200");
            JsonObject last = all.get(all.size() - 1);
            // The sent answer must be the chat's last message on the server, with senderType 2,
            // the value these tests expect for the agent.
            return "Orders ship within 48 hours of payment.".equals(last.get("msg").getAsString()) && last.get("senderType").getAsInt() == 2;
        }));
    }
}
