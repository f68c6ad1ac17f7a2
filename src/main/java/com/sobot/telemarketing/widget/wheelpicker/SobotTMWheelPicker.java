/*
 * Adapts NumberPicker to a list of texts: setData maps positions 0 to size minus one onto the
 * texts, and the picker's own value and scroll callbacks are forwarded to a single wheel listener.
 */
package com.sobot.telemarketing.widget.wheelpicker;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.NumberPicker;

import java.util.List;

/**
 * A scrolling wheel of texts to pick one from, built on the platform's number picker: the texts
 * are its displayed values and the position is its value.
 */
public class SobotTMWheelPicker extends NumberPicker {

    private OnWheelChangeListener listener;

    public SobotTMWheelPicker(Context context) {
        this(context, null);
    }

    public SobotTMWheelPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Blocks focus to the picker's inner edit field, so a tap scrolls the wheel instead of
        // opening text input.
        setDescendantFocusability(FOCUS_BLOCK_DESCENDANTS);
        setWrapSelectorWheel(false);
        setOnValueChangedListener(new OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                // Without a listener, changes are dropped.
                if (listener != null) {
                    // The offset is the signed step count: moving from 2 to 5 reports 3, before
                    // the new position 5 is reported.
                    listener.onWheelScrolled(newVal - oldVal);
                    listener.onWheelSelected(newVal);
                }
            }
        });
        setOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrollStateChange(NumberPicker view, int scrollState) {
                if (listener != null) {
                    listener.onWheelScrollStateChanged(scrollState);
                }
            }
        });
    }

    public void setData(List<String> data) {
        // Old texts are cleared before the range changes, so the range is never paired with an
        // array of another length.
        setDisplayedValues(null);
        setMinValue(0);
        if (data == null || data.isEmpty()) {
            // An empty or null list leaves a single position 0 with no texts.
            setMaxValue(0);
            return;
        }
        setMaxValue(data.size() - 1);
        setDisplayedValues(data.toArray(new String[0]));
    }

    public void setSelectedItemPosition(int position, boolean animated) {
        // The animated flag has no effect. setValue moves without animation and does not fire the
        // value change callback, so the listener hears only user scrolls.
        setValue(position);
    }

    public void setOnWheelChangeListener(OnWheelChangeListener listener) {
        this.listener = listener;
    }

    public interface OnWheelChangeListener {
        void onWheelScrolled(int offset);

        void onWheelSelected(int position);

        void onWheelScrollStateChanged(int state);
    }
}
