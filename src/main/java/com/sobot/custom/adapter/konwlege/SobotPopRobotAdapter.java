/*
 * Shows a list of robot configurations, each row with the robot's name and a checkbox image chosen
 * from the model's checked flag. A tap anywhere on a row passes that row's model to the
 * RobotOnClick callback supplied at construction. The adapter never changes checked flags itself,
 * so the caller must update the models and refresh the list for the image to change.
 */
package com.sobot.custom.adapter.konwlege;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sobot.custom.R;
import com.sobot.custom.adapter.base.MyBaseAdapter;
import com.sobot.custom.model.CusRobotConfigModel;

import java.util.List;

public class SobotPopRobotAdapter extends MyBaseAdapter<CusRobotConfigModel> {

    private Context mContext;
    private RobotOnClick robotOnClick;

    public SobotPopRobotAdapter(Activity mContext, List<CusRobotConfigModel> data, RobotOnClick robotOnClick) {
        super(mContext, data);
        this.mContext = mContext;
        this.robotOnClick = robotOnClick;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MyViewHolder myViewHolder;

        if (convertView == null) {
            // Inflating with a null root gives the row no layout params from the list.
            convertView = View.inflate(mContext, R.layout.layout_item_robot_list, null);
            myViewHolder = new MyViewHolder(convertView);
            convertView.setTag(myViewHolder);
        } else {
            myViewHolder = (MyViewHolder) convertView.getTag();
        }

        final CusRobotConfigModel info = mList.get(position);
        myViewHolder.name.setText(info.getRobotName());
        // The image is set on every bind because recycled rows would otherwise keep the previous
        // row's checked state.
        if (info.isChecked()) {
            myViewHolder.cb_robot.setImageResource(R.drawable.work_order_category_small_checkbox_pressed);
        }else{
            myViewHolder.cb_robot.setImageResource(R.drawable.work_order_category_small_checkbox_normal);
        }
        myViewHolder.ll_robot_root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The callback receives the model captured at this bind, which stays correct when
                // the row view is reused.
                robotOnClick.onRobotClick(info);
            }
        });

        return convertView;
    }

    /**
     * Implemented by the caller to react to a robot row being tapped.
     */
    public interface RobotOnClick{
        void onRobotClick(CusRobotConfigModel model);
    }

    class MyViewHolder {
        private LinearLayout ll_robot_root;
        private TextView name;
        private ImageView cb_robot;

        MyViewHolder(View view) {
            ll_robot_root = view.findViewById(R.id.ll_robot_root);
            name = view.findViewById(R.id.tv_robot_name);
            cb_robot = view.findViewById(R.id.cb_robot);
        }
    }
}
