/*
 * Builds a call-record detail list in which a SobotCustomerModel element becomes a header row with
 * avatar, name and number. Each SobotCallDetailInfo or SobotCallRecordDetailEntity element becomes
 * a row with start time, direction and duration. getItemViewType, onCreateViewHolder and
 * onBindViewHolder all split on whether the element is a SobotCustomerModel, so the holder cast in
 * each bind matches the holder created for that type. The header's create button reports the
 * customer's phone through OnCreatePlanClickListener.
 */
package com.sobot.callsdk.v1.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.sobot.callbase.api.utils.SobotCallUtils;
import com.sobot.callsdk.R;
import com.sobot.callsdk.model.SobotCallDetailInfo;
import com.sobot.callsdk.model.SobotCallRecordDetailEntity;
import com.sobot.crmlibrary.model.SobotCustomerModel;
import com.sobot.pictureframe.SobotBitmapUtil;
import com.sobot.widget.ui.image.SobotRCImageView;

import java.util.List;

/**
 * 通话记录详情
 */

public class SobotCallRecordDetailAdapter extends RecyclerView.Adapter {
    private Context mContext;
    private List<Object> mData;
    /**
     * These values must stay in step with getItemViewType and onCreateViewHolder, which test only
     * for the head type; any other type gets the detail layout.
     */
    private static final int TYPE_CALL_HEAD = 0;// 头像
    private static final int TYPE_CALL_DETAIL = 1;// 详情
    private OnCreatePlanClickListener onCreatePlanClickListener;

    public interface OnCreatePlanClickListener {
        void onCreatePlanClick(String tel);
    }

