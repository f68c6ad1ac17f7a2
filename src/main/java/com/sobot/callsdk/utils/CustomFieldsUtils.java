/*
 * Exposes the inherited custom-field helpers under the names the call screens call, and adds only
 * a field-type constant for the remark row.
 */
package com.sobot.callsdk.utils;

import android.content.Context;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.sobot.common.model.SobotCusFieldConfig;
import com.sobot.telemarketing.utils.SobotTMCusFieldsUtils;

import java.util.List;

/**
 * Custom-field helpers of the call screens: the same template-field rows as the outbound-task
 * screens draw (SobotTMCusFieldsUtils), plus the summary's remark field type.
 */
public class CustomFieldsUtils extends SobotTMCusFieldsUtils {

    /**
     * Field type of the summary's remark row, which is not one of the template field types.
     */
    public static final int WORK_ORDER_CUSTOMER_FIELD_BEIZHU_TYPE = 100;

    /**
     * Delegates straight to the inherited helper; the country search box calls it when it gains
     * focus.
     */
    public static void showKeyboard(Context context, EditText editText) {
        SobotTMCusFieldsUtils.showKeyboard(context, editText);
    }

    /**
     * The fields as read-only rows.
     */
    public static void showCusFieldsNew(Context context, List<SobotCusFieldConfig> list, LinearLayout container) {
        // Rendering is done entirely by the inherited showCusFields; this name only forwards to
        // it.
        showCusFields(context, list, container);
    }
}
