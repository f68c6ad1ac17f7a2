/*
 * Draws found quick replies into reused rows and renders each value's HTML markup as styled text.
 */
package com.sobot.custom.adapter;

import android.content.Context;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sobot.custom.R;
import com.sobot.custom.adapter.base.MyBaseAdapter;
import com.sobot.custom.model.QuickReplyModel;

import java.util.List;

/**
 * The quick replies a search found within one group, one per row.
 */
public class QuickReplySecondSearchListAdapter extends MyBaseAdapter<QuickReplyModel> {

    public QuickReplySecondSearchListAdapter(Context context, List<QuickReplyModel> list) {
        super(context, list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_quick_reply, null);
        }
        TextView content = (TextView) convertView.findViewById(R.id.tv_quick_reply_content);
        String value = mList.get(position).getValue();
        // The value is parsed as HTML, so markup in it shows as styling rather than as literal
        // text; a null value shows an empty row.
        content.setText(value == null ? "" : Html.fromHtml(value));
        return convertView;
    }
}
