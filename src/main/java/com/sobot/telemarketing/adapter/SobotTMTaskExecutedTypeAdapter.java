/*
 * Lists the contacts of a call task with their number, area and dial count, plus a dial button
 * when the task status allows it. Rows whose model has a screen number show these details. The
 * search text set through setDate is highlighted at its first match in the number and area line.
 * Rows without a screen number are cleared to placeholders. The status passed at construction is
 * fixed for the adapter's life and decides for every row whether the call controls are shown and
 * wired. Row taps and dial taps reach two separate OnItemClickListener methods, each with the
 * model and its position.
 */
package com.sobot.telemarketing.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.sobot.callbase.model.CallTaskDetailsModel;
import com.sobot.callbase.utils.SobotStringUtils;
import com.sobot.telemarketing.R;

import java.util.List;

public class SobotTMTaskExecutedTypeAdapter extends RecyclerView.Adapter {
    private Context mContext;
    private List<CallTaskDetailsModel> mData;
    private OnItemClickListener clickListener;
    /**
     * Search text to highlight. It starts empty and is replaced by setDate, which rebinds every
     * row.
     */
    private String select = "";
    /**
     * Task status captured once; only the value 2 shows and wires the dial controls.
     */
    private int mStatus;

    public SobotTMTaskExecutedTypeAdapter(Context context, List<CallTaskDetailsModel> list, int status, OnItemClickListener listener) {
        mContext = context;
        mData = list;
        clickListener = listener;
        mStatus = status;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        View v = LayoutInflater.from(mContext).inflate(R.layout.tm_item_task_executed_type, viewGroup, false);
        return new MyViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder vh, final int position) {

        MyViewHolder viewHolder = (MyViewHolder) vh;
        // The instanceof check is false for null elements, so those skip binding and keep the
        // holder's previous content.
        if (mData.get(position) instanceof CallTaskDetailsModel) {
            CallTaskDetailsModel data = mData.get(position);
            // Rows without a screen number have their name, phone and dial count cleared; the call
            // controls and click handler below are rebound for every row.
            if (data != null && !TextUtils.isEmpty(data.getScreenNumber())) {
                if (!SobotStringUtils.isEmpty(data.getContactName())) {

                    String customerNick = data.getContactName();
                    viewHolder.tv_call_custom_name.setText(customerNick);

                    // A contact dialed at least once whose state is not 2 gets the no-start color,
                    // and every other contact gets the gray one.
                    if (data.getDialCount() > 0 && data.getState() != 2) {
                        viewHolder.tv_call_custom_name.setTextColor(mContext.getResources().getColor(R.color.call_task_no_start_wenzi));
                    } else {
                        viewHolder.tv_call_custom_name.setTextColor(mContext.getResources().getColor(R.color.call_wenzi_gray1));
                    }
                } else {
                    viewHolder.tv_call_custom_name.setText("--");
                }

                // The area is optional. Number "100" with area "X" gives "100   X", and without an
                // area the line is "100" followed by three spaces.
                String parentPath = "";
                if (!TextUtils.isEmpty(data.getArea())) {
                    parentPath = data.getArea();
                }
                String customerPhone = data.getScreenNumber() + "   " + parentPath;
                SpannableString spannableString = new SpannableString(customerPhone);
                // Only the first match is colored, and it may fall in the area part as well as in
                // the number.
                if (customerPhone.contains(select)) {
                    spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#09AEB0")), customerPhone.indexOf(select),
                            customerPhone.indexOf(select) + select.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                viewHolder.tv_call_custom_phone.setText(spannableString);

                // The label and the count appear together only for a positive count, and the count
                // text is cleared otherwise.
                if (data.getDialCount() > 0) {
                    viewHolder.tv_call_out_name.setVisibility(View.VISIBLE);
                    viewHolder.tv_call_out_count.setVisibility(View.VISIBLE);
                    viewHolder.tv_call_out_count.setText(data.getDialCount() + "");
                } else {
                    viewHolder.tv_call_out_name.setVisibility(View.GONE);
                    viewHolder.tv_call_out_count.setVisibility(View.GONE);
                    viewHolder.tv_call_out_count.setText("");
                }
            } else {
                viewHolder.tv_call_custom_name.setText("--");
                viewHolder.tv_call_custom_name.setTextColor(mContext.getResources().getColor(R.color.call_wenzi_gray1));
                viewHolder.tv_call_custom_phone.setText("");
                viewHolder.tv_call_out_name.setVisibility(View.GONE);
                viewHolder.tv_call_out_count.setVisibility(View.GONE);
                viewHolder.tv_call_out_count.setText("");
            }
            // With status 2 the listener reads the list at tap time. The bounds check skips the
            // call if the list has shrunk below the bind-time position.
            if (mStatus == 2) {
                viewHolder.ll_call.setVisibility(View.VISIBLE);
                viewHolder.iv_call_out.setVisibility(View.VISIBLE);
                viewHolder.iv_call_out.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (clickListener != null && position < mData.size()) {
                            clickListener.onItemClickCall(mData.get(position), position);
                        }
                    }
                });
            } else {
                viewHolder.ll_call.setVisibility(View.GONE);
                viewHolder.iv_call_out.setVisibility(View.GONE);
                viewHolder.iv_call_out.setOnClickListener(null);
            }

            // Installed for every non-null element, including rows cleared to placeholders, and
            // passes the element at the bind-time position.
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    if (clickListener != null) {
                        clickListener.onItemClick(mData.get(position), position);
                    }
                }
            });
        }
    }

    /**
     * Only the highlight changes; the list contents are not filtered here.
     */
    public void setDate(String text) {
        select = text;
        notifyDataSetChanged();
    }


    @Override
    public int getItemCount() {
        return mData.size();
    }

    class MyViewHolder extends RecyclerView.ViewHolder {

        LinearLayout ll_call;
        ImageView iv_call_out;
        TextView tv_call_custom_name;
        TextView tv_call_custom_phone;
        TextView tv_call_out_name;
        TextView tv_call_out_count;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            ll_call = itemView.findViewById(R.id.ll_call);
            iv_call_out = itemView.findViewById(R.id.iv_call_out);
            tv_call_custom_name = itemView.findViewById(R.id.tv_call_custom_name);
            tv_call_custom_phone = itemView.findViewById(R.id.tv_call_custom_phone);
            tv_call_out_name = itemView.findViewById(R.id.tv_call_out_name);
            tv_call_out_count = itemView.findViewById(R.id.tv_call_out_count);
        }
    }

    /**
     * onItemClickCall fires only from the dial button, which is wired only under status 2.
     */
    public interface OnItemClickListener {
        void onItemClick(CallTaskDetailsModel model, int pos);

        void onItemClickCall(CallTaskDetailsModel model, int pos); // 拨打电话
    }
}
