/*
 * Shows a selectable list of HostModel entries, each with a description and the host in
 * parentheses. The selection lives inside the adapter. It starts as null, so no row is marked
 * until a click. A click records the host and redraws all rows so only the matching row shows the
 * check image and selected state. Callers read the result through getSelectHost. setmDate swaps
 * the backing list without notifying, so the caller must refresh the view after calling it.
 */
package com.sobot.custom.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.sobot.common.login.model.HostModel;
import com.sobot.custom.R;

import java.util.List;

public class HostAdapter extends RecyclerView.Adapter{
    private Context mContext;
    private List<HostModel> mDate;
    private OnItemViewClick onItemViewClick;
    /**
     * Set only by row clicks and read back through getSelectHost; matched against rows by host
     * string.
     */
    private HostModel selectHost;

    public HostAdapter(Context context, List<HostModel> date) {
        this.mContext = context;
        this.mDate = date;

    }

    public void setmDate(List<HostModel> mDate) {
        this.mDate = mDate;
    }

    public HostModel getSelectHost() {
        return selectHost;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(mContext).inflate(R.layout.dialog_choice_host_item, parent, false);
        return new MyViewHolder(v);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        MyViewHolder v = (MyViewHolder) holder;
        HostModel hostModel =  mDate.get(position);
        // A null entry leaves the recycled holder as it was last bound.
        if (hostModel == null) {
            return;
        }
        v.tv_host.setText(hostModel.getDesc());
        v.tv_host_url.setText("("+hostModel.getHost()+")");
        // getHost is called on the stored selection, so it must be non-null. Both branches set
        // visibility and selected state because rows are recycled.
        if (selectHost != null && selectHost.getHost().equals(hostModel.getHost())) {
            v.tv_right_view.setVisibility(View.VISIBLE);
            v.itemView.setSelected(true);
        }else{
            v.tv_right_view.setVisibility(View.GONE);
            v.itemView.setSelected(false);
        }
        v.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // No listener is told about the click; the choice is only available by polling
                // getSelectHost, and the redraw moves the check mark.
                selectHost = hostModel;
                HostAdapter.this.notifyDataSetChanged();
            }
        });


    }

    @Override
    public int getItemCount() {
        return mDate.size();
    }

    class MyViewHolder extends RecyclerView.ViewHolder {

        private TextView tv_host;
        private TextView tv_host_url;
        private ImageView tv_right_view;

        public MyViewHolder(View itemView) {
            super(itemView);
            tv_host = (TextView) itemView.findViewById(R.id.tv_host);
            tv_host_url = (TextView) itemView.findViewById(R.id.tv_host_url);
            tv_right_view = (ImageView) itemView.findViewById(R.id.tv_right_view);
        }
    }

    public interface OnItemViewClick {

    }

}
