/*
 * Runs the ticket agent's everyday work end to end against one StubServer for the whole class. Its
 * WorkOrderCrmHandlers holds the tickets and notifications that the app reads and changes. Before
 * each test a fresh Device signs in through the login screen and dismisses the update prompt, so
 * every test starts on the home screen's ticket tab. Tests drive views by id or visible text and
 * wait with polling helpers that advance the device until a condition holds. Outcomes are checked
 * both on screen and in the stub's data.
 */
package com.sobot.custom.activity.workOrder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.sobot.run.Device;
import com.sobot.stub.StubServer;
import com.sobot.stub.WorkOrderCrmHandlers;
import com.sobot.workorder.activity.SobotWOClassificationActivity;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.function.BooleanSupplier;

/**
 * The ticket jobs as the ticket agent does them from the start: sign in, the ticket tab with its
 * task groups, search, a ticket's detail (accept, reply, delete a reply, delete the ticket),
 * a new ticket, the ticket notifications and the ticket centre from the settings.
 */
@RunWith(RobolectricTestRunner.class)
public class TicketsTest {
    /**
     * Static, because the server is started once per class and its address is set before the app
     * reads it.
     */
    private static StubServer server;
    private static WorkOrderCrmHandlers data;
    private Device device;

    /** One server for the class: the app reads its address when it starts. */
    @BeforeClass
    public static void startServer() throws Exception {
        server = StubServer.start(0);
        // The ticket and CRM data is taken from the server's shared map under wocrm, so tests can
        // read what the app wrote.
        data = (WorkOrderCrmHandlers) server.shared().get("wocrm");
        // Set here, before any activity is launched, because the app reads its API host when it
        // starts.
        System.setProperty("sobot.api.host", server.baseUrl());
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    /**
     * The ticket agent signs in (one of two hosts) and lands on home, which opens on the ticket tab;
     * the newer version the stand-in publishes is put off ("Later").
     */
    @Before
    public void signIn() {
        // A new Device for each test, so no activity stack carries over from the previous one.
        device = new Device();
        // The login screen is named by its class name string and opened with isSuccess set to
        // true.
        device.launch(new Intent().setComponent(new ComponentName(RuntimeEnvironment.getApplication(),
                "com.sobot.custom.activity.LoginActivity")).putExtra("isSuccess", true), 300);
        device.type("edit_email", "ticket@demo.test");
        device.type("edit_password", "Ticket123");
        device.click("btn_login");
        assertTrue(device.screen(), shows("host_list"));
        device.click("Local");
        device.click("btn_login");
        assertTrue(device.screen(), on("HomeActivity"));
        assertTrue(device.screen(), shows("Assigned to me"));
        // The update prompt has to be dismissed, or it would stay over the home screen in every
        // test.
        assertTrue(device.screen(), shows("Later"));
        device.click("Later");
    }

    @Test
    public void ticketTabListsTaskGroupsAndTheirTickets() {
        assertNotNull(device.find("My tickets"));
        clickItem("Assigned to me");
        assertTrue(device.screen(), on("WorkOrderChildActivity"));
        assertTrue(device.screen(), shows("Printer does not power on"));
        // A ticket outside this group stays out of its list.
        assertEquals(null, device.find("Change delivery address"));
    }

    @Test
    public void searchFromHomeFindsTicketsByText() {
        search("invoice");
        assertTrue(device.screen(), shows("Invoice missing for order 5521"));
        assertEquals(null, device.find("Printer does not power on"));
    }

    @Test
    public void searchByTitleLooksAtTheTitleOnly() {
        // tv_search_type_2 switches the search to titles only, and btnCancle then runs the search
        // with the typed text.
        device.click("button_search");
        assertTrue(device.screen(), on("WorkOrderSearchActivity"));
        device.click("tv_search_type");
        device.click("tv_search_type_2");
        device.type("etSearch", "invoice");
        device.click("btnCancle");
        assertTrue(device.screen(), shows("Invoice missing for order 5521"));
        // "email" appears only in the ticket's description, so a title-only search must drop the
        // ticket.
        device.type("etSearch", "email");
        device.click("btnCancle");
        assertTrue("the description is not searched", waitFor(() -> device.find("Invoice missing for order 5521") == null));
    }

    @Test
    public void acceptingAndReplyingFromTheDetail() throws Exception {
        search("invoice");
        clickItem("Invoice missing for order 5521");
        assertTrue(device.screen(), on("WorkOrderDetailInfoActivity"));
        assertTrue(device.screen(), shows("The customer did not get the invoice by email."));
        device.click("tv_work_order_take");
        // Accepting is confirmed in the stub, where ticket t1002 gets a102 as its dealUserId.
        assertTrue(device.screen(), waitFor(() -> "a102".equals(ticket("t1002").get("dealUserId").getAsString())));
        // The reply-only button appears once the ticket has been taken.
        assertTrue(device.screen(), shows("tv_reply_only"));
        device.click("tv_reply_only");
        assertTrue(device.screen(), on("CreateWorkOrderActivity"));
        device.type("et_work_order_reply_describe", "The invoice was sent again.");
        attachPicture("invoice");
        // title_forward sends the reply, with its uploaded picture, and returns to the detail.
        device.click("title_forward");
        assertTrue(device.screen(), on("WorkOrderDetailInfoActivity"));
        assertTrue(device.screen(), shows("The invoice was sent again."));
        // the reply's row lists its picture by name
        android.view.ViewGroup files = rowOf(device.find("The invoice was sent again.")).findViewById(com.sobot.custom.R.id.ll_reply_file_container);
        // Exactly one file view is listed, and its name starts with pick_, as the app's copy of a
        // picked file does.
        assertTrue(device.screen(), files.getChildCount() == 1 && ((TextView) files.getChildAt(0)).getText().toString().startsWith("pick_"));
    }

    @Test
    public void theHistoryTabListsTheTicketsEvents() {
        search("invoice");
        clickItem("Invoice missing for order 5521");
        assertTrue(device.screen(), on("WorkOrderDetailInfoActivity"));
        device.click("tv_work_order_take");
        assertTrue(device.screen(), shows("tv_reply_only"));
        // Before the History tab is opened the accept event is not on screen, so finding it
        // afterwards shows that the tab loaded it.
        assertEquals(null, device.find("accepted the ticket"));
        device.click("History");
        assertTrue(device.screen(), shows("accepted the ticket"));
        assertTrue(device.screen(), shows("created the ticket"));
    }

    @Test
    public void deletingAReplyAndThenTheTicket() {
        clickItem("Assigned to me");
        assertTrue(device.screen(), shows("Printer does not power on"));
        clickItem("Printer does not power on");
        assertTrue(device.screen(), on("WorkOrderDetailInfoActivity"));
        assertTrue(device.screen(), shows("We will send a technician."));
        View reply = device.find("We will send a technician.");
        // The long click goes through the list's listener, which needs the row's position in its
        // AdapterView.
        AdapterView<?> list = listOf(reply);
        View row = rowOf(reply);
        int position = list.getPositionForView(row);
        list.getOnItemLongClickListener().onItemLongClick(list, row, position, position);
        // Lets the options dialog open before btn_pick_photo in it is tapped to confirm the
        // delete.
        device.run(300);
        device.click("btn_pick_photo");
        // The stub's replies array empties first, and the row then leaves the screen.
        assertTrue(device.screen(), waitFor(() -> ticket("t1001").getAsJsonArray("replies").size() == 0));
        assertTrue(device.screen(), waitFor(() -> device.find("We will send a technician.") == null));

        device.click("title_forward");
        clickItem(RuntimeEnvironment.getApplication().getString(com.sobot.custom.R.string.work_order_detail_info_delete));
        device.click("btn_pick_photo");
        // Deleting sets the stub ticket's status to 98 instead of removing it, and the app goes
        // back to the group list without it.
        assertTrue(device.screen(), waitFor(() -> ticket("t1001").get("ticketStatus").getAsInt() == 98));
        assertTrue(device.screen(), on("WorkOrderChildActivity"));
        assertTrue(device.screen(), waitFor(() -> device.find("Printer does not power on") == null));
    }

    @Test
    public void aNewTicketNeedsATitleAndItsRequiredFieldThenShowsInTheListAndTheSearch() throws Exception {
        device.click("button_new_workorder");
        assertTrue(device.screen(), on("CreateWorkOrderActivity"));
        // a picture from the gallery is uploaded at once and goes with the ticket
        attachPicture("screen");
        // Submitting with no title is refused with a toast.
        device.click("title_forward");
        assertTrue(toasted(RuntimeEnvironment.getApplication().getString(com.sobot.custom.R.string.work_order_title_empty)));
        device.type("work_order_title", "Screen flickers");
        device.type("et_work_order_describe", "The monitor flickers after 10 minutes.");
        // The stub form has a required custom field, marked with *.
        assertTrue(device.screen(), shows("Serial number *"));
        device.click("title_forward");
        assertTrue(toasted("Serial number is required"));
        // Still refused, and no ticket with this title has reached the stub.
        assertEquals(null, ticketTitled("Screen flickers"));
        // The single-line input of that required custom field.
        device.type("call_customer_field_text_single", "SN-4471");
        device.click("title_forward");
        assertTrue(device.screen(), on("HomeActivity"));
        // the app keeps its own copy of what the gallery's content Uri gives
        assertTrue(ticketTitled("Screen flickers").get("fileList").toString().contains("pick_"));
        // The new ticket then shows in Created by me and in search results.
        clickItem("Created by me");
        assertTrue(device.screen(), on("WorkOrderChildActivity"));
        assertTrue(device.screen(), shows("Screen flickers"));
        device.click("title_back");
        search("flickers");
        clickItem("Screen flickers");
        assertTrue(device.screen(), on("WorkOrderDetailInfoActivity"));
        // cb_detail_info expands the details, where the custom field value is shown.
        device.click("cb_detail_info");
        assertTrue(device.screen(), shows("Serial number: SN-4471"));
    }

    @Test
    public void aTicketNotificationIsMarkedReadAndOpensTheTicket() {
        device.click("rb_set");
        device.click("notification_center_ll");
        assertTrue(device.screen(), on("WorkOrderNotificationActivity"));
        assertTrue(device.screen(), shows("Ticket replied"));
        device.click("Ticket replied");
        assertTrue(device.screen(), on("WorkOrderDetailInfoActivity"));
        assertTrue(device.screen(), shows("#20260101000001"));
        // Opening the notification must mark message m1 as read in the stub, with readFlag 1.
        assertTrue(waitFor(() -> data.notifications().stream()
                .anyMatch(n -> "m1".equals(n.get("msgId").getAsString()) && n.get("readFlag").getAsInt() == 1)));
    }

    @Test
    public void theTicketCentreFromTheSettingsListsEveryTaskGroup() {
        device.click("rb_set");
        device.click("work_order_center_ll");
        // Compared by class here, rather than through on()'s simple-name match.
        assertTrue(device.screen(), waitFor(() -> device.top() instanceof SobotWOClassificationActivity));
        assertTrue(device.screen(), shows("Team tickets"));
        clickItem("Not accepted");
        assertTrue(device.screen(), on("WorkOrderChildActivity"));
    }

    // ---------------------------------------------------------------- helpers

    private void search(String text) {
        // Opens search from home, types the text and starts the search with btnCancle.
        device.click("button_search");
        assertTrue(device.screen(), on("WorkOrderSearchActivity"));
        device.type("etSearch", text);
        device.click("btnCancle");
    }

    /** Taps the list row that shows the text (the device gives the list's item click). */
    private void clickItem(String text) {
        assertTrue(device.screen(), shows(text));
        device.click(text);
    }

    private static AdapterView<?> listOf(View v) {
        // The row that rowOf finds always has the list as its direct parent.
        return (AdapterView<?>) rowOf(v).getParent();
    }

    private static View rowOf(View v) {
        // Climbs from a view inside a row until its parent is an AdapterView; the view must lie
        // inside such a list.
        while (!(v.getParent() instanceof AdapterView)) {
            v = (View) v.getParent();
        }
        return v;
    }

    private static JsonObject ticket(String id) {
        // Reads the stub's live ticket record; get() throws if no ticket has the id.
        return data.tickets().stream().filter(t -> id.equals(t.get("ticketId").getAsString())).findFirst().get();
    }

    private static JsonObject ticketTitled(String title) {
        // Returns null when no ticket has the title, which lets the new-ticket test show that a
        // refused form stored nothing.
        return data.tickets().stream().filter(t -> title.equals(t.get("ticketTitle").getAsString())).findFirst().orElse(null);
    }

    private boolean waitFor(BooleanSupplier condition) {
        // Polls for up to 15 seconds of wall time, advancing the device by 100 per step so posted
        // work and stub replies run between checks.
        long end = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < end) {
            device.run(100);
            if (condition.getAsBoolean()) {
                return true;
            }
        }
        return false;
    }

