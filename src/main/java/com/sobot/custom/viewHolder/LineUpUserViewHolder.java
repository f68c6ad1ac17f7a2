/*
 * Row for a visitor waiting in the queue. It fills name, skill group, waiting time and avatar from
 * a QueueUser, and on tap of an enabled invite button passes the visitor and its current list
 * position to LineUpUserFragment.invite. It shares its layout with the browsing-visitor row.
 */
package com.sobot.custom.viewHolder;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.sobot.custom.R;
import com.sobot.custom.fragment.talk.LineUpUserFragment;
import com.sobot.custom.model.QueueUser;
import com.sobot.custom.utils.ChatUtils;
import com.sobot.pictureframe.SobotBitmapUtil;

/**
 * A waiting visitor: avatar, name, skill group and waiting time, with an invite button that hands
 * the visitor to the fragment.
 */
public class LineUpUserViewHolder extends BaseViewHolder<QueueUser> {

    private final LineUpUserFragment fragment;
    private final ImageView head;
    private final TextView name;
    private final TextView group;
    private final TextView remainTime;
    private final TextView invite;

    public LineUpUserViewHolder(ViewGroup parent, LineUpUserFragment fragment) {
        super(parent, R.layout.item_queue_user);
        this.fragment = fragment;
        head = $(R.id.iv_queue_head);
        name = $(R.id.tv_queue_name);
        group = $(R.id.tv_queue_group);
        remainTime = $(R.id.tv_queue_remain_time);
        invite = $(R.id.tv_queue_invite);
    }

    @Override
    public void setData(final QueueUser data) {
        name.setText(data.getUname());
        group.setText(data.getGroupName());
        // The waiting time is shown exactly as the model returns it, with no formatting here.
        remainTime.setText(data.getRemainTime());
        SobotBitmapUtil.display(getContext(), ChatUtils.getUserAvatorWithSource(data.getSource(), true), head);
        // A visitor already invited (not clickable) cannot be invited again.
        invite.setEnabled(data.isClickable() || data.getState() == 0);
        // Rebound on each bind because rows are recycled, so the tap always acts on the visitor
        // now shown.
        invite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (invite.isEnabled()) {
                    // The position is read at tap time and is -1 (NO_POSITION) if the row has been
                    // removed.
                    fragment.invite(data, getAdapterPosition());
                }
            }
        });
    }
}
