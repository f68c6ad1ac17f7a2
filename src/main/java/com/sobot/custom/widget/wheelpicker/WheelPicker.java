/*
 * Stores the items, turns each into text with String.valueOf, and maps them onto a NumberPicker
 * range from 0 to size - 1 with the texts as displayed values. The picker's value is the selected
 * index. Items may also come from a string-array attribute in the layout.
 */
package com.sobot.custom.widget.wheelpicker;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.NumberPicker;

import com.sobot.custom.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * A scrolling wheel of texts to pick one from, built on the platform's number picker: the items
 * are its displayed values and the position is its value.
 */
public class WheelPicker extends NumberPicker {
    private final List<Object> data = new ArrayList<>();

    public WheelPicker(Context context) {
        this(context, null);
    }

    public WheelPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Blocking descendant focus keeps the picker's inner text field from taking focus and
        // being edited.
        setDescendantFocusability(FOCUS_BLOCK_DESCENDANTS);
        setWrapSelectorWheel(false);
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.WheelPicker);
            int dataId = a.getResourceId(R.styleable.WheelPicker_wheel_data, 0);
            int position = a.getInt(R.styleable.WheelPicker_wheel_selected_item_position, 0);
            a.recycle();
            if (dataId != 0) {
                setData(Arrays.asList(context.getResources().getStringArray(dataId)), position);
            }
        }
    }

    /** Shows the items (their text) and selects the one at index. */
    public void setData(List<?> items, int index) {
        data.clear();
        if (items != null) {
            data.addAll(items);
        }
        // Displayed values are cleared before the range changes, so an old array never has to
        // match a new range.
        setDisplayedValues(null);
        setMinValue(0);
        if (data.isEmpty()) {
            // An empty list leaves a single value 0 with no texts.
            setMaxValue(0);
            return;
        }
        String[] texts = new String[data.size()];
        for (int i = 0; i < texts.length; i++) {
            texts[i] = String.valueOf(data.get(i));
        }
        setMaxValue(texts.length - 1);
        setDisplayedValues(texts);
        // The index is clamped into range: 7 with five items selects 4, and -2 selects 0.
        setValue(Math.max(0, Math.min(index, texts.length - 1)));
    }

    public List<Object> getData() {
        return data;
    }

    public int getCurrentItemPosition() {
        return getValue();
    }
}
