/*
 * Shows call-task contacts in a RecyclerView list. Each row shows a name coloured by dial count
 * and state, the screen number plus area with the search term highlighted, and a dial count that
 * appears only when it is positive. A call icon appears only when the adapter status is 2. setDate
 * swaps the search term and rebinds every row. Row taps and call-icon taps go to
 * OnItemClickListener with the item and the position it was bound at.
 */
package com.sobot.callsdk.v6.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.sobot.callbase.model.CallTaskDetailsModel;
import com.sobot.callbase.utils.SobotStringUtils;
import com.sobot.callsdk.R;

import java.util.List;

public class CallTaskExecutedTypeAdapter extends RecyclerView.Adapter {
    private List<CallTaskDetailsModel> mData;
    private Context mContext;
    private OnItemClickListener clickListener;
    /**
     * Search term coloured inside the number line; starts empty and is replaced through setDate.
     */
    private String select = "";
    /**
     * Fixed at construction; only the value 2 makes the call icon and its container visible.
     */
    private int mStatus;

    public CallTaskExecutedTypeAdapter(Context context, List<CallTaskDetailsModel> list,
                                       int status, OnItemClickListener listener) {
        this.mContext = context;
        this.mData = list;
        this.clickListener = listener;
        mStatus = status;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(mContext).inflate(R.layout.item_call_task_executed_type, parent, false);
        return new MyViewHolder(v);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        MyViewHolder viewHolder = (MyViewHolder) holder;

        if (mData.get(position) instanceof CallTaskDetailsModel) {

            CallTaskDetailsModel data = mData.get(position);
            // Name, number and dial fields are filled only when the item has a screen number; the
            // call icon and row click are set either way.
            if (data != null && !TextUtils.isEmpty(data.getScreenNumber())) {

                if (!SobotStringUtils.isEmpty(data.getContactName())) {
                    String customerNick = data.getContactName();//姓名
                    viewHolder.tv_call_custom_name.setText(customerNick);
                    // Accent colour only after at least one dial while state is not 2; for example
                    // dial count 3 with state 1 is accented, while dial count 0 or state 2 falls
                    // to gray.
                    if (data.getDialCount() > 0 && data.getState() != 2) {
                        viewHolder.tv_call_custom_name.setTextColor(mContext.getResources().getColor(R.color.call_task_no_start_wenzi));
                    } else {
                        viewHolder.tv_call_custom_name.setTextColor(mContext.getResources().getColor(R.color.call_wenzi_gray1));//灰色
                    }
                } else {
                    viewHolder.tv_call_custom_name.setText("--");//姓名
                }

                String from = "";
                if (!TextUtils.isEmpty(data.getArea()))
                    from = data.getArea();

                // Number and area are joined by three spaces, and the area is left out when blank;
                // e.g. "12345" with area "X" gives "12345   X".
                String sendStr = data.getScreenNumber()+ "   " + from;
                SpannableString sendSp = new SpannableString(sendStr);
                //高亮搜索内容
                if (sendStr.contains(select)) {
                    // Only the first match is coloured because indexOf returns the earliest index;
                    // with select "23" in "12345" the span runs from index 1 up to 3, exclusive.
                    sendSp.setSpan(new ForegroundColorSpan(Color.parseColor("#09AEB0"))
                            , sendStr.indexOf(select)
                            , sendStr.indexOf(select) + select.length()
                            , Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }

                viewHolder.tv_call_custom_phone.setText(sendSp);//屏显号  地址

                //呼叫次数
                if (data.getDialCount() > 0) {
                    viewHolder.tv_call_out_name.setVisibility(View.VISIBLE);
                    viewHolder.tv_call_out_count.setVisibility(View.VISIBLE);
                    viewHolder.tv_call_out_count.setText(data.getDialCount() + "");//呼叫次数
                } else {
                    // Label and count are hidden with GONE, so they take no space, and the text is
                    // cleared so a recycled row shows no old count.
                    viewHolder.tv_call_out_name.setVisibility(View.GONE);
                    viewHolder.tv_call_out_count.setVisibility(View.GONE);
                    viewHolder.tv_call_out_count.setText("");//呼叫次数
                }
            }

            //呼叫
            if (mStatus == 2) {
                viewHolder.ll_call.setVisibility(View.VISIBLE);
                viewHolder.iv_call_out.setVisibility(View.VISIBLE);
                viewHolder.iv_call_out.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // position was captured at bind time, so the size check stops a lookup
                        // past the end if the list has shrunk before the next rebind.
                        if (clickListener != null && position < mData.size()) {
                            clickListener.onItemClickCall(mData.get(position), position);
                        }
                    }
                });
            } else {
                viewHolder.ll_call.setVisibility(View.GONE);
                viewHolder.iv_call_out.setVisibility(View.GONE);
                // Listener is cleared so a recycled holder cannot fire a call action set by an
                // earlier bind.
                viewHolder.iv_call_out.setOnClickListener(null);
            }

            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (clickListener != null) {
                        clickListener.onItemClick(mData.get(position), position);
                    }
                }
            });
        }

    }

    /**
     * Stores the new term and rebinds all rows so each number line recomputes its highlight.
     */
    public void setDate(String select) {
        this.select = select;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }


    /**
     * Looks up the row's child views once per inflated layout so binding does not search the view
     * tree again.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {
        TextView tv_call_custom_name, tv_call_custom_phone, tv_call_out_name;//姓名,号码,呼叫次数
        TextView tv_call_out_count;//呼叫次数
        ImageView iv_call_out;//外呼
        LinearLayout ll_call;//外呼

        public MyViewHolder(View itemView) {
            super(itemView);
            ll_call = itemView.findViewById(R.id.ll_call);//外呼
            iv_call_out = itemView.findViewById(R.id.iv_call_out);//外呼
            tv_call_custom_name = itemView.findViewById(R.id.tv_call_custom_name);//姓名
            tv_call_custom_phone = itemView.findViewById(R.id.tv_call_custom_phone);//号码
            tv_call_out_name = itemView.findViewById(R.id.tv_call_out_name);//呼叫次数
            tv_call_out_count = itemView.findViewById(R.id.tv_call_out_count);//呼叫次数
        }
    }

    /**
     * onItemClickCall fires only from the call icon, which exists only when status is 2;
     * onItemClick fires for any row tap.
     */
    public interface OnItemClickListener {
        void onItemClick(CallTaskDetailsModel bean, int position);
        void onItemClickCall(CallTaskDetailsModel bean, int position);
    }

}
