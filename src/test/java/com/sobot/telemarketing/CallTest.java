/*
 * Drives task calls end to end on Robolectric against stub servers. Each test signs in, opens the
 * call status screen for a task contact, then polls server-side state and the screens that follow:
 * dial and answer counts, the last call record, saved remarks and the agent's state on the switch.
 * signInWithChannel must run before call() whenever a test needs the switch's events. Tests that
 * only check a refused or failed dial sign in with signInTm instead and set the call-platform
 * login flag by hand. Results that arrive asynchronously are checked through waitFor rather than
 * read at once.
 */
package com.sobot.telemarketing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.sobot.common.login.callback.SobotResultCode;
import com.sobot.telemarketing.activity.SobotTMDetailsActivity;
import com.sobot.telemarketing.activity.SobotTMStatusActivity;
import com.sobot.telemarketing.fargment.SobotTMFollowupFragment;
import com.sobot.telemarketing.fargment.SobotTMHistoryFragment;
import com.sobot.telemarketing.utils.SobotTMSharedPreferencesUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.atomic.AtomicReference;

/**
 * Calling a contact of a task: the call is placed through the task's call API, its events drive
 * the call screen, and it then shows in the agent's history with its details and follow-up.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, qualifiers = "w400dp-h1600dp")
public class CallTest extends TmTestBase {

    /** Signs in through the headless API, which also opens the call-center channel. */
    private void signInWithChannel() {
        // The login callback may arrive on another thread, so its code goes into an
        // AtomicReference, and waitFor polls until it is set before the code is compared.
        AtomicReference<SobotResultCode> result = new AtomicReference<>();
        SobotTMOpenApi.loginWithAcount(RuntimeEnvironment.getApplication(), "tm@demo.test", "Market123", (code, msg, data) -> result.set(code));
        assertTrue(waitFor(() -> result.get() != null));
        assertEquals(SobotResultCode.CODE_SUCCEEDED, result.get());
        // the switch's events reach the agent once the channel has subscribed
        com.sobot.stub.CallHandlers switchboard = (com.sobot.stub.CallHandlers) server.shared().get("call");
        // Passes once the frames the switch has received contain a SUBSCRIBE command line, which
        // in STOMP is the command word followed by a newline.
        assertTrue(waitFor(() -> switchboard.stompFrames.toString().contains("SUBSCRIBE\n")));
        // signed in to the call platform (the sign-in screen stores this on the switch's answer)
        SobotTMSharedPreferencesUtils.getInstance(RuntimeEnvironment.getApplication()).put("sobot_call_loginStatus", "1");
    }

    private void call(String campaignId, String recordId, String number) {
        // the phone has granted the microphone
        org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.RECORD_AUDIO);
        // The number is passed both as the shown number and as the dialled one. The extras tie the
        // call to a task record, and contactName is only a placeholder that later checks show is
        // not what the call bar displays.
        device.launch(SobotTMStatusActivity.initIntent(RuntimeEnvironment.getApplication(), number, number)
                .putExtra("recordId", recordId).putExtra("campaignId", campaignId).putExtra("status", 2)
                .putExtra("contactName", "contact"), 300);
    }

    @Test
    public void answeredTaskCallRunsItsStatesAndIsFoundInHistory() {
        signInWithChannel();
        call("t1", "r1", "13900000001");
        // A single dial must be counted for the record, and since r1 answers, a single answer too;
        // waiting on both keeps the later record checks from reading a half-finished call.
        assertTrue(waitFor(() -> tm.contact("r1").get("dialCount").getAsInt() == 1));
        assertTrue(waitFor(() -> tm.contact("r1").get("answerCount").getAsInt() == 1));
        JsonObject cdr = tm.lastCall();
        assertEquals("r1", cdr.get("campaignRecordId").getAsString());
        // the switch's events drive the call bar: dialing, then talking to the contact they name
        String talking = RuntimeEnvironment.getApplication().getString(R.string.sobot_custom_tonghuazhong);
        assertTrue(device.screen(), waitFor(() -> device.top() instanceof SobotTMStatusActivity
                && ((TextView) device.find("tv_status")).getText().toString().startsWith(talking)));
        // The nick comes from the switch's events, not from the "contact" name that call() put
        // into the intent.
        assertEquals("Zhang Wei", ((TextView) device.find("tv_nick")).getText().toString());
        // the contact hangs up: the call screen closes
        assertTrue(device.screen(), waitFor(() -> !(device.top() instanceof SobotTMStatusActivity)));

        // The history list is hosted on its own, so the finished call must already be in the
        // agent's records by this point.
        host(new SobotTMHistoryFragment());
        assertTrue(device.screen(), shows("Zhang Wei"));
        device.click("Zhang Wei");
        assertTrue(on(SobotTMDetailsActivity.class));
        assertTrue(device.screen(), shows(cdr.get("callID").getAsString()));
        // the call's information: answered, outbound, and its recording for an agent allowed to play it
        View info = fragmentView(com.sobot.telemarketing.fargment.SobotTMInfoFragment.class);
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.call_str_both_answered), ((TextView) info.findViewById(R.id.tv_call_results)).getText().toString());
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.call_pick_type_out), ((TextView) info.findViewById(R.id.tv_call_type)).getText().toString());
        assertEquals(View.VISIBLE, info.findViewById(R.id.ll_sound_recording).getVisibility());
        assertEquals("Mia Market(1008)", ((TextView) info.findViewById(R.id.tv_answering_seat)).getText().toString());

        View followup = fragmentView(SobotTMFollowupFragment.class);
        assertNotNull(followup);
        // The remark field takes input only after the edit toggle is pressed; the save is checked
        // by polling the remark stored for this callID.
        followup.findViewById(R.id.tv_edit).performClick();
        ((EditText) followup.findViewById(R.id.ed_remark)).setText("Wants the yearly plan");
        followup.findViewById(R.id.btn_save).performClick();
        assertTrue(waitFor(() -> "Wants the yearly plan".equals(tm.remarkOf(cdr.get("callID").getAsString()))));

        // the filter narrows the list to the chosen days: yesterday had no calls
        device.back();
        device.click("iv_search_condition");
        assertTrue(on(com.sobot.telemarketing.activity.SobotTMCustomPickActivity.class));
        device.click("rb_yesterday");
        device.click("tv_close");
        // The list must both drop the call and show the empty-state view, so a list that merely
        // failed to reload does not pass.
        assertTrue(device.screen(), waitFor(() -> device.find("Zhang Wei") == null && device.find("tv_no_data") != null));
    }

    @Test
    public void recordingOfAFinishedCallPlaysFromTheContactsCallRecords() {
        signInWithChannel();
        call("t1", "r1", "13900000001");
        // An endTime above zero marks the call as ended, so recordUrl is read from a finished
        // record.
        assertTrue(waitFor(() -> tm.lastCall() != null && tm.lastCall().get("endTime").getAsLong() > 0));
        JsonObject cdr = tm.lastCall();
        // the phone's player reads the recording with the agent's token
        String url = cdr.get("recordUrl").getAsString() + "?Authorization=" + com.sobot.common.login.SobotLoginTools.getInstance().getToken();
        // MediaInfo(1000, 0) gives a 1000 ms clip with no preparation delay; without registered
        // info the shadow player would fail on setDataSource.
        org.robolectric.shadows.ShadowMediaPlayer.addMediaInfo(org.robolectric.shadows.util.DataSource.toDataSource(url),
                new org.robolectric.shadows.ShadowMediaPlayer.MediaInfo(1000, 0));

        // defaultIndex 2 opens the contact detail on the tab that lists the contact's call
        // records, where the answered result and the play button are expected.
        device.launch(new Intent(RuntimeEnvironment.getApplication(), com.sobot.telemarketing.activity.SobotTMTaskContactDetailActivity.class)
                .putExtra("campaignId", "t1").putExtra("recordId", "r1").putExtra("status", 2).putExtra("defaultIndex", 2), 500);
        assertTrue(device.screen(), shows(RuntimeEnvironment.getApplication().getString(R.string.call_str_both_answered)));
        device.click("iv_voice_play");
        assertTrue(device.screen(), waitFor(() -> com.sobot.callbase.widget.voice.AudioTools.getInstance().isPlaying()));
    }

    @Test
    public void agentHangsUpWhileTalkingAndTheCallEndsThen() {
        signInWithChannel();
        // A talk time of 600000 ms (ten minutes) keeps the contact on the line, so the call can
        // only end early through the agent's hang-up.
        tm.contact("r1").addProperty("talkMillis", 600000);
        call("t1", "r1", "13900000001");
        String talking = RuntimeEnvironment.getApplication().getString(R.string.sobot_custom_tonghuazhong);
        assertTrue(device.screen(), waitFor(() -> device.top() instanceof SobotTMStatusActivity
                && ((TextView) device.find("tv_status")).getText().toString().startsWith(talking)));
        device.find("ll_hang_up").performClick();
        // the switch releases the call: its record ends now, answered, and the call screen is gone
        assertTrue(waitFor(() -> tm.lastCall().get("endTime").getAsLong() > 0));
        JsonObject cdr = tm.lastCall();
        // The record must carry result code 8 and span under 60000 ms, far short of the ten-minute
        // talk time, which shows the end came from the hang-up.
        assertEquals(8, cdr.get("callResult").getAsInt());
        assertTrue(cdr.get("endTime").getAsLong() - cdr.get("startTime").getAsLong() < 60000);
        assertTrue(device.screen(), waitFor(() -> !(device.top() instanceof SobotTMStatusActivity)));
    }

    @Test
    public void nextCallRightAfterAReleasedOneKeepsItsScreen() {
        signInWithChannel();
        // a task without after-call work: the release is the last event the agent gets
        tm.campaign("t1").addProperty("wrapUpSeconds", 0);
        call("t1", "r2", "13900000002");
        assertTrue(waitFor(() -> tm.lastCall() != null && tm.lastCall().get("endTime").getAsLong() > 0));
        assertTrue(device.screen(), waitFor(() -> !(device.top() instanceof SobotTMStatusActivity)));
        // Long talk time for the second call, so it is still talking while the following checks
        // run.
        tm.contact("r1").addProperty("talkMillis", 600000);
        call("t1", "r1", "13900000001");
        String talking = RuntimeEnvironment.getApplication().getString(R.string.sobot_custom_tonghuazhong);
        assertTrue(device.screen(), waitFor(() -> device.top() instanceof SobotTMStatusActivity
                && ((TextView) device.find("tv_status")).getText().toString().startsWith(talking)));
        // Some time is allowed to pass after the talking state shows; the screen must then still
        // be on top and not finishing.
        device.run(1500);
        assertTrue(device.screen(), device.top() instanceof SobotTMStatusActivity && !device.top().isFinishing());
    }

    @Test
    public void signingInToTheCallPlatformByPhoneLogsTheAgentInOnTheSwitch() {
        signInWithChannel();
        // Reset to "0" so the sign-in screen opens as for an agent who is not signed in to the
        // call platform.
        SobotTMSharedPreferencesUtils.getInstance(RuntimeEnvironment.getApplication()).put("sobot_call_loginStatus", "0");
        device.launch(new Intent(RuntimeEnvironment.getApplication(), com.sobot.telemarketing.activity.SobotTMSignInActivity.class), 300);
        // the default answer mode is the phone, with the agent's number filled in
        assertTrue(device.screen(), waitFor(() -> "13800000008".contentEquals(((TextView) device.find("tv_mobile")).getText())));
        // Sign-in also starts the voice (WebRTC) service, whose native engine loads only on a
        // device; in phone mode the voice leg runs over the phone, so this device leaves it out.
        device.find("btn_login_call").performClick();
        // getNextStartedService removes each recorded start intent as it returns it, so the loop
        // ends once the queue is empty and none of them is run.
        while (org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService() != null) {
            // dropped
        }
        com.sobot.stub.CallHandlers call = (com.sobot.stub.CallHandlers) server.shared().get("call");
        // Passes once the switch holds a state for the agent a107 and that state is not "0".
        assertTrue(device.screen(), waitFor(() -> call.agentState("a107") != null && !"0".equals(call.agentState("a107"))));
        assertTrue(device.screen(), waitFor(() -> !(device.top() instanceof com.sobot.telemarketing.activity.SobotTMSignInActivity)));
    }

    @Test
    public void callOfAPausedTaskIsRefusedWithTheServersReason() {
        signInTm();
        SobotTMSharedPreferencesUtils.getInstance(RuntimeEnvironment.getApplication()).put("sobot_call_loginStatus", "1");
        call("t2", "r4", "13900000004");
        // The server's refusal text is shown as the toast unchanged.
        assertTrue(waitFor(() -> "The task is not in progress".equals(ShadowToast.getTextOfLatestToast())));
        Activity top = device.top();
        // Any of three outcomes counts as refused: no activity on top, a different one, or the
        // call screen already finishing.
        assertTrue(top == null || !(top instanceof SobotTMStatusActivity) || top.isFinishing());
        // A refused dial must not raise the contact's dial count.
        assertEquals(0, tm.contact("r4").get("dialCount").getAsInt());
    }

    @Test
    public void taskCallAnsweredWithAnEmptyBodyFailsWithTheNetworkMessage() {
        signInTm();
        SobotTMSharedPreferencesUtils.getInstance(RuntimeEnvironment.getApplication()).put("sobot_call_loginStatus", "1");
        // This route replaces the make-call answer with HTTP 200 and an empty body; the app must
        // treat it as a network error, not as success or a crash.
        server.route("/callservice/tm/tm-outbound/campaigns/_makecall", r -> com.sobot.stub.StubServer.status(200, ""));
        call("t1", "r1", "13900000001");
        String netError = RuntimeEnvironment.getApplication().getString(R.string.sobot_call_net_error_string);
        assertTrue(waitFor(() -> netError.equals(ShadowToast.getTextOfLatestToast())));
    }

    @Test
    public void thePhoneTipKeepsItsTextWhenTheSignInScreenIsRecreated() {
        signInTm();
        device.launch(new Intent(RuntimeEnvironment.getApplication(), com.sobot.telemarketing.activity.SobotTMSignInActivity.class), 300);
        String tip = RuntimeEnvironment.getApplication().getString(R.string.call_sign_phone_tip);
        // The click must hit the mobile icon, and the phone tip then has to show before the screen
        // is recreated.
        assertTrue(device.click("iv_mobile"));
        assertTrue(device.screen(), shows(tip));
        // recreate() rebuilds the activity, so the tip has to be restored after recreation rather
        // than left as set before it.
        device.top().recreate();
        boolean shown = shows(tip);
        assertTrue(device.screen(), shown);
    }
}
