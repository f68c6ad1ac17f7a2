/*
 * Inflates a fixed child layout holding a title line and a description line, styles them from the
 * ItemLayout XML attributes, and lets callers replace either text later. The constructor reads
 * every attribute into fields and recycles the TypedArray before initView runs, so initView and
 * the setters work only from those fields and the child views it looks up.
 */
package com.sobot.custom.widget.itemViewLayout;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.sobot.custom.R;
import com.sobot.custom.utils.ScreenUtils;

/**
 * 带标题介绍的小公共布局
 * 整体靠左，字体大小颜色支持改变
 */
public class ItemTitleDecLayout extends FrameLayout {
    private LinearLayout itemContentLl;
    private TextView itemTitleView;
    private TextView itemDecView;
    private View itemBottomLine;

    /**
     * Left padding in pixels for the content row, 0 when the attribute is absent. Only the left
     * side is replaced; top, right and bottom keep the values from the inflated layout.
     */
    private int paddingLeft;

    //文字颜色
    private int textColor;
    private int decColor;
    private int titleSize;
    private String title;
    private String dec;

    public ItemTitleDecLayout(Context context) {
        this(context, null);
    }

    public ItemTitleDecLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ItemTitleDecLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ItemLayout);
        // Read as pixels. Without the attribute the default is 14sp converted to pixels for this
        // context by ScreenUtils.sp2px.
        titleSize = a.getDimensionPixelSize(R.styleable.ItemLayout_item_title_text_size, ScreenUtils.sp2px(context, 14));
        textColor = a.getColor(R.styleable.ItemLayout_item_title_text_color, ContextCompat.getColor(context, R.color.sobot_first_wenzi_color));
        decColor = a.getColor(R.styleable.ItemLayout_item_dec_text_color, ContextCompat.getColor(context, R.color.sobot_second_wenzi_color));

        paddingLeft = a.getDimensionPixelSize(R.styleable.ItemLayout_item_padding_left, 0);

        title = a.getString(R.styleable.ItemLayout_item_title_text);
        dec = a.getString(R.styleable.ItemLayout_item_dec_text);


        a.recycle();

        initView(context, attrs, defStyleAttr);
    }

    private void initView(Context context, AttributeSet attrs, int defStyleAttr) {
        inflate(context, R.layout.item_title_dec_layout, this);
        itemContentLl = findViewById(R.id.item_content_ll);
        itemTitleView = findViewById(R.id.item_title_view);
        itemDecView = findViewById(R.id.item_dec_view);
        itemBottomLine = findViewById(R.id.item_bottom_line);

        itemContentLl.setPadding(paddingLeft, itemContentLl.getPaddingTop(), itemContentLl.getPaddingRight(), itemContentLl.getPaddingBottom());

        // COMPLEX_UNIT_PX is needed because titleSize is already in pixels; the default sp unit
        // would scale it a second time.
        itemTitleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, titleSize);
        itemTitleView.setTextColor(textColor);
        setTitleText(title);

        itemDecView.setTextColor(decColor);
        setItemDecView(dec);

    }

    /**
     * Stores the title and shows it. Null or empty input clears the view rather than leaving the
     * old text. It needs the inflated view, so it works only after construction.
     */
    public void setTitleText(String title) {
        this.title = title;
        if (!TextUtils.isEmpty(title)) {
            itemTitleView.setText(title);
        } else {
            itemTitleView.setText("");
        }
    }

    /**
     * Same rule as setTitleText, applied to the description: null or empty input empties the view.
     */
    public void setItemDecView(String dec) {
        this.dec = dec;
        if (!TextUtils.isEmpty(dec)) {
            itemDecView.setText(dec);
        } else {
            itemDecView.setText("");
        }
    }

}
