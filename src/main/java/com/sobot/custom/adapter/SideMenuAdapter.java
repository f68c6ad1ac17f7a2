/*
 * Lists conversation view groups in a side menu, each row showing the group's name and
 * conversation count. The row whose viewInfoId equals the selected id is drawn in the highlight
 * colors and background. setSelectId and setData change that id, and setData also swaps the list;
 * both rebind every row. A tap hands the row's model to the listener given at construction.
 */
package com.sobot.custom.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.sobot.custom.R;
import com.sobot.custom.model.ViewGroupModel;
import com.sobot.utils.SobotStringUtils;

import java.util.List;

public class SideMenuAdapter extends RecyclerView.Adapter<SideMenuAdapter.ViewHolder> {

    private List<ViewGroupModel> mData;
    private Context context;
    private ItemOnclickListener callback;
    /**
     * Id of the highlighted group; a null or empty id highlights no row.
     */
    private String selectId;

    public SideMenuAdapter(Context context, List<ViewGroupModel> data, ItemOnclickListener callback) {
        this.context = context;
        this.mData = data;
        this.callback = callback;
    }

    public void setSelectId(String id){
        this.selectId = id;
        notifyDataSetChanged();
    }

    /**
     * Replaces the list and the selection together, then rebinds every row.
     */
    public void setData(List<ViewGroupModel> data,String id){
        this.selectId = id;
        this.mData=data;
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated against the parent without attaching, so the row gets the RecyclerView's layout
        // params.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_side_menu, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {

        final ViewGroupModel item = mData.get(position);
        // Both branches set the text colors and the background, so a recycled holder never keeps
        // another row's highlight.
        if (SobotStringUtils.isNoEmpty(selectId) && selectId.equals(item.getViewInfoId())) {
            holder.titleTextView.setTextColor(context.getResources().getColor(R.color.sobot_green_wenzi_color));
            holder.countTextView.setTextColor(context.getResources().getColor(R.color.sobot_green_wenzi_color));
            holder.itemView.setBackground(context.getResources().getDrawable(R.drawable.chat_group_select_3dp));
        } else {
            holder.titleTextView.setTextColor(context.getResources().getColor(R.color.sobot_wenzi_gray1));
            holder.countTextView.setTextColor(context.getResources().getColor(R.color.sobot_chat_group_text_color));
            holder.itemView.setBackgroundColor(context.getResources().getColor(com.sobot.crm.R.color.sobot_transparent));
        }

        holder.titleTextView.setText(item.getViewName());
        holder.countTextView.setText(String.valueOf(item.getConversationCount()));
        holder.itemView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // With a null listener, taps do nothing.
                if (callback != null) {
                    callback.onItemClick(item);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }


    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView titleTextView;
        TextView countTextView;

        ViewHolder(View itemView) {
            super(itemView);
            titleTextView = itemView.findViewById(R.id.tv_title);
            countTextView = itemView.findViewById(R.id.tv_count);
        }
    }

    public interface ItemOnclickListener {
        void onItemClick(ViewGroupModel groupModel);
    }
}
