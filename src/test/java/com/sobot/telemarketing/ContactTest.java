/*
 * Tests a task contact's summary and information tabs against the stub server from TmTestBase.
 * openContact() launches the contact detail screen on a chosen tab. input() finds an editable
 * field by the tag of its row and the id of the input inside it, returning null until the row is
 * built so waitFor can poll. The tests check that a required field blocks saving, that a summary
 * is saved with its values and agent, that edit entries depend on permissions, that the call
 * button on an unlisted contact keeps the detail screen, and that an edited company name reaches
 * the stub.
 */
package com.sobot.telemarketing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.sobot.telemarketing.activity.SobotTMTaskContactDetailActivity;
import com.sobot.telemarketing.fargment.SobotTMTaskDetailFragment;
import com.sobot.telemarketing.fargment.SobotTMTaskSummaryFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** A contact of a task: its summary and its information, edited and saved to the server. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, qualifiers = "w400dp-h1600dp")
public class ContactTest extends TmTestBase {

    /**
     * Opens with taskFromType 1 and status 2; tab picks the page (0 is information, 1 is summary
     * in these tests).
     */
    private void openContact(String campaignId, String recordId, int tab) {
        device.launch(new Intent(RuntimeEnvironment.getApplication(), SobotTMTaskContactDetailActivity.class)
                .putExtra("campaignId", campaignId).putExtra("recordId", recordId).putExtra("status", 2)
                .putExtra("taskFromType", 1).putExtra("defaultIndex", tab), 500);
    }

    private EditText input(View page, String fieldId, int inputId) {
        View row = page.findViewWithTag(fieldId);
        // The row tag is the field's id; the input id tells single-line, multi-line and number
        // inputs apart within that row.
        return row == null ? null : row.findViewById(inputId);
    }

    @Test
    public void newSummaryNeedsItsRequiredFieldAndIsSaved() {
        signInTm();
        // This permission is what offers the edit entry after saving, checked at the end.
        assertTrue("permission", com.sobot.callbase.CallPermissionManager.isHasPermission("scc-dxrw-rwzjbj"));
        openContact("t1", "r1", 1);
        View page = fragmentView(SobotTMTaskSummaryFragment.class);
        // no summary yet: the template opens for editing
        assertTrue(waitFor(() -> input(page, "result", R.id.call_customer_field_text_single) != null));
        // Saving with the result field empty must show the toast and send nothing, which the
        // missing wrapUp confirms.
        page.findViewById(R.id.btn_save).performClick();
        device.run(300);
        assertEquals("Result cannot be empty", ShadowToast.getTextOfLatestToast());
        assertFalse(tm.contact("r1").has("wrapUp"));

        input(page, "result", R.id.call_customer_field_text_single).setText("Call back Friday");
        input(page, "note", R.id.call_customer_field_text_more_content).setText("Asked for a quote");
        page.findViewById(R.id.btn_save).performClick();
        // The stub adds wrapUp to the contact only when a summary save arrives.
        assertTrue(waitFor(() -> tm.contact("r1").has("wrapUp")));
        JsonObject wrapUp = tm.contact("r1").getAsJsonObject("wrapUp");
        assertEquals("Call back Friday", wrapUp.getAsJsonObject("values").get("result").getAsString());
        // The saving agent's name is recorded with the summary.
        assertEquals("Mia Market", wrapUp.get("agent").getAsString());
        // back to reading, with the edit entry offered (the agent holds scc-dxrw-rwzjbj)
        assertTrue(waitFor(() -> page.findViewById(R.id.ll_normal_s).getVisibility() == View.VISIBLE));
    }

    @Test
    public void summaryAndInfoEditingNeedTheirPermissions() {
        // The admin account lacks the editing permissions, so both tabs must stay read-only.
        assertEquals(com.sobot.common.login.callback.SobotResultCode.CODE_SUCCEEDED, signIn("admin@demo.test", "Admin123"));
        openContact("t4", "r5", 1);
        View summary = fragmentView(SobotTMTaskSummaryFragment.class);
        View info = fragmentView(SobotTMTaskDetailFragment.class);
        assertTrue(waitFor(() -> input(summary, "score", R.id.call_customer_field_text_number) != null));
        // Both the edit and the normal action rows are hidden on the summary, even though its
        // fields are shown.
        assertEquals(View.GONE, summary.findViewById(R.id.ll_edit_s).getVisibility());
        assertEquals(View.GONE, summary.findViewById(R.id.ll_normal_s).getVisibility());
        assertTrue(waitFor(() -> info.findViewWithTag("company") != null));
        assertEquals(View.GONE, info.findViewById(R.id.ll_normal_s).getVisibility());
    }

    @Test
    public void callButtonOfAContactNotInTheListStartsNoCall() {
        signInTm();
        com.sobot.telemarketing.utils.SobotTMSharedPreferencesUtils.getInstance(RuntimeEnvironment.getApplication()).put("sobot_call_loginStatus", "1");
        openContact("t1", "r1", 0);
        // In these tests r1 is not in the task's contact list, so the tap must leave the detail
        // screen on top.
        device.find("iv_call_btn").performClick();
        device.run(300);
        assertTrue(on(SobotTMTaskContactDetailActivity.class));
    }

    @Test
    public void contactInformationIsEdited() {
        signInTm();
        openContact("t1", "r2", 0);
        View info = fragmentView(SobotTMTaskDetailFragment.class);
        assertTrue(waitFor(() -> info.findViewWithTag("company") != null));
        // The area row is present alongside the stub's own fields.
        assertNotNull("area row", info.findViewWithTag("guishudi_android"));
        // The normal row switches the page into editing, and the company input appears with its
        // saved value.
        info.findViewById(R.id.ll_normal_s).performClick();
        device.run(300);
        EditText company = input(info, "company", R.id.call_customer_field_text_single);
        assertEquals("Red River Co", company.getText().toString());
        company.setText("Red River Group");
        info.findViewById(R.id.btn_save).performClick();
        // Checked on the stub's stored fields, so the value had to reach the server.
        assertTrue(waitFor(() -> "Red River Group".equals(tm.contact("r2").getAsJsonObject("fields").get("company").getAsString())));
    }
}
