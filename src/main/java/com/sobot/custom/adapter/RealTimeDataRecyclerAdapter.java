/*
 * Binds real-time statistic label/value pairs into a RecyclerView and aligns each item's text by
 * its position. Only the item whose label matches the manual-consultation string is actionable: it
 * gets an arrow drawable after its value, an accent text color and a click that opens
 * TalkSessionAlertActivity. How far the arrow is shifted depends on the number of items and on the
 * first item's label.
 */
package com.sobot.custom.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.sobot.custom.R;
import com.sobot.custom.activity.monitorstatistic.TalkSessionAlertActivity;
import com.sobot.custom.model.monitorstatistic.RealTimeDataModel;
import com.sobot.custom.viewHolder.RealTimeDataViewHolder;

import java.util.List;

public class RealTimeDataRecyclerAdapter extends RecyclerView.Adapter<RealTimeDataViewHolder> {
    private Context mContext;
    private List<RealTimeDataModel> mData;

    public RealTimeDataRecyclerAdapter(Context context, List<RealTimeDataModel> mData) {
        this.mContext = context;
        this.mData = mData;
    }

    @Override
    public RealTimeDataViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = View.inflate(mContext, R.layout.recyclerview_real_time_data_item, null);
        return new RealTimeDataViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RealTimeDataViewHolder holder, int position) {
        // The alert view is hidden at the start of every bind.
        holder.alert.setVisibility(View.GONE);

        // Alignment cycles every three positions. Position 4 gives 4 % 3 = 1, so it is centred;
        // position 5 gives 2, so it is end-aligned.
        if (position % 3 == 0) {
            holder.key.setGravity(Gravity.START);
            holder.value.setGravity(Gravity.START);
        } else if (position % 3 == 1) {
            holder.key.setGravity(Gravity.CENTER);
            holder.value.setGravity(Gravity.CENTER);
        } else if (position % 3 == 2) {
            holder.key.setGravity(Gravity.END);
            holder.value.setGravity(Gravity.END);
        }

        holder.key.setText(mData.get(position).getLable());
        // The label is also stored as the key view's tag.
        holder.key.setTag(mData.get(position).getLable());
        holder.value.setText(mData.get(position).getValue());
        // setCompoundDrawables uses whatever bounds the drawable carries, so explicit bounds are
        // set below on the drawable fetched for this bind.
        final Drawable drawable1 = mContext.getResources().getDrawable(R.drawable.real_time_data_right_arraw);

        // A single item shifts the arrow 120 px left and puts the alert 220 px in; exactly three
        // items shift it 60 px and put the alert 280 px in. Otherwise, a first label equal to the
        // manual-consultation string picks the 120/220 layout and anything else the 60/280 one.
        // For example, an arrow with minimum width 40 and the 120 shift spans −120 to −80.
        if (mData.size()==1) {
            drawable1.setBounds(-120, 0, drawable1.getMinimumWidth() -120, drawable1.getMinimumHeight());
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(20, 20);
            layoutParams.setMargins(220, 0, 0, 0);
            holder.alert.setLayoutParams(layoutParams);
        }
        else if(mData.size()==3){
            drawable1.setBounds(-60, 0, drawable1.getMinimumWidth() - 60, drawable1.getMinimumHeight());
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(20, 20);
            layoutParams.setMargins(280, 0, 0, 0);
            holder.alert.setLayoutParams(layoutParams);
        }
        else if(mContext.getResources().getString(R.string.sobot_app_manual_consultation_session).equals(mData.get(0).getLable())){
            drawable1.setBounds(-120, 0, drawable1.getMinimumWidth() - 120, drawable1.getMinimumHeight());
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(20, 20);
            layoutParams.setMargins(220, 0, 0, 0);
            holder.alert.setLayoutParams(layoutParams);
        }
        else {
            drawable1.setBounds(-60, 0, drawable1.getMinimumWidth()-60, drawable1.getMinimumHeight());
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(20, 20);
            layoutParams.setMargins(280, 0, 0, 0);
            holder.alert.setLayoutParams(layoutParams);
        }

        // Only the manual-consultation item gets the arrow, the accent color and the click
        // listener.
        if (mContext.getResources().getString(R.string.sobot_app_manual_consultation_session).equals(mData.get(position).getLable())) {
            if (!"0".equals(mData.get(position).getValue())) {
                holder.alert.setVisibility(View.GONE);
            } else {
                holder.alert.setVisibility(View.GONE);
            }
            if (drawable1 != null) {
                holder.value.setCompoundDrawables(null, null, drawable1, null);
            }
            holder.value.setTextColor(Color.parseColor("#09aeb0"));

            // Only this branch sets a listener; other items clear it so a recycled holder does not
            // keep the click from an earlier bind.
            holder.parentLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mContext.startActivity(new Intent(mContext,TalkSessionAlertActivity.class));
                }
            });
        } else {
            holder.parentLayout.setOnClickListener(null);
        }
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }
}
