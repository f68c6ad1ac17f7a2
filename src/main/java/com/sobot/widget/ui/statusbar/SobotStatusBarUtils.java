/*
 * Sets an activity's status bar colour; a null activity is ignored.
 */
package com.sobot.widget.ui.statusbar;

import android.app.Activity;
import android.view.Window;
import android.view.WindowManager;

/** Status bar colouring. */
public class SobotStatusBarUtils {

    public static void setStatusBarColor(Activity activity, int statusColor) {
        if (activity == null) {
            return;
        }
        Window window = activity.getWindow();
        // The colour shows only when the translucent-status flag is off and the window draws the
        // system bar backgrounds itself, hence both flag changes come first.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(statusColor);
    }
}
