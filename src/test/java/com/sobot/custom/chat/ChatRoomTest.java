/*
 * Robolectric tests of the agent chat room against the stub chat server from ChatTestBase. Most
 * tests log in, open a visitor's room and act through the device helper. They then check both the
 * screen and what the server stored: messages of chat c200, transfer records, uploads, visitor
 * records and queued pushes. Flows that cross screens wait for the top activity to change before
 * going on. Other tests bind a card holder directly, open the file detail screen against a fake
 * viewer, or recreate an activity to check that a dialog survives.
 */
package com.sobot.custom.chat;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.MimeTypeMap;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.sobot.chat.api.model.SobotCacheFile;
import com.sobot.custom.R;
import com.sobot.custom.activity.talk.ChatRoomActivity;
import com.sobot.custom.activity.HomeActivity;
import com.sobot.custom.activity.TransferReivewActivity;
import com.sobot.custom.activity.talk.QuickReplyActivity;
import com.sobot.custom.activity.talk.QuickReplyListActivity;
import com.sobot.custom.activity.talk.SmartReplyActivity;
import com.sobot.custom.activity.talk.TransferActivity;
import com.sobot.custom.adapter.viewholder.AiCardLeftMessageHolder;
import com.sobot.custom.fileManager.SobotFileDetailActivity;
import com.sobot.custom.model.ChatMessageModel;
import com.sobot.custom.model.ChatMessageMsgModel;
import com.sobot.custom.model.ChatMessageObjectModel;
import com.sobot.custom.model.customcard.ChatCustomCard;
import com.sobot.custom.model.customcard.ChatCustomGoods;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.Collections;
import java.util.List;

/** The chat room: history, sending, the visitor's reply over the channel, quick replies. */
@RunWith(RobolectricTestRunner.class)
public class ChatRoomTest extends ChatTestBase {

    @Test
    public void opensWithHistoryAndASentTextIsHeldByTheServer() {
        loginAsAdmin();
        openChatRoom("Visitor Vera");
        assertTrue(waitFor(() -> shows("Order number 10086.")));
        assertTrue(shows("Hi Vera, let me check that for you."));
        // the visitor's message carries no resend mark
        View visitorRow = device.find("Order number 10086.");
        while (visitorRow.findViewById(R.id.text_sendstatus) == null) visitorRow = (View) visitorRow.getParent();
        // The loop above climbs from the text view to its first ancestor that holds
        // text_sendstatus, which is the message row. On a received message that mark is gone.
        assertEquals(View.GONE, visitorRow.findViewById(R.id.text_sendstatus).getVisibility());

        device.type("et_sendmessage", "It left the warehouse today.");
        assertTrue(device.click("btn_send_face"));
        // Sending is asynchronous, so the server's copy is polled. The last message of c200 must
        // carry the typed text and sender type 2.
        assertTrue(waitFor(() -> {
            List<JsonObject> all = messagesOf("c200");
            JsonObject last = all.get(all.size() - 1);
            return "It left the warehouse today.".equals(last.get("msg").getAsString()) && last.get("senderType").getAsInt() == 2;
        }));
        assertTrue(shows("It left the warehouse today."));
        // A successful send empties the input box.
        assertEquals("", ((EditText) device.find("et_sendmessage")).getText().toString());
    }

    @Test
    public void theVisitorsReplyArrivesThroughTheChannel() {
        loginAsAdmin();
        openChatRoom("Visitor Vera");
        assertTrue(waitFor(() -> shows("Order number 10086.")));
        // the push goes out at once only on an open channel; the app's receipt means it is queued on the main looper
        assertTrue(waitFor(() -> channelOpen("a100")));
        chat.visitorSays("c200", "Great, thank you!");
        // The agent a100's queue of undelivered pushes empties once the app acknowledges the push.
        // The bubble is checked only after that.
        assertTrue(waitFor(() -> start.undelivered("a100").isEmpty()));
        assertTrue(waitFor(() -> shows("Great, thank you!")));
    }

    /** Vera's chat room, with its quick replies opened from the More panel. */
    private ChatRoomActivity openQuickReplies() {
        loginAsAdmin();
        ChatRoomActivity room = openChatRoom("Visitor Vera");
        // btn_add opens the More panel, and its quick reply button leads to QuickReplyActivity.
        assertTrue(device.click("btn_add"));
        assertTrue(device.click("btn_quick_repely"));
        assertTrue(waitFor(() -> device.top() instanceof QuickReplyActivity));
        return room;
    }

