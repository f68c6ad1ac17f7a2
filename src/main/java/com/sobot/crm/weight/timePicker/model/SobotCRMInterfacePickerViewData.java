/*
 * Supplies the text a picker view displays for a data object.
 */
package com.sobot.crm.weight.timePicker.model;

public interface SobotCRMInterfacePickerViewData {

	/**
	 * 显示View内容，如果是自定义对象，可以选择显示哪些字段
	 */
	String getPickerViewText();
}
