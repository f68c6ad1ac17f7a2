/*
 * Builds and draws the custom field rows of a task contact. The converters turn server template
 * fields into field configs, all marked open, and can add a trailing area row. The two draw
 * methods then rebuild a container from such a list: one draws an input chosen by field type, the
 * other draws plain text. Every row is tagged with its config's field id, and option rows also
 * keep their raw value as a tag on their click view; calling screens use these tags to find and
 * read each field. The two keyboard helpers stand apart and need only a context and a view in the
 * window.
 */
package com.sobot.telemarketing.utils;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import com.sobot.callbase.model.CallTemplateFieldEntity;
import com.sobot.common.model.SobotCusFieldConfig;
import com.sobot.telemarketing.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * Template fields of a task contact (info and summary): turns the server's fields into field
 * configs and draws them into a container, as editable rows or as read-only rows. Each row carries
 * its field id as tag, so the screens read the values back from it.
 */
public class SobotTMCusFieldsUtils {

    /** Field types as the templates number them. */
    public static final int TYPE_SINGLE_LINE = 1;
    public static final int TYPE_MULTI_LINE = 2;
    public static final int TYPE_DATE = 3;
    public static final int TYPE_TIME = 4;
    public static final int TYPE_NUMBER = 5;

    /** The row of the phone number's area, shown with the task info but never sent. */
    private static final String AREA_FIELD_ID = "guishudi_android";

