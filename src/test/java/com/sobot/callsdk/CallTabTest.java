/*
 * Starts from the app's own login screen with the shared start-up stub and adds the call switch
 * handlers to it once. It then logs in as the call agent and waits on the home screen until the
 * fragment tagged callV6Fragment is added and visible. Finally it checks that no callFragment
 * exists and that the call tab button is shown.
 */
package com.sobot.callsdk;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.sobot.custom.activity.LoginActivity;
import com.sobot.custom.start.StartTestBase;
import com.sobot.stub.CallHandlers;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The home screen's call tab, from the app's own start: a v6 agent gets the v6 call page. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = {"org.webrtc"},
        shadows = {ShadowWebRtc.Factory.class, ShadowWebRtc.FactoryBuilder.class, ShadowWebRtc.Encoder.class, ShadowWebRtc.Decoder.class,
        ShadowWebRtc.Connection.class, ShadowWebRtc.Stream.class})
public class CallTabTest extends StartTestBase {

    @BeforeClass
    public static void callSwitch() {
        // The server is shared with other test classes, so the call handlers are registered only
        // if no earlier class has done so.
        if (server.shared().get("call") == null) {
            CallHandlers.register(server);
        }
    }

    @Test
    public void v6AgentLogsInAndHomeShowsTheV6CallPage() {
        device.launch(new android.content.Intent(org.robolectric.RuntimeEnvironment.getApplication(), LoginActivity.class)
                .putExtra("isSuccess", true), 300);
        device.type("edit_email", "call@demo.test");
        device.type("edit_password", "Call1234");
        device.click("btn_login");
        assertTrue(on("HomeActivity"));
        FragmentActivity home = (FragmentActivity) device.top();
        // The fragment must be added and not hidden, not merely created; on timeout the screen
        // dump is the failure message.
        assertTrue(device.screen(), waitFor(() -> {
            Fragment f = home.getSupportFragmentManager().findFragmentByTag("callV6Fragment");
            return f != null && f.isAdded() && !f.isHidden();
        }));
        // A v6 agent must not also get the fragment tagged callFragment.
        assertNull(home.getSupportFragmentManager().findFragmentByTag("callFragment"));
        assertNotNull(device.find("rb_call"));
    }
}
