/*
 * Lists one level of an InnerTypeListModel tree in a ListView. Each row shows a name and a left
 * image whose selected state and text colour follow the model's checked flag. Tapping the left
 * image always reports the item as checked. Tapping the row opens the next level through
 * onNextUnitTypeItem when the item has children, and reports a check otherwise. The adapter never
 * changes checked flags or the list itself, so the display changes only after the listener updates
 * the models and the caller refreshes.
 */
package com.sobot.custom.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sobot.custom.R;
import com.sobot.custom.adapter.base.MyBaseAdapter;
import com.sobot.custom.model.InnerTypeListModel;
import com.sobot.custom.utils.NoDoubleClickListener;

import java.util.List;

public class IntelligenceTypeAdapter extends MyBaseAdapter<InnerTypeListModel> {

    /**
     * Called without a null check in every click handler, so it must be non-null.
     */
    TypeListListener listener;

    public IntelligenceTypeAdapter(Activity context, List<InnerTypeListModel> list, TypeListListener listener) {
        super(context, list);
        this.listener = listener;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Standard holder reuse: inflate once, then recover the holder from the tag.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.layout_item_search_inner_type, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final InnerTypeListModel bean = mList.get(position);
        holder.tv_setting_item_left_text.setText(bean.getName());
        // Checked rows use the black text colour and selected image; unchecked rows use the
        // disabled colour. Both are set each time because rows are recycled.
        if (bean.isChecked()) {
            holder.iv_left_img.setSelected(true);
            holder.tv_setting_item_left_text.setTextColor(context.getResources().getColor(R.color.sobot_black));
        } else {
            holder.iv_left_img.setSelected(false);
            holder.tv_setting_item_left_text.setTextColor(context.getResources().getColor(R.color.custom_color_disable));
        }
        holder.iv_left_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position was captured at bind time, so it is checked against the current
                // size before lookup. For example, if the list shrank from 5 to 3 items, a stale
                // row at position 4 is ignored. This handler reads from mList, while the row
                // handlers below use the bean captured at bind time.
                if (position < mList.size()) {
                    listener.onCheckedUnitTypeItem(mList.get(position));
                }
            }
        });
        // The arrow and the navigating handler are only used when the item has a non-empty child
        // list; leaf rows get a handler that can only check.
        if (null != bean.getChildTypeList() && bean.getChildTypeList().size() > 0) {
            holder.iv_right_img.setVisibility(View.VISIBLE);
            holder.rl_setting_item_container.setOnClickListener(new NoDoubleClickListener() {
                @Override
                public void onNoDoubleClick(View v) {
                    if (position < mList.size()) {
                        List<InnerTypeListModel> childs = bean.getChildTypeList();
                        // Children are checked again at click time. If the child list emptied
                        // after binding, the tap checks the item instead of opening an empty
                        // level.
                        if (childs != null && childs.size() > 0) {
                            listener.onNextUnitTypeItem(bean);
                        } else {
                            listener.onCheckedUnitTypeItem(bean);
                        }
                    }
                }
            });
        } else {
            holder.iv_right_img.setVisibility(View.GONE);
            holder.rl_setting_item_container.setOnClickListener(new NoDoubleClickListener() {
                @Override
                public void onNoDoubleClick(View v) {
                    if (position < mList.size()) {
                        listener.onCheckedUnitTypeItem(bean);
                    }
                }
            });
        }
        return convertView;
    }

    static class ViewHolder {
        public LinearLayout rl_setting_item_container;
        public TextView tv_setting_item_left_text;
        public ImageView iv_left_img;
        public ImageView iv_right_img;
        public View v_dividerline;

        public ViewHolder(View view) {
            rl_setting_item_container = (LinearLayout) view.findViewById(R.id.rl_setting_item_container);
            tv_setting_item_left_text = (TextView) view.findViewById(R.id.tv_inner_type_name);
            iv_left_img = (ImageView) view.findViewById(R.id.iv_left_img);
            iv_right_img = (ImageView) view.findViewById(R.id.iv_arrow);
            v_dividerline = view.findViewById(R.id.v_line);
        }
    }

    public interface TypeListListener {
        void onCheckedUnitTypeItem(InnerTypeListModel bean);

        void onNextUnitTypeItem(InnerTypeListModel bean);
    }
}
