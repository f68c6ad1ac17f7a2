/*
 * Shows a file message as a bubble with name, size and a type icon chosen from the URL's ending.
 * It recolors the bubble for internal remarks or for sender type 1, and shows a send-error tip
 * when sending failed. bindData turns the untyped content into a ChatMessageFileModel through a
 * JSON round trip and keeps it in cacheFile, with the model in mData; onClick reads both to open
 * SobotFileDetailActivity. refreshUploadUi maps an upload status to the status icon and the sector
 * progress, and ListUploadListener forwards upload callbacks to it only when its tag is the same
 * object as the holder's mTag.
 */
package com.sobot.custom.adapter.viewholder;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;

import com.sobot.chat.api.model.CommonModelBase;
import com.sobot.chat.camera.util.FileUtil;
import com.sobot.chat.gson.SobotGsonUtil;
import com.sobot.chat.utils.ChatUtils;
import com.sobot.chat.widget.attachment.FileTypeConfig;
import com.sobot.custom.R;
import com.sobot.custom.adapter.ChatMessageAdapter;
import com.sobot.custom.fileManager.SobotFileDetailActivity;
import com.sobot.custom.fileManager.model.SobotProgress;
import com.sobot.custom.fileManager.upload.SobotUploadListener;
import com.sobot.custom.model.ChatMessageFileModel;
import com.sobot.custom.model.ChatMessageModel;
import com.sobot.custom.model.ChatMessageMsgModel;
import com.sobot.custom.utils.LogUtils;
import com.sobot.custom.utils.SobotFileSizeUtil;
import com.sobot.custom.widget.SobotSectorProgressView;
import com.sobot.pictureframe.SobotBitmapUtil;
import com.sobot.utils.SobotStringUtils;

/**
 * 文件卡片样式
 */

