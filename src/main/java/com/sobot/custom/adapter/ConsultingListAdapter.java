/*
 * Fills a ListView with UnitInfoModel names and shows a check image for each model whose checked
 * flag is set. The last row swaps the normal divider for the full-width one. Views are reused
 * through a ViewHolder stored in the view's tag.
 */
package com.sobot.custom.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.sobot.custom.R;
import com.sobot.custom.adapter.base.MyBaseAdapter;
import com.sobot.custom.model.UnitInfoModel;

import java.util.List;

public class ConsultingListAdapter extends MyBaseAdapter<UnitInfoModel> {

    public ConsultingListAdapter(Activity context, List<UnitInfoModel> list) {
        super(context, list);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Inflate and look up children only for a new view; recycled views get their holder back
        // from the tag, which skips repeated findViewById calls.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_consulting_list, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        UnitInfoModel bean = mList.get(position);
        holder.tv_setting_item_left_text.setText(bean.getUnitName());
        if (bean.isChecked()) {
            holder.iv_right_img.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE rather than GONE keeps the image's space, so the text stays in the same
            // place whether or not the row is checked.
            holder.iv_right_img.setVisibility(View.INVISIBLE);
        }
        // With 3 items, position 2 shows only the full divider while positions 0 and 1 show only
        // the normal one. Both branches set both views because rows are recycled.
        if (position == mList.size() - 1) {
            holder.v_dividerline.setVisibility(View.GONE);
            holder.v_dividerline_full.setVisibility(View.VISIBLE);
        } else {
            holder.v_dividerline.setVisibility(View.VISIBLE);
            holder.v_dividerline_full.setVisibility(View.GONE);
        }
        return convertView;
    }

    static class ViewHolder {
        public TextView tv_setting_item_left_text;
        public ImageView iv_right_img;
        public View v_dividerline;
        public View v_dividerline_full;

        public ViewHolder(View view) {
            tv_setting_item_left_text = (TextView) view.findViewById(R.id.tv_setting_item_left_text);
            iv_right_img = (ImageView) view.findViewById(R.id.iv_right_img);
            v_dividerline = view.findViewById(R.id.v_dividerline);
            v_dividerline_full = view.findViewById(R.id.v_dividerline_full);
        }
    }
}
