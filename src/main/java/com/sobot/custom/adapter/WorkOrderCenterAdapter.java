/*
 * Renders one mixed list in which String entries become group title rows and all other entries,
 * cast to TaskModelResult, become task rows with a name, a count badge, an unread mark and a
 * bottom divider. getItemViewType sorts each entry by its runtime type, getViewTypeCount declares
 * the two types, and getView uses the type to pick a layout and, for task rows, a cached
 * ViewHolder. A task row's divider depends on the type of the entry after it, so the order of
 * titles and tasks in the list decides where lines appear.
 */
package com.sobot.custom.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sobot.custom.R;
import com.sobot.custom.adapter.base.MyBaseAdapter;
import com.sobot.custom.model.TaskModelResult;
import com.sobot.custom.utils.ChatUtils;
import com.sobot.custom.utils.SharedPreferencesUtil;

import java.util.List;

/**
 * 工单中心列表适配器
 * 默认显示： 工单分组标题、 分组内的类别
 * 注意：本类的特殊之处，1是 getViewTypeCount方法， 2是针对两个不同东西的封装 见 ViewHolder 和分组标题
 */

public class WorkOrderCenterAdapter extends MyBaseAdapter {

    private LayoutInflater mInflater;

    public WorkOrderCenterAdapter(Context context, List<Object> obj_list) {
        super(context, obj_list);
        mInflater = LayoutInflater.from(context);
    }

    /**
     * Counts titles and tasks together, since both share one list.
     */
    @Override
    public int getCount() {
        return mList.size();
    }

    /**
     * Any non-String entry is type 1, so each such entry must be a TaskModelResult or the cast in
     * getView fails.
     */
    @Override
    public int getItemViewType(int position) {
        Object obj_item = mList.get(position);
        if (obj_item instanceof String) {
            return 0;
        } else {
            return 1;
        }
    }

    /**
     * Declaring two types lets the list view hand back a title row only for titles and a task row
     * only for tasks, which is what keeps the ViewHolder cast on a recycled task row valid;
     * returned types must stay within 0 and 1.
     */
    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @SuppressLint("SetTextI18n")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int item_type = getItemViewType(position);
        switch (item_type) {
            // Title rows keep no holder and look up their text view again on each bind.
            case 0:
                //分组标题布局
                if (convertView == null) {
                    convertView = mInflater.inflate(R.layout.fragment_workorder_title_item, null);
                }
                TextView titleTextView = (TextView) convertView.findViewById(R.id.work_order_bigtitle);
                String title = (String) getItem(position);
                titleTextView.setText(title);
                break;
            case 1:
                ViewHolder viewHolder = null;
                //分组内具体条目布局
                if (convertView == null) {
                    convertView = mInflater.inflate(R.layout.fragment_workorder_content_item, null);
                    viewHolder = new ViewHolder();
                    viewHolder.work_order_item_layout = (RelativeLayout) convertView.findViewById(R.id.work_order_item_layout);
                    viewHolder.title = (TextView) convertView.findViewById(R.id.work_order_title);
                    viewHolder.unread_work_order_msg_num_item = (TextView) convertView.findViewById(R.id.unread_work_order_msg_num_item);
                    // Hidden at inflation so a new row shows no unread mark until the check below
                    // decides.
                    viewHolder.unread_work_order_msg_num_item.setVisibility(View.GONE);
                    viewHolder.num = (TextView) convertView.findViewById(R.id.work_order_num);
                    viewHolder.img = (ImageView) convertView.findViewById(R.id.img_arrow_icon);
                    //分组内，分割线显示，不显示
                    viewHolder.item_line_bottom = convertView.findViewById(R.id.item_line_bottom);
                    convertView.setTag(viewHolder);
                } else {
                    viewHolder = (ViewHolder) convertView.getTag();
                }
                TaskModelResult bean = (TaskModelResult) mList.get(position);
                viewHolder.title.setText(bean.getTaskName());
                //分组内条目未读消息提示，只针对 301 类别
                if ("301".equals(bean.getTaskId()) && bean.getTicketNum() > 0) {
                    viewHolder.unread_work_order_msg_num_item.setVisibility(SharedPreferencesUtil.getBooleanData(context, ChatUtils.getWorkOrderUnReadKey(),false)?View.VISIBLE:View.GONE);
                } else {
                    viewHolder.unread_work_order_msg_num_item.setVisibility(View.GONE);
                }

                // The count badge appears only for a nonzero count on tasks 311, 302, 301, 304,
                // 305, 201 or 202; every other task hides it.
                if (bean.getTicketNum() != 0) {
                    if ("311".equals(bean.getTaskId()) || "302".equals(bean.getTaskId()) || "301".equals(bean.getTaskId()) || "304".equals(bean.getTaskId()) ||
                            "305".equals(bean.getTaskId()) || "201".equals(bean.getTaskId()) || "202".equals(bean.getTaskId())) {
                        viewHolder.num.setText(bean.getTicketNum() + "");
                        viewHolder.num.setVisibility(View.VISIBLE);
                        // The badge follows the count: 250 shows "250" on gb_3, 1500 shows "1500"
                        // on gb_4, and any other nonzero value such as 12000 is replaced with
                        // "9999+" on gb_4.
                        if (bean.getTicketNum() > 0 && bean.getTicketNum() < 1000) {
                            viewHolder.num.setBackgroundResource(R.drawable.sobot_ticketnum_gb_3);
                        } else if (1000 <= bean.getTicketNum() && bean.getTicketNum() <= 9999) {
                            viewHolder.num.setBackgroundResource(R.drawable.sobot_ticketnum_gb_4);
                        } else {
                            viewHolder.num.setText("9999+");
                            viewHolder.num.setBackgroundResource(R.drawable.sobot_ticketnum_gb_4);
                        }
                    } else {
                        viewHolder.num.setVisibility(View.GONE);
                    }
                } else {
                    viewHolder.num.setVisibility(View.GONE);
                }
                // 这里需要考虑最后一个 item 不显示 线
                if (position + 1 < mList.size()) {
                    int nextitemViewType = getItemViewType(position + 1);
                    if (nextitemViewType == 0) {
                        viewHolder.item_line_bottom.setVisibility(View.GONE);
                    } else {
                        viewHolder.item_line_bottom.setVisibility(View.VISIBLE);
                    }
                } else {
                    // Since position is always below the size, this branch runs only when position
                    // is the last index.
                    if (mList.size() == position + 1) {
                        viewHolder.item_line_bottom.setVisibility(View.GONE);
                    }
                }
                break;
            default:
                break;

        }
        return convertView;
    }

    /**
     * Caches task-row views for reuse; title rows never carry one.
     */
    private class ViewHolder {
        RelativeLayout work_order_item_layout;
        TextView unread_work_order_msg_num_item, title, num;
        View item_line_bottom;
        ImageView img;
    }


}
