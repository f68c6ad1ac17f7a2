/*
 * Fills a RecyclerView with MarkServiceModel entries for SelectMarkServiceDialog. Each row shows a
 * nickname, an avatar loaded from the face URL through SobotBitmapUtil (or a default image), and a
 * status label with an icon. The adapter keeps no selection. A click only forwards the tapped
 * entry to the dialog's Listener, when one is set.
 */
package com.sobot.custom.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.sobot.custom.R;
import com.sobot.custom.model.MarkServiceModel;
import com.sobot.custom.widget.dialog.SelectMarkServiceDialog;
import com.sobot.pictureframe.SobotBitmapUtil;

import java.util.List;

public class MarkServiceAdapter extends RecyclerView.Adapter {
    private Context mContext;
    private List<MarkServiceModel> list;
    private SelectMarkServiceDialog.Listener listener;
    public MarkServiceAdapter(Context mContext, List<MarkServiceModel> list,
                              SelectMarkServiceDialog.Listener listener) {
        this.mContext = mContext;
        this.list = list;
        this.listener = listener;
    }

    public List<MarkServiceModel> getList() {
        return list;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_mark_service_item, viewGroup, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        MarkServiceModel checkin = list.get(i);
        MyViewHolder myViewHolder = (MyViewHolder) viewHolder;
        // A null entry returns before binding, so a recycled holder keeps its previous content.
        if (checkin == null) {
            return;
        }
        myViewHolder.tv_name.setText(checkin.getNickName());
        // An empty or null face shows the default image, which also replaces any avatar left by a
        // recycled row.
        if (!TextUtils.isEmpty(checkin.getFace())) {
            SobotBitmapUtil.display(mContext, checkin.getFace(), myViewHolder.head_avator);
        } else {
            myViewHolder.head_avator.setImageResource(R.drawable.create_user);
        }

        // Only status values 1, 0 and 2 are handled. Any other value sets neither text nor icon,
        // so a recycled row keeps the previous entry's status.
        if (checkin.getStatus() == 1) {
            // 在线
            Drawable d = mContext.getResources().getDrawable(R.drawable.custom_service_online);
            // setCompoundDrawables draws with the drawable's existing bounds, so bounds are set
            // first to the minimum size. The same step is repeated in each branch.
            d.setBounds(0, 0, d.getMinimumWidth(), d.getMinimumHeight());
            myViewHolder.tv_status.setCompoundDrawables(d,null,null,null);
            myViewHolder.tv_status.setText(mContext.getResources().getString(R.string.custom_online));
        }else if (checkin.getStatus() == 0) {
            // 离线
            Drawable d = mContext.getResources().getDrawable(R.drawable.custom_service_offline);
            d.setBounds(0, 0, d.getMinimumWidth(), d.getMinimumHeight());
            myViewHolder.tv_status.setCompoundDrawables(d,null,null,null);
            myViewHolder.tv_status.setText(mContext.getResources().getString(R.string.custom_offline));
        }else if (checkin.getStatus() == 2) {
            // 忙碌
            Drawable d = mContext.getResources().getDrawable(R.drawable.custom_service_busy);
            d.setBounds(0, 0, d.getMinimumWidth(), d.getMinimumHeight());
            myViewHolder.tv_status.setCompoundDrawables(d,null,null,null);
            myViewHolder.tv_status.setText(mContext.getResources().getString(R.string.custom_busy));
        }

        myViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    // The whole model is passed on, and what selection means is decided by the
                    // dialog's listener.
                    listener.selectItem(checkin);
                }
            }
        });
    }
    @Override
    public int getItemCount() {
        return list.size();
    }
    class MyViewHolder extends RecyclerView.ViewHolder {
        private TextView tv_name;
        private TextView tv_status;
        private ImageView head_avator;

        public MyViewHolder(View itemView) {
            super(itemView);
            tv_name = (TextView) itemView.findViewById(R.id.tv_name);
            tv_status = (TextView) itemView.findViewById(R.id.tv_status);
            head_avator = (ImageView) itemView.findViewById(R.id.head_avator);
        }
    }

}