    @Test
    public void aChosenQuickReplyGoesIntoTheInput() {
        ChatRoomActivity room = openQuickReplies();
        assertTrue(waitFor(() -> shows("Thank you for waiting.")));
        assertTrue(device.click("Thank you for waiting."));
        // Choosing a reply finishes the picker and returns to the same room instance.
        assertTrue(waitFor(() -> device.top() == room));
        EditText input = room.findViewById(R.id.et_sendmessage);
        assertEquals("Thank you for waiting.", input.getText().toString());
        // The cursor is placed at the end of the inserted text.
        assertEquals(input.length(), input.getSelectionStart());
    }

    @Test
    public void aQuickReplyFoundBySearchGoesIntoTheInput() {
        ChatRoomActivity room = openQuickReplies();
        assertTrue(device.click("btn_quick_reply_search"));
        assertTrue(waitFor(() -> device.top() instanceof QuickReplyListActivity));
        // Typing ship narrows the list to the matching reply, so the unrelated reply must be gone.
        device.type("quick_reply_list_etSearch", "ship");
        assertTrue(waitFor(() -> shows("Parcels ship within 48 hours.")));
        assertFalse(shows("Thank you for waiting."));
        assertTrue(device.click("Parcels ship within 48 hours."));
        assertTrue(waitFor(() -> device.top() == room));
        assertEquals("Parcels ship within 48 hours.", ((EditText) room.findViewById(R.id.et_sendmessage)).getText().toString());
    }

    @Test
    public void aMessageToABlacklistedVisitorIsMarkedFailed() {
        loginAsAdmin();
        openChatRoom("Visitor Vera");
        assertTrue(waitFor(() -> shows("Order number 10086.")));
        assertTrue(device.click("More"));
        assertTrue(tapRow("Blacklist"));
        // The test waits for Cancel to appear and taps it. The visitor u200 must then have isblack
        // 1 on the server.
        assertTrue(waitFor(() -> shows("Cancel")) && device.click("Cancel"));
        assertTrue(waitFor(() -> chat.visitor("u200").get("isblack").getAsInt() == 1));
        device.type("et_sendmessage", "Hello?");
        device.click("btn_send_face");
        // After 1.5 s the server's last message of c200 must still be the visitor's, so the
        // message to the blacklisted visitor was never stored.
        device.run(1500);
        List<JsonObject> all = messagesOf("c200");
        assertEquals("Order number 10086.", all.get(all.size() - 1).get("msg").getAsString());
        // the bubble shows the resend mark
        View row = device.find("Hello?");
        while (row.findViewById(R.id.text_sendstatus) == null) row = (View) row.getParent();
        // Found by the same climb through parents as above, the failed bubble shows its resend
        // mark.
        assertEquals(View.VISIBLE, row.findViewById(R.id.text_sendstatus).getVisibility());
    }

    @Test
    public void aSentMessageIsRevokedByTheIdTheServerGaveIt() {
        loginAsAdmin();
        openChatRoom("Visitor Vera");
        assertTrue(waitFor(() -> shows("Order number 10086.")));
        device.type("et_sendmessage", "Sorry, wrong chat.");
        assertTrue(device.click("btn_send_face"));
        assertTrue(waitFor(() -> "Sorry, wrong chat.".equals(messagesOf("c200").get(messagesOf("c200").size() - 1).get("msg").getAsString())));
        // The half second lets the send's reply reach the bubble, so revoking uses the id the
        // server gave the message.
        device.run(500);
        device.find("Sorry, wrong chat.").performLongClick();
        assertTrue(device.click("Revoke"));
        // The server marks its own copy with revokeFlag, and the room then shows the recall
        // notice.
        assertTrue(waitFor(() -> messagesOf("c200").get(messagesOf("c200").size() - 1).has("revokeFlag")));
        assertTrue(waitFor(() -> device.screen().contains("You recalled a message")));
    }

    @Test
    public void theChatIsTransferredToTheChosenAgent() {
        loginAsAdmin();
        openChatRoom("Visitor Will");
        assertTrue(device.click("More"));
        assertTrue(tapRow("Transfer"));
        assertTrue(waitFor(() -> device.top() instanceof TransferActivity && shows("Carl")));
        device.click("Carl");
        // A finished transfer leaves the room and returns to HomeActivity.
        assertTrue(waitFor(() -> device.top() instanceof HomeActivity));
        JsonObject t = chat.transfers().get(0);
        assertEquals("c201", t.get("cid").getAsString());
        // The server's first transfer record moves chat c201 to a101, the agent tapped as Carl,
        // with state done.
        assertEquals("a101", t.get("to").getAsString());
        assertEquals("done", t.get("state").getAsString());
    }

