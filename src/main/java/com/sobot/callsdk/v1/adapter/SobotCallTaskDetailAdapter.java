/*
 * Binds a RecyclerView list of task-detail rows, where each row's holder caches three text views
 * once and onBindViewHolder fills them from a SobotCallTaskDetailsEntity when the element at that
 * position is one. Elements of any other type still get a row and a click listener, but their text
 * views are not written. Tapping a row hands the raw list element to the listener's onItemClick.
 */
package com.sobot.callsdk.v1.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.sobot.callsdk.R;
import com.sobot.callsdk.v1.entity.SobotCallTaskDetailsEntity;
import com.sobot.utils.SobotStringUtils;

import java.util.List;

public class SobotCallTaskDetailAdapter extends RecyclerView.Adapter {

    private Context mContext;
    /**
     * Holds the caller's list itself, so getItemCount and clicks read it live; the owner must
     * notify the adapter after changing it.
     */
    private List<Object> mData;
    private OnItemClickListener clickListener;
    private int status;

    public interface OnItemClickListener {
        void onItemClick(Object item);
        void onItemDetail(Object item);
    }

    public void  setStatus(int s){
        status = s;
    }

    public SobotCallTaskDetailAdapter(Context context, List<Object> data, int status, OnItemClickListener listener) {
        mContext = context;
        mData = data;
        this.status = status;
        clickListener = listener;
    }
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View v = LayoutInflater.from(mContext).inflate(R.layout.sobot_item_call_task_detail, viewGroup, false);
        return new MyViewHolder(v);
    }
    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder vh, int position) {
        MyViewHolder viewHolder = (MyViewHolder) vh;
        // Checking the type before the cast lets the list mix element types without a
        // ClassCastException.
        if (mData.get(position) instanceof SobotCallTaskDetailsEntity){
            SobotCallTaskDetailsEntity taskModel = (SobotCallTaskDetailsEntity) mData.get(position);
            // Rows with a null model are left unbound, so recycled views
            // can keep stale text.
            if (taskModel != null) {
                viewHolder.call_task_phone.setText(taskModel.getScreenNumber());
                // Appending "" turns the count into a String; a bare int passed to setText would
                // be read as a string resource id.
                viewHolder.call_task_call_num.setText(taskModel.getDialCount() + "");
                // A contact name that SobotStringUtils reports as empty is shown as "--" so the
                // cell never looks blank.
                viewHolder.call_contact_name.setText(SobotStringUtils.isEmpty(taskModel.getContactName())?"--":taskModel.getContactName());
            }
        }
        // Replaced on every bind so a recycled view reports its current row; the captured position
        // stays fixed until the row is bound again.
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (clickListener != null) {
                    clickListener.onItemClick(mData.get(position));
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    /**
     * Looks the views up once per inflated row, so binds avoid repeated findViewById calls.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {

        public TextView call_contact_name;
        public TextView call_task_call_num;
        public TextView call_task_phone;


        public MyViewHolder(View itemView) {
            super(itemView);
            call_contact_name = (TextView) itemView.findViewById(R.id.call_contact_name);
            call_task_call_num = (TextView) itemView.findViewById(R.id.call_task_call_num);
            call_task_phone = (TextView) itemView.findViewById(R.id.call_task_phone);
        }
    }
}
