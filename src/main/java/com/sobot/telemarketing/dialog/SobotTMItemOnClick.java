/*
 * Callback with a single method that receives a chosen item as an Object.
 */
package com.sobot.telemarketing.dialog;

public interface SobotTMItemOnClick {
    void selectItem(Object o);
}
