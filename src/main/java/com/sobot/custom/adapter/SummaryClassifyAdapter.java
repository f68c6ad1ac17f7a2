/*
 * Binds summary classification rows in a list. Each row shows the classify name, a left check
 * image and, when the item has children, a right arrow area. A click on the left image of a
 * clickable item goes to ClassifyListListener.onCheckedItem, and a click on a row with children
 * goes to onNextItem so the caller can open the next level. The adapter only reads checked state
 * from the model items and never changes it itself.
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
import com.sobot.custom.model.ServiceSummaryClassifiesModel;
import com.sobot.custom.utils.NoDoubleClickListener;

import java.util.List;

public class SummaryClassifyAdapter extends MyBaseAdapter<ServiceSummaryClassifiesModel> {

    /**
     * Receives both kinds of click; it is called without a null check, so it must be set whenever
     * a row can be clicked.
     */
    ClassifyListListener listener;
    /**
     * When true, items that have children get a disabled left image, so only leaf items appear
     * checkable.
     */
    boolean onlyLastChecked;

    public SummaryClassifyAdapter(Activity context, List<ServiceSummaryClassifiesModel> list, ClassifyListListener listener, boolean onlyLastChecked) {
        super(context, list);
        this.listener = listener;
        this.onlyLastChecked = onlyLastChecked;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_service_summary_classify, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Final so the left-image click listener can capture this exact item.
        final ServiceSummaryClassifiesModel bean = mList.get(position);

        holder.tv_setting_item_left_text.setText(bean.getClassifyName());

        // The onlyLastChecked block below sets enabled again, so the row's final enabled state
        // comes from that block.
        holder.iv_left_img.setEnabled(bean.isClickable());

        if (bean.isClickable()) {
            holder.tv_setting_item_left_text.setTextColor(context.getResources().getColor(R.color.sobot_black));
            // The else branch clears this listener, so a recycled row does not keep a click
            // listener bound to an earlier clickable item.
            holder.iv_left_img.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onCheckedItem(bean);
                }
            });
        } else {
            holder.tv_setting_item_left_text.setTextColor(context.getResources().getColor(R.color.custom_color_disable));
            holder.iv_left_img.setOnClickListener(null);
        }

        // For example, with onlyLastChecked true, an item with 2 children gets a disabled image
        // and one with 0 children an enabled one; with it false, every image is enabled.
        // getChildrenList must not return null here or below.
        if(onlyLastChecked){
            if(bean.getChildrenList().size()>0){
                holder.iv_left_img.setEnabled(false);
            } else {
                holder.iv_left_img.setEnabled(true);
            }
        } else {
            holder.iv_left_img.setEnabled(true);
        }

        // Selected follows isChecked on every bind, clearing a check left by a recycled row.
        if (bean.isChecked()) {
            holder.iv_left_img.setSelected(true);
        } else {
            holder.iv_left_img.setSelected(false);
        }

        // A non-empty children list shows the arrow, marks it selected when isChildrenChecked is
        // true, and makes the whole row open the next level; otherwise the row listener is
        // cleared.
        if (bean.getChildrenList().size() > 0) {
            holder.iv_right_img.setVisibility(View.VISIBLE);
            holder.iv_right_img.setSelected(bean.isChildrenChecked());
            holder.ll_right_img.setVisibility(View.VISIBLE);
            holder.rl_setting_item_container.setOnClickListener(new NoDoubleClickListener() {
                @Override
                public void onNoDoubleClick(View v) {
                    // Reads the list at click time by position, not the captured bean, so it
                    // reports whatever item sits at that position when tapped.
                    listener.onNextItem(mList.get(position));
                }
            });
        } else {
            holder.iv_right_img.setVisibility(View.GONE);
            holder.ll_right_img.setVisibility(View.GONE);
            holder.rl_setting_item_container.setOnClickListener(null);
        }

        // The last row hides the normal divider and shows v_dividerline_full instead; every other
        // row shows the reverse.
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
     * Holds the row's child views, looked up once when the row is inflated.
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
     * Implemented by the caller to react to row navigation and check clicks.
     */
    public interface ClassifyListListener {
        void onNextItem(ServiceSummaryClassifiesModel bean);

        void onCheckedItem(ServiceSummaryClassifiesModel bean);
    }

}
