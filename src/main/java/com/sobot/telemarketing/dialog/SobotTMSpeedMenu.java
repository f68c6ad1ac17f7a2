/*
 * Builds a fixed-width PopupWindow menu from SobotActionItem entries, inflating one row per item
 * with 14 sp single-line text and an optional left icon, and reports taps through PopItemClick
 * with the item and its index. Dividers are created in code between rows rather than taken from
 * the row layout.
 */
package com.sobot.telemarketing.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.sobot.callbase.dialog.SobotActionItem;
import com.sobot.telemarketing.R;
import com.sobot.utils.SobotDensityUtil;

import java.util.List;

public class SobotTMSpeedMenu {
    private List<SobotActionItem> mActionItems;
    private PopItemClick mPopItemClick;
    private Context mContext;
    /**
     * Width in pixels given to the PopupWindow; its height always wraps the content.
     */
    private int mWidth;

    public SobotTMSpeedMenu(Context context, List<SobotActionItem> actionItems, int windowWidth, PopItemClick mPopItemClick) {
        this.mActionItems = actionItems;
        this.mContext = context;
        this.mWidth = windowWidth;
        this.mPopItemClick = mPopItemClick;

    }

    public PopupWindow getPopWindow() {
        View mPopView = LayoutInflater.from(mContext).inflate(R.layout.tm_pop_menu, null);
        LinearLayout container = mPopView.findViewById(R.id.sobot_pop_content);

        if (mActionItems != null && mActionItems.size() > 0) {
            for (int i = 0; i < mActionItems.size(); i++) {
               // Final copy of the loop index for the click listener; the first row reports 0.
               final int index =i;
                View mMenuItemView = LayoutInflater.from(mContext).inflate(R.layout.tm_pop_item_menu, null);
                TextView txt_name = mMenuItemView.findViewById(R.id.sobot_txt_name);
                final SobotActionItem actionItem = mActionItems.get(i);
                txt_name.setText(actionItem.mTitle);
                // A bare number passed to setTextSize is taken as sp.
                txt_name.setTextSize(14);
                txt_name.setTextColor(mContext.getResources().getColor(R.color.sobot_call_wenzi_gray1));
                txt_name.setSingleLine(true);

                if (actionItem.mDrawable != null) {
                    // setCompoundDrawables needs bounds to draw the icon, so the drawable's
                    // minimum size is used; this changes the item's drawable object.
                    actionItem.mDrawable.setBounds(0, 0, actionItem.mDrawable.getMinimumWidth(), actionItem.mDrawable.getMinimumHeight());
                    txt_name.setCompoundDrawables(actionItem.mDrawable, null, null, null);
                    txt_name.setCompoundDrawablePadding(30);
                }

                txt_name.setLineSpacing(0, 1.1f);

                mMenuItemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mPopItemClick != null) {
                            mPopItemClick.onPopItemClick(actionItem, index);
                        }
                    }
                });

                container.addView(mMenuItemView);

                // A 0.5 dp line follows every row except the last, so three items give five
                // container children: row, line, row, line, row.
                if (i != mActionItems.size() - 1){
                    View view = new View(mContext);
                    LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, SobotDensityUtil.dp2px(mContext, 0.5f));
                    view.setLayoutParams(lp);
                    view.setBackgroundColor(mContext.getResources().getColor(R.color.call_line));
                    container.addView(view);
                }
            }

        }
        // Focusable; no background drawable is set on this window.
        return new PopupWindow(mPopView, this.mWidth, ViewGroup.LayoutParams.WRAP_CONTENT, true);
    }

    public interface PopItemClick {
        void onPopItemClick(SobotActionItem item, int position);
    }
}
