/*
 * Shows a location message as a bubble with a place name, a description and a map snapshot, and
 * opens the location through StMapOpenHelper.openMap when the bubble is tapped. The constructor
 * colors the bubble through ScreenUtils and attaches the click listener. bindData accepts only
 * content of type 2 and stores its ChatMessageLocationModel in mLocationData, which onClick reads.
 */
package com.sobot.custom.adapter.viewholder;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sobot.custom.R;
import com.sobot.custom.adapter.ChatMessageAdapter;
import com.sobot.custom.model.ChatMessageLocationModel;
import com.sobot.custom.model.ChatMessageModel;
import com.sobot.custom.model.ChatMessageMsgModel;
import com.sobot.custom.model.ChatMessageObjectModel;
import com.sobot.custom.utils.ScreenUtils;
import com.sobot.custom.utils.StMapOpenHelper;
import com.sobot.pictureframe.SobotBitmapUtil;

/**
 * 位置样式
 */

public class LocationMessageHolder extends ChatMessageAdapter.BaseMessageHolder implements
        View.OnClickListener {
    private Context mContext;
    private TextView st_localName;
    private TextView st_localLabel;
    private ImageView sobot_msgStatus;
    private ImageView st_snapshot;
    private RelativeLayout sobot_msg_container;
    private ProgressBar sobot_msgProgressBar;
    private int sobot_bg_default_map;



    public LocationMessageHolder(Context context, View convertView) {
        super(convertView);
        mContext = context;

        st_localName = convertView.findViewById(R.id.st_localName);
        st_localLabel = convertView.findViewById(R.id.st_localLabel);
        sobot_msgStatus = convertView.findViewById(R.id.sobot_msgStatus);
        st_snapshot = convertView.findViewById(R.id.st_snapshot);
        // The bubble container is looked up under the id sobot_ll_file_container.
        sobot_msg_container = convertView.findViewById(R.id.sobot_ll_file_container);
        sobot_msgProgressBar = convertView.findViewById(R.id.sobot_msgProgressBar);

        if (sobot_msg_container != null) {
            ScreenUtils.setBubbleBackGroud(mContext, sobot_msg_container, R.color.file_bg_normal_color);
            sobot_msg_container.setOnClickListener(this);
        }

        // The default map drawable is passed as both drawable arguments of the snapshot load in
        // bindData.
        sobot_bg_default_map = R.drawable.sobot_bg_default_map;
    }

    private ChatMessageLocationModel mLocationData;
    private ChatMessageModel mMessage;

    @Override
    public void bindData(Context context, ChatMessageModel model, boolean isTransBg) {
        mMessage = model;
        ChatMessageMsgModel message = model.getMessage();
        if (message != null) {
            ChatMessageObjectModel object = (ChatMessageObjectModel) message.getContent();
            // Content that is null or of any type other than 2 returns here before any view is
            // touched.
            if (object == null || object.getType() != 2) {
                return;
            }
            // The cast assumes type 2 content carries a ChatMessageLocationModel; a null msg
            // leaves the text and snapshot views as they were.
            mLocationData = (ChatMessageLocationModel) object.getMsg();
            if (mLocationData != null) {
                st_localName.setText(mLocationData.getTitle());
                st_localLabel.setText(mLocationData.getDesc());
                String imageUrl = mLocationData.getPicUrl();
                SobotBitmapUtil.display(context, imageUrl, st_snapshot, sobot_bg_default_map, sobot_bg_default_map);
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (v == sobot_msg_container) {
            // Taps before a location has been bound do nothing.
            if (mLocationData != null) {
                StMapOpenHelper.openMap(mContext, mLocationData);
            }
        }

    }

}
