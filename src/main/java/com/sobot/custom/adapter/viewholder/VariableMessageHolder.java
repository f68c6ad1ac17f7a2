/*
 * Renders a chat message whose content is a list of name/value pairs as a stack of rows, one
 * inflated row per pair. The rows go into a single linear layout. The avatar and nickname that the
 * base holder would normally show are hidden, so the card appears without sender details.
 */
package com.sobot.custom.adapter.viewholder;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sobot.custom.R;
import com.sobot.custom.adapter.ChatMessageAdapter;
import com.sobot.custom.model.ChatMessageModel;
import com.sobot.custom.model.ChatMessageMsgModel;
import com.sobot.custom.model.ChatMessageObjectModel;
import com.sobot.custom.model.VariableModel;

import java.util.List;

/**
 * 自定义字段卡片消息
 */
public class VariableMessageHolder extends ChatMessageAdapter.BaseMessageHolder {

    /**
     * Receives one inflated row per variable; if the layout has no view with this id the field is
     * null and bindData renders nothing.
     */
    private LinearLayout sobot_ll_variable;

    public VariableMessageHolder(Context context, View convertView) {
        super(convertView);
        sobot_ll_variable = (LinearLayout) convertView.findViewById(R.id.sobot_ll_variable);
    }

    @Override
    public void bindData(Context context, ChatMessageModel message, boolean showLable) {
        ChatMessageMsgModel sdkmsg = message.getMessage();
        if (null != sdkmsg && null != sobot_ll_variable) {
            ChatMessageObjectModel sdkMsg = (ChatMessageObjectModel) sdkmsg.getContent();
            if (null != sdkMsg) {
                // The content's msg is cast unchecked to a list of VariableModel, so a wrong
                // element type only fails later, at the get(i) calls below.
                List<VariableModel> list = (List<VariableModel>) sdkMsg.getMsg();
                if (list != null) {
                    // Holders are recycled, so the previous message's rows must be removed first,
                    // otherwise they would stay above the new ones.
                    sobot_ll_variable.removeAllViews();
                    for (int i = 0; i < list.size(); i++) {
                        View view = View.inflate(context, R.layout.sobot_item_input_show, null);
                        TextView variable_name_tv = (TextView) view.findViewById(R.id.sobot_title_lable);
                        // Concatenating with "" turns a null name into the text "null" instead of
                        // passing null to setText; the value below is handled the same way.
                        variable_name_tv.setText("" + list.get(i).getVariableName());
                        TextView variable_value_tv = (TextView) view.findViewById(R.id.sobot_value);
                        variable_value_tv.setText("" + list.get(i).getVariableValue());
                        sobot_ll_variable.addView(view);
                    }
                }
            }
        }
    }

    @Override
    public void initNameAndFace(Context context, String url, ChatMessageModel model) {
        // Both overrides only hide the views, so the card never shows a sender avatar or nickname.
        if (head_avator != null) {
            head_avator.setVisibility(View.GONE);
        }
    }

    @Override
    public void setNickName(ChatMessageModel message) {
        if (custom_nickname != null) {
            custom_nickname.setVisibility(View.GONE);
        }
    }
}
