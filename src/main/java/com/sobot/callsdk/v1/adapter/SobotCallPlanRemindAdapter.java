/*
 * Shows reminder options, where each SobotRemindInfo's checked flag decides the title color and
 * whether the state image is visible. A tap only reports the item through OnItemClickListener. The
 * adapter never changes isChecked itself, so the caller must update the flags and notify the
 * adapter for the highlight to move.
 */
package com.sobot.callsdk.v1.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.sobot.callsdk.R;
import com.sobot.callsdk.v1.entity.v1.SobotRemindInfo;

import java.util.List;

public class SobotCallPlanRemindAdapter extends RecyclerView.Adapter {

    private Context mContext;
    /**
     * The caller's list, held by reference and read on every bind and count.
     */
    private List<SobotRemindInfo> mDate;
    private OnItemClickListener mListener;

    public interface OnItemClickListener {
        void onItemClick(SobotRemindInfo info);
    }

    public SobotCallPlanRemindAdapter(Context mContext, List<SobotRemindInfo> mDate, OnItemClickListener listener) {
        this.mContext = mContext;
        this.mDate = mDate;
        this.mListener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        View v = LayoutInflater.from(mContext).inflate(R.layout.sobot_item_call_remind, viewGroup, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
        ViewHolder vh = (ViewHolder) viewHolder;
        final SobotRemindInfo infoList = mDate.get(position);
        vh.sobot_txt_title.setText(infoList.getDataName());
        // Both branches set the color and the visibility, so a recycled holder never keeps the
        // previous row's checked look.
        if (infoList.isChecked()) {
            vh.sobot_txt_title.setTextColor(mContext.getResources().getColor(R.color.sobot_call_theme_color));
            vh.sobot_img_state.setVisibility(View.VISIBLE);
        } else {
            vh.sobot_txt_title.setTextColor(mContext.getResources().getColor(R.color.sobot_call_wenzi_gray1));
            vh.sobot_img_state.setVisibility(View.GONE);
        }

        vh.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mListener != null) {
                    // Hands back the bound item object itself, so the caller can change its
                    // checked flag in place.
                    mListener.onItemClick(infoList);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mDate.size();
    }

    /**
     * Looks up the row's views once when the holder is created, so binds only set their content.
     */
    class ViewHolder extends RecyclerView.ViewHolder {

        private TextView sobot_txt_title;
        private ImageView sobot_img_state;
        private View sobot_v_line;

        public ViewHolder(View itemView) {
            super(itemView);
            sobot_txt_title = itemView.findViewById(R.id.sobot_txt_title);
            sobot_img_state = itemView.findViewById(R.id.sobot_img_state);
            sobot_v_line = itemView.findViewById(R.id.sobot_v_line);

        }

    }


}