public class FileMessageHolder extends ChatMessageAdapter.BaseMessageHolder implements
        View.OnClickListener {
    private Context mContext;
    private SobotSectorProgressView sobot_progress;
    private TextView sobot_file_name;
    private TextView sobot_file_size;
    private ImageView sobot_msgStatus;
    private ImageView sobot_file_type;
    private RelativeLayout sobot_ll_file_container;
    private LinearLayout ll_error_tip;
    private TextView msg_error_tip;


    /**
     * Status-icon backgrounds: mResNetError for upload status 4, mResRemove for statuses 1 to 3.
     */
    private int mResNetError;
    private int mResRemove;
    /**
     * File parsed by the last bind; package-private, written by bindData, then given a msgId and
     * sent on by onClick.
     */
    ChatMessageFileModel cacheFile;
    private ChatMessageModel mData;
    private String mTag;

    public FileMessageHolder(Context context, View convertView) {
        super(convertView);
        mContext = context;
        sobot_progress = convertView.findViewById(R.id.sobot_progress);
        sobot_file_name = convertView.findViewById(R.id.sobot_file_name);
        sobot_file_size = convertView.findViewById(R.id.sobot_file_size);
        sobot_msgStatus = convertView.findViewById(R.id.sobot_msgStatus);
        sobot_file_type = convertView.findViewById(R.id.iv_msg_item_left_file_type_icon);
        sobot_ll_file_container = convertView.findViewById(R.id.sobot_ll_file_container);
        ll_error_tip = convertView.findViewById(R.id.ll_error_tip);
        msg_error_tip = convertView.findViewById(R.id.tv_error_text);

        mResNetError = R.drawable.re_send_selector;
        mResRemove = R.drawable.icon_remove;

        if (sobot_ll_file_container != null) {
            sobot_ll_file_container.setOnClickListener(this);
        }
    }

    @Override
    public void bindData(Context context, ChatMessageModel model, boolean isTransBg) {
        // mData is stored before any check, so onClick sees this model even when the content turns
        // out empty.
        mData = model;
        ChatMessageMsgModel message = model.getMessage();
        if (message != null) {
            Object object = message.getContent();

            // The content is typed Object, so it is serialized to JSON and parsed back into a
            // ChatMessageFileModel, matched by field name; an empty JSON string returns before any
            // view is touched, leaving the previous bind's text in place.
            String temp1 = SobotGsonUtil.beanToJson(object);
            LogUtils.d("====temp1===" + temp1);
            if (SobotStringUtils.isEmpty(temp1)) {
                return;
            }
            cacheFile = SobotGsonUtil.jsonToBean(temp1, ChatMessageFileModel.class);
            sobot_file_name.setText(cacheFile.getFileName());
            // A preformatted fileSize string takes priority; otherwise the numeric size is
            // formatted by SobotFileSizeUtil.FormetFileSize.
            if (!TextUtils.isEmpty(cacheFile.getFileSize())) {
                sobot_file_size.setText(cacheFile.getFileSize());
            } else {
                sobot_file_size.setText(SobotFileSizeUtil.FormetFileSize(cacheFile
                        .getSize()));
            }
            // The icon comes in three steps: FileUtil.checkFileEndWith reads the URL's ending,
            // FileTypeConfig.getFileType maps it to a type, and ChatUtils.getFileIcon picks the
            // drawable for that type.
            SobotBitmapUtil.display(
                    mContext,
                    ChatUtils
                            .getFileIcon(
                                    mContext,
                                    FileTypeConfig
                                            .getFileType(FileUtil.checkFileEndWith(cacheFile
                                                    .getUrl()))),
                    sobot_file_type);
            if (sobot_ll_file_container != null) {
                // Internal remarks from sender type 2 get gray text and a yellow tint; sender type
                // 1 gets white text and the chatto_bg_normal background; any other sender keeps
                // the colors and background the view already has.
                if (model.isInsideRemarks() && model.getSenderType() == 2) {
                    sobot_file_name.setTextColor(
                            mContext.getResources().getColor(R.color.sobot_wenzi_gray1));
                    sobot_file_size.setTextColor(
                            mContext.getResources().getColor(R.color.sobot_wenzi_gray1));
                    //内部备注背景处理成固定的
                    Drawable drawable = sobot_ll_file_container.getBackground();
                    LogUtils.d("=======内部备注===drawable===" + (drawable == null ? false : true));
                    if (drawable != null) {
                        // SRC_ATOP paints the color only where the drawable is opaque, so the
                        // bubble's shape stays while its fill turns yellow.
                        PorterDuffColorFilter porterDuffColorFilter = new PorterDuffColorFilter(Color.parseColor("#FFDF6E"), PorterDuff.Mode.SRC_ATOP);
                        drawable.setColorFilter(porterDuffColorFilter);
                        sobot_ll_file_container.setBackground(drawable);
                    }
                } else if (model.getSenderType() == 1) {
                    sobot_file_name.setTextColor(
                            mContext.getResources().getColor(R.color.sobot_common_white));
                    sobot_file_size.setTextColor(
                            mContext.getResources().getColor(R.color.sobot_common_white));
                    Drawable drawable = ResourcesCompat.getDrawable(mContext.getResources(), R.drawable.chatto_bg_normal, null);
                    if (drawable != null) {
                        sobot_ll_file_container.setBackground(drawable);
                    }
                }
            }
            if (ll_error_tip != null) {
                // 3: send failed
                if (model.getIsSendOk() == 3 &&
                        SobotStringUtils.isNoEmpty(model.getSendErrorTip())) {
                    ll_error_tip.setVisibility(View.VISIBLE);
                    msg_error_tip.setText(model.getSendErrorTip());
                } else {
                    ll_error_tip.setVisibility(View.GONE);
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Clicks before the first bind do nothing.
        if (mData == null) {
            return;
        }
        if (sobot_ll_file_container == v) {
            //跳转到文件预览界面
            if (cacheFile != null) {
                Intent sobot_intent = new Intent(mContext,
                        SobotFileDetailActivity.class);
                sobot_intent.putExtra(
                        "sobot_intent_data_selected_file", cacheFile);
                // When the model has no msgId, the current time in milliseconds, as a decimal
                // string, is used as the id for both cacheFile and the intent extra.
                if (!TextUtils.isEmpty(mData.getMsgId())) {
                    cacheFile.setMsgId(mData.getMsgId());
                    sobot_intent.putExtra("msgId", mData.getMsgId());
                } else {
                    String msgId = "" + System.currentTimeMillis();
                    cacheFile.setMsgId(msgId);
                    sobot_intent.putExtra("msgId", msgId);
                }
                // FLAG_ACTIVITY_NEW_TASK lets startActivity run from a context that is not an
                // Activity.
                sobot_intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mContext.startActivity(sobot_intent);
            }
        }

    }

    private String getTag() {
        return mTag;
    }

    /**
     * A null progress hides the status icon and fills the sector to 100. Status 0 hides the icon
     * and shows fraction times 100, e.g. 0.42 gives 42. Statuses 1 to 3 show the unselected remove
     * icon with that same percentage. Status 4 shows the selected resend icon at 100, and status 5
     * hides the icon at 100. Any other status changes nothing.
     */
    private void refreshUploadUi(SobotProgress sobotProgress) {
        if (sobotProgress == null) {
            if (sobot_msgStatus != null) {
                sobot_msgStatus.setVisibility(View.GONE);
            }
            sobot_progress.setProgress(100);
            return;
        }
        // Without a status icon view every non-null case is skipped, the sector update included,
        // while the null case above still fills the sector.
        if (sobot_msgStatus == null) {
            return;
        }
        switch (sobotProgress.status) {
            case 0:
                sobot_msgStatus.setVisibility(View.GONE);
                sobot_progress.setProgress(sobotProgress.fraction * 100);
                break;
            case 1:
            case 2:
            case 3:
                sobot_msgStatus.setVisibility(View.VISIBLE);
                sobot_msgStatus.setBackgroundResource(mResRemove);
                sobot_msgStatus.setSelected(false);
                sobot_progress.setProgress(sobotProgress.fraction * 100);
                break;
            case 4:
                sobot_msgStatus.setVisibility(View.VISIBLE);
                sobot_msgStatus.setBackgroundResource(mResNetError);
                sobot_msgStatus.setSelected(true);
                sobot_progress.setProgress(100);
                break;
            case 5:
                sobot_msgStatus.setVisibility(View.GONE);
                sobot_progress.setProgress(100);
                break;
            default:
                break;
        }
    }

    /**
     * Being static, the listener reaches the holder only through its field; each callback compares
     * its tag with holder.getTag() by reference, so an equal but distinct tag object is ignored.
     */
    private static class ListUploadListener extends SobotUploadListener {

        private FileMessageHolder holder;

        ListUploadListener(Object tag, FileMessageHolder holder) {
            super(tag);
            this.holder = holder;
        }

        /**
         * onStart and onRemove leave the UI unchanged; progress, error and finish all go through
         * refreshUploadUi.
         */
        @Override
        public void onStart(SobotProgress progress) {

        }

        @Override
        public void onProgress(SobotProgress progress) {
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
        public void onFinish(CommonModelBase result, SobotProgress progress) {
            if (tag == holder.getTag()) {
                holder.refreshUploadUi(progress);
            }
        }

        @Override
        public void onRemove(SobotProgress progress) {
        }
    }
}
