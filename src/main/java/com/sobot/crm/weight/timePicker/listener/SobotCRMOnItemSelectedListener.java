/*
 * Callback receiving the index of the item selected in a picker.
 */
package com.sobot.crm.weight.timePicker.listener;

public interface SobotCRMOnItemSelectedListener {
	void onItemSelected(int index);
}
