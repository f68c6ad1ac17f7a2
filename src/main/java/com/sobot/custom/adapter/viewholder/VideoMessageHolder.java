/*
 * Shows a video chat message as a snapshot thumbnail with a play button, a round progress ring and
 * a status icon. bindData builds a ChatMessageVideoModel and loads its snapshot. The model comes
 * either from a Gson LinkedTreeMap or directly from the message content, and bindData also stores
 * the message and its id. Tapping play wraps the video's name, address and message id in a
 * SobotCacheFile and starts SobotVideoActivity. refreshUploadUi switches the visibility of play
 * button, ring and icon according to an upload status. The nested listener forwards upload
 * callbacks to it only while its tag matches the holder's stored message id.
 */
package com.sobot.custom.adapter.viewholder;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.google.gson.internal.LinkedTreeMap;
import com.sobot.chat.api.model.CommonModelBase;
import com.sobot.custom.R;
import com.sobot.chat.activity.SobotVideoActivity;
import com.sobot.custom.adapter.ChatMessageAdapter;
import com.sobot.custom.fileManager.model.SobotProgress;
import com.sobot.custom.fileManager.upload.SobotUploadListener;
import com.sobot.custom.model.ChatMessageModel;
import com.sobot.custom.model.ChatMessageMsgModel;
import com.sobot.custom.model.ChatMessageVideoModel;
import com.sobot.chat.api.model.SobotCacheFile;
import com.sobot.custom.widget.RoundProgressBar;
import com.sobot.custom.widget.SobotImageView;
import com.sobot.pictureframe.SobotBitmapUtil;

