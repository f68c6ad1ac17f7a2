/*
 * A compound settings row that inflates its own layout into itself and exposes setters for the
 * title and the value. XML attributes from the SettingItemView styleable seed the title, hint,
 * value and arrow at construction; later setter calls overwrite them.
 */
package com.sobot.callsdk.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sobot.callsdk.R;

/**
 * A settings row: a title (left_text), a value (mid_text, mid_hint) and an
 * arrow on the right (isShowArrow).
 */
public class SobotSettingItemView extends LinearLayout {
    private final TextView tvTitle;
    /**
     * Despite the name, this is a TextView; getText and getTextByTrim read whatever text it
     * currently holds.
     */
    private final TextView etValue;
    private final ImageView ivRight;

    public SobotSettingItemView(Context context) {
        // A row created in code gets no attributes, so it keeps the layout's defaults and a
        // visible arrow is not forced off.
        this(context, null);
    }

    public SobotSettingItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // attachToRoot is true, so the layout's children become children of this view and
        // findViewById works right away.
        LayoutInflater.from(context).inflate(R.layout.sobot_setting_item_view1, this, true);
        tvTitle = findViewById(R.id.sobot_tv_title);
        etValue = findViewById(R.id.sobot_et_value);
        ivRight = findViewById(R.id.sobot_iv_right);
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.SettingItemView);
            tvTitle.setText(a.getString(R.styleable.SettingItemView_left_text));
            etValue.setHint(a.getString(R.styleable.SettingItemView_mid_hint));
            etValue.setText(a.getString(R.styleable.SettingItemView_mid_text));
            // The arrow is hidden unless isShowArrow is true.
            setRightImgShow(a.getBoolean(R.styleable.SettingItemView_isShowArrow, false));
            // TypedArray must be recycled once read.
            a.recycle();
        }
    }

    public void setTitle(String title) {
        tvTitle.setText(title);
    }

    /**
     * Same effect as setTitle.
     */
    public void setLeftText(String text) {
        tvTitle.setText(text);
    }

    public void setText(String text) {
        etValue.setText(text);
    }

    public String getText() {
        return etValue.getText().toString();
    }

    /**
     * Leading and trailing blanks are dropped; "  abc " gives "abc".
     */
    public String getTextByTrim() {
        return etValue.getText().toString().trim();
    }

    public void setRightImgShow(boolean show) {
        ivRight.setVisibility(show ? View.VISIBLE : View.GONE);
    }
}
