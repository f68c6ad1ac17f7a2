/*
 * Builds, on first show, a bottom-aligned dialog with cancel, title and confirm texts above one
 * NumberPicker per date field, and reads the chosen date back from those pickers. All six pickers
 * are always created and set from the builder's date, but only those whose type flag is true are
 * added to the layout. Confirm calls the listener with getTime and the view given to show, then
 * dismisses; cancel only dismisses. The dialog and pickers are created once and reused, so they
 * keep their state between shows.
 */
package com.sobot.callbase.widget.timePicker;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import java.util.Calendar;
import java.util.Date;

/**
 * A date/time picker shown at the bottom of the screen: one wheel per shown field
 * (year, month, day, hour, minute, second), a cancel and a confirm button.
 */
public class SobotTimePickerView {

    public interface OnTimeSelectListener {
        void onTimeSelect(Date date, View v);
    }

    private final Builder builder;
    private Dialog dialog;
    /**
     * Same order as the fields: 0 year, 1 month (1–12), 2 day, 3 hour, 4 minute, 5 second; only
     * createDialog fills it.
     */
    private final NumberPicker[] pickers = new NumberPicker[6];
    /**
     * The view from the latest show call, handed back to the listener on confirm.
     */
    private View clickView;

    private SobotTimePickerView(Builder builder) {
        this.builder = builder;
    }

    public void show() {
        // Passes null, so the listener receives a null view.
        show(null);
    }

    /**
     * v is handed back to the listener with the chosen time.
     */
    public void show(View v) {
        clickView = v;
        // Later shows reuse the dialog, so the wheels keep what was last picked instead of going
        // back to the builder's date.
        if (dialog == null) {
            dialog = createDialog();
        }
        dialog.show();
    }

    public void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    public boolean isShowing() {
        return dialog != null && dialog.isShowing();
    }

    private Dialog createDialog() {
        Context context = builder.context;
        Dialog d = new Dialog(context);
        d.requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(builder.bgColor);

        LinearLayout title = new LinearLayout(context);
        title.setOrientation(LinearLayout.HORIZONTAL);
        title.setBackgroundColor(builder.titleBgColor);
        TextView cancel = button(context, builder.cancelText, builder.cancelColor);
        cancel.setOnClickListener(view -> dismiss());
        TextView titleView = button(context, builder.titleText, builder.textColorCenter);
        LinearLayout.LayoutParams titleParams = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1);
        TextView submit = button(context, builder.submitText, builder.submitColor);
        // The listener runs before dismiss, with the time read from the wheels at that moment.
        submit.setOnClickListener(view -> {
            if (builder.listener != null) {
                builder.listener.onTimeSelect(getTime(), clickView);
            }
            dismiss();
        });
        title.addView(cancel);
        title.addView(titleView, titleParams);
        title.addView(submit);
        root.addView(title);

        LinearLayout wheels = new LinearLayout(context);
        wheels.setOrientation(LinearLayout.HORIZONTAL);
        wheels.setGravity(Gravity.CENTER);
        // Without a set date, the wheels start at the current time.
        Calendar c = builder.date != null ? builder.date : Calendar.getInstance();
        int[] fields = {Calendar.YEAR, Calendar.MONTH, Calendar.DAY_OF_MONTH, Calendar.HOUR_OF_DAY, Calendar.MINUTE, Calendar.SECOND};
        // The year range comes from the range dates' years, 1900–2100 by default; the day wheel
        // always allows 31, and getTime settles the real month length.
        int[][] ranges = {{startYear(), endYear()}, {1, 12}, {1, 31}, {0, 23}, {0, 59}, {0, 59}};
        for (int i = 0; i < 6; i++) {
            NumberPicker picker = new NumberPicker(context);
            picker.setMinValue(ranges[i][0]);
            picker.setMaxValue(ranges[i][1]);
            // Calendar months count from 0, so 1 is added for the 1–12 wheel; the other fields are
            // used as they are.
            int value = c.get(fields[i]) + (i == 1 ? 1 : 0);
            // Out-of-range values are clamped; for example, a year of 2150 with the default range
            // starts the year wheel at 2100.
            picker.setValue(Math.max(ranges[i][0], Math.min(ranges[i][1], value)));
            pickers[i] = picker;
            // Hidden fields still get a picker in pickers, so getTime can read all six; they are
            // only left out of the layout.
            if (builder.type[i]) {
                wheels.addView(picker);
                String label = builder.labels[i];
                // A null or empty label adds no text after its wheel.
                if (label != null && label.length() > 0) {
                    TextView labelView = new TextView(context);
                    labelView.setText(label);
                    labelView.setTextColor(builder.textColorCenter);
                    labelView.setTextSize(TypedValue.COMPLEX_UNIT_SP, builder.subCalSize);
                    wheels.addView(labelView);
                }
            }
        }
        root.addView(wheels);
        d.setContentView(root);
        Window window = d.getWindow();
        if (window != null) {
            // Places the dialog at the bottom, spanning the full screen width at its content's
            // height.
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        return d;
    }

