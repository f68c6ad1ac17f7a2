package com.sobot.crm.weight.dialog;

/**
 * Callback for a picked dialog item.
 */
public interface SobotDialogItemOnClick {
    /**
     * @param o String int
     */
    void selectItem(Object o);
}
