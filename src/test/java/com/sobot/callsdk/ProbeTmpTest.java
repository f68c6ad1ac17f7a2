package com.sobot.callsdk;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ProbeTmpTest extends CallTestBase {
    @Test
    public void probe() {
        org.robolectric.Shadows.shadowOf(app).grantPermissions("android.permission.RECORD_AUDIO"); signInCallAgent();
        device.launch(com.sobot.callsdk.v6.activity.SignInActivity.class, 500);
        waitFor(() -> { android.view.View v = device.find("tv_mobile"); return v != null && ((android.widget.TextView) v).getText().length() > 0; });
        device.click("tv_type");
        device.click("rl_app");
        device.click("tv_ext_num");
        device.run(3000);
        androidx.recyclerview.widget.RecyclerView rv = (androidx.recyclerview.widget.RecyclerView) device.find("rv_list"); System.out.println("PROBE items=" + rv.getAdapter().getItemCount() + " children=" + rv.getChildCount() + " h=" + rv.getHeight() + " w=" + rv.getWidth() + " lm=" + rv.getLayoutManager()); device.click("8001"); device.click("btn_login_call"); device.run(3000); waitFor(() -> "1".equals(storedStatus())); System.out.println("PROBE3 svc=" + com.sobot.callsdk.service.SobotJanusService.isServiceRunning() + " janus=" + com.sobot.callbase.janus.SobotJanusClient.getInstance().isConnected()); device.click("btn_login_call"); device.run(3000); waitFor(() -> "1".equals(storedStatus())); System.out.println("PROBE2 status=" + storedStatus() + "\n" + device.screen() + "\n" + requests());
    }
}
