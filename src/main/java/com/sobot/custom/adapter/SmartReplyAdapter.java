/*
 * Numbers the suggested questions from 1 and draws each one into a reused row.
 */
package com.sobot.custom.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sobot.custom.R;
import com.sobot.custom.adapter.base.MyBaseAdapter;
import com.sobot.custom.model.SuggestionModel;

import java.util.List;

/**
 * The robot's suggested questions, one per row.
 */
public class SmartReplyAdapter extends MyBaseAdapter<SuggestionModel> {

    public SmartReplyAdapter(Context context, List<SuggestionModel> list) {
        super(context, list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_smart_reply_suggestion, null);
        }
        TextView question = (TextView) convertView.findViewById(R.id.tv_smart_reply_question);
        // Positions start at 0, so the first row reads "1. " followed by its question, the second
        // "2. ", and so on.
        question.setText((position + 1) + ". " + mList.get(position).getQuestion());
        return convertView;
    }
}
