/*
 * Checks the three SDK entry methods, by account, by token, and by appKey with appId, each called
 * from a host activity: every one must report success and open the call screen with callV6Flag 1,
 * while wrong credentials report failure and open nothing. start clears the stored login before
 * each entry and waits on its callback, so the entries within one test run one after another.
 */
package com.sobot.callsdk.screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.sobot.callsdk.ZCSobotCallApi;
import com.sobot.callsdk.activity.SobotCallActivity;
import com.sobot.common.login.SobotLoginTools;
import com.sobot.common.login.callback.SobotResultBlock;
import com.sobot.common.login.callback.SobotResultCode;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Consumer;

/** The SDK's entries (account, company token, appId + appKey) sign the agent in and open the call screen. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SdkEntryTest extends CallScreensTestBase {

    private SobotResultCode start(Consumer<SobotResultBlock> entry) {
        // Clears whatever login an earlier entry in the same test left behind before calling the
        // next entry.
        SobotLoginTools.getInstance().clearLoginInfo();
        AtomicReference<SobotResultCode> result = new AtomicReference<>();
        entry.accept((code, msg, data) -> { lastMessage = msg; result.set(code); });
        // A timeout returns null, which then fails the caller's equality check.
        waitFor(() -> result.get() != null);
        return result.get();
    }

    private void opensTheV6CallScreen(SobotResultCode code) {
        assertEquals(lastMessage, SobotResultCode.CODE_SUCCEEDED, code);
        assertTrue(device.screen(), on(SobotCallActivity.class));
        // The default of -1 means a missing extra fails this check just as a v1 flag would.
        assertEquals(1, device.top().getIntent().getIntExtra("callV6Flag", -1));
        // Closing the call screen keeps the next entry's on check from passing on this old screen
        // instead of a new one.
        device.top().finish();
        device.run(200);
    }

    @Test
    public void eachEntryReachesTheCallScreen() {
        // The host app's own screen calls the entry.
        android.app.Activity app = host(new androidx.fragment.app.Fragment());
        opensTheV6CallScreen(start(b -> ZCSobotCallApi.startWithAcount(app, AGENT, "Call1234", b)));
        opensTheV6CallScreen(start(b -> ZCSobotCallApi.startWithToken(app, AGENT, "ct100-7d1e", b)));
        opensTheV6CallScreen(start(b -> ZCSobotCallApi.startWithAppkey(app, AGENT, "k100-2f9c", "app100", b)));
    }

    @Test
    public void wrongCredentialsOpenNothing() {
        Application app = RuntimeEnvironment.getApplication();
        assertEquals(SobotResultCode.CODE_FAILED, start(b -> ZCSobotCallApi.startWithToken(app, AGENT, "not-a-token", b)));
        assertEquals(SobotResultCode.CODE_FAILED, start(b -> ZCSobotCallApi.startWithAppkey(app, AGENT, "wrong-key", "app100", b)));
        assertEquals(SobotResultCode.CODE_FAILED, start(b -> ZCSobotCallApi.startWithAcount(app, AGENT, "bad", b)));
        device.run(300);
        // Checked once after all three entries, so a call screen left on top by any of them fails
        // the test.
        assertFalse(device.top() instanceof SobotCallActivity);
    }
}
