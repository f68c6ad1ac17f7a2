/*
 * Callback that receives a view so a caller can customize its layout.
 */
package com.sobot.crm.weight.timePicker.listener;

import android.view.View;

public interface SobotCRMCustomListener {
	void customLayout(View v);
}
