/*
 * Inflates a fixed child layout with an image and a title, styles the title from the shared
 * ItemLayout XML attributes, and sets the image from a resource id or a drawable. The constructor
 * copies the attributes into fields and recycles the TypedArray. Then initView looks up the
 * children and applies the stored values through the public setters.
 */
package com.sobot.custom.widget.itemViewLayout;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.sobot.custom.R;
import com.sobot.custom.utils.ScreenUtils;

/**
 * 带图片的公共布局
 * 整体靠左，字体大小颜色支持改变
 */
public class ItemTitleImgLayout extends FrameLayout {
    private LinearLayout itemContentLl;
    private ImageView itemImgView;
    private TextView itemTitleView;
    private View itemBottomLine;

    private int paddingLeft;

    //图片 文字颜色
    private int textColor;
    private int titleSize;
    private String title;
    private int imageStatusRes;

    public ItemTitleImgLayout(Context context) {
        this(context, null);
    }

    public ItemTitleImgLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ItemTitleImgLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ItemLayout);
        titleSize = a.getDimensionPixelSize(R.styleable.ItemLayout_item_title_text_size, ScreenUtils.sp2px(context, 14));
        textColor = a.getColor(R.styleable.ItemLayout_item_title_text_color, ContextCompat.getColor(context, R.color.sobot_first_wenzi_color));

        paddingLeft = a.getDimensionPixelSize(R.styleable.ItemLayout_item_padding_left, 0);

        title = a.getString(R.styleable.ItemLayout_item_title_text);
        // -1 marks that no image attribute was given. In that case setImageStatusRes leaves
        // whatever image the inflated layout already shows.
        imageStatusRes = a.getResourceId(R.styleable.ItemLayout_item_image_src, -1);

        a.recycle();

        initView(context, attrs, defStyleAttr);
    }

    private void initView(Context context, AttributeSet attrs, int defStyleAttr) {
        inflate(context, R.layout.item_title_img_layout, this);
        itemContentLl = findViewById(R.id.item_content_ll);
        itemImgView = findViewById(R.id.item_img_view);
        itemTitleView = findViewById(R.id.item_title_view);
        itemBottomLine = findViewById(R.id.item_bottom_line);

        // Only the left padding comes from the attribute, defaulting to 0; top, right and bottom
        // keep the inflated values.
        itemContentLl.setPadding(paddingLeft, itemContentLl.getPaddingTop(), itemContentLl.getPaddingRight(), itemContentLl.getPaddingBottom());

        // titleSize is already in pixels, so the unit is set to PX to stop sp scaling it again.
        // The default is 14sp converted by ScreenUtils.
        itemTitleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, titleSize);
        itemTitleView.setTextColor(textColor);
        setTitleText(title);

        setImageStatusRes(imageStatusRes);

    }

    /**
     * Records the id and applies it unless it is -1, so passing -1 keeps the current image instead
     * of clearing it.
     */
    public void setImageStatusRes(int imageStatusRes) {
        this.imageStatusRes = imageStatusRes;
        if (imageStatusRes != -1) {
            itemImgView.setImageResource(imageStatusRes);
        }
    }

    /**
     * Null is ignored and the current image stays. This overload does not change the stored
     * resource id.
     */
    public void setImageStatusRes(Drawable mDrawable) {
        if (mDrawable != null) {
            itemImgView.setImageDrawable(mDrawable);
        }
    }

    /**
     * Unlike the description layout, null or empty text does not clear the view: the field is
     * updated but the previous text stays on screen.
     */
    public void setTitleText(String title) {
        this.title = title;
        if (!TextUtils.isEmpty(title)) {
            itemTitleView.setText(title);
        }
    }

}
