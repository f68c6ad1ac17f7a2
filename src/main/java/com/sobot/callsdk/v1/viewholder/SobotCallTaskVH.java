/*
 * Caches the views of one call-task list row, each looked up once by id when the holder is built,
 * so binding code can set them directly without searching the row again.
 */
package com.sobot.callsdk.v1.viewholder;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.sobot.callsdk.R;

public class SobotCallTaskVH extends RecyclerView.ViewHolder {
    public TextView call_task_name;/*任务名称*/
    public TextView call_task_time;/*任务时间*/
    public TextView call_task_time_hint;/*任务时间提示*/
    public TextView call_task_details_times;/*人员，次数*/
    public TextView call_task_details_times_lable;
    public TextView call_task_btn;/*任务进度*/

    public LinearLayout desc_layout;/*任务描述内容*/
    public LinearLayout call_layout;//任务名称等内容布局

    public SobotCallTaskVH(View itemView) {
        super(itemView);
        call_task_name = itemView.findViewById(R.id.call_task_name);
        call_task_time = itemView.findViewById(R.id.call_task_time);
        call_task_time_hint = itemView.findViewById(R.id.call_task_time_hint);
        call_task_details_times = itemView.findViewById(R.id.call_task_details_times);
        call_task_details_times_lable = itemView.findViewById(R.id.call_task_details_times_lable);
        call_task_btn = itemView.findViewById(R.id.call_task_btn);
        // Field names differ from their layout ids here: desc_layout is found by
        // call_task_details_item and call_layout by call_fragment_item.
        desc_layout = itemView.findViewById(R.id.call_task_details_item);
        call_layout = itemView.findViewById(R.id.call_fragment_item);
    }
}
