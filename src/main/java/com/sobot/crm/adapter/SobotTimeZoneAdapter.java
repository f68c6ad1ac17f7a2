/*
 * Shows time zones as a single-choice list. The chosen time zone is held in chatStatus, seeded by
 * the constructor and replaced on each row tap. Binding compares each row's time zone value with
 * it to decide the check image and the bold text. A tap stores the row, rebinds every row and then
 * notifies the SobotTimezoneListener. setList replaces the contents in place and refreshes.
 */
package com.sobot.crm.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.sobot.crm.R;
import com.sobot.crmlibrary.model.SobotTimezone;

import java.util.List;

/**
 * Single-choice time zone list; the chosen item is bold and shows a check image.
 */
public class SobotTimeZoneAdapter extends RecyclerView.Adapter {
    private Context mContext;
    private List<SobotTimezone> list;
    /**
     * When not null, its time zone value is dereferenced on every bind, so it needs a non-null
     * value.
     */
    private SobotTimezone chatStatus;//选中
    private SobotTimezoneListener listener;

    public SobotTimeZoneAdapter(Context context, List<SobotTimezone> list, SobotTimezone code, SobotTimezoneListener listener) {
        mContext = context;
        this.list = list;
        this.listener = listener;
        this.chatStatus = code;
    }

    /**
     * Returns the live backing list rather than a new one, so changes made through it show after
     * the next refresh.
     */
    public List<SobotTimezone> getList() {
        return list;
    }

    /**
     * The contents are copied into the existing list, so the list passed to the constructor is
     * mutated and must be modifiable.
     */
    public void setList(List<SobotTimezone> date) {
        // If date is this same list, clear empties it first and addAll then adds nothing, which
        // leaves the list empty.
        this.list.clear();
        this.list.addAll(date);
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View inflate = LayoutInflater.from(mContext).inflate(R.layout.sobot_item_time_zone, viewGroup, false);
        return new MyViewHolder(inflate);

    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        private TextView tv_title;
        private ImageView iv_img;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            tv_title = itemView.findViewById(R.id.tv_title);
            iv_img = itemView.findViewById(R.id.iv_img);

        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int i) {
        // A null entry leaves the row's views as they were and sets no click listener on it.
        final SobotTimezone checkin = list.get(i);
        MyViewHolder vh = (MyViewHolder) viewHolder;
        if (checkin != null) {
            //时区
            vh.tv_title.setText(checkin.getTimezoneValue());
            // Selection is matched by time zone value, not by identity, so equal values all show as
            // selected.
            if (chatStatus != null && chatStatus.getTimezoneValue().equals(checkin.getTimezoneValue())) {
                // Both branches set the typeface and the image visibility, because a recycled row
                // may still show the other state.
                vh.iv_img.setVisibility(View.VISIBLE);
                vh.tv_title.setTypeface(null, Typeface.BOLD);

            } else {
                vh.tv_title.setTypeface(null, Typeface.NORMAL);
                vh.iv_img.setVisibility(View.GONE);
            }
            vh.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Stores the tapped object itself, but later binds still compare by time zone
                    // value.
                    chatStatus = checkin;
                    // Rebinds every row so that the previous check mark is cleared before the
                    // listener is told.
                    notifyDataSetChanged();
                    if (listener != null) {
                        listener.selectStatus(checkin);
                    }

                }
            });
        }

    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Called after all rows have been rebound with the new choice.
     */
    public interface SobotTimezoneListener {//回调接口
        void selectStatus(SobotTimezone code);
    }
}
