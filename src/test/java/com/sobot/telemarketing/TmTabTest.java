/*
 * Drives the app from its login screen to the telemarketing tab as the outbound agent. It checks
 * three things in order: the agent's tasks show on the first page, the call-records page resumes
 * when picked, and the offline title opens the sign-in screen. The static server and device come
 * from StartTestBase, and callParts adds the call and telemarketing handlers to that server before
 * the test runs.
 */
package com.sobot.telemarketing;

import static org.junit.Assert.assertTrue;

import android.content.Intent;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.sobot.custom.activity.LoginActivity;
import com.sobot.custom.start.StartTestBase;
import com.sobot.stub.CallHandlers;
import com.sobot.stub.TelemarketingHandlers;
import com.sobot.telemarketing.activity.SobotTMSignInActivity;
import com.sobot.telemarketing.fargment.SobotTMHistoryFragment;
import com.sobot.telemarketing.fargment.SobotTMMainFragment;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** From the app's start, an outbound ("scc") agent's telemarketing tab: status, tasks and call records. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h1600dp")
public class TmTabTest extends StartTestBase {

    /**
     * Each register call is skipped when its key is already in the server's shared map, so a
     * server that already carries those handlers never gets a second set.
     */
    @BeforeClass
    public static void callParts() {
        if (server.shared().get("call") == null) {
            CallHandlers.register(server);
        }
        if (server.shared().get("tm") == null) {
            TelemarketingHandlers.register(server);
        }
    }

    @Test
    public void sccAgentSeesTasksAndRecordsAndSignsInFromTheTitle() {
        device.launch(new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class).putExtra("isSuccess", true), 300);
        // These are the same outbound-agent credentials that signInTm uses in TmTestBase.
        device.type("edit_email", "tm@demo.test");
        device.type("edit_password", "Market123");
        device.click("btn_login");
        assertTrue(on("HomeActivity"));
        // The home screen is kept now because device.top() later becomes the sign-in screen, while
        // the fragment lookups below still need the home screen's manager.
        FragmentActivity home = (FragmentActivity) device.top();
        assertTrue(device.screen(), waitFor(() -> device.find("rb_telemarketing") != null && device.find("rb_telemarketing").isShown()));
        device.click("rb_telemarketing");
        // The tab's fragment must be added and not hidden. A telemarketing fragment that exists
        // but sits behind another tab does not pass.
        assertTrue(device.screen(), waitFor(() -> {
            Fragment f = home.getSupportFragmentManager().findFragmentByTag("telemarketing");
            return f instanceof SobotTMMainFragment && f.isAdded() && !f.isHidden();
        }));
        // the tasks page first, the agent's tasks in it
        assertTrue(device.screen(), waitFor(() -> device.find("Spring renewal") != null));
        // the call records page
        device.click(RuntimeEnvironment.getApplication().getString(R.string.sobot_call_record));
        assertTrue(device.screen(), waitFor(() -> {
            // The records page is a child of the telemarketing fragment, so the search goes
            // through its child manager. That fragment cannot be null here because the earlier
            // wait found it. isResumed picks the page actually in front rather than pages merely
            // created.
            for (Fragment f : home.getSupportFragmentManager().findFragmentByTag("telemarketing").getChildFragmentManager().getFragments()) {
                if (f instanceof SobotTMHistoryFragment && f.isResumed()) return true;
            }
            return false;
        }));
        // not signed in to the call platform: the title says so and opens the sign-in
        String offline = RuntimeEnvironment.getApplication().getString(R.string.sobot_custom_offline_and_click_login);
        // The offline title is found by the full text of its string resource, so a change to that
        // text changes what the test looks for.
        assertTrue(device.screen(), waitFor(() -> device.find(offline) != null));
        device.click(offline);
        assertTrue(device.screen(), waitFor(() -> device.top() instanceof SobotTMSignInActivity));
    }
}
