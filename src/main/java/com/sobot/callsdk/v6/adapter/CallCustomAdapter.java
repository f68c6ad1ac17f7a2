/*
 * Binds a list of customer models to rows and reports taps through OnItemClick. The list is held
 * by reference, so its owner changes it and calls the notify methods. setDate only stores the
 * query, so the highlight changes when rows are next bound.
 */
package com.sobot.callsdk.v6.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.sobot.callsdk.R;
import com.sobot.crmlibrary.model.SobotCustomerModel;

import java.util.List;

/**
 * Customers found by the history search: nickname (searched text highlighted) and phone; a tap
 * picks the customer.
 */
public class CallCustomAdapter extends RecyclerView.Adapter<CallCustomAdapter.MyViewHolder> {
    private final Activity activity;
    private final List<SobotCustomerModel> list;
    private final OnItemClick listener;
    /**
     * Null or empty means nothing is highlighted.
     */
    private String searchText;

    public CallCustomAdapter(Activity activity, List<SobotCustomerModel> list, OnItemClick listener) {
        this.activity = activity;
        this.list = list;
        this.listener = listener;
    }

    /**
     * The text the shown customers were searched with.
     */
    public void setDate(String searchText) {
        // Does not refresh any rows; the new highlight appears on the next bind, for example after
        // notifyDataSetChanged.
        this.searchText = searchText;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new MyViewHolder(LayoutInflater.from(activity).inflate(R.layout.sobot_item_call_search_custom, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        final SobotCustomerModel model = list.get(position);
        // A null nickname becomes empty text, so the span and indexOf still work.
        String nick = model.getNick() == null ? "" : model.getNick();
        SpannableString span = new SpannableString(nick);
        if (!TextUtils.isEmpty(searchText)) {
            // Only the first case-sensitive match is coloured. For example, "an" in "Dan Annan" is
            // found at index 1, so characters 1 and 2 are coloured and the later match is not.
            int start = nick.indexOf(searchText);
            if (start >= 0) {
                span.setSpan(new ForegroundColorSpan(Color.parseColor("#0DAEAF")), start, start + searchText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        holder.tv_customer_nick.setText(span);
        holder.tv_customer_phone.setText(model.getTel() == null ? "" : model.getTel());
        // The listener is set on every bind, so a recycled row always reports the model now bound
        // to it.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemClick(model);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list shows no rows.
        return list == null ? 0 : list.size();
    }

    static class MyViewHolder extends RecyclerView.ViewHolder {
        TextView tv_customer_nick;
        TextView tv_customer_phone;

        MyViewHolder(View itemView) {
            super(itemView);
            tv_customer_nick = itemView.findViewById(R.id.tv_customer_nick);
            tv_customer_phone = itemView.findViewById(R.id.tv_customer_phone);
        }
    }

    public interface OnItemClick {
        void onItemClick(SobotCustomerModel user);
    }
}
