/*
 * Plain RecyclerView holder for a monitor data tile; it looks up its views once at creation and
 * exposes them as public fields for the adapter to fill on each bind.
 */
package com.sobot.custom.viewHolder;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.sobot.custom.R;

/**
 * One tile of the monitor's data grid: label (key), figure (value), an alert dot and the tile
 * itself (parentLayout).
 */
public class RealTimeDataViewHolder extends RecyclerView.ViewHolder {

    public RelativeLayout parentLayout;
    public TextView key;
    public TextView value;
    public View alert;

    public RealTimeDataViewHolder(View itemView) {
        super(itemView);
        // The item layout must contain these ids. A missing one leaves its field null, and the
        // tile root must be a RelativeLayout or this cast fails.
        parentLayout = (RelativeLayout) itemView.findViewById(R.id.real_time_data_recyclerView_item);
        key = (TextView) itemView.findViewById(R.id.real_time_data_recyclerView_key);
        value = (TextView) itemView.findViewById(R.id.real_time_data_recyclerView_value);
        alert = itemView.findViewById(R.id.real_time_data_alert_talk);
    }
}
