/*
 * Calls checkLanguageVersion three times against the same server and watches SobotStringResource.
 * The first call only stores version 1 for en and loads no strings. The second fetches the strings
 * and writes language_en.json. The third finds that file present and must take its strings from
 * it.
 */
package com.sobot.custom.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.sobot.common.login.SobotLoginTools;
import com.sobot.common.utils.SobotCommonSPUtil;
import com.sobot.common.utils.SobotStringResource;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/** Server strings: a new version is first only noted, then fetched and saved, then read from the saved file. */
@RunWith(RobolectricTestRunner.class)
public class LanguageTest extends StartTestBase {

    @Test
    public void versionIsNotedThenStringsAreFetchedSavedAndReadBackFromTheFile() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        SobotLoginTools tools = SobotLoginTools.getInstance();
        File saved = new File(app.getFilesDir(), "language_en.json");

        tools.checkLanguageVersion(server.baseUrl(), "", "en", "");
        assertTrue(waitFor(() -> SobotCommonSPUtil.getLongData(app, SobotStringResource.SOBOT_LANGUAGE_VERSION + "en") == 1));
        // Still empty after the first call: noting the version does not load any strings.
        assertEquals("", SobotStringResource.getString("app_agree"));

        tools.checkLanguageVersion(server.baseUrl(), "", "en", "");
        assertTrue(waitFor(() -> "Agree".equals(SobotStringResource.getString("app_agree"))));
        assertTrue(saved.exists());

        // Overwriting the file with a value the server never sends shows that the third lookup
        // reads the file, not the network.
        Files.write(saved.toPath(), "{\"app\":{\"app_agree\":\"Agree (saved)\"}}".getBytes(StandardCharsets.UTF_8));
        tools.checkLanguageVersion(server.baseUrl(), "", "en", "");
        assertTrue(waitFor(() -> "Agree (saved)".equals(SobotStringResource.getString("app_agree"))));
    }
}
