/*
 * Builds a selectable row from an inflated layout: a text, a left icon and a right mark that is
 * visible only while selected. Styled attributes give the mark drawable, the text and the initial
 * state, and initView applies them. A tap on an unselected row notifies the switch listener and
 * then selects it, while a tap on a selected row does nothing, so it cannot be unchecked by touch;
 * unselecting sibling rows is left to the listener. A tap on the left icon reports the detail and
 * a title to the icon listener.
 */
package com.sobot.custom.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sobot.custom.R;

/**
 * 区域选择按钮，相当于是RadioButton
 */
public class SelectedRadioBtn extends RelativeLayout implements View.OnClickListener {
    private TextView leftTextView;
    private ImageView tv_leftIcon;
    private ImageView rightView;
    private boolean isSelecte = false;
    private String content = "";
    private int leftIcon_id = R.drawable.search_engines_img;
    private int rightIcon_id = R.drawable.selected_mark;
    private SelectedRadioBtnClickListener onClickListener;
    private SelectedRadioBtnIconClickListener onIconClickListener;
    private String detail = ""; //区域明细，用于区域说明对话框
    private String title = ""; //分类标题

    public SelectedRadioBtn(Context context) {
        this(context, null);
    }

    public SelectedRadioBtn(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SelectedRadioBtn(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.SelectedRadioBtn);
        leftIcon_id = ta.getResourceId(R.styleable.SelectedRadioBtn_srb_leftIcon, R.drawable.search_engines_img);
        rightIcon_id = ta.getResourceId(R.styleable.SelectedRadioBtn_srb_rightIcon, R.drawable.selected_mark);
        // TypedArray.getString returns null when the attribute is absent, replacing the empty
        // default before setContent uses it.
        content = ta.getString(R.styleable.SelectedRadioBtn_srb_content);
        isSelecte = ta.getBoolean(R.styleable.SelectedRadioBtn_srb_selected, false);
        ta.recycle();
        // Must follow the attribute reads, since initView applies rightIcon_id, content and
        // isSelecte to the inflated views.
        initView();
    }

    @Override
    public boolean isSelected() {
        return isSelecte;
    }

    /**
     * 点击时开关
     */
    public boolean switchSelected() {
        // Goes through setSelected so the mark's visibility stays in step with the flag; returns
        // the new state.
        setSelected(!isSelecte);
        return isSelecte;
    }

    public void setDetail(String detail){
        this.detail = detail;
    }

    public String getDetail() {
        return detail;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    @Override
    public void setSelected(boolean isSelecte) {
        this.isSelecte = isSelecte;
        // When unselected the mark is GONE, so it takes no space in the row.
        rightView.setVisibility(isSelecte?VISIBLE:GONE);
    }

    public void setContent(String content) {
        leftTextView.setText(content);
    }

    private void initView() {
        View view = View.inflate(getContext(), R.layout.layout_selected_radio_btn, null);
        leftTextView = view.findViewById(R.id.tv_leftTextView);
        tv_leftIcon = view.findViewById(R.id.tv_leftIcon);
        rightView = view.findViewById(R.id.tv_right_view);
        rightView.setBackgroundResource(rightIcon_id);
        setContent(content);
        setSelected(isSelecte);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        setOnClickListener(this);
        addView(view, params);
    }

    public void setTextViewLeftDrawable(int drawableId, TextView textView) {
        Drawable drawable = getResources().getDrawable(drawableId);
        // setCompoundDrawables expects the drawable's bounds to be set already, so they are taken
        // from its minimum width and height.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        textView.setCompoundDrawables(drawable, null, null, null);
    }

    public void setSwitchListner(SelectedRadioBtnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    public void setOnIconClickListener(SelectedRadioBtnIconClickListener onIconClickListener){
        this.onIconClickListener = onIconClickListener;
        // Until this runs, the left icon has no click handler of its own.
        this.tv_leftIcon.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        if (view == this) {
            if (!isSelecte) {
                if (onClickListener != null) {
                    // isSelected() is always false at this point; the row is marked selected only
                    // when a switch listener is set, and only after that listener has run.
                    onClickListener.onItemClick(view, isSelected());
                    setSelected(true);
                }
            }
        }
        if(view == this.tv_leftIcon)
        {
            if (onIconClickListener != null) {
                // An empty title falls back to the row's content: with title "" and content
                // "North", the listener receives "North".
                onIconClickListener.onIconClick(view, detail, TextUtils.isEmpty(title)?content:title);
            }
        }
    }

    public interface SelectedRadioBtnClickListener {
        void onItemClick(View view, boolean isSelected);
    }

    public interface SelectedRadioBtnIconClickListener {
        void onIconClick(View view, String detail, String title);
    }
}
