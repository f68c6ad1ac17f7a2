/*
 * Holds the views of one swipeable call-plan row, each looked up once by id.
 * SwipeItemTouchListener slides contentLayout to the left, and the width of menuLayout sets how
 * far it may slide to uncover that menu.
 */
package com.sobot.callsdk.v1.viewholder;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.sobot.callsdk.R;

public class SobotCallPlanVH extends RecyclerView.ViewHolder {
    public TextView tv_content;
    public TextView tv_time;
    public RelativeLayout tv_detail;//任务进度
    public RelativeLayout contentLayout;
    public TextView menuLayout;

    public SobotCallPlanVH(View itemView) {
        super(itemView);
        tv_content = itemView.findViewById(R.id.tv_call_content);
        tv_time = itemView.findViewById(R.id.tv_call_time);
        tv_detail = itemView.findViewById(R.id.call_contact_plan_tv_detail);
        contentLayout = itemView.findViewById(R.id.content_layout);
        menuLayout = itemView.findViewById(R.id.tv_call_delete_menu);
    }
}