    @Test
    public void anAgentFoundBySearchShowsWithItsNameHighlighted() {
        loginAsAdmin();
        openChatRoom("Visitor Will");
        assertTrue(device.click("More"));
        assertTrue(tapRow("Transfer"));
        assertTrue(waitFor(() -> device.top() instanceof TransferActivity && shows("Carl")));
        assertTrue(device.click("tv_search_placeholder"));
        device.type("et_search", "Kaya");
        // The search hides agents that do not match, such as Carl.
        assertTrue(waitFor(() -> shows("İsmail Kaya") && !shows("Carl")));
        Spanned name = (Spanned) ((TextView) device.find("İsmail Kaya")).getText();
        ForegroundColorSpan[] marks = name.getSpans(0, name.length(), ForegroundColorSpan.class);
        // The name begins with İ, which Java's toLowerCase outside a Turkish locale turns into two
        // chars. The first ForegroundColorSpan must still cover exactly Kaya in the shown name.
        assertEquals("Kaya", name.subSequence(name.getSpanStart(marks[0]), name.getSpanEnd(marks[0])).toString());
    }

    @Test
    public void aTransferWithReviewMovesTheChatOnceTheReviewerAccepts() {
        // The requesting agent logs in; the review prompt later names this agent Carl.
        loginAs("chat@demo.test", "Chat1234");
        openChatRoom("Visitor Wanda");
        assertTrue(device.click("More"));
        assertTrue(tapRow("Transfer"));
        assertTrue(waitFor(() -> device.top() instanceof TransferActivity && shows("Alice")));
        device.click("Alice");
        device.type("et_reason", "Invoices are Alice's");
        assertTrue(device.click("btn_confirm"));
        // A push queued for a100 shows that the request went out. The visitor u202 stays with a101
        // until the request is accepted.
        assertTrue(waitFor(() -> !start.undelivered("a100").isEmpty()));
        assertEquals("a101", chat.visitor("u202").get("adminId").getAsString());
        // the reviewer logs in and is asked at once
        loginAs("admin@demo.test", "Admin123");
        // Logging in as admin delivers the queued request, which opens TransferReivewActivity at
        // once.
        assertTrue(waitFor(() -> device.top() instanceof TransferReivewActivity && shows("btn_ok")));
        assertTrue(shows("Carl asks to transfer Visitor Wanda to you"));
        assertTrue(device.click("btn_ok"));
        // Accepting the request moves u202 to a100 on the server.
        assertTrue(waitFor(() -> "a100".equals(chat.visitor("u202").get("adminId").getAsString())));
    }

