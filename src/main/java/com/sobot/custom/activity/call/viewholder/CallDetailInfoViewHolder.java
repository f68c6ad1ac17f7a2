/*
 * Shows one call in the call detail list: its start time, its direction, and either the talk
 * duration or a result text.
 */
package com.sobot.custom.activity.call.viewholder;

import android.graphics.Color;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.sobot.custom.R;
import com.sobot.custom.model.call.CallDetailInfo;
import com.sobot.custom.utils.DateUtil;

/**
 * 通话记录
 */
public class CallDetailInfoViewHolder extends BaseViewHolder<CallDetailInfo> {
    private TextView tv_time = $(R.id.tv_time);
    private TextView tv_type = $(R.id.tv_type);
    private TextView tv_duration = $(R.id.tv_duration);

    public CallDetailInfoViewHolder(ViewGroup parent) {
        super(parent, R.layout.item_call_detail_info);
    }

    @Override
    public void setData(CallDetailInfo data) {
        if (data == null) {
            return;
        }
        tv_time.setText(DateUtil.formatCallRecordTimeWithSecend(data.getStartTime()));
        // Incoming calls (direction 0) whose result code is not "10" get a red time. All others
        // get the normal colour, set explicitly because holders are reused.
        if(!"10".equals(data.getCallResult()) && data.getDirection()==0) {
            tv_time.setTextColor(Color.RED);
        }else{
            tv_time.setTextColor(getContext().getResources().getColor(R.color.text_color_normal));
        }

        tv_type.setText(data.getDirection() == 1 ? "呼出" : "呼入");
        String resultStr = "";
        // A duration over 60 seconds shows minutes and seconds, e.g. 125 gives "2分5秒". A duration
        // from 1 to 60 shows plain seconds, so exactly 60 gives "60秒". Zero or less shows the
        // result text instead.
        if (data.getCallDuration() > 60) {
            resultStr = data.getCallDuration() / 60 + "分" + data.getCallDuration() % 60 + "秒";
        } else if (data.getCallDuration() > 0) {
            resultStr = data.getCallDuration() + "秒";
        } else {
            resultStr = data.getCallResultStr();
        }
        tv_duration.setText(resultStr);
    }
}
