/*
 * Covers the service summary screen: when submit is disabled, what happens when the business list
 * is refused, ending a chat before and after its summary is saved, choosing a problem type, and
 * submitting. openSummary launches the summary screen directly with a built visitor, while other
 * tests reach it from a Home row's menu or from the chat room's More panel. tapMenu finds a
 * visitor's row on Home and taps one of its menu items. Results are checked against the summary
 * the server recorded for the chat.
 */
package com.sobot.custom.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import com.google.gson.JsonObject;
import com.sobot.custom.R;
import com.sobot.custom.activity.talk.ServiceSummaryActivity;
import com.sobot.custom.activity.talk.SummaryActivity;
import com.sobot.custom.activity.talk.UnitTypeListActivity;
import com.sobot.custom.model.SummaryInfoModel;
import com.sobot.custom.model.UserInfo;
import com.sobot.custom.utils.SharedPreferencesUtil;
import com.sobot.stub.StubServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The service summary: its required fields and submitting it. */
@RunWith(RobolectricTestRunner.class)
public class SummaryTest extends ChatTestBase {

    /**
     * Opens the summary straight away, without Home, for the seeded visitor's chat c200 and an
     * empty summary model; every caller logs in first.
     */
    private void openSummary() {
        UserInfo user = new UserInfo();
        user.setId("u200");
        user.setLastCid("c200");
        user.setUname("Visitor Vera");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SummaryActivity.class)
                .putExtra("userInfo", user).putExtra("summaryInfoModel", new SummaryInfoModel());
        device.launch(intent, 300);
    }

    @Test
    public void aRequiredBusinessFieldKeepsSubmitDisabled() {
        loginAsAdmin();
        // Both flags are saved before the screen opens, so the screen starts with required fields
        // that keep submit disabled.
        SharedPreferencesUtil.saveBooleanData(RuntimeEnvironment.getApplication(), "summary_operation_flag", true);
        SharedPreferencesUtil.saveBooleanData(RuntimeEnvironment.getApplication(), "summary_operation_input_flag", true);
        openSummary();
        assertTrue(waitFor(() -> device.top() instanceof SummaryActivity));
        assertFalse(device.find("btn_submit").isEnabled());
        // picking the required business enables it
        assertTrue(device.click("siv_consulating_business"));
        assertTrue(waitFor(() -> shows("Orders")) && device.click("Orders"));
        assertTrue(waitFor(() -> device.find("btn_submit").isEnabled()));
    }

    @Test
    public void aRefusedBusinessListTakesTheLoadingDialogAway() {
        loginAsAdmin();
        // Dismisses the "Later" prompt shown after this login before the server's route is
        // changed.
        assertTrue(waitFor(() -> shows("Later")) && device.click("Later"));
        // Replacing the route after login means only the business-list request from the summary
        // screen gets the refusal with code "0".
        server.route("/chat-sdk/sdk/admin/v2/conversation/queryUnit.action", r -> {
            JsonObject o = new JsonObject();
            o.addProperty("code", "0");
            o.addProperty("msg", "Not allowed");
            return StubServer.json(o);
        });
        openSummary();
        assertTrue(waitFor(() -> device.top() instanceof SummaryActivity));
        assertTrue(device.click("siv_consulating_business"));
        // the refusal reaches the screen: the loading dialog goes
        assertTrue(waitFor(() -> !shows("Loading…")));
    }

    /** Taps a menu item (smi_menu1 end, smi_menu2 summary) of the visitor's row on Home. */
    private boolean tapMenu(String uname, int menuId) {
        View row = device.find(uname);
        while (row != null && row.findViewById(menuId) == null) row = row.getParent() instanceof View ? (View) row.getParent() : null;
        boolean tapped = row != null && row.findViewById(menuId).performClick();
        // Runs the device 300 ms after the tap so its effects start before the caller checks them.
        device.run(300);
        return tapped;
    }

    @Test
    public void aChatEndsOnlyAfterItsSummaryIsSaved() {
        loginAsAdmin();
        assertTrue(waitFor(() -> shows("Visitor Vera") && shows("Summary")));
        assertTrue(tapMenu("Visitor Vera", R.id.smi_menu1));
        // Ending before a summary exists is refused: a prompt appears and the visitor is still
        // online on the server.
        assertTrue(waitFor(() -> shows("No summary yet")));
        assertTrue(chat.visitor("u200").get("online").getAsBoolean());
        device.click("OK");
        assertTrue(tapMenu("Visitor Vera", R.id.smi_menu2));
        assertTrue(waitFor(() -> device.top() instanceof SummaryActivity));
        device.type("tv_unit_remark", "Asked about parcel 10086");
        device.click("btn_submit");
        // Waits until the server holds the summary and the summary screen has closed, so the next
        // tap lands on Home.
        assertTrue(waitFor(() -> chat.summaryOf("c200") != null && !(device.top() instanceof SummaryActivity)));
        assertTrue(tapMenu("Visitor Vera", R.id.smi_menu1));
        // The second try at ending now works, and the server marks the visitor offline.
        assertTrue(waitFor(() -> !chat.visitor("u200").get("online").getAsBoolean()));
    }

    @Test
    public void anAgentOnTheFusedWorkbenchGetsTheServiceSummaryScreen() {
        // A different account, whose summary menu item is expected to open the service summary
        // screen instead.
        loginAs("boss@demo.test", "Boss1234");
        assertTrue(waitFor(() -> shows("Visitor Bea") && shows("Summary")));
        assertTrue(tapMenu("Visitor Bea", R.id.smi_menu2));
        assertTrue(waitFor(() -> device.top() instanceof ServiceSummaryActivity));
    }

    @Test
    public void aProblemTypeChosenFromTheRoomsSummaryCellIsSaved() {
        loginAsAdmin();
        openChatRoom("Visitor Vera");
        assertTrue(device.click("btn_add"));
        assertTrue(device.click("summary"));
        assertTrue(waitFor(() -> device.top() instanceof SummaryActivity));
        assertTrue(device.click("siv_consulating_business"));
        assertTrue(waitFor(() -> shows("Orders")) && device.click("Orders"));
        assertTrue(device.click("rl_unitType"));
        assertTrue(waitFor(() -> device.top() instanceof UnitTypeListActivity));
        // Picks the first problem type in the list; the summary then shows "Delivery" with one
        // chosen, and the server stores its id as t1.
        assertTrue(device.click("iv_left_img"));
        assertTrue(device.click("tv_unit_type_sure"));
        assertTrue(waitFor(() -> device.top() instanceof SummaryActivity && shows("Delivery")));
        assertTrue(shows("1 chosen"));
        device.click("btn_submit");
        assertTrue(waitFor(() -> chat.summaryOf("c200") != null));
        assertEquals("t1", chat.summaryOf("c200").get("reqTypeId").getAsString());
    }

    @Test
    public void aSubmittedSummaryIsHeldByTheServer() {
        loginAsAdmin();
        openSummary();
        assertTrue(waitFor(() -> device.top() instanceof SummaryActivity));
        device.type("tv_unit_remark", "Parcel delayed by the carrier");
        // This test sets no required-field flags, so submit is enabled as soon as the remark is
        // typed.
        assertTrue(device.find("btn_submit").isEnabled());
        device.click("btn_submit");
        assertTrue(waitFor(() -> chat.summaryOf("c200") != null));
        // The remark is stored on the server as questionDescribe.
        assertEquals("Parcel delayed by the carrier", chat.summaryOf("c200").get("questionDescribe").getAsString());
    }
}
