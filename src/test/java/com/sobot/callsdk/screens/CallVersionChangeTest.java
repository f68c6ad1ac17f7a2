package com.sobot.callsdk.screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;

import com.sobot.callsdk.utils.CallSharedPreferencesUtils;
import com.sobot.custom.activity.setting.SobotCallVersionChangeActivity;
import com.sobot.custom.utils.SettingUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/** Settings' call version switch: refused during a call, else saved, with the new version broadcast. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CallVersionChangeTest extends CallScreensTestBase {

    @Test
    public void switchIsRefusedInACallThenSwitchesToV1() {
        signIn();
        Application app = RuntimeEnvironment.getApplication();
        String sid = agent().get("serviceId").getAsString();
        SettingUtils.setCallVersion(app, sid, 6);
        CallSharedPreferencesUtils.getInstance(app).put("sobot_call_loginStatus", "3");
        device.launch(SobotCallVersionChangeActivity.class, 300);
        assertTrue(device.screen(), shows("v6_img"));

        device.click("v1_ll");
        assertTrue(device.screen(), shows("The call version cannot be switched during a call"));
        assertEquals(6, SettingUtils.getCallVersion(app, sid));
        device.click("Got it");

        CallSharedPreferencesUtils.getInstance(app).put("sobot_call_loginStatus", "0");
        device.click("v1_ll");
        assertTrue(device.screen(), shows("btn_sure_view"));
        device.click("btn_sure_view");
        assertTrue(waitFor(() -> SettingUtils.getCallVersion(app, sid) == 1));
        assertTrue(shows("v1_img"));
        assertTrue("the new version is announced", waitFor(() -> {
            List<Intent> sent = shadowOf(app).getBroadcastIntents();
            for (Intent i : sent) {
                if ("SOBOT_ACTION_CALL_CHANGE_VERSION".equals(i.getAction())) return i.getIntExtra("sobot_call_current_version", 0) == 1;
            }
            return false;
        }));
    }
}
