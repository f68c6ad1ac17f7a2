/*
 * Process-wide bit set of switches; both accessors synchronize on the class.
 */
package com.sobot.widget.ui;

/** On/off switches of the widgets, one bit each (the key is the bit: 1, 2, 4, 8, 16...). */
public class SobotMarkConfig {

    private static int onOff = 0;

    public static synchronized boolean getON_OFF(int markConfig) {
        // All bits of the key must be set, and 0 is never on: with onOff 5, key 4 gives true and
        // key 6 gives false.
        return (onOff & markConfig) == markConfig && markConfig != 0;
    }

    public static synchronized void setON_OFF(int markConfig, boolean isOn) {
        if (isOn) {
            onOff |= markConfig;
        } else {
            onOff &= ~markConfig;
        }
    }
}
