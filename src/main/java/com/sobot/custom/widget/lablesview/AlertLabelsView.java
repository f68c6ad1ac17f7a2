/*
 * Rebuilds one outlined chip per model each time setLabels is called, keeping a copy of the models
 * in a list that getLabels hands out directly. Changing that list does not touch the chips. Each
 * chip carries its model's anchor as its view tag.
 */
package com.sobot.custom.widget.lablesview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

import com.google.android.flexbox.FlexWrap;
import com.google.android.flexbox.FlexboxLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Row of alert chips that wraps onto further lines when it runs out of width.
 */
public class AlertLabelsView extends FlexboxLayout {

    private final List<AlertLablesViewModel> labels = new ArrayList<>();

    public AlertLabelsView(Context context) {
        this(context, null);
    }

    public AlertLabelsView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AlertLabelsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setFlexWrap(FlexWrap.WRAP);
    }

    public void setLabels(List<AlertLablesViewModel> data) {
        // Old chips and models are cleared first, so a null list leaves the view empty.
        removeAllViews();
        labels.clear();
        if (data == null) {
            return;
        }
        labels.addAll(data);
        // Sizes come from dp: at density 2.75, dp(6) is 6 × 2.75 + 0.5 = 17 pixels. That makes the
        // vertical padding 5 and the top and bottom margins 8.
        int pad = dp(6);
        for (AlertLablesViewModel model : data) {
            TextView chip = new TextView(getContext());
            chip.setText(model.getTitle());
            chip.setTag(model.getAnchor());
            chip.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            chip.setTextColor(Color.rgb(0xff, 0x6b, 0x4a));
            chip.setPadding(pad, pad / 3, pad, pad / 3);
            GradientDrawable bg = new GradientDrawable();
            bg.setCornerRadius(dp(10));
            bg.setStroke(dp(1), Color.rgb(0xff, 0x6b, 0x4a));
            chip.setBackground(bg);
            LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            lp.setMargins(0, pad / 2, pad, pad / 2);
            addView(chip, lp);
        }
    }

    public List<AlertLablesViewModel> getLabels() {
        return labels;
    }

    private int dp(int v) {
        // Adding 0.5 before the cast rounds to the nearest pixel instead of truncating.
        return (int) (v * getResources().getDisplayMetrics().density + 0.5f);
    }
}