    private boolean shows(String idOrText) {
        // find takes either a view id or visible text, so one helper serves both.
        return waitFor(() -> device.find(idOrText) != null);
    }

    private boolean on(String simpleName) {
        // Matches the simple class name, so activities can be named by string without importing
        // them.
        return waitFor(() -> device.top() != null && device.top().getClass().getSimpleName().equals(simpleName));
    }

    /** The app's toasts carry their text in a view (tv_content). */
    private boolean toasted(String text) {
        return waitFor(() -> {
            android.widget.Toast t = ShadowToast.getLatestToast();
            View v = t == null ? null : t.getView();
            TextView tv = v == null ? null : v.findViewById(com.sobot.custom.R.id.tv_content);
            // Looks only at the latest toast, accepting either text in a custom tv_content view or
            // a plain toast text.
            return tv != null && text.contentEquals(tv.getText()) || text.equals(ShadowToast.getTextOfLatestToast());
        });
    }

    /** Picks a picture from the gallery for the ticket or reply form; it is uploaded at once. */
    private void attachPicture(String name) throws Exception {
        // A tiny .png temp file is written for the picker to hand back.
        java.io.File png = java.io.File.createTempFile(name, ".png");
        java.nio.file.Files.write(png.toPath(), new byte[]{(byte) 0x89, 'P', 'N', 'G'});
        device.click("iv_work_order_pic_add");
        device.answerPermission(true); // storage, if the system asks
        assertTrue(device.screen(), device.pick(png));
        // The thumbnail view shows that the picture reached the form.
        assertTrue(device.screen(), shows("iv_work_order_pic"));
    }
}
