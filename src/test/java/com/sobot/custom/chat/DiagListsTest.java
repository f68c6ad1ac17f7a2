package com.sobot.custom.chat;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DiagListsTest extends ChatTestBase {
    @Test
    public void a() {
        loginAsAdmin();
        System.out.println("DIAG home click history=" + device.click("btn_history"));
        waitFor(() -> shows("Visitor Otto"));
        System.out.println("DIAG1 " + device.screen());
        System.out.println("DIAG menu=" + device.click("title_right_menu"));
        System.out.println("DIAG2 " + device.screen());
    }
}