    public SobotCallRecordDetailAdapter(Context mContext, List<Object> mData, OnCreatePlanClickListener onCreatePlanClickListener) {
        this.mContext = mContext;
        this.mData = mData;
        this.onCreatePlanClickListener = onCreatePlanClickListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        if (viewType == TYPE_CALL_HEAD) {
            View v = LayoutInflater.from(mContext).inflate(R.layout.sobot_item_call_record_head, viewGroup, false);
            return new HeadViewHolder(v);
        }
        View v = LayoutInflater.from(mContext).inflate(R.layout.sobot_item_call_record_detail, viewGroup, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder vh, int position) {
        if (mData.get(position) instanceof SobotCustomerModel) {
            final SobotCustomerModel user = (SobotCustomerModel) mData.get(position);
            HeadViewHolder headViewHolder = (HeadViewHolder) vh;
            // The encrypted number goes through hidePhone with the customer's hidden flag, and
            // that result is what the header shows.
            String callNum = user.getEncryptCustomerNumber();
            callNum = SobotCallUtils.hidePhone(callNum, user.getHiddenFlag());
            headViewHolder.iv_head.setRoundAsCircle(true);
            SobotBitmapUtil.display(mContext, user.getImg(), headViewHolder.iv_head, com.sobot.callsdk.R.drawable.sobot_default_head,
                    com.sobot.callsdk.R.drawable.sobot_default_head);
            // The title prefers the nickname and falls back to the processed number, while tv_tel
            // always shows the number.
            if (!TextUtils.isEmpty(user.getNick())) {
                headViewHolder.tv_title_tel.setText(user.getNick());
            } else {
                headViewHolder.tv_title_tel.setText(callNum);
            }
            headViewHolder.tv_tel.setText(callNum);
            // The visibility is set in both cases, so a recycled header never keeps the previous
            // customer's button state.
            if (user.isV6()) {
                headViewHolder.tv_create.setVisibility(View.GONE);
            } else {
                headViewHolder.tv_create.setVisibility(View.VISIBLE);
            }

            headViewHolder.tv_create.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (onCreatePlanClickListener != null) {
                        // Passes getTel(), not the processed number shown in the header.
                        onCreatePlanClickListener.onCreatePlanClick(user.getTel());

                    }
                }
            });

        } else {
            final ViewHolder viewHolder = (ViewHolder) vh;
            // Detail rows split again by type, and an element that is neither detail type gets
            // nothing bound.
            if (mData.get(position) instanceof SobotCallDetailInfo) {
                SobotCallDetailInfo data = (SobotCallDetailInfo) mData.get(position);
                viewHolder.tv_time.setText(SobotCallUtils.formatCallRecordTimeWithSecend(mContext, data.getStartTime()));
                // The time is red only when direction is 0 and the result is not "10", the same
                // rule the record list uses.
                if (!"10".equals(data.getCallResult()) && data.getDirection() == 0) {
                    viewHolder.tv_time.setTextColor(Color.RED);
                } else {
                    viewHolder.tv_time.setTextColor(mContext.getResources().getColor(R.color.sobot_call_wenzi_gray1));
                }
                viewHolder.tv_type.setText(data.getDirection() == 1 ? mContext.getResources().getString(R.string.sobot_call_record_out) : mContext.getResources().getString(R.string.sobot_call_record_in));

                String resultStr;
                // Durations over 60 seconds are split into minutes and seconds, e.g. 125 gives 2
                // plus the minute label, then 5 plus the second label. Exactly 60 falls to the
                // next branch and shows as 60 seconds.
                if (data.getCallDuration() > 60) {
                    resultStr = data.getCallDuration() / 60 + mContext.getResources().getString(R.string.sobot_call_minute) + data.getCallDuration() % 60 + mContext.getResources().getString(R.string.sobot_call_second);
                } else if (data.getCallDuration() > 0) {
                    resultStr = data.getCallDuration() + mContext.getResources().getString(R.string.sobot_call_second);
                } else {
                    // A zero or negative duration shows the text from getCallResultStr() instead
                    // of a time.
                    resultStr = data.getCallResultStr();
                }

                viewHolder.tv_duration.setText(resultStr);
            } else if (mData.get(position) instanceof SobotCallRecordDetailEntity) {
                SobotCallRecordDetailEntity data = (SobotCallRecordDetailEntity) mData.get(position);
                viewHolder.tv_time.setText(SobotCallUtils.formatCallRecordTimeWithSecend(mContext, data.getStartTime()));
                // Entity rows turn red when the result is not 3 and the duration is 0. For
                // example, result 1 with duration 0 is red, and result 3 with duration 0 is gray.
                if (3 != data.getCallResult() && data.getDuration() == 0) {
                    viewHolder.tv_time.setTextColor(Color.RED);
                } else {
                    viewHolder.tv_time.setTextColor(mContext.getResources().getColor(R.color.sobot_call_wenzi_gray1));
                }
                // Call type 3 shows the sobot_call_record_out label and any other value shows the
                // sobot_call_record_in label.
                viewHolder.tv_type.setText(data.getCallType() == 3 ? mContext.getResources().getString(R.string.sobot_call_record_out) : mContext.getResources().getString(R.string.sobot_call_record_in));

                String resultStr;
                if (data.getDuration() > 60) {
                    resultStr = data.getDuration() / 60 + mContext.getResources().getString(R.string.sobot_call_minute) + data.getDuration() % 60 + mContext.getResources().getString(R.string.sobot_call_second);
                } else if (data.getDuration() >= 0) {
                    resultStr = data.getDuration() + mContext.getResources().getString(R.string.sobot_call_second);
                } else {
                    resultStr = "" + data.getDuration();
                }

                viewHolder.tv_duration.setText(resultStr);
            }
        }
    }

    @Override
    public int getItemViewType(int position) {
        // The type is chosen by instanceof alone, so the element's place in the list decides where
        // the header row appears.
        if (mData.get(position) instanceof SobotCustomerModel) {
            return TYPE_CALL_HEAD;
        } else {
            return TYPE_CALL_DETAIL;
        }
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        private TextView tv_time;
        private TextView tv_type;
        private TextView tv_duration;

        public ViewHolder(View itemView) {
            super(itemView);
            tv_time = itemView.findViewById(R.id.tv_time);
            tv_type = itemView.findViewById(R.id.tv_type);
            tv_duration = itemView.findViewById(R.id.tv_duration);
        }
    }

    /**
     * Holder for the header row, created only for TYPE_CALL_HEAD.
     */
    class HeadViewHolder extends RecyclerView.ViewHolder {

        private SobotRCImageView iv_head;
        private TextView tv_title_tel;
        private TextView tv_create;
        private TextView tv_tel;

        public HeadViewHolder(View itemView) {
            super(itemView);
            iv_head = itemView.findViewById(R.id.iv_head);
            tv_title_tel = itemView.findViewById(R.id.tv_title_tel);
            tv_create = itemView.findViewById(R.id.tv_create);
            tv_tel = itemView.findViewById(R.id.tv_tel);
        }
    }
}
