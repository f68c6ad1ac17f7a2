package com.sobot.common.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.sobot.common.login.callback.SobotResultBlock;
import com.sobot.common.login.callback.SobotResultCode;
import com.sobot.common.login.db.FunctionManager;
import com.sobot.common.login.db.ServiceInfoManager;
import com.sobot.common.login.model.SobotServiceInfoModel;
import com.sobot.common.login.permission.SobotPermissionManager;
import com.sobot.common.utils.SobotCommonApi;
import com.sobot.stub.StubServer;
import com.sobot.utils.SobotSharedPreferencesUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;

import java.lang.reflect.Field;

/**
 * A password login through SobotLoginTools against the stand-in server: the token, the agent's
 * menus and the online-chat entry are fetched, parsed and kept; a wrong password keeps nothing.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class SobotLoginToolsServerTest {
    private StubServer server;
    private final Object[] result = new Object[3];

    @Before
    public void setUp() throws Exception {
        server = StubServer.start(0);
        Application app = RuntimeEnvironment.getApplication();
        SobotCommonApi.init(app);
        Field f = SobotPermissionManager.class.getDeclaredField("instance");
        f.setAccessible(true);
        f.set(null, null);
        SobotLoginTools.getInstance().clearLoginInfo(true);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private void login(String account, String password) throws InterruptedException {
        result[0] = null;
        SobotLoginTools.getInstance().doLogin(this, RuntimeEnvironment.getApplication(), true, server.baseUrl(),
                server.baseUrl(), account, password, null, null, new SobotResultBlock() {
                    @Override
                    public void resultBolok(SobotResultCode code, String msg, Object obj) {
                        result[0] = code;
                        result[1] = msg;
                        result[2] = obj;
                    }
                });
        long end = System.currentTimeMillis() + 10000;
        while (result[0] == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    @Test
    public void passwordLoginKeepsTheAgentTheServerReturns() throws Exception {
        login("chat@demo.test", "Chat1234");
        assertEquals(result[1] + "", SobotResultCode.CODE_SUCCEEDED, result[0]);
        SobotServiceInfoModel agent = (SobotServiceInfoModel) result[2];
        assertEquals("a101", agent.getServiceId());
        assertEquals(SobotPermissionManager.ONLINE_CUSTOMER_SERVICE, agent.getCusRoleId());
        assertEquals("chat@demo.test", agent.getLoginAccount());
        assertFalse(agent.getToken().isEmpty());
        // the online-chat entry (appEnter) added the message channel
        assertEquals("pu-a101", agent.getPuid());
        assertNotNull(agent.getWslinkDefault());

        SobotServiceInfoModel stored = ServiceInfoManager.getInstance().getInfo();
        assertEquals(agent.getToken(), stored.getToken());
        assertEquals("pu-a101", stored.getPuid());
        SobotServiceInfoModel kept = SobotSharedPreferencesUtil.getInstance(RuntimeEnvironment.getApplication())
                .get("sobot_login_user_info", SobotServiceInfoModel.class);
        assertEquals(agent.getToken(), kept.getToken());
        assertTrue(SobotLoginTools.getInstance().isLogin("chat@demo.test"));
        assertTrue(SobotPermissionManager.checkPermission(0));
        // the menus answered with the role's module codes
        assertFalse(FunctionManager.getInstance().getFunctionVos().isEmpty());
    }

    @Test
    public void wrongPasswordFailsWithTheServersMessage() throws Exception {
        login("chat@demo.test", "nope");
        assertEquals(SobotResultCode.CODE_FAILED, result[0]);
        assertEquals("Incorrect account or password", result[1]);
        assertNull(ServiceInfoManager.getInstance().getInfo());
        assertFalse(SobotLoginTools.getInstance().isLogin());
    }
}
