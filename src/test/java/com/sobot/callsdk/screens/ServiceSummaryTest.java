/*
 * Opens the call details screen directly on a seeded call and drives the service summary form: a
 * save without a classification is refused with a toast and stores nothing, a complete one is
 * stored on the stub server and shown again on reopening, and a re-save of an edited summary keeps
 * its remark order fields. Each check reads the server-side record from calls.summary.
 */
package com.sobot.callsdk.screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;

import com.google.gson.JsonObject;
import com.sobot.callsdk.v6.activity.CallDetailsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** The service summary of a call: the required parts are checked, then it is saved and read back. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ServiceSummaryTest extends CallScreensTestBase {

    private void openSummary(String callID) {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), CallDetailsActivity.class);
        i.putExtra("callID", callID);
        // With defaultIndex 1 the screen opens on the tab that holds the summary form these tests
        // fill in.
        i.putExtra("defaultIndex", 1);
        device.launch(i, 300);
    }

    /**
     * Sleeps on the wall clock rather than running the device, so a pause of 1100 ms puts more
     * than a second between taps.
     */
    private static void pause(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            // Restores the interrupt flag instead of swallowing the interrupt.
            Thread.currentThread().interrupt();
        }
    }

    @Test
    public void summaryNeedsAClassificationThenSavesAndReadsBack() {
        signIn();
        openSummary("cc1001");
        // An unsaved summary opens for editing.
        assertTrue(device.screen(), waitFor(() -> device.find("tv_edit") == null));
        device.click("tv_progress_value");
        assertTrue(device.screen(), shows("Resolved"));
        device.click("Resolved");

        // Spaces this first save more than a second apart from the earlier taps.
        pause(1100);
        device.click("btn_save");
        assertTrue(waitFor(() -> "Please select a service classification".equals(ShadowToast.getTextOfLatestToast())));
        assertNull("nothing saved without a classification", calls.summary("cc1001"));

        device.click("tv_classify_value");
        assertTrue(device.screen(), shows("Delivery"));
        device.click("Delivery");
        device.click("btn_confirm");
        device.click("tv_template_value");
        assertTrue(device.screen(), shows("Complaint"));
        device.click("Complaint");
        pause(1100); // the save button ignores taps less than a second apart
        device.click("btn_save");
        assertTrue(device.screen(), waitFor(() -> calls.summary("cc1001") != null));
        JsonObject saved = calls.summary("cc1001");
        assertEquals("Delivery", saved.get("summaryClassifyNames").getAsString());
        // The template chosen by its visible name is stored by its id, t2.
        assertEquals("t2", saved.get("summaryTemplateId").getAsString());

        device.back();
        openSummary("cc1001");
        assertTrue("read back", shows("Complaint"));
    }

    @Test
    public void resavingKeepsTheSummarysRemarkOrder() {
        signIn();
        openSummary("cc1001");
        assertTrue(device.screen(), waitFor(() -> device.find("tv_edit") == null));
        device.click("tv_progress_value");
        device.click("Resolved");
        device.click("tv_classify_value");
        device.click("Delivery");
        device.click("btn_confirm");
        device.click("tv_template_value");
        device.click("Complaint");
        pause(1100);
        device.click("btn_save");
        assertTrue(device.screen(), waitFor(() -> calls.summary("cc1001") != null));
        JsonObject first = calls.summary("cc1001");
        // Remark order values are written into the stored record by hand, so the re-save can be
        // checked for carrying them.
        first.addProperty("remarkSort", 1);
        first.addProperty("appRemarkSort", 2);

        device.back();
        openSummary("cc1001");
        assertTrue(device.screen(), waitFor(() -> device.find("tv_edit") != null && shows("Complaint")));
        // A saved summary reopens read-only, and tv_edit switches it back to editable.
        device.click("tv_edit");
        assertTrue(device.screen(), waitFor(() -> device.find("tv_edit") == null));
        pause(1100);
        device.click("btn_save");
        // Compared by reference: the wait ends only once the server holds a different object than
        // first, that is, once the re-save has replaced the record.
        assertTrue(device.screen(), waitFor(() -> calls.summary("cc1001") != first));
        // The 1 written into the first record must appear in the replacing record, so the client
        // must have sent it back with the re-save.
        assertEquals(1, calls.summary("cc1001").get("remarkSort").getAsInt());
    }
}
