/*
 * Callback invoked when a picker view is dismissed, passing an object.
 */
package com.sobot.crm.weight.timePicker.listener;

public interface SobotCRMOnDismissListener {

	/**
	 * 当pickerView dismiss的时候回调
	 */
	void onDismiss(Object o);
}
