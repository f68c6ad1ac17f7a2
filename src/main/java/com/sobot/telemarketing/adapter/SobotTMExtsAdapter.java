/*
 * Binds each extension entry to a row of the shared selection layout showing its ext value, and
 * reports taps to the ext dialog's ExtsListener. The selected state is the entry's own select
 * flag: binding reads it to set the mark and bold text, and a tap sets it and then calls
 * selectExts. getList returns the adapter's live list, so flags changed through it show after a
 * notify call.
 */
package com.sobot.telemarketing.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.sobot.callbase.model.SobotExtensionEntity;
import com.sobot.telemarketing.R;
import com.sobot.telemarketing.dialog.SobotTMExtDialog;

import java.util.List;

/**
 * Lists extensions; the selected one is shown in bold with a mark.
 */
public class SobotTMExtsAdapter extends RecyclerView.Adapter {
    private Context mContext;

    private List<SobotExtensionEntity> list;
    /**
     * May be null; then a tap neither sets the flag nor reports anything.
     */
    private SobotTMExtDialog.ExtsListener listener;

    /**
     * Returns the live list, not a copy, so the listener can clear other entries' flags on it and
     * then notify.
     */
    public List<SobotExtensionEntity> getList() {
        return list;
    }

    public SobotTMExtsAdapter(Context context, List<SobotExtensionEntity> list, SobotTMExtDialog.ExtsListener listener) {
        this.mContext = context;
        this.list = list;
        this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View v = LayoutInflater.from(mContext).inflate(R.layout.tm_item_select_exts, viewGroup, false);
        return new MyViewHolder(v);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        final SobotExtensionEntity ext = list.get(position);
        MyViewHolder vh = (MyViewHolder) viewHolder;
        // A null entry is skipped, leaving the recycled row's text, style and click listener as
        // they were.
        if (ext != null) {
            vh.tv_ext.setText(ext.getExt());
            // Typeface and mark are set in both branches so a recycled view doesn't keep the last
            // row's style.
            if (ext.isSelect()) {
                vh.iv_exts.setVisibility(View.VISIBLE);
                vh.tv_ext.setTypeface(null, Typeface.BOLD);
            } else {
                vh.tv_ext.setTypeface(null, Typeface.NORMAL);
                vh.iv_exts.setVisibility(View.GONE);
            }
            vh.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        // Only this entry is marked here; other entries' flags stay as they are,
                        // so the listener has to clear them.
                        ext.setSelect(true);
                        // The new mark and bold text appear only after the adapter is notified and
                        // rebinds this row.
                        listener.selectExts(ext);
                    }
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // The list must not be null; size is called on it directly.
        return list.size();
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        private TextView tv_ext;

        private ImageView iv_exts;

        public MyViewHolder(View itemView) {
            super(itemView);
            tv_ext = (TextView) itemView.findViewById(R.id.tv_ext);
            iv_exts = (ImageView) itemView.findViewById(R.id.iv_exts);
        }
    }
}
