/*
 * Shows summary progress entries in a RecyclerView, one row per element of the list given at
 * construction. The adapter keeps that list by reference and exposes it through getList. Each
 * bound row shows the entry's progress name, with a visible icon and bold text for selected
 * entries. Tapping a row sets that entry's select flag and passes the entry to the callback. The
 * adapter does not refresh itself afterwards, so the new look appears only after the caller
 * rebinds the rows.
 */
package com.sobot.telemarketing.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.sobot.callbase.model.SobotSummaryProgress;
import com.sobot.telemarketing.R;
import com.sobot.telemarketing.dialog.SobotTMItemOnClick;

import java.util.List;

public class SobotTMProgressAdapter extends RecyclerView.Adapter {
    private Context mContext;
    private List<SobotSummaryProgress> list;
    private SobotTMItemOnClick listener;

    public SobotTMProgressAdapter(Context context, List<SobotSummaryProgress> data, SobotTMItemOnClick callBack) {
        mContext = context;
        list = data;
        listener = callBack;
    }

    /**
     * Returns the same list the rows are bound from, so callers can read or change the select
     * flags this adapter renders.
     */
    public List<SobotSummaryProgress> getList() {
        return list;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        View v = LayoutInflater.from(mContext).inflate(R.layout.tm_item_select_exts, viewGroup, false);
        return new MyViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {

        SobotSummaryProgress checkin = list.get(position);
        MyViewHolder vh = (MyViewHolder) viewHolder;
        // A null entry still takes up a position but is not bound, so its recycled holder keeps
        // whatever the previous entry showed.
        if (checkin != null) {
            vh.tv_ext.setText(checkin.getProgressName());
            // Both branches set the icon and the typeface, because holders are recycled and a row
            // must not inherit the bold state of an earlier entry.
            if (checkin.isSelect()) {
                vh.iv_exts.setVisibility(View.VISIBLE);
                vh.tv_ext.setTypeface(null, Typeface.BOLD);
            } else {
                vh.tv_ext.setTypeface(null, Typeface.NORMAL);
                vh.iv_exts.setVisibility(View.GONE);
            }
            vh.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null){
                        // The flag is set only when a callback exists. Other entries' flags are
                        // not cleared here, so any single-choice behavior rests with the callback.
                        checkin.setSelect(true);
                        listener.selectItem(checkin);
                    }

                }
            });
        }
    }


    @Override
    public int getItemCount() {
        // The list given at construction must be non-null, since its size is read on every layout
        // pass.
        return list.size();
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        private TextView tv_ext;
        private ImageView iv_exts;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);

            tv_ext = (TextView) itemView.findViewById(R.id.tv_ext);
            iv_exts = (ImageView) itemView.findViewById(R.id.iv_exts);
        }
    }
}
