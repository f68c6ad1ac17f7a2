/*
 * Tests that changes to an agent's own settings reach the StubServer and are kept there. Each test
 * first logs in through the app's own baselogin, so the app holds a session like a real user
 * would. It then drives a settings screen and checks the server's stored agent record through
 * StandIn.start(), and local state where the screen keeps any. Refused input is checked two ways:
 * the toast text, and a server record left unchanged.
 */
package com.sobot.custom.monitor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.sobot.common.login.SobotLoginTools;
import com.sobot.common.login.callback.SobotResultCode;
import com.sobot.custom.R;
import com.sobot.custom.activity.setting.AboutActivity;
import com.sobot.custom.activity.setting.ChangePwdActivity;
import com.sobot.custom.activity.setting.NickNameActivity;
import com.sobot.custom.activity.setting.SessionSequenceActivity;
import com.sobot.custom.utils.SharedPreferencesUtil;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.atomic.AtomicReference;

/**
 * The agent's own settings: each change reaches the stand-in and is kept.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsJobsTest {

    /**
     * Starts the shared server once for the class; the per-test hook re-applies the host settings.
     */
    @BeforeClass
    public static void host() throws Exception {
        StandIn.server();
    }

    @Before
    public void server() throws Exception {
        StandIn.server();
    }

    /** Logs in through the program's own login call; returns whether it succeeded. */
    private static boolean login(String account, String password) throws Exception {
        // A built AboutActivity serves only as the object that provides baselogin.
        AboutActivity any = Robolectric.buildActivity(AboutActivity.class).setup().get();
        AtomicReference<SobotResultCode> result = new AtomicReference<>();
        any.baselogin(account, password, (code, msg, o) -> result.set(code));
        // The result of await is not checked here. If it times out, the code stays null and the
        // method returns false, so the caller's assertTrue fails.
        StandIn.await(() -> result.get() != null);
        return result.get() == SobotResultCode.CODE_SUCCEEDED;
    }

    @Test
    public void nicknameChangeIsKeptByTheServer() throws Exception {
        assertTrue(login("boss@demo.test", "Boss1234"));
        Intent i = new Intent(RuntimeEnvironment.getApplication(), NickNameActivity.class);
        // The screen opens with the previous nickname in its "nickName" extra before the field is
        // overwritten.
        i.putExtra("nickName", "Bob");
        NickNameActivity a = Robolectric.buildActivity(NickNameActivity.class, i).setup().get();
        ((EditText) a.findViewById(R.id.et_nick_name)).setText("Bobby");
        a.findViewById(R.id.title_forward).performClick();
        assertTrue(StandIn.await(a::isFinishing));
        // Besides finishing, the screen must set result code 5.
        assertEquals(5, shadowOf(a).getResultCode());
        // Both copies must change: the server's stored serviceNick and the nickname cached by
        // SobotLoginTools.
        assertEquals("Bobby", StandIn.start().agent("boss@demo.test").get("serviceNick").getAsString());
        assertEquals("Bobby", SobotLoginTools.getInstance().getServiceInfo().getServiceNick());
    }

    @Test
    public void emptyNicknameIsRefusedWithoutARequest() throws Exception {
        assertTrue(login("boss@demo.test", "Boss1234"));
        // Saves the stored nickname so the test can show afterwards that it did not change.
        String before = StandIn.start().agent("boss@demo.test").get("serviceNick").getAsString();
        // A nickname of only spaces must count as empty.
        NickNameActivity a = Robolectric.buildActivity(NickNameActivity.class, new Intent()).setup().get();
        ((EditText) a.findViewById(R.id.et_nick_name)).setText("   ");
        a.findViewById(R.id.title_forward).performClick();
        // The toast is checked right after the click with no wait, so the refusal must happen
        // before any request is sent.
        assertEquals(a.getString(R.string.wo_nick_name_empty), StandIn.lastToast());
        assertEquals(before, StandIn.start().agent("boss@demo.test").get("serviceNick").getAsString());
    }

    @Test
    public void sessionOrderChoiceIsSavedLocallyAndOnTheServer() throws Exception {
        assertTrue(login("boss@demo.test", "Boss1234"));
        SessionSequenceActivity a = Robolectric.buildActivity(SessionSequenceActivity.class).setup().get();
        a.findViewById(R.id.srb_sortFlag1).performClick();
        // The lambda returns false while the server has no session-order record, because await's
        // condition cannot throw.
        assertTrue(StandIn.await(() -> {
            try {
                return "1".equals(StandIn.monitor().sessionOrder().get("sortFlag").getAsString());
            } catch (Exception e) {
                return false;
            }
        }));
        // The choice is also kept locally under "sortFlag". The default of 0 means an entry that
        // was never written fails.
        assertEquals(1, SharedPreferencesUtil.getIntData(a, "sortFlag", 0));
        // The top toggle is sent separately and must end as topFlag "1" on the server.
        a.findViewById(R.id.csb_topFlag).performClick();
        assertTrue(StandIn.await(() -> {
            try {
                return "1".equals(StandIn.monitor().sessionOrder().get("topFlag").getAsString());
            } catch (Exception e) {
                return false;
            }
        }));
    }

    /**
     * Opens the change-password screen for an account, fills in the old, new and confirm fields,
     * and presses forward. It returns the activity so callers can read its strings.
     */
    private static ChangePwdActivity changePassword(String account, String old, String fresh, String confirm) {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), ChangePwdActivity.class);
        i.putExtra("isShowOldPwd", true);
        i.putExtra("account", account);
        ChangePwdActivity a = Robolectric.buildActivity(ChangePwdActivity.class, i).setup().get();
        ((EditText) a.findViewById(R.id.edit_old_pwd)).setText(old);
        ((EditText) a.findViewById(R.id.edit_new_pwd)).setText(fresh);
        ((EditText) a.findViewById(R.id.edit_confim_pwd)).setText(confirm);
        a.findViewById(R.id.title_forward).performClick();
        return a;
    }

    /**
     * Three attempts, each refused with its own toast: a new password the screen rejects as
     * unsafe, a confirmation that does not match, and a new password equal to the old one.
     */
    @Test
    public void passwordRules() throws Exception {
        assertTrue(login("admin@demo.test", "Admin123"));
        ChangePwdActivity a = changePassword("admin@demo.test", "Admin123", "1q2w3e4r", "1q2w3e4r");
        assertEquals(a.getString("wo_pass_unsafe"), StandIn.lastToast());
        changePassword("admin@demo.test", "Admin123", "Admin1234", "Admin1235");
        assertEquals(a.getString("wo_pass_inconsistent"), StandIn.lastToast());
        changePassword("admin@demo.test", "Admin123", "Admin123", "Admin123");
        assertEquals(a.getString("wo_pass_repeat"), StandIn.lastToast());
        // none of them reached the server: the old password still logs in
        assertTrue(login("admin@demo.test", "Admin123"));
    }

    @Test
    public void changedPasswordLogsIn() throws Exception {
        assertTrue(login("chat@demo.test", "Chat1234"));
        changePassword("chat@demo.test", "Chat1234", "Chat56789", "Chat56789");
        // Waits until the server's stored password for the account is the new one. Lookups that
        // throw count as not yet.
        assertTrue(StandIn.await(() -> {
            try {
                return "Chat56789".equals(StandIn.start().agent("chat@demo.test").get("password").getAsString());
            } catch (Exception e) {
                return false;
            }
        }));
        // Logging in with the new password proves the server now accepts it.
        assertTrue(login("chat@demo.test", "Chat56789"));
    }
}
