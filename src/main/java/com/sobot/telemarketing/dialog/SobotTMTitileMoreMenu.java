/*
 * Builds a full-width dropdown menu from a list of action items, one text row per item with an
 * optional leading icon and an optional check mark. The constructors only store the context,
 * items, listener and flags. getPopWindow inflates a new view tree and a new PopupWindow on every
 * call, and the caller shows the returned window. Row clicks report the item and its position
 * through PopItemClick, and a tap on the v_black view dismisses the window.
 */
package com.sobot.telemarketing.dialog;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.sobot.callbase.dialog.SobotActionItem;
import com.sobot.telemarketing.R;

import java.util.List;

/**
 * 顶部右上角图标的菜单
 */
public class SobotTMTitileMoreMenu {
    private Context mContext;
    private List<SobotActionItem> mActionItems;
    private PopItemClick mPopItemClick;
    /**
     * Menu style code, expected to be one of the TYPE_ constants below.
     */
    private int type;
    /**
     * These constants are public and not final, so reassigning them changes the default the
     * constructors assign to type.
     */
    public static int TYPE_TOP_TRIANGLE = 2;
    public static int TYPE_BOTTOM_CIRCULAR = 1;
    private boolean isShowCheck = false; // 是否显示Check图片

    public SobotTMTitileMoreMenu(Context context, List<SobotActionItem> actionItems, int type, boolean isShowCheck, PopItemClick onItemClick) {
        this.type = TYPE_TOP_TRIANGLE;
        this.type = type;
        this.mActionItems = actionItems;
        this.mContext = context;
        this.mPopItemClick = onItemClick;
        this.isShowCheck = isShowCheck;
    }

    /**
     * Uses the top-triangle style and leaves isShowCheck false, so no row ever shows a check mark
     * or bold text.
     */
    public SobotTMTitileMoreMenu(Context context, List<SobotActionItem> actionItems, PopItemClick onItemClick) {
        this.type = TYPE_TOP_TRIANGLE;
        this.mActionItems = actionItems;
        this.mContext = context;
        this.mPopItemClick = onItemClick;
    }

    public PopupWindow getPopWindow() {
        View mPopView = LayoutInflater.from(mContext).inflate(R.layout.tm_pop_menu3, null);
        final LinearLayout linearLayout = (LinearLayout) mPopView.findViewById(R.id.sobot_pop_content);
        final View v_black = mPopView.findViewById(R.id.v_black);

        // A null or empty item list yields a popup with no rows.
        if (mActionItems != null && mActionItems.size() > 0) {
            for (int i = 0; i < mActionItems.size(); i++) {
                // The loop index is copied into a final local so each row's listener reports its
                // own position; for example, the third row reports 2.
                final int index = i;
                View mItemView = LayoutInflater.from(mContext).inflate(
                        R.layout.tm_pop_item_menu_title, null);
                TextView mTextView = (TextView) mItemView.findViewById(R.id.sobot_txt_title);
                final SobotActionItem actionItem = mActionItems.get(i);
                mTextView.setText(actionItem.mTitle);
                mTextView.setTextColor(mContext.getResources().getColor(R.color.sobot_call_wenzi_gray1));
                mTextView.setSingleLine(true);
                if (actionItem.mDrawable != null) {
                    // setCompoundDrawables draws with the drawable's current bounds, so they are
                    // set to its minimum size first; an unbounded icon would draw at zero size.
                    actionItem.mDrawable.setBounds(0, 0, actionItem.mDrawable.getMinimumWidth(), actionItem.mDrawable.getMinimumHeight());
                    mTextView.setCompoundDrawables(actionItem.mDrawable, null, null, null);
                    mTextView.setCompoundDrawablePadding(30);
                }
                mTextView.setLineSpacing(0f, 1.1f);
                mItemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mPopItemClick != null) {
                            mPopItemClick.onPopItemClick(actionItem, index);
                        }
                    }
                });
                final ImageView image = (ImageView) mItemView.findViewById(R.id.sobot_img_state);
                // Highlighting needs both the menu-wide isShowCheck flag and the item's own
                // isChecked. Otherwise the row is explicitly set to the plain state: unselected,
                // no check image and normal weight.
                if (isShowCheck && actionItem.isChecked) {
                    image.setVisibility(View.VISIBLE);
                    mTextView.setSelected(true);
                    mItemView.setSelected(true);
                    mTextView.setTypeface(null, Typeface.BOLD); // 字体加粗

                } else {
                    mItemView.setSelected(false);
                    mTextView.setSelected(false);
                    image.setVisibility(View.GONE);
                    mTextView.setTypeface(null, Typeface.NORMAL);//正常显示
                }
                linearLayout.addView(mItemView);
            }
        }

        // Width matches the parent and height wraps the rows; the final true makes the window
        // focusable.
        final PopupWindow mPopWindow = new PopupWindow(mPopView,ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // Gives the window a fully transparent background drawable.
        mPopWindow.setBackgroundDrawable(new ColorDrawable(0));
        v_black.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPopWindow.dismiss();
            }
        });
        return mPopWindow;
    }

    /**
     * Receives the clicked item and its position; a row click does not dismiss the popup itself.
     */
    public interface PopItemClick {
        void onPopItemClick(SobotActionItem item, int position);
    }
}
