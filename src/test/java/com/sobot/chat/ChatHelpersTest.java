package com.sobot.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.sobot.chat.api.model.BaseListCode;
import com.sobot.chat.camera.util.FileUtil;
import com.sobot.chat.gson.SobotGsonUtil;
import com.sobot.chat.gson.reflect.TypeToken;
import com.sobot.chat.utils.ChatUtils;
import com.sobot.chat.utils.CommonUtils;
import com.sobot.chat.utils.StringUtils;
import com.sobot.chat.widget.attachment.FileTypeConfig;
import com.sobot.common.login.model.SobotCallBaseCode;
import com.sobot.common.login.model.SobotServiceInfoModel;
import com.sobot.common.login.model.ServiceFunctionVoModel;

import org.junit.Test;

import java.util.List;
import java.util.Map;

/**
 * JSON envelopes read through captured generic types, and how attachments are told apart.
 */
public class ChatHelpersTest {

    @Test
    public void genericEnvelopesKeepTheirItemType() {
        String login = "{\"retCode\":\"000000\",\"item\":{\"serviceId\":\"s1\",\"cusRoleId\":1111,"
                + "\"functionStr\":[{\"id\":\"7\",\"code\":\"m\",\"checked\":true}],\"globalPermissions\":[\"g\"]}}";
        SobotCallBaseCode<SobotServiceInfoModel> env = SobotGsonUtil.jsonToBeans(login,
                new TypeToken<SobotCallBaseCode<SobotServiceInfoModel>>() {
                }.getType());
        SobotServiceInfoModel item = env.getItem();
        assertEquals("s1", item.getServiceId());
        assertEquals(1111, item.getCusRoleId());
        ServiceFunctionVoModel fn = item.getFunctionStr().get(0);
        assertTrue(fn.isChecked());
        assertEquals("m", fn.getCode());

        BaseListCode<Map<String, String>> list = SobotGsonUtil.jsonToBeans("{\"code\":\"1\",\"data\":[{\"a\":\"b\"}]}",
                new TypeToken<BaseListCode<Map<String, String>>>() {
                }.getType());
        assertEquals("b", list.getData().get(0).get("a"));

        // an answer that is no JSON reads as null rather than failing the caller
        assertNull(SobotGsonUtil.jsonToBean("<html>502</html>", SobotCallBaseCode.class));
        assertNull(SobotGsonUtil.jsonToBean("", SobotCallBaseCode.class));
        List<ServiceFunctionVoModel> fns = SobotGsonUtil.jsonToList("[{\"code\":\"x\"},{\"code\":\"y\"}]", ServiceFunctionVoModel.class);
        assertEquals("y", fns.get(1).getCode());
        assertTrue(SobotGsonUtil.jsonToList("{}", ServiceFunctionVoModel.class).isEmpty());
        assertEquals("3", SobotGsonUtil.jsonToMaps("{\"n\":3,\"s\":\"t\"}").get("n"));
    }

    @Test
    public void attachmentsAreToldByTheirExtension() {
        assertEquals("pdf", FileUtil.checkFileEndWith("https://h/x/Report.PDF?sig=a.b#p"));
        assertEquals("", FileUtil.checkFileEndWith("https://h/x/readme"));
        assertEquals("", FileUtil.checkFileEndWith(null));
        assertEquals(FileTypeConfig.MSGTYPE_FILE_XLS, FileTypeConfig.getFileType(FileUtil.checkFileEndWith("a.xlsx")));
        assertEquals(FileTypeConfig.MSGTYPE_FILE_MP4, FileTypeConfig.getFileType("mov"));
        assertEquals(FileTypeConfig.MSGTYPE_FILE_OTHER, FileTypeConfig.getFileType(""));
        assertEquals(R.drawable.sobot_icon_file_pdf, ChatUtils.getFileIcon(null, FileTypeConfig.MSGTYPE_FILE_PDF));
        assertEquals(R.drawable.sobot_icon_file_unknow, ChatUtils.getFileIcon(null, FileTypeConfig.MSGTYPE_FILE_OTHER));
    }

    @Test
    public void addressesAndAmountsAreMadeShowable() {
        assertEquals("https://h/img/%E5%9B%BE%20a.png?x=1", CommonUtils.encode("https://h/img/图 a.png?x=1"));
        assertEquals("", CommonUtils.encode(null));
        assertEquals("12.50", StringUtils.getMoney("12.5"));
        assertEquals("abc", StringUtils.getMoney("abc"));
        assertTrue(StringUtils.isEmpty("  "));
    }
}
