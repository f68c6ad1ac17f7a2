/*
 * A horizontal row holding a caption and an on/off icon. The constructor reads the caption and
 * start state from the csb_* attributes. isOpen is the single state flag, and setSelected keeps it
 * in step with View's selected state and the icon. A tap anywhere on the row goes through onClick,
 * which flips the flag before the listener hears the new value.
 */
package com.sobot.custom.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sobot.custom.R;

/**
 * On/off switch with an optional caption (csb_content); a tap flips it and tells the listener.
 */
public class CustomSwitchButton extends LinearLayout implements View.OnClickListener {

    private final TextView contentView;
    private final ImageView switchView;
    private boolean isOpen;
    private CustomSwitchButtonClickListener listener;

    public CustomSwitchButton(Context context) {
        this(context, null);
    }

    public CustomSwitchButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustomSwitchButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.CustomSwitchButton);
        // A missing or empty caption hides the text view, so the icon sits alone.
        String content = ta.getString(R.styleable.CustomSwitchButton_csb_content);
        isOpen = ta.getBoolean(R.styleable.CustomSwitchButton_csb_selected, false);
        ta.recycle();
        contentView = new TextView(context);
        contentView.setText(content);
        contentView.setVisibility(content == null || content.length() == 0 ? GONE : VISIBLE);
        // Weight 1 with width 0 lets the caption take all the space left of the icon, pushing the
        // icon to the right edge.
        addView(contentView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        switchView = new ImageView(context);
        addView(switchView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        setOnClickListener(this);
        // Draws the start icon; without this the image would stay blank until the first tap.
        setSelected(isOpen);
    }

    public boolean isOpen() {
        return isOpen;
    }

    /**
     * Setting the state in code updates the flag and icon but does not notify the listener; only
     * taps do.
     */
    @Override
    public void setSelected(boolean open) {
        super.setSelected(open);
        isOpen = open;
        // switchView is null until the constructor assigns it, so a call made before that only
        // records the flag.
        if (switchView != null) {
            switchView.setImageResource(open ? R.drawable.icon_open : R.drawable.icon_close);
        }
    }

    public void setSwitchListner(CustomSwitchButtonClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        // The listener gets the value after the flip, so a closed switch reports true.
        setSelected(!isOpen);
        if (listener != null) {
            listener.onSwitchChanged(this, isOpen);
        }
    }

    public interface CustomSwitchButtonClickListener {
        void onSwitchChanged(View v, boolean isSelected);
    }
}
