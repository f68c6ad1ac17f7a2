/*
 * Row for a visitor browsing the site. It fills name and avatar from a VisitUser, enables the
 * invite button only for state 0, and on tap passes the visitor and its current list position to
 * GlanceOverFragment.invite. It reuses the queue-user row layout and leaves that layout's group
 * and waiting-time views untouched.
 */
package com.sobot.custom.viewHolder;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.sobot.custom.R;
import com.sobot.custom.fragment.talk.GlanceOverFragment;
import com.sobot.custom.model.VisitUser;
import com.sobot.custom.utils.ChatUtils;
import com.sobot.pictureframe.SobotBitmapUtil;

/**
 * A visitor browsing the site: avatar and name, with an invite button that hands the visitor to
 * the fragment.
 */
public class GlanceOverViewHolder extends BaseViewHolder<VisitUser> {

    private final GlanceOverFragment fragment;
    private final ImageView head;
    private final TextView name;
    private final TextView invite;

    public GlanceOverViewHolder(ViewGroup parent, GlanceOverFragment fragment) {
        super(parent, R.layout.item_queue_user);
        this.fragment = fragment;
        head = $(R.id.iv_queue_head);
        name = $(R.id.tv_queue_name);
        invite = $(R.id.tv_queue_invite);
    }

    @Override
    public void setData(final VisitUser data) {
        name.setText(data.getUname());
        // The avatar comes from ChatUtils, chosen by the visitor's source.
        SobotBitmapUtil.display(getContext(), ChatUtils.getUserAvatorWithSource(data.getSource(), true), head);
        // State 0 is a visitor not yet invited.
        invite.setEnabled(data.getState() == 0);
        // Rebound on each bind so the tap acts on the visitor now shown; the enabled check keeps a
        // tap from inviting a visitor whose button is disabled.
        invite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (invite.isEnabled()) {
                    // getAdapterPosition is read at tap time, so it reflects moves since binding;
                    // it is -1 (NO_POSITION) if the row has been removed.
                    fragment.invite(data, getAdapterPosition());
                }
            }
        });
    }
}
