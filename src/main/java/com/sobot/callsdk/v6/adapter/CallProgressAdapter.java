/*
 * Lists summary progress entries as selectable rows, each showing the progress name, plus a check
 * icon and bold text when the entry is marked selected. Binding reads the selected flag from each
 * entry. A tap marks that entry selected and hands it to the dialog callback. The list passed to
 * the constructor is kept as is, so later changes the caller makes to it appear once the adapter
 * is notified.
 */
package com.sobot.callsdk.v6.adapter;

import android.annotation.SuppressLint;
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
import com.sobot.callsdk.R;
import com.sobot.callsdk.v6.dialog.DialogItemOnClick;

import java.util.List;

public class CallProgressAdapter extends RecyclerView.Adapter {
    private Context mContext;
    private List<SobotSummaryProgress> list;
    /**
     * Receives the tapped entry; when null, taps do nothing at all, not even marking the entry
     * selected.
     */
    private DialogItemOnClick listener;

    // 构造函数
    public CallProgressAdapter(Context context, List<SobotSummaryProgress> list, DialogItemOnClick listener) {
        mContext = context;
        this.list = list;
        this.listener = listener;
    }

    public List<SobotSummaryProgress> getList() {
        return list;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View v = LayoutInflater.from(mContext).inflate(R.layout.sobot_item_select_exts, viewGroup, false);
        return new CallProgressAdapter.MyViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, @SuppressLint("RecyclerView") final int i) {
        final SobotSummaryProgress checkin = list.get(i);
        final MyViewHolder vh = (MyViewHolder) viewHolder;
        if (checkin != null) {
            vh.tv_ext.setText(checkin.getProgressName());
            // The icon and the typeface are set in both branches because recycled rows would
            // otherwise keep the look of their previous item.
            if (checkin.isSelect()) {
                vh.iv_exts.setVisibility(View.VISIBLE);
                vh.tv_ext.setTypeface(null, Typeface.BOLD);
            } else {
                vh.tv_ext.setTypeface(null, Typeface.NORMAL);
                vh.iv_exts.setVisibility(View.GONE);
            }
            // 条目点击事件
            vh.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        // The flag is set on the shared entry before the callback, so the callback
                        // already sees it selected; other entries are not cleared here, and the
                        // row only redraws once the adapter is notified.
                        checkin.setSelect(true);
                        listener.selectItem(checkin);
                    }

                }
            });
        }
    }

    // 获取条目总数
    @Override
    public int getItemCount() {
        return list.size();
    }

    // 自定义ViewHolder类
    class MyViewHolder extends RecyclerView.ViewHolder {
        private TextView tv_ext;
        private ImageView iv_exts;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            tv_ext = itemView.findViewById(R.id.tv_ext);
            iv_exts = itemView.findViewById(R.id.iv_exts);
        }
    }
}
