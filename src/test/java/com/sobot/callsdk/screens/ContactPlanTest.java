/*
 * Exercises the v1 contact plan screens against the stub server's plan records: a save with an
 * unparseable appointment is refused, a dated plan is stored and listed, a refused edit keeps the
 * edit screen open, a plan marked hidden shows a masked number but dials the full one, and a v6
 * agent sees no list. Each v1 test sets callV6Flag to 0 on the agent record before signIn. Counts
 * and dialed numbers are checked in the server's records, not only on screen.
 */
package com.sobot.callsdk.screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;

import com.google.gson.JsonObject;
import com.sobot.callsdk.utils.CallSharedPreferencesUtils;
import com.sobot.callsdk.v1.activity.SobotAddCallPlanActivity;
import com.sobot.callsdk.v1.activity.SobotCallPlanActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Date;

/** Contact plans (v1 only): a plan with an unreadable time is refused, a valid one is kept and listed. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, qualifiers = "w400dp-h1000dp")
public class ContactPlanTest extends CallScreensTestBase {

    @Test
    public void planNeedsAValidTimeThenIsListed() {
        agent().addProperty("callV6Flag", 0); // contact plans belong to the v1 call center
        signIn();
        String sid = agent().get("serviceId").getAsString();
        Intent i = new Intent(RuntimeEnvironment.getApplication(), SobotAddCallPlanActivity.class);
        i.putExtra("fromFlag", true);
        i.putExtra("userPhone", "13500002222");
        device.launch(i, 300);
        device.type("contact_play_name", "Quote for Pete");
        device.type("contact_play_appointment", "next week");
        assertTrue(device.screen(), device.click("Save"));
        device.run(500);
        // The seed already holds one plan for this agent, so a count of 1 means nothing was added.
        assertEquals("refused: nothing added", 1, calls.plansOf(sid).size());
        assertTrue("the screen stays open", device.top() instanceof SobotAddCallPlanActivity);

        // Formats a time two days ahead (2 × 86,400,000 ms) in yyyy-MM-dd HH:mm:ss, so the
        // appointment is always in the future whatever day the test runs.
        String when = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(System.currentTimeMillis() + 2 * 86400000L));
        device.type("contact_play_appointment", when);
        device.click("Save");
        // The wait covers the save request; the count moves from the seeded 1 to 2.
        assertTrue(waitFor(() -> calls.plansOf(sid).size() == 2));
        assertEquals("Saved", ShadowToast.getTextOfLatestToast());

        device.launch(SobotCallPlanActivity.class, 300);
        assertTrue(device.screen(), shows("13500002222"));
        // Both the new plan's number and the seeded plan's number must be listed.
        assertTrue(shows("13500001111"));
    }

    @Test
    public void anEditTheServerRefusesIsNotReportedSaved() {
        agent().addProperty("callV6Flag", 0);
        signIn();
        device.launch(SobotCallPlanActivity.class, 300);
        // The detail row belongs to the seeded plan, and its edit is saved with an unreadable
        // time.
        assertTrue(device.screen(), shows("call_contact_plan_tv_detail"));
        device.click("call_contact_plan_tv_detail");
        assertTrue(on(SobotAddCallPlanActivity.class));
        device.type("contact_play_appointment", "next week");
        device.click("Save");
        // Only the screen staying open is checked here; the stored plan is not compared.
        device.run(500);
        assertTrue("the screen stays open", device.top() instanceof SobotAddCallPlanActivity);
    }

    @Test
    public void aHiddenNumberIsDialedInFull() {
        agent().addProperty("callV6Flag", 0);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        signIn();
        String sid = agent().get("serviceId").getAsString();
        // Marks the seeded plan as hidden on the server record before the screen loads it.
        calls.plansOf(sid).get(0).addProperty("hiddenFlag", 1);
        JsonObject line = calls.v1State(sid);
        line.addProperty("agentStatus", "1");
        line.addProperty("callWay", "3");
        // Without this stored status the device refuses to call, as V1CallTest shows, so it is set
        // before the screen opens.
        CallSharedPreferencesUtils.getInstance(RuntimeEnvironment.getApplication()).put("sobot_call_loginStatus", "1");
        device.launch(SobotCallPlanActivity.class, 300);
        assertTrue(device.screen(), shows("call_contact_plan_tv_detail"));
        device.click("call_contact_plan_tv_detail");
        // The masked form keeps only the first three and last four digits.
        assertTrue(shows("135****1111"));
        device.click("contact_play_phone");
        assertTrue(shows("Call"));
        device.click("Call");
        // The call-out shows up as a callee field on the line state, and it must hold the full
        // number, not the masked one.
        assertTrue(device.screen(), waitFor(() -> line.has("callee")));
        assertEquals("13500001111", line.get("callee").getAsString());
    }

    @Test
    public void aV6AgentGetsNoPlanList() {
        signIn();
        device.launch(SobotCallPlanActivity.class, 300);
        // With callV6Flag left as seeded, the plan screen shows its empty text and none of the
        // seeded numbers.
        assertTrue(device.screen(), shows("No data"));
        assertTrue(device.find("13500001111") == null);
    }
}
