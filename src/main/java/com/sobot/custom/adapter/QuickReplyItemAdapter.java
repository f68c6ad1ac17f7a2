/*
 * Draws each quick reply of a list into a reused row, preferring the text with its tags removed.
 */
package com.sobot.custom.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sobot.custom.R;
import com.sobot.custom.adapter.base.MyBaseAdapter;
import com.sobot.custom.model.QuickReplyModel;

import java.util.List;

/**
 * The quick replies of one group, one text per row.
 */
public class QuickReplyItemAdapter extends MyBaseAdapter<QuickReplyModel> {

    private final String groupId;

    public QuickReplyItemAdapter(Context context, List<QuickReplyModel> list, String groupId) {
        super(context, list);
        this.groupId = groupId;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A row is inflated only when the list has no view to reuse; a reused row only gets new
        // text.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_quick_reply, null);
        }
        TextView content = (TextView) convertView.findViewById(R.id.tv_quick_reply_content);
        QuickReplyModel model = mList.get(position);
        // Falls back to the raw value when the text without tags is null or empty, so such a reply
        // still shows something.
        content.setText(!TextUtils.isEmpty(model.getValueWithoutTag()) ? model.getValueWithoutTag() : model.getValue());
        return convertView;
    }
}
