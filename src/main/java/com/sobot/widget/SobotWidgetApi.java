/*
 * Entry point for widget library settings; it only forwards switch changes to SobotMarkConfig.
 */
package com.sobot.widget;

import com.sobot.widget.ui.SobotMarkConfig;

/** Settings of the widget library. */
public class SobotWidgetApi {

    /** Turns one switch (a single bit, see {@link SobotMarkConfig}) on or off. */
    public static void setSwitchMarkStatus(int markConfig, boolean isOn) {
        SobotMarkConfig.setON_OFF(markConfig, isOn);
    }
}
