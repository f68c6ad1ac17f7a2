/*
 * Binds a list of ServiceStatus entries into RecyclerView rows, showing each entry's dict name and
 * optional status icon. The row whose dict value equals the current status gets a visible check
 * image and a bold title. Clicking a row makes that entry the current status and hands it to the
 * StatusListener. The adapter does not redraw itself after a click, so moving the highlight to the
 * new row is left to the caller. The list is held by reference and returned as-is from getList.
 */
package com.sobot.custom.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.sobot.custom.R;
import com.sobot.custom.model.ServiceStatus;

import java.util.List;

public class ChatStatusAdapter extends RecyclerView.Adapter {
    private Context mContext;
    private List<ServiceStatus> list;
    private StatusListener listener;
    /**
     * Current selection, matched by dict value in onBindViewHolder; null means no row is
     * highlighted. It is replaced on click only when a listener is set.
     */
    private ServiceStatus chatStatus;

    public ChatStatusAdapter(Context mContext, List<ServiceStatus> list, ServiceStatus chatStatus,
                             StatusListener listener) {
        this.mContext = mContext;
        this.list = list;
        this.listener = listener;
        this.chatStatus = chatStatus;
    }

    public List<ServiceStatus> getList() {
        return list;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.layout_item_chat_status, viewGroup, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        ServiceStatus checkin = list.get(i);
        MyViewHolder myViewHolder = (MyViewHolder) viewHolder;
        // A null entry returns before any view is touched, so a recycled holder keeps whatever it
        // last showed.
        if (checkin == null) {
            return;
        }
        myViewHolder.tv_title.setText(checkin.getDictName());
        // Both branches set visibility and typeface because holders are recycled: a bold, checked
        // row reused for a non-matching entry must be reset. getDictValue is called on chatStatus,
        // so its value must be non-null whenever chatStatus is set.
        if (chatStatus != null && chatStatus.getDictValue().equals(checkin.getDictValue())) {
            myViewHolder.iv_img.setVisibility(View.VISIBLE);
            myViewHolder.tv_title.setTypeface(null, Typeface.BOLD);
        } else {
            myViewHolder.tv_title.setTypeface(null, Typeface.NORMAL);
            myViewHolder.iv_img.setVisibility(View.GONE);
        }
        // Only positive resource ids are applied; for zero or less the image view is left
        // unchanged, so it may still show a previous row's icon.
        if (checkin.getStatusImg() > 0) {
            myViewHolder.iv_status.setImageResource(checkin.getStatusImg());
        }
        myViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    chatStatus = checkin;
                    listener.selectStatus(checkin);
                }
            }
        });
    }
    @Override
    public int getItemCount() {
        return list.size();
    }
    class MyViewHolder extends RecyclerView.ViewHolder {
        private TextView tv_title;
        private ImageView iv_img;
        private ImageView iv_status;

        public MyViewHolder(View itemView) {
            super(itemView);
            tv_title = (TextView) itemView.findViewById(R.id.tv_title);
            iv_img = (ImageView) itemView.findViewById(R.id.iv_img);
            iv_status = (ImageView) itemView.findViewById(R.id.iv_status);
        }
    }

    public interface StatusListener {
        void selectStatus(ServiceStatus dictValue);
    }

}