    /**
     * Requests the soft keyboard for the given view; a null context or view, or a missing input
     * method service, makes this a no-op.
     */
    public static void showKeyboard(Context context, View view) {
        if (context == null || view == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    /**
     * Hides the keyboard of whatever window the view belongs to, using the view's window token, so
     * any attached view of that window will do.
     */
    public static void hideKeyboard(Context context, View view) {
        if (context == null || view == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * The template fields as field configs, all open, in the server's order.
     */
    public static List<SobotCusFieldConfig> templateCheageCofig(List<CallTemplateFieldEntity> fields) {
        // A fresh list is returned even for null input, so callers and the area overload can
        // always append to it.
        List<SobotCusFieldConfig> list = new ArrayList<>();
        if (fields == null) {
            return list;
        }
        for (CallTemplateFieldEntity field : fields) {
            // Null entries are skipped, so the result may be shorter than the input.
            if (field == null) {
                continue;
            }
            SobotCusFieldConfig config = new SobotCusFieldConfig();
            // Field id and template field id are both set to the template field id, so the row
            // tags set by the draw methods equal the server's field ids.
            config.setFieldId(field.getTemplateFieldId());
            config.setTemplateFieldId(field.getTemplateFieldId());
            config.setFieldName(field.getFieldName());
            config.setFieldType(field.getFieldType());
            config.setFieldValue(field.getFieldValue());
            // The display text starts as the raw value; the read-only view shows it unless some
            // later caller sets a different text.
            config.setFieldText(field.getFieldValue());
            config.setFillFlag(field.getFillFlag());
            // Open flag 1 is what both draw methods require, so every converted field gets drawn.
            config.setOpenFlag(1);
            list.add(config);
        }
        return list;
    }

    /**
     * As above, followed by a read-only row for the phone number's area.
     */
    public static List<SobotCusFieldConfig> templateCheageCofig(List<CallTemplateFieldEntity> fields, String areaLabel, String areaValue) {
        // The area row is appended after all template fields, even when fields is null; in that
        // case it is the only row.
        List<SobotCusFieldConfig> list = templateCheageCofig(fields);
        SobotCusFieldConfig area = new SobotCusFieldConfig();
        area.setFieldId(AREA_FIELD_ID);
        area.setTemplateFieldId(AREA_FIELD_ID);
        area.setFieldName(areaLabel);
        // Typed as single line, so the editable view draws it as a text input filled with the area
        // value.
        area.setFieldType(TYPE_SINGLE_LINE);
        area.setFieldValue(areaValue);
        area.setFieldText(areaValue);
        area.setOpenFlag(1);
        list.add(area);
        return list;
    }

    /**
     * Draws the open fields as editable rows (the input that fits each type, filled with the
     * current value).
     */
    public static void addWorkOrderUserCusFields(final Context context, List<SobotCusFieldConfig> list, LinearLayout container) {
        // Does nothing without a context or container. Otherwise the container is cleared first,
        // so a second call replaces the rows instead of adding to them, and a null list leaves it
        // empty.
        if (context == null || container == null) {
            return;
        }
        container.removeAllViews();
        if (list == null) {
            return;
        }
        LayoutInflater inflater = LayoutInflater.from(context);
        for (SobotCusFieldConfig config : list) {
            // Fields with any open flag other than 1 get no row.
            if (config.getOpenFlag() != 1) {
                continue;
            }
            // Inflated with the container as parent but not attached, so the row gets its layout
            // params; it is added at the end of the loop.
            View row = inflater.inflate(R.layout.tm_item_cusfield_list, container, false);
            // Callers use this field id tag to find the row again and read the entered value.
            row.setTag(config.getFieldId());
            TextView label = row.findViewById(R.id.call_customer_field_text_lable);
            EditText single = row.findViewById(R.id.call_customer_field_text_single);
            EditText more = row.findViewById(R.id.call_customer_field_text_more_content);
            EditText number = row.findViewById(R.id.call_customer_field_text_number);
            final TextView click = row.findViewById(R.id.call_customer_date_text_click);
            // A required field (fill flag 1) gets a trailing asterisk; otherwise the name is shown
            // as is.
            label.setText(config.getFillFlag() == 1 ? config.getFieldName() + " *" : config.getFieldName());
            // The row layout holds every input kind; all are hidden here and exactly one is shown
            // below, chosen by field type.
            single.setVisibility(View.GONE);
            more.setVisibility(View.GONE);
            number.setVisibility(View.GONE);
            click.setVisibility(View.GONE);
            // A null value becomes an empty string, so no input shows the text null.
            String value = config.getFieldValue() == null ? "" : config.getFieldValue();
            switch (config.getFieldType()) {
                case TYPE_SINGLE_LINE:
                    single.setVisibility(View.VISIBLE);
                    single.setText(value);
                    break;
                case TYPE_MULTI_LINE:
                    more.setVisibility(View.VISIBLE);
                    more.setText(value);
                    break;
                case TYPE_NUMBER:
                    number.setVisibility(View.VISIBLE);
                    number.setText(value);
                    break;
                // Date and time rows show their value on a clickable text and change only through
                // a picker, not by typing.
                case TYPE_DATE:
                    click.setVisibility(View.VISIBLE);
                    click.setText(value);
                    click.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The picker opens at today's date, not at the value already shown.
                            Calendar c = Calendar.getInstance();
                            new DatePickerDialog(context, new DatePickerDialog.OnDateSetListener() {
                                @Override
                                public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                                    // The picker's month is zero-based, hence the plus one: month
                                    // index 2 with day 5 becomes -03-05 in the yyyy-MM-dd text.
                                    // The US locale keeps the digits ASCII.
                                    click.setText(String.format(Locale.US, "%04d-%02d-%02d", year, month + 1, dayOfMonth));
                                }
                            }, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH)).show();
                        }
                    });
                    break;
                case TYPE_TIME:
                    click.setVisibility(View.VISIBLE);
                    click.setText(value);
                    click.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Calendar c = Calendar.getInstance();
                            new TimePickerDialog(context, new TimePickerDialog.OnTimeSetListener() {
                                @Override
                                public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                                    // Written as zero-padded 24-hour HH:mm, so 9 and 5 become
                                    // 09:05, matching the 24-hour picker opened below.
                                    click.setText(String.format(Locale.US, "%02d:%02d", hourOfDay, minute));
                                }
                            }, c.get(Calendar.HOUR_OF_DAY), c.get(Calendar.MINUTE), true).show();
                        }
                    });
                    break;
                // Any type not numbered above lands here, including unknown ones.
                default:
                    // Option fields keep the chosen value as tag and show its text.
                    click.setVisibility(View.VISIBLE);
                    // Falls back to the raw value when the text is empty; configs from the
                    // converter have both equal.
                    click.setText(TextUtils.isEmpty(config.getFieldText()) ? value : config.getFieldText());
                    // Because the shown text may differ from the value, code reading an option row
                    // should use this tag.
                    click.setTag(value);
                    break;
            }
            container.addView(row);
        }
    }

    /**
     * Draws the open fields as read-only rows: name and value ("--" when empty).
     */
    public static void showCusFields(Context context, List<SobotCusFieldConfig> list, LinearLayout container) {
        // Same guards and clearing as the editable version: without a context or container it does
        // nothing, and a null list leaves an empty container.
        if (context == null || container == null) {
            return;
        }
        container.removeAllViews();
        if (list == null) {
            return;
        }
        LayoutInflater inflater = LayoutInflater.from(context);
        for (SobotCusFieldConfig config : list) {
            // Only open fields are drawn, as in the editable version.
            if (config.getOpenFlag() != 1) {
                continue;
            }
            View row = inflater.inflate(R.layout.tm_item_cusfield_list_view, container, false);
            // Read-only rows carry the same field id tag, so both kinds of row are looked up the
            // same way.
            row.setTag(config.getFieldId());
            TextView label = row.findViewById(R.id.call_customer_field_text_lable);
            TextView content = row.findViewById(R.id.call_customer_field_text_content);
            label.setText(config.getFieldName());
            // Text is preferred and value is the fallback; the placeholder appears only when the
            // chosen one is empty, e.g. an empty text with a null value gives --.
            String text = TextUtils.isEmpty(config.getFieldText()) ? config.getFieldValue() : config.getFieldText();
            content.setText(TextUtils.isEmpty(text) ? "--" : text);
            container.addView(row);
        }
    }
}
