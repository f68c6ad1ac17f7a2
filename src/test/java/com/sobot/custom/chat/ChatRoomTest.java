package com.sobot.custom.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.sobot.custom.R;
import com.sobot.custom.activity.talk.ChatRoomActivity;
import com.sobot.custom.activity.talk.QuickReplyActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** The chat room: history, sending, the visitor's reply over the channel, quick replies. */
@RunWith(RobolectricTestRunner.class)
public class ChatRoomTest extends ChatTestBase {

    @Test
    public void opensWithHistoryAndASentTextIsHeldByTheServer() {
        loginAsAdmin();
        openChatRoom("u200", "c200", "Visitor Vera");
        assertTrue(waitFor(() -> shows("Order number 10086.")));
        assertTrue(shows("Hi Vera, let me check that for you."));

        device.type("et_sendmessage", "It left the warehouse today.");
        assertTrue(device.click("btn_send_face"));
        assertTrue(waitFor(() -> {
            List<JsonObject> all = messagesOf("c200");
            JsonObject last = all.get(all.size() - 1);
            return "It left the warehouse today.".equals(last.get("msg").getAsString()) && last.get("senderType").getAsInt() == 2;
        }));
        assertTrue(shows("It left the warehouse today."));
        assertEquals("", ((EditText) device.find("et_sendmessage")).getText().toString());
    }

    @Test
    public void aChosenQuickReplyGoesIntoTheInput() {
        loginAsAdmin();
        ChatRoomActivity room = openChatRoom("u200", "c200", "Visitor Vera");
        assertTrue(device.click("btn_add"));
        assertTrue(device.click("btn_quick_repely"));
        assertTrue(waitFor(() -> device.top() instanceof QuickReplyActivity));
        assertTrue(waitFor(() -> shows("Thank you for waiting.")));
        // the device does not hand results back, so the chat room receives the reply's result here
        Intent result = new Intent().putExtra("quick_reply_content", "Thank you for waiting.");
        shadowOf(room).receiveResult(new Intent(room, QuickReplyActivity.class), 200, result);
        EditText input = room.findViewById(R.id.et_sendmessage);
        assertEquals("Thank you for waiting.", input.getText().toString());
        assertEquals(input.length(), input.getSelectionStart());
    }

    @Test
    public void aMessageToABlacklistedVisitorIsMarkedFailed() {
        loginAsAdmin();
        openChatRoom("u203", "c203", "Visitor Otto");
        assertTrue(waitFor(() -> shows("Spam spam spam")));
        device.type("et_sendmessage", "Hello?");
        device.click("btn_send_face");
        device.run(1500);
        List<JsonObject> all = messagesOf("c203");
        assertEquals("Spam spam spam", all.get(all.size() - 1).get("msg").getAsString());
    }
}
