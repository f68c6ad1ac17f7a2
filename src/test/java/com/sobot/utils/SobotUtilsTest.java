package com.sobot.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import com.sobot.common.login.model.SobotServiceInfoModel;
import com.sobot.gson.SobotGsonUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

/**
 * MD5 signature, preference round-trip of a model, string/date/JSON helpers.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SobotUtilsTest {

    @Test
    public void md5IsStandardLowerHex() {
        assertEquals("900150983cd24fb0d6963f7d28e17f72", SobotMD5Util.encode("abc"));
        assertEquals("d41d8cd98f00b204e9800998ecf8427e", SobotMD5Util.encode(""));
        // the get_token signature: md5(appId + create_time + appkey)
        assertEquals(SobotMD5Util.encode("app1" + "1700000000000" + "key"), SobotMD5Util.encode("app11700000000000key"));
        assertEquals(32, SobotMD5Util.encode("中文").length());
    }

    @Test
    public void preferencesKeepAModelAndAListAsJson() {
        Context context = RuntimeEnvironment.getApplication();
        SobotSharedPreferencesUtil sp = SobotSharedPreferencesUtil.getInstance(context);
        SobotServiceInfoModel model = new SobotServiceInfoModel();
        model.setServiceId("s1");
        model.setToken("tok");
        model.setLogin_time(1234L);
        model.setGlobalPermissions(Arrays.asList("a", "b"));
        sp.put("sobot_login_user_info", model);

        SobotServiceInfoModel back = sp.get("sobot_login_user_info", SobotServiceInfoModel.class);
        assertEquals("s1", back.getServiceId());
        assertEquals("tok", back.getToken());
        assertEquals(1234L, back.getLogin_time());
        assertEquals(Arrays.asList("a", "b"), back.getGlobalPermissions());

        List<String> list = new ArrayList<>(Arrays.asList("x", "y"));
        sp.put("socketio_connect_info_list", list);
        assertEquals(list, sp.get("socketio_connect_info_list", ArrayList.class));

        sp.put("s1_email", 3);
        assertEquals(3, sp.get("s1_email", 0));
        sp.remove("s1_email");
        assertEquals(0, sp.get("s1_email", 0));

        sp.clearAll();
        assertNull(sp.get("sobot_login_user_info", SobotServiceInfoModel.class));
    }

    @Test
    public void stringAndDateHelpers() {
        assertTrue(SobotStringUtils.isEmpty(null));
        assertTrue(SobotStringUtils.isEmpty("  "));
        assertTrue(SobotStringUtils.isNoEmpty((Object) 0));
        assertEquals("", SobotStringUtils.checkStringIsNull(null));
        assertTrue(SobotStringUtils.isNumber("12"));
        assertFalse(SobotStringUtils.isNumber("1a"));
        assertFalse(SobotStringUtils.isNumber(""));
        assertTrue(SobotRegularUtils.isEmail("a.b@c.com"));
        assertFalse(SobotRegularUtils.isEmail("a@b"));

        Date d = SobotDateUtil.parse("2024-03-05 07:08", SobotDateUtil.DATE_FORMAT3);
        assertEquals("2024-03-05 07:08", SobotDateUtil.toDate(d.getTime(), SobotDateUtil.DATE_FORMAT3));
        assertEquals("2024-03-05", SobotDateUtil.toDate(d.getTime(), SobotDateUtil.DATE_FORMAT2));
        assertNull(SobotDateUtil.parse("not a date", SobotDateUtil.DATE_FORMAT));
    }

    @Test
    public void gsonHelperRoundTripsAndRejectsBadJson() {
        SobotServiceInfoModel m = SobotGsonUtil.jsonToBean("{\"serviceId\":\"9\",\"token\":\"t\"}", SobotServiceInfoModel.class);
        assertEquals("9", m.getServiceId());
        assertEquals("t", SobotGsonUtil.jsonToBean(SobotGsonUtil.beanToJson(m), SobotServiceInfoModel.class).getToken());
        assertNull(SobotGsonUtil.jsonToBean("{oops", SobotServiceInfoModel.class));
    }
}