public class VideoMessageHolder extends ChatMessageAdapter.BaseMessageHolder implements
        View.OnClickListener {

    /**
     * Drawable used both as the loading placeholder and as the error image for the snapshot.
     */
    private int sobot_bg_default_pic;
    private Context mContext;
    private RoundProgressBar sobot_progress;
    private ImageView sobot_msgStatus;
    private RelativeLayout sobot_msg_container;
    private SobotImageView st_iv_pic;
    private ImageView st_tv_play;
    /**
     * Written by bindData and read by onClick. It is not reset when a message has no content, so
     * it then keeps the previous bind's model.
     */
    private ChatMessageVideoModel videoModel;
    private ChatMessageModel mData;
    /**
     * Id of the currently bound message; the upload listener compares its own tag with it so
     * callbacks for a message this holder no longer shows are ignored.
     */
    private String mTag;

    public VideoMessageHolder(Context context, View convertView) {
        super(convertView);
        this.mContext = context;
        sobot_progress = (RoundProgressBar) convertView.findViewById(R.id.sobot_pic_progress_round);
        sobot_msgStatus = (ImageView) convertView.findViewById(R.id.sobot_msgStatus);
        st_tv_play = (ImageView) convertView.findViewById(R.id.st_tv_play);
        st_iv_pic = (SobotImageView) convertView.findViewById(R.id.st_iv_pic);
        sobot_msg_container = (RelativeLayout) convertView.findViewById(R.id.sobot_msg_container);
        sobot_bg_default_pic = R.drawable.sobot_bg_default_pic;
        st_iv_pic.setScaleType(ImageView.ScaleType.CENTER_CROP);
        if (st_iv_pic != null) {
            st_iv_pic.setCornerRadius(4);
        }

        // The progress ring draws no percentage text.
        sobot_progress.setTextDisplayable(false);
        if (sobot_msgStatus != null) {
            sobot_msgStatus.setOnClickListener(this);
        }

        // The status icon also routes clicks here, but onClick only acts when the clicked view is
        // the play button.
        st_tv_play.setOnClickListener(this);
    }

    @Override
    public void bindData(Context context, ChatMessageModel message, boolean showLable) {
        this.mData = message;

        ChatMessageMsgModel sdkmsg = message.getMessage();
        if (null != sdkmsg && sdkmsg.getContent() != null) {
            // Gson yields a LinkedTreeMap when content was parsed without a concrete type. Each
            // key is copied only if present, so absent keys leave the model's fields at their
            // defaults.
            if (sdkmsg.getContent() instanceof LinkedTreeMap) {
                LinkedTreeMap<String, String> linkedTreeMap = (LinkedTreeMap<String, String>) sdkmsg.getContent();
                videoModel = new ChatMessageVideoModel();
                if (linkedTreeMap.containsKey("url")) {
                    videoModel.setUrl(linkedTreeMap.get("url"));
                }

                if (linkedTreeMap.containsKey("fileName")) {
                    videoModel.setFileName(linkedTreeMap.get("fileName"));
                }

                if (linkedTreeMap.containsKey("fileSize")) {
                    videoModel.setFileSize(linkedTreeMap.get("fileSize"));
                }

                if (linkedTreeMap.containsKey("serviceUrl")) {
                    videoModel.setServiceUrl(linkedTreeMap.get("serviceUrl"));
                }

                if (linkedTreeMap.containsKey("snapshot")) {
                    videoModel.setSnapshot(linkedTreeMap.get("snapshot"));
                }
            } else {
                // Any content that is neither a map nor a ChatMessageVideoModel throws
                // ClassCastException here.
                videoModel = (ChatMessageVideoModel) sdkmsg.getContent();
            }

            if (videoModel != null) {
                SobotBitmapUtil.display(mContext, videoModel.getSnapshot(), st_iv_pic, sobot_bg_default_pic, sobot_bg_default_pic);
                mTag = message.getMsgId();
                // With showLable false the widgets are reset to the finished state: icon hidden,
                // ring hidden at 100, play visible. With true they keep their previous state.
                if (!showLable) {
                    refreshUploadUi(null);
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (mData != null && this.st_tv_play == v) {

            if (videoModel != null) {
                SobotCacheFile cacheFile = new SobotCacheFile();
                cacheFile.setFileName(videoModel.getFileName());
                // The local url is preferred; if it is null or empty, serviceUrl is used instead.
                cacheFile.setUrl(!TextUtils.isEmpty(videoModel.getUrl()) ? videoModel.getUrl() : videoModel.getServiceUrl());
                cacheFile.setMsgId(mData.getMsgId());
                Intent intent = SobotVideoActivity.newIntent(mContext, cacheFile);
                mContext.startActivity(intent);
            }
        }
    }

    private String getTag() {
        return mTag;
    }


    /**
     * Only progress, error and finish reach refreshUploadUi; start and remove are ignored.
     */
    private static class ListUploadListener extends SobotUploadListener {

        private VideoMessageHolder holder;

        ListUploadListener(Object tag, VideoMessageHolder holder) {
            super(tag);
            this.holder = holder;
        }

        @Override
        public void onStart(SobotProgress progress) {

        }

        @Override
        public void onProgress(SobotProgress progress) {
            // Compares tag and mTag as object references, not with equals.
            if (tag == holder.getTag()) {
                holder.refreshUploadUi(progress);
            }
        }

        @Override
        public void onError(SobotProgress progress) {
            if (tag == holder.getTag()) {
                holder.refreshUploadUi(progress);
            }
        }

        @Override
        public void onFinish(CommonModelBase response, SobotProgress progress) {
            if (tag == holder.getTag()) {
                holder.refreshUploadUi(progress);
            }
        }

        @Override
        public void onRemove(SobotProgress progress) {
        }
    }

    /**
     * A null progress means no upload information, so the finished state is shown.
     */
    private void refreshUploadUi(SobotProgress progress) {
        if (progress == null) {
            if (sobot_msgStatus != null) {
                sobot_msgStatus.setVisibility(View.GONE);
            }

            sobot_progress.setProgress(100);
            sobot_progress.setVisibility(View.GONE);
            st_tv_play.setVisibility(View.VISIBLE);
            return;
        }

        // Without a status icon no upload state is applied at all, not even progress.
        if (sobot_msgStatus == null) {
            return;
        }
        // Case 0 shows play and updates the ring without changing its visibility. Cases 1 to 3
        // hide play and show the ring. Case 4 shows play and the icon and hides the ring. Case 5
        // shows play and hides ring and icon. Any other value changes nothing.
        switch (progress.status) {
            case 0:
                sobot_msgStatus.setVisibility(View.GONE);
                st_tv_play.setVisibility(View.VISIBLE);
                // The fraction is scaled to a percentage and truncated, e.g. 0.456 gives 45.
                sobot_progress.setProgress((int) (progress.fraction * 100));
                break;
            case 1:
            case 2:
            case 3:
                st_tv_play.setVisibility(View.GONE);
                sobot_msgStatus.setVisibility(View.GONE);
                sobot_progress.setProgress((int) (progress.fraction * 100));
                sobot_progress.setVisibility(View.VISIBLE);
                break;
            case 4:
                st_tv_play.setVisibility(View.VISIBLE);
                sobot_msgStatus.setVisibility(View.VISIBLE);
                sobot_progress.setProgress(100);
                sobot_progress.setVisibility(View.GONE);
                break;
            case 5:
                st_tv_play.setVisibility(View.VISIBLE);
                sobot_msgStatus.setVisibility(View.GONE);
                sobot_progress.setProgress(100);
                sobot_progress.setVisibility(View.GONE);
                break;
        }
    }

}
