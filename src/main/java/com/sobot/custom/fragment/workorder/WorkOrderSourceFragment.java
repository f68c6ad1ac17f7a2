/*
 * Shows four text values from the ticket in the "ticketDetail" argument, with "--" for any null or
 * empty value. initView supplies the layout and initData fills it. The four TextView fields must
 * already hold views before initData runs, or setText fails.
 */
package com.sobot.custom.fragment.workorder;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.sobot.custom.R;
import com.sobot.custom.fragment.BaseFragment;
import com.sobot.custom.model.TicketModel;

/**
 * The ticket's source tab: where it came from, who started it and their phone and email
 * (argument "ticketDetail").
 */
public class WorkOrderSourceFragment extends BaseFragment {
    TextView mTvTicketFrom;
    TextView mTvStartName;
    TextView mTvTel;
    TextView mTvMail;

    @Override
    public View initView() {
        return View.inflate(context, R.layout.fragment_work_order_source, null);
    }

    @Override
    public void findViews() {
    }

    @Override
    public void initData() {
        Bundle arg = getArguments();
        // With no arguments, or no value under that key, ticket is null and the views keep
        // whatever text the layout gave them.
        TicketModel ticket = arg != null ? (TicketModel) arg.getSerializable("ticketDetail") : null;
        if (ticket == null) {
            return;
        }
        mTvTicketFrom.setText(orDash(ticket.getTicketFromStr()));
        mTvStartName.setText(orDash(ticket.getStartName()));
        mTvTel.setText(orDash(ticket.getTel()));
        mTvMail.setText(orDash(ticket.getEmail()));
    }

    /**
     * For example, null and "" both become "--", while "abc" comes back unchanged.
     */
    private static String orDash(String s) {
        return TextUtils.isEmpty(s) ? "--" : s;
    }
}
