/*
 * Binds unit type rows in a list. Each row shows the type name and a left check image, plus a
 * right arrow area when the item's node flag is "1". A click on the left image of a clickable item
 * reaches UnitTypeListListener.onCheckedUnitTypeItem, and a click on a row with a next level
 * reaches onNextUnitTypeItem. Checked and children-checked state are read from the model items.
 */
package com.sobot.custom.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sobot.custom.R;
import com.sobot.custom.adapter.base.MyBaseAdapter;
import com.sobot.custom.model.UnitTypeInfoModel;
import com.sobot.custom.utils.NoDoubleClickListener;

import java.util.List;

public class UnitTypeListAdapter extends MyBaseAdapter<UnitTypeInfoModel> {

    /**
     * Called without a null check from both click handlers, so it must be set when rows are
     * clickable.
     */
    UnitTypeListListener listener;

    public UnitTypeListAdapter(Activity context, List<UnitTypeInfoModel> list, UnitTypeListListener listener) {
        super(context, list);
        this.listener = listener;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_unit_type_list, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Item for this row; its flags decide the text colour, the image state and which listeners
        // are set.
        final UnitTypeInfoModel bean = mList.get(position);

        holder.tv_setting_item_left_text.setText(bean.getTypeName());


        // Set in both branches so a recycled row does not keep the previous item's selection.
        if (bean.isChecked()) {
            holder.iv_left_img.setSelected(true);
        } else {
            holder.iv_left_img.setSelected(false);
        }

        // Enabled follows isClickable, and the same flag picks between the normal and the disabled
        // text colour.
        holder.iv_left_img.setEnabled(bean.isClickable());

        if (bean.isClickable()) {
            holder.tv_setting_item_left_text.setTextColor(context.getResources().getColor(R.color.sobot_black));
            holder.iv_left_img.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Looks up the item by position when the click happens, so it reports the item
                    // at that position at click time.
                    listener.onCheckedUnitTypeItem(mList.get(position));
                }
            });
        } else {
            holder.tv_setting_item_left_text.setTextColor(context.getResources().getColor(R.color.custom_color_disable));
        }

        // Only the exact string "1" shows the arrow; null or any other value hides it and clears
        // the row listener. Selection of the arrow follows isChildrenChecked.
        if ("1".equals(bean.getNodeFlag())) {
            holder.iv_right_img.setVisibility(View.VISIBLE);
            holder.iv_right_img.setSelected(bean.isChildrenChecked());
            holder.ll_right_img.setVisibility(View.VISIBLE);
            holder.rl_setting_item_container.setOnClickListener(new NoDoubleClickListener() {
                @Override
                public void onNoDoubleClick(View v) {
                    listener.onNextUnitTypeItem(mList.get(position));
                }
            });
        } else {
            holder.iv_right_img.setVisibility(View.GONE);
            holder.ll_right_img.setVisibility(View.GONE);
            holder.rl_setting_item_container.setOnClickListener(null);
        }

        // The last row swaps the normal divider for v_dividerline_full; every other row shows the
        // normal one.
        if (position == mList.size() - 1) {
            holder.v_dividerline.setVisibility(View.GONE);
            holder.v_dividerline_full.setVisibility(View.VISIBLE);
        } else {
            holder.v_dividerline.setVisibility(View.VISIBLE);
            holder.v_dividerline_full.setVisibility(View.GONE);
        }


        return convertView;

    }

    /**
     * Caches the row's child views, found once when the row layout is inflated.
     */
    static class ViewHolder {
        public RelativeLayout rl_setting_item_container;
        public TextView tv_setting_item_left_text;
        public ImageView iv_left_img;
        public ImageView iv_right_img;
        public RelativeLayout ll_right_img;
        public View v_dividerline;
        public View v_dividerline_full;

        public ViewHolder(View view) {
            rl_setting_item_container = (RelativeLayout) view.findViewById(R.id.rl_setting_item_container);
            tv_setting_item_left_text = (TextView) view.findViewById(R.id.tv_setting_item_left_text);
            iv_left_img = (ImageView) view.findViewById(R.id.iv_left_img);
            iv_right_img = (ImageView) view.findViewById(R.id.iv_right_img);
            ll_right_img = (RelativeLayout) view.findViewById(R.id.ll_right_img);
            v_dividerline = view.findViewById(R.id.v_dividerline);
            v_dividerline_full = view.findViewById(R.id.v_dividerline_full);
        }
    }


    /**
     * Implemented by the caller to handle going to the next level and checking an item.
     */
    public interface UnitTypeListListener {
        void onNextUnitTypeItem(UnitTypeInfoModel bean);

        void onCheckedUnitTypeItem(UnitTypeInfoModel bean);
    }

}
