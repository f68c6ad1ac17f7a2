/*
 * Shows a fixed list of strings as a single-choice list, with the row whose position equals
 * selectIndex in bold and marked. Every tap passes the row's position to
 * SobotTMItemOnClick.selectItem. The adapter keeps no selection state it could update, since
 * selectIndex is final, so showing another choice takes a new adapter.
 */
package com.sobot.telemarketing.adapter;

import android.app.Activity;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.sobot.telemarketing.R;
import com.sobot.telemarketing.dialog.SobotTMItemOnClick;

import java.util.List;

/**
 * A list of plain texts to pick one from; the preselected row is bold and checked. A tap reports
 * the row's position (an Integer).
 */
public class SobotTMCommonAdapter extends RecyclerView.Adapter<SobotTMCommonAdapter.MyViewHolder> {
    private final Activity activity;
    private final List<String> list;
    /**
     * Fixed for the adapter's life; a value outside 0 to size-1, such as -1, marks no row.
     */
    private final int selectIndex;
    private final SobotTMItemOnClick listener;

    public SobotTMCommonAdapter(Activity activity, List<String> list, int selectIndex, SobotTMItemOnClick listener) {
        this.activity = activity;
        this.list = list;
        this.selectIndex = selectIndex;
        this.listener = listener;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new MyViewHolder(LayoutInflater.from(activity).inflate(R.layout.tm_item_select_exts, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        // The position is copied into a final local for the listener; if rows shift without a
        // rebind, a tap reports the old position.
        final int index = position;
        holder.tv_ext.setText(list.get(position));
        // Both branches set the mark and the typeface, so a recycled row that last showed the
        // selected item returns to normal.
        if (position == selectIndex) {
            holder.iv_exts.setVisibility(View.VISIBLE);
            holder.tv_ext.setTypeface(null, Typeface.BOLD);
        } else {
            holder.iv_exts.setVisibility(View.GONE);
            holder.tv_ext.setTypeface(null, Typeface.NORMAL);
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.selectItem(index);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows, so onBindViewHolder never reads it.
        return list == null ? 0 : list.size();
    }

    static class MyViewHolder extends RecyclerView.ViewHolder {
        TextView tv_ext;
        ImageView iv_exts;

        MyViewHolder(View itemView) {
            super(itemView);
            tv_ext = itemView.findViewById(R.id.tv_ext);
            iv_exts = itemView.findViewById(R.id.iv_exts);
        }
    }
}