    @Test
    public void aPickedImageIsUploadedAndSentAsAnImageMessage() throws Exception {
        loginAsAdmin();
        ChatRoomActivity room = openChatRoom("Visitor Vera");
        assertTrue(waitFor(() -> shows("Order number 10086.")));
        File photo = new File(room.getCacheDir(), "parcel.jpg");
        // Writes a real 40x30 JPEG at quality 90 into the cache directory. Its bytes are kept for
        // the comparison at the end.
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        byte[] before = Files.readAllBytes(photo.toPath());
        assertTrue(device.click("btn_add"));
        assertTrue(device.click("btn_select_pic"));
        // the gallery opens and hands back the picked photo's media row
        assertTrue(device.screen(), device.screen().contains(Intent.ACTION_PICK));
        // pick answers the pending ACTION_PICK with this file.
        assertTrue(device.pick(photo));
        // Both the upload and the image message must reach the server; once they do, the last
        // message of c200 has msgType 1.
        assertTrue(waitFor(() -> !chat.uploads().isEmpty() && messagesOf("c200").get(messagesOf("c200").size() - 1).get("msgType").getAsInt() == 1));
        JsonObject last = messagesOf("c200").get(messagesOf("c200").size() - 1);
        // The message body is the url the upload returned, and the upload keeps the file's own
        // name.
        assertEquals(chat.uploads().get(0).get("url").getAsString(), last.get("msg").getAsString());
        assertEquals("parcel.jpg", chat.uploads().get(0).get("name").getAsString());
        assertTrue(shows("image_pic"));
        // The upload progress overlay must be gone once sending ends.
        assertTrue(waitFor(() -> !device.screen().contains("pic_progress_round")));
        assertArrayEquals("the user's own file is left as it was", before, Files.readAllBytes(photo.toPath()));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aCardTotalThatWrapsIsShownWhenTheCardHasNoCount() {
        loginAsAdmin();
        ChatRoomActivity room = openChatRoom("Visitor Vera");
        View row = LayoutInflater.from(room).inflate(R.layout.chatroom_msg_item_ai_card_l, null);
        ChatCustomGoods goods = new ChatCustomGoods();
        goods.setCustomCardName("Winter coat");
        // A 30-digit amount is wider than a 300 px row, so the price has to wrap.
        goods.setCustomCardAmount("123456789012345678901234567890");
        ChatCustomCard card = new ChatCustomCard();
        card.customCards = Collections.singletonList(goods);
        ChatMessageObjectModel content = new ChatMessageObjectModel();
        content.setType(21);
        content.setMsg(card);
        ChatMessageMsgModel msg = new ChatMessageMsgModel();
        msg.setContent(content);
        ChatMessageModel model = new ChatMessageModel();
        model.setMessage(msg);
        // The holder is bound straight to a built message of content type 21 that has one goods
        // card and no count, without going through the chat list.
        new AiCardLeftMessageHolder(room, row).bindData(room, model, false);
        row.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        // The row is measured exactly 300 px wide with free height and then laid out, so the price
        // view has real line counts.
        row.layout(0, 0, 300, row.getMeasuredHeight());
        TextView price = row.findViewById(R.id.sobot_price);
        assertTrue(price.getLineCount() > 1);
        // After 100 ms of looper time the wrapped price must still be visible.
        device.run(100);
        assertEquals(View.VISIBLE, price.getVisibility());
    }

    @Test
    public void aSmartReplyAnswerGoesIntoTheInput() {
        loginAsAdmin();
        ChatRoomActivity room = openChatRoom("Visitor Vera");
        assertTrue(device.click("btn_add"));
        assertTrue(device.click("btn_smart_repely"));
        assertTrue(waitFor(() -> device.top() instanceof SmartReplyActivity));
        Activity smart = device.top();
        // In this screen btnCancle runs the search for the typed question.
        device.type("etSearch", "When do parcels ship?");
        assertTrue(device.click("btnCancle"));
        assertTrue(waitFor(() -> shows("Parcels ship within 48 hours.")));
        assertTrue(device.click("ll_answer"));
        assertTrue(device.click("OK"));
        // Confirming the answer finishes the smart reply screen and fills the room's input.
        assertTrue(smart.isFinishing() || smart.isDestroyed());
        assertTrue(waitFor(() -> device.top() == room));
        assertEquals("Parcels ship within 48 hours.", ((EditText) room.findViewById(R.id.et_sendmessage)).getText().toString());
    }

    @Test
    public void aFileKeptOnlyOnTheDeviceOpensInAViewer() throws Exception {
        android.app.Application app = RuntimeEnvironment.getApplication();
        // A fake viewer is registered for ACTION_VIEW of content Uris of type application/pdf, and
        // the pdf extension is mapped to that type. Only an intent that carries both can resolve,
        // and the activity starts nothing unless it resolves.
        ComponentName viewer = new ComponentName("com.example.viewer", "com.example.viewer.PdfActivity");
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataScheme("content");
        filter.addDataType("application/pdf");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(viewer);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(viewer, filter);
        shadowOf(MimeTypeMap.getSingleton()).addExtensionMimeTypeMapping("pdf", "application/pdf");
        SobotCacheFile file = new SobotCacheFile();
        file.setFileName("notes.pdf");
        // The file has a device path and no url, so the open button takes the branch that builds a
        // FileProvider Uri with a type.
        file.setFilePath(new File(app.getFilesDir(), "notes.pdf").getAbsolutePath());
        Activity detail = Robolectric.buildActivity(SobotFileDetailActivity.class, new Intent(app, SobotFileDetailActivity.class)
                .putExtra("sobot_intent_data_selected_file", file)).setup().get();
        detail.findViewById(R.id.btn_file_detail_open).performClick();
        Intent opened = shadowOf(detail).getNextStartedActivity();
        // getNextStartedActivity returns the intent the activity started. Its type must be the one
        // found from the .pdf extension.
        assertTrue(opened != null && "application/pdf".equals(opened.getType()));
    }

    @Test
    public void theTransferReasonDialogKeepsItsTextsWhenTheScreenIsRecreated() {
        loginAs("chat@demo.test", "Chat1234");
        assertTrue(waitFor(() -> device.top() instanceof HomeActivity));
        device.launch(new Intent(RuntimeEnvironment.getApplication(), com.sobot.custom.activity.talk.OnLineCustomServiceActivity.class)
                .putExtra("cid", "c202").putExtra("uid", "u202").putExtra("uname", "Visitor Wanda"), 300);
        assertTrue(waitFor(() -> shows("Alice")));
        assertTrue(device.click("Alice"));
        // The prompt wraps both names in 「 」 brackets.
        String ask = "「Visitor Wanda」 will be transferred to 「Alice」";
        assertTrue(waitFor(() -> shows(ask) && shows("Cancel")));
        // recreate() rebuilds the activity, and the reason dialog is restored from its arguments,
        // so the prompt and Cancel must show again.
        device.top().recreate();
        boolean shown = waitFor(() -> shows(ask) && shows("Cancel"));
        assertTrue(device.screen(), shown);
    }
}
