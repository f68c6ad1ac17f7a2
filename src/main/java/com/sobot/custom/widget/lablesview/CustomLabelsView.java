/*
 * Rebuilds one TextView per model on each setLabels call and stores the models in a list that
 * getLabels returns directly. Each label's click captures its own model and index. The enable flag
 * and the listener are read at tap time, so changing either later affects labels already built.
 */
package com.sobot.custom.widget.lablesview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * A column of tappable labels (the choices of a multi-round template); taps reach the listener
 * only while the labels are enabled.
 */
public class CustomLabelsView extends LinearLayout {

    public interface OnLabelClickListener {
        void onLabelClick(View label, CustomLablesViewModel data, int position);
    }

    private final List<CustomLablesViewModel> labels = new ArrayList<>();
    /**
     * Starts enabled; setTabEnable(false) silences taps on every label without rebuilding them.
     */
    private boolean tabEnable = true;
    private OnLabelClickListener listener;

    public CustomLabelsView(Context context) {
        this(context, null);
    }

    public CustomLabelsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setLabels(List<CustomLablesViewModel> list) {
        labels.clear();
        removeAllViews();
        // Clearing happens before the null check, so a null list leaves no labels.
        if (list == null) {
            return;
        }
        labels.addAll(list);
        for (int i = 0; i < list.size(); i++) {
            final int position = i;
            final CustomLablesViewModel data = list.get(i);
            TextView tv = new TextView(getContext());
            tv.setText(data.getTitle());
            // Padding is in raw pixels.
            tv.setPadding(0, 8, 0, 8);
            tv.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (tabEnable && listener != null) {
                        // position is the label's index in the list passed to setLabels; the third
                        // label reports 2.
                        listener.onLabelClick(v, data, position);
                    }
                }
            });
            addView(tv);
        }
    }

    public List<CustomLablesViewModel> getLabels() {
        return labels;
    }

    public void setTabEnable(boolean enable) {
        tabEnable = enable;
    }

    public void setOnLabelClickListener(OnLabelClickListener listener) {
        this.listener = listener;
    }
}
