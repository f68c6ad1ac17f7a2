/*
 * Draws the choices of a ticket field in reused rows, each with a check mark that follows the
 * item's checked state. The list is kept by reference, so when a caller toggles items and calls
 * notifyDataSetChanged, the marks are redrawn.
 */
package com.sobot.custom.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.sobot.custom.R;
import com.sobot.custom.model.CommonItemModel;

import java.util.List;

/**
 * The choices of a ticket field (agent group 300, agent 301, copied agents 303); checked rows show
 * a mark.
 */
public class WorkOrderListAdapter extends BaseAdapter {
    private final Context context;
    private final List<CommonItemModel> list;
    private final int displayType;

    public WorkOrderListAdapter(Context context, List<CommonItemModel> list, int displayType) {
        this.context = context;
        // Must not be null, because getCount calls size on it directly.
        this.list = list;
        this.displayType = displayType;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are simply positions, so they do not stay the same when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Inflated with the parent but not attached to it, so the row keeps the layout
            // parameters from its XML.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_work_order_list, parent, false);
        }
        CommonItemModel item = list.get(position);
        TextView name = convertView.findViewById(R.id.work_order_list_item_name);
        ImageView check = convertView.findViewById(R.id.work_order_list_item_check);
        name.setText(item.getItemName());
        // Set on every call because a recycled row still holds the previous item's state.
        check.setVisibility(item.isChecked() ? View.VISIBLE : View.GONE);
        return convertView;
    }
}
