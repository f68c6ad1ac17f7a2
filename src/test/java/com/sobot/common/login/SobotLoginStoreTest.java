/*
 * Checks how SobotLoginTools keeps the logged-in agent in its local table and in shared
 * preferences. Before each test the singletons are reset, because they outlive a test method. The
 * stored login, the static permission-manager instance and two private caches in SobotLoginTools
 * are all cleared. The tests cover reading the agent back after a restart and replacing the single
 * row. They also cover logout against a saved preference copy, the twelve-hour login window with
 * its account check, permissions in role mode versus function-list mode, and how a host is stored.
 */
package com.sobot.common.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.sobot.common.login.db.FunctionManager;
import com.sobot.common.login.db.HostManager;
import com.sobot.common.login.db.ServiceInfoManager;
import com.sobot.common.login.model.HostModel;
import com.sobot.common.login.model.ServiceFunctionVoModel;
import com.sobot.common.login.model.SobotServiceInfoModel;
import com.sobot.common.login.permission.SobotPermissionManager;
import com.sobot.common.utils.SobotGlobalContext;
import com.sobot.utils.SobotSharedPreferencesUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;
import java.util.Arrays;

/**
 * The logged-in agent kept in the local tables: what survives a restart, when a login counts as
 * expired, and how permissions are read in the role and the function-list modes.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SobotLoginStoreTest {

    @Before
    public void freshStore() throws Exception {
        // Initialised first so every step below runs with the test application in place.
        SobotGlobalContext.init(RuntimeEnvironment.getApplication());
        // Clears the static singleton field so nothing cached in it survives from an earlier test.
        setStatic(SobotPermissionManager.class, "instance", null);
        SobotLoginTools tools = SobotLoginTools.getInstance();
        tools.clearLoginInfo(true);
        // The function list and host caches are nulled by reflection as well, so a value from an
        // earlier test cannot answer instead of the tables.
        Field f = SobotLoginTools.class.getDeclaredField("functionVoModelList");
        f.setAccessible(true);
        f.set(tools, null);
        f = SobotLoginTools.class.getDeclaredField("mHostModel");
        f.setAccessible(true);
        f.set(tools, null);
    }

    /**
     * Writes a private static field; the null target passed to set() is what makes the write
     * static.
     */
    private static void setStatic(Class<?> c, String name, Object value) throws Exception {
        Field f = c.getDeclaredField(name);
        f.setAccessible(true);
        f.set(null, value);
    }

    /**
     * Builds one role-mode agent, since no boss switch is set. Only the login time varies between
     * callers, and the expiry test sets it relative to now.
     */
    private static SobotServiceInfoModel agent(long loginTime) {
        SobotServiceInfoModel m = new SobotServiceInfoModel();
        m.setServiceId("svc-1");
        m.setServiceName("Ann");
        m.setCompanyId("c-9");
        m.setToken("tok-1");
        m.setLoginAccount("ann@example.com");
        m.setLogin_time(loginTime);
        // Role-mode permission checks are looked up by this role.
        m.setCusRoleId(SobotPermissionManager.ONLINE_CUSTOMER_SERVICE);
        m.setServiceWorkbenchLang("en");
        m.setKbVersion("6");
        m.setGlobalPermissions(Arrays.asList("module_a", "module_b"));
        return m;
    }

    @Test
    public void agentSurvivesRestartThroughTheLocalTable() {
        // The agent is read back through ServiceInfoManager rather than the tools, so the
        // assertions check the stored row and not an object held in memory.
        SobotLoginTools.getInstance().setServiceInfo(agent(System.currentTimeMillis()));
        SobotServiceInfoModel back = ServiceInfoManager.getInstance().getInfo();
        assertEquals("svc-1", back.getServiceId());
        assertEquals("c-9", back.getCompanyId());
        assertEquals("tok-1", back.getToken());
        assertEquals(SobotPermissionManager.ONLINE_CUSTOMER_SERVICE, back.getCusRoleId());
        assertEquals("6", back.getKbVersion());
        assertEquals(Arrays.asList("module_a", "module_b"), back.getGlobalPermissions());
        // Language, company id (through getBno) and token are all served from the same stored
        // agent.
        assertEquals("en", SobotLoginTools.getInstance().getServicLang());
        assertEquals("c-9", SobotLoginTools.getInstance().getBno());
        assertEquals("tok-1", SobotLoginTools.getInstance().getAccessToken());

        // a second agent replaces the first: the table keeps one row
        SobotServiceInfoModel other = agent(System.currentTimeMillis());
        other.setServiceId("svc-2");
        SobotLoginTools.getInstance().setServiceInfo(other);
        // A query with every argument null counts all rows, so a size of 1 shows that the second
        // save replaced the first.
        assertEquals(1, ServiceInfoManager.getInstance().query(null, null, null, null, null, null, null).size());
        assertEquals("svc-2", ServiceInfoManager.getInstance().getInfo().getServiceId());

        // After clearLoginInfo() both the stored row and the token read back as null.
        SobotLoginTools.getInstance().clearLoginInfo();
        assertNull(ServiceInfoManager.getInstance().getInfo());
        assertNull(SobotLoginTools.getInstance().getAccessToken());
    }

    @Test
    public void savedCopyDoesNotLogTheAgentBackInAfterLogout() {
        // The agent is saved only to shared preferences under sobot_login_user_info, and then
        // logout runs. getServiceInfo must not turn that copy back into a usable login.
        SobotSharedPreferencesUtil.getInstance(RuntimeEnvironment.getApplication()).put("sobot_login_user_info", agent(System.currentTimeMillis()));
        SobotLoginTools.getInstance().clearLoginInfo();
        SobotServiceInfoModel back = SobotLoginTools.getInstance().getServiceInfo(RuntimeEnvironment.getApplication());
        // The copy comes back with an empty token, and isLogin() is false.
        assertEquals("", back.getToken());
        assertFalse(SobotLoginTools.getInstance().isLogin());
    }

    @Test
    public void loginCountsForTwelveHoursAndOnlyForItsAccount() {
        SobotLoginTools tools = SobotLoginTools.getInstance();
        // Eleven hours ago lies inside the window: 11 * 3600000 ms is 39,600,000 ms, which is
        // below the 43,200,000 ms of twelve hours.
        tools.setServiceInfo(agent(System.currentTimeMillis() - 11 * 3600_000L));
        assertTrue(tools.isLogin());
        // isLogin(account) also compares the stored login account, so a different address is
        // refused.
        assertTrue(tools.isLogin("ann@example.com"));
        assertFalse(tools.isLogin("bob@example.com"));

        // Thirteen hours back is 46,800,000 ms, past twelve hours, so the same agent no longer
        // counts as logged in.
        tools.setServiceInfo(agent(System.currentTimeMillis() - 13 * 3600_000L));
        assertFalse(tools.isLogin());

        tools.setServiceInfo(agent(System.currentTimeMillis()));
        // clearLoginToken() keeps the row but blanks its token, and that alone ends the login.
        tools.clearLoginToken();
        assertFalse(tools.isLogin());
        assertEquals("", ServiceInfoManager.getInstance().getInfo().getToken());
    }

    @Test
    public void permissionsFollowRoleTableOrFunctionList() {
        SobotLoginTools tools = SobotLoginTools.getInstance();
        // role mode: an online agent may chat (0) but has no phone switch (15)
        tools.setServiceInfo(agent(System.currentTimeMillis()));
        // Without the boss switch, checkPermission reads the role table for
        // ONLINE_CUSTOMER_SERVICE: index 0 is granted and index 15 is not.
        assertTrue(SobotPermissionManager.checkPermission(0));
        assertFalse(SobotPermissionManager.checkPermission(15));

        // function-list mode: granted by a code, or by an id marked checked
        SobotServiceInfoModel boss = agent(System.currentTimeMillis());
        // A boss switch of 1 moves the permission checks over to the function list stored below.
        boss.setNewBossSwitch(1);
        tools.setServiceInfo(boss);
        ServiceFunctionVoModel byCode = new ServiceFunctionVoModel();
        byCode.setCode("granted_code");
        ServiceFunctionVoModel byId = new ServiceFunctionVoModel();
        byId.setId("checked_id");
        byId.setCheckedCode(1);
        ServiceFunctionVoModel unchecked = new ServiceFunctionVoModel();
        unchecked.setId("unchecked_id");
        unchecked.setCheckedCode(0);
        // The three entries cover a grant by code, a checked id and an unchecked id.
        FunctionManager.getInstance().setFunctionVos(Arrays.asList(byCode, byId, unchecked));
        assertEquals(3, FunctionManager.getInstance().getFunctionVos().size());
        // isHasPermission accepts a matching code, or a matching id whose checkedCode is 1. An id
        // with checkedCode 0 is refused.
        assertTrue(SobotPermissionManager.isHasPermission("granted_code"));
        assertTrue(SobotPermissionManager.isHasPermission("checked_id"));
        assertFalse(SobotPermissionManager.isHasPermission("unchecked_id"));
        // isHasNewPermission grants the code entry but not the checked id, so only the code grant
        // counts there.
        assertTrue(SobotPermissionManager.isHasNewPermission("granted_code"));
        assertFalse(SobotPermissionManager.isHasNewPermission("checked_id"));
    }

    @Test
    public void hostOfTheOldChatDomainGetsTheTextPath() {
        // This host value comes back with /text/ appended once stored, while the open API host is
        // kept as given.
        HostModel host = new HostModel();
        host.setHost("https://api-c.example.org");
        host.setOpenApiHost("https://open.example.org");
        SobotLoginTools.getInstance().setHostModel(host);
        HostModel back = HostManager.getInstance().getHost();
        assertEquals("https://api-c.example.org/text/", back.getHost());
        assertEquals("https://open.example.org", back.getOpenApiHost());

        // A plain IP host with a port is stored unchanged.
        HostModel plain = new HostModel();
        plain.setHost("http://127.0.0.1:8080");
        SobotLoginTools.getInstance().setHostModel(plain);
        assertEquals("http://127.0.0.1:8080", HostManager.getInstance().getHost().getHost());
    }
}
