/*
 * Binds ServiceStatus entries into RecyclerView rows, each with a title and the entry's remark as
 * a description. The current status is matched by dict code, and its row is shown with the
 * selected view state and a bold title. Clicking a row stores that entry as the current status,
 * passes it to the StatusListener, then redraws every row so the highlight moves at once.
 */
package com.sobot.custom.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.sobot.custom.R;
import com.sobot.custom.model.ServiceStatus;

import java.util.List;

public class HangUpAdapter extends RecyclerView.Adapter {
    private Context mContext;
    private List<ServiceStatus> list;
    private StatusListener listener;
    /**
     * Current selection, matched by dict code; null means no row is selected. It is replaced on
     * click only when a listener is set.
     */
    private ServiceStatus chatStatus;

    public HangUpAdapter(Context mContext, List<ServiceStatus> list, ServiceStatus chatStatus,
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
        View view = LayoutInflater.from(mContext).inflate(R.layout.layout_item_hang_up, viewGroup, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        ServiceStatus checkin = list.get(i);
        MyViewHolder myViewHolder = (MyViewHolder) viewHolder;
        // A null entry returns before any view is set, so a recycled holder keeps its previous
        // text and state.
        if (checkin == null) {
            return;
        }
        myViewHolder.tv_title.setText(checkin.getDictName());
        myViewHolder.tv_desc.setText(checkin.getDictRemark());
        // getDictCode is called on chatStatus, so it must be non-null when a selection exists.
        // Both branches set selected state and typeface because holders are recycled.
        if (chatStatus != null && chatStatus.getDictCode().equals(checkin.getDictCode())) {
            myViewHolder.tv_title.setTypeface(null, Typeface.BOLD);
            myViewHolder.itemView.setSelected(true);
        } else {
            myViewHolder.itemView.setSelected(false);
            myViewHolder.tv_title.setTypeface(null, Typeface.NORMAL);
        }
        myViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    chatStatus = checkin;
                    listener.selectStatus(checkin);
                    // A full redraw is needed because two rows change at once: the old selection
                    // loses bold and selected state, and the new one gains them. Without a
                    // listener, clicks do nothing.
                    notifyDataSetChanged();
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
        private TextView tv_desc;

        public MyViewHolder(View itemView) {
            super(itemView);
            tv_title = (TextView) itemView.findViewById(R.id.tv_title);
            tv_desc = (TextView) itemView.findViewById(R.id.tv_desc);
        }
    }

    public interface StatusListener {
        void selectStatus(ServiceStatus dictValue);
    }

}
