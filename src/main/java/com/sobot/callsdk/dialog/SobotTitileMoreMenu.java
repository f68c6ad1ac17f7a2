/*
 * Builds a drop-down PopupWindow listing SobotActionItem entries, each row with its title, an
 * optional left icon, an optional check mark, and a divider on every row but the last.
 * getPopWindow inflates a fresh view tree and window on each call; the caller positions and shows
 * it. Tapping a row calls PopItemClick with the item and its list index, and the popup does not
 * close itself. The three-argument constructor fixes type to TYPE_TOP_TRIANGLE and leaves check
 * marks off; the five-argument one takes both from the caller.
 */
package com.sobot.callsdk.dialog;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.sobot.callbase.dialog.SobotActionItem;
import com.sobot.callsdk.R;

import java.util.List;

public class SobotTitileMoreMenu {
    private Context mContext;
    private List<SobotActionItem> mActionItems;
    private PopItemClick mPopItemClick;
    private int type;
    /**
     * Values for type, passed in by callers of the five-argument constructor.
     */
    public static int TYPE_BOTTOM_CIRCULAR = 1;
    public static int TYPE_TOP_TRIANGLE = 2;
    /**
     * When false, no row shows its check image, whatever its isChecked is.
     */
    private boolean isShowCheck = false;

    public SobotTitileMoreMenu(Context mContext, List<SobotActionItem> mActionItems, int type, boolean isShowCheck, PopItemClick mPopItemClick) {
        // Overwritten on the next line, so type ends up as passed.
        this.type = TYPE_TOP_TRIANGLE;
        this.type = type;
        this.mActionItems = mActionItems;
        this.mContext = mContext;
        this.mPopItemClick = mPopItemClick;
        this.isShowCheck = isShowCheck;
    }

    public SobotTitileMoreMenu(Context mContext, List<SobotActionItem> mActionItems, PopItemClick mPopItemClick) {
        this.type = TYPE_TOP_TRIANGLE;
        this.mActionItems = mActionItems;
        this.mContext = mContext;
        this.mPopItemClick = mPopItemClick;
    }


    public PopupWindow getPopWindow() {
        // Each call inflates a new layout and window; a null or empty list yields a popup with no
        // rows.
        View mPopView = LayoutInflater.from(mContext).inflate(R.layout.sobot_pop_title_menu, null);
        LinearLayout contentLl = (LinearLayout) mPopView.findViewById(R.id.sobot_pop_content);
        PopupWindow mPopWindow;
        if (mActionItems != null && mActionItems.size() > 0) {
            for (int i = 0; i < mActionItems.size(); i++) {
                // Final copies let each row's listener report its own position, e.g. tapping the
                // third row passes index 2.
                final int index = i;
                final SobotActionItem actionItem = mActionItems.get(i);
                View menuItem = LayoutInflater.from(mContext).inflate(R.layout.sobot_pop_item_title_menu, null);
                TextView textView = (TextView) menuItem.findViewById(R.id.sobot_txt_title);
                textView.setText(actionItem.mTitle);

                textView.setTextColor(mContext.getResources().getColor(R.color.sobot_call_wenzi_gray1));

                textView.setSingleLine(true);
                if (actionItem.mDrawable != null) {
                    // setCompoundDrawables draws only within the drawable's bounds, so they are
                    // set to its minimum size first.
                    actionItem.mDrawable.setBounds(0, 0, actionItem.mDrawable.getMinimumWidth(), actionItem.mDrawable.getMinimumHeight()); //设置边界
                    textView.setCompoundDrawables(actionItem.mDrawable, null, null, null); // 设置左方的图标
                    textView.setCompoundDrawablePadding(30);
                }
                textView.setLineSpacing(0f, 1.1f);
                menuItem.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        if (mPopItemClick != null) {
                            mPopItemClick.onPopItemClick(actionItem, index);
                        }
                    }
                });
                ImageView imgState = (ImageView) menuItem.findViewById(R.id.sobot_img_state);
                // Checked styling needs both isShowCheck and isChecked; otherwise the check image
                // is removed from the layout with GONE and the text is unselected.
                if (isShowCheck && actionItem.isChecked) {
                    imgState.setVisibility(View.VISIBLE);
                    textView.setSelected(true);
                } else {
                    textView.setSelected(false);
                    imgState.setVisibility(View.GONE);
                }

                // Only the last row loses its divider.
                if (i == mActionItems.size() - 1) {
                    menuItem.findViewById(R.id.sobot_v_line).setVisibility(View.GONE);
                }
                contentLl.addView(menuItem);
            }
        }
        // focusable is true so the popup takes focus; a background drawable is set because
        // PopupWindow needs one on older platform versions for outside touches to dismiss it, and
        // color 0 keeps it transparent.
        mPopWindow = new PopupWindow(mPopView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);// 后两个属性为宽高
        mPopWindow.setBackgroundDrawable(new ColorDrawable(0));

        return mPopWindow;
    }

    /**
     * Called with the tapped item and its index in mActionItems.
     */
    public interface PopItemClick {
        public void onPopItemClick(SobotActionItem item, int position);
    }

}