    private TextView button(Context context, String text, int color) {
        TextView tv = new TextView(context);
        tv.setText(text);
        tv.setTextColor(color);
        tv.setGravity(Gravity.CENTER);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, builder.subCalSize);
        // 12 dp padding, for example 24 px at density 2.
        int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
        tv.setPadding(pad, pad, pad, pad);
        return tv;
    }

    private int startYear() {
        // Only the year of the range dates is used; month and day are not limited.
        return builder.startDate != null ? builder.startDate.get(Calendar.YEAR) : 1900;
    }

    private int endYear() {
        return builder.endDate != null ? builder.endDate.get(Calendar.YEAR) : 2100;
    }

    /**
     * The picked time; a day past the month's end goes to the month's last day. Fields not shown
     * keep the value of the start date (or 0).
     */
    public Date getTime() {
        Calendar c = Calendar.getInstance();
        // Cleared first, so fields not set below, such as milliseconds, are zero rather than taken
        // from the current time.
        c.clear();
        c.set(Calendar.YEAR, pickers[0].getValue());
        c.set(Calendar.MONTH, pickers[1].getValue() - 1);
        // The month is set before this, so the maximum matches that month. Example: day 31 picked
        // in a non-leap February gives 28, and 29 in a leap year.
        int maxDay = c.getActualMaximum(Calendar.DAY_OF_MONTH);
        c.set(Calendar.DAY_OF_MONTH, Math.min(pickers[2].getValue(), maxDay));
        // Hour, minute and second become 0 when their wheel is hidden, while year, month and day
        // are always read from their pickers, which hold the starting date when hidden.
        c.set(Calendar.HOUR_OF_DAY, builder.type[3] ? pickers[3].getValue() : 0);
        c.set(Calendar.MINUTE, builder.type[4] ? pickers[4].getValue() : 0);
        c.set(Calendar.SECOND, builder.type[5] ? pickers[5].getValue() : 0);
        return c.getTime();
    }

    public static class Builder {
        private final Context context;
        private final OnTimeSelectListener listener;
        /**
         * Flags for year, month, day, hour, minute and second, in that order; by default only the
         * date wheels are shown. The array is indexed up to 5, so it needs six entries.
         */
        private boolean[] type = {true, true, true, false, false, false};
        /**
         * Text after each wheel, in the same order; an empty entry means no label.
         */
        private String[] labels = {"", "", "", "", "", ""};
        private Calendar date;
        private Calendar startDate;
        private Calendar endDate;
        private String titleText = "";
        private String cancelText = "Cancel";
        private String submitText = "OK";
        private int textColorCenter = Color.BLACK;
        private int textColorOut = Color.GRAY;
        private int dividerColor = Color.LTGRAY;
        private int titleBgColor = Color.WHITE;
        private int bgColor = Color.WHITE;
        private int cancelColor = Color.GRAY;
        private int submitColor = Color.BLACK;
        private int contentSize = 17;
        /**
         * Text size in sp used for the title texts and the wheel labels.
         */
        private int subCalSize = 14;
        private boolean centerLabel = true;
        private float lineSpacingMultiplier = 1.6f;
        private int backgroundId;
        private ViewGroup decorView;

        public Builder(Context context, OnTimeSelectListener listener) {
            this.context = context;
            this.listener = listener;
        }

        public Builder setType(boolean[] type) {
            this.type = type;
            return this;
        }

        /**
         * Replaces all six labels at once; null or empty means no label for that wheel.
         */
        public Builder setLabel(String year, String month, String day, String hours, String mins, String seconds) {
            this.labels = new String[]{year, month, day, hours, mins, seconds};
            return this;
        }

        public Builder isCenterLabel(boolean centerLabel) {
            this.centerLabel = centerLabel;
            return this;
        }

        public Builder setDate(Calendar date) {
            this.date = date;
            return this;
        }

        /**
         * Only the years of these dates limit the year wheel; either may be null to keep its
         * default bound.
         */
        public Builder setRangDate(Calendar startDate, Calendar endDate) {
            this.startDate = startDate;
            this.endDate = endDate;
            return this;
        }

        public Builder setTitleText(String titleText) {
            this.titleText = titleText;
            return this;
        }

        public Builder setCancelText(String cancelText) {
            this.cancelText = cancelText;
            return this;
        }

        public Builder setSubmitText(String submitText) {
            this.submitText = submitText;
            return this;
        }

        public Builder setDividerColor(int dividerColor) {
            this.dividerColor = dividerColor;
            return this;
        }

        public Builder setContentSize(int contentSize) {
            this.contentSize = contentSize;
            return this;
        }

        public Builder setSubCalSize(int subCalSize) {
            this.subCalSize = subCalSize;
            return this;
        }

        public Builder setTextColorCenter(int textColorCenter) {
            this.textColorCenter = textColorCenter;
            return this;
        }

        public Builder setTextColorOut(int textColorOut) {
            this.textColorOut = textColorOut;
            return this;
        }

        public Builder setTitleBgColor(int titleBgColor) {
            this.titleBgColor = titleBgColor;
            return this;
        }

        public Builder setCancelColor(int cancelColor) {
            this.cancelColor = cancelColor;
            return this;
        }

        public Builder setSubmitColor(int submitColor) {
            this.submitColor = submitColor;
            return this;
        }

        public Builder setBgColor(int bgColor) {
            this.bgColor = bgColor;
            return this;
        }

        public Builder setBackgroundId(int backgroundId) {
            this.backgroundId = backgroundId;
            return this;
        }

        public Builder setDecorView(ViewGroup decorView) {
            this.decorView = decorView;
            return this;
        }

        public Builder setLineSpacingMultiplier(float lineSpacingMultiplier) {
            this.lineSpacingMultiplier = lineSpacingMultiplier;
            return this;
        }

        public SobotTimePickerView build() {
            return new SobotTimePickerView(this);
        }
    }
}
