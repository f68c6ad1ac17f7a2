package com.sobot.custom.adapter;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.core.content.res.ResourcesCompat;

import com.google.gson.internal.LinkedTreeMap;
import com.sobot.chat.gson.SobotGsonUtil;
import com.sobot.common.login.SobotLoginTools;
import com.sobot.common.login.model.SobotServiceInfoModel;
import com.sobot.custom.R;
import com.sobot.custom.activity.talk.SobotVideoActivity;
import com.sobot.custom.adapter.base.MyBaseAdapter;
import com.sobot.custom.model.ChatMessageModel;
import com.sobot.custom.model.ChatMessageMsgModel;
import com.sobot.custom.model.ChatMessageObjectModel;
import com.sobot.custom.model.ChatMessageVideoModel;
import com.sobot.custom.model.SobotCacheFile;
import com.sobot.custom.model.SobotMultiDiaRespInfo;
import com.sobot.custom.model.UserInfo;
import com.sobot.custom.utils.ChatUtils;
import com.sobot.custom.utils.HtmlTools;
import com.sobot.custom.utils.LogUtils;
import com.sobot.custom.widget.dialog.SobotOnlyRetractDialog;
import com.sobot.custom.widget.lablesview.CustomLabelsView;
import com.sobot.custom.widget.lablesview.CustomLablesViewModel;
import com.sobot.pictureframe.SobotBitmapUtil;
import com.sobot.utils.SobotStringUtils;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ChatMessageAdapter extends MyBaseAdapter<ChatMessageModel> {
    private Context mContext;
    private UserInfo userInfo;
    private HtmlTools htmlTools;
    private SobotServiceInfoModel admin;

    private void handVideoMessage(RightVideoMessageHolder holder, int position, int type) {
        ChatMessageModel chatMessageBean = mList.get(position);
        // Only type 31 fills in the video data, avatar, nickname, click handlers and error tip;
        // for any other type the holder keeps whatever a previous bind left, and only the reload
        // listener and background below are refreshed.
        if (type == 31) {
            ChatMessageMsgModel sdkMsg = mList.get(position).getMessage();
            refreshReadStatus(holder, mList.get(position));
            if (sdkMsg != null && sdkMsg.getContent() != null) {
                ChatMessageVideoModel videoBean = null;
                // Gson deserializes untyped JSON objects into LinkedTreeMap, so content arriving
                // that way is read key by key; any other content type is round-tripped through
                // JSON into the model instead.
                if (sdkMsg.getContent() instanceof LinkedTreeMap) {
                    LinkedTreeMap<String, String> linkedTreeMap = (LinkedTreeMap<String, String>) sdkMsg.getContent();
                    videoBean = new ChatMessageVideoModel();
                    // Each key is copied only if present, so a missing key leaves the model field
                    // at its default instead of overwriting it with null.
                    if (linkedTreeMap.containsKey("url")) {
                        videoBean.setUrl(linkedTreeMap.get("url"));
                    }
                    if (linkedTreeMap.containsKey("fileName")) {
                        videoBean.setFileName(linkedTreeMap.get("fileName"));
                    }
                    if (linkedTreeMap.containsKey("fileSize")) {
                        videoBean.setFileSize(linkedTreeMap.get("fileSize"));
                    }
                    if (linkedTreeMap.containsKey("serviceUrl")) {
                        videoBean.setServiceUrl(linkedTreeMap.get("serviceUrl"));
                    }
                    if (linkedTreeMap.containsKey("snapshot")) {
                        videoBean.setSnapshot(linkedTreeMap.get("snapshot"));
                    }
                } else {
                    String jsonStr = SobotGsonUtil.beanToJson(sdkMsg.getContent());
                    videoBean = SobotGsonUtil.jsonToBean(jsonStr, ChatMessageVideoModel.class);
                }

                if (videoBean != null) {
                    // The video URL is stored into the message's msg field, so the retry listener
                    // and both click handlers below read the URL from there rather than from the
                    // raw content.
                    chatMessageBean.setMsg(videoBean.getUrl());
                    chatMessageBean.setSnapshotPath(videoBean.getSnapshot());
                }
            }
            // 渲染头像
            SobotBitmapUtil.display(mContext, chatMessageBean.getSenderFace(), holder.head_avator,
                    getAvatarResource(mList.get(position).getSenderType()), getAvatarResource(mList.get(position).getSenderType()));
            // 渲染昵称
            setNickName(holder, position);
            // The retry listener captures getMsg() at bind time, so it must be created after the
            // content above has copied the video URL into msg; moving it earlier would hand it the
            // pre-parse value.
            holder.send_imgstatus.setOnClickListener(new RetrySendVideoLisenter(mList.get(position).getId(), chatMessageBean.getMsg(), holder.send_imgstatus, position));
            // History flag 0 opens the player with the URL plus the msgId; any other value treats
            // msg as a local file path keyed by the row id and also shows send status, so the two
            // branches deliberately build the cache file differently.
            if (chatMessageBean.getIsHistory() == 0) {
                //渲染视频封面
                SobotBitmapUtil.display(mContext, filterImgSrc(chatMessageBean.getSnapshotPath()), holder.image_pic);
                holder.image_pic.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (!TextUtils.isEmpty(chatMessageBean.getMsg())) {
                            SobotCacheFile cacheFile = new SobotCacheFile();
                            cacheFile.setUrl(chatMessageBean.getMsg());
                            cacheFile.setMsgId(chatMessageBean.getMsgId());
                            Intent intent = SobotVideoActivity.newIntent(mContext, cacheFile);
                            mContext.startActivity(intent);
                        }
                    }
                });
            } else {
                holder.send_img_load_failed.setVisibility(View.GONE);
                // Send state 1 hides every indicator, 2 shows only the round progress overlay, and
                // every other value, including 3, shows the retry icon.
                if (chatMessageBean.getIsSendOk() == 1) { //发送成功
                    holder.send_imgstatus.setVisibility(View.GONE);
                    holder.msgProgressBar.setVisibility(View.GONE);
                    holder.pic_progress_round_rl.setVisibility(View.GONE);
                } else if (chatMessageBean.getIsSendOk() == 2) { // 发送中
                    holder.send_imgstatus.setVisibility(View.GONE);
                    holder.msgProgressBar.setVisibility(View.GONE);
                    holder.pic_progress_round_rl.setVisibility(View.VISIBLE);
                } else { // 发送失败
                    holder.send_imgstatus.setVisibility(View.VISIBLE);
                    holder.msgProgressBar.setVisibility(View.GONE);
                    holder.pic_progress_round_rl.setVisibility(View.GONE);
                }
                SobotBitmapUtil.display(mContext, filterImgSrc(chatMessageBean.getSnapshotPath()), holder.image_pic);
                holder.image_pic.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        if (!TextUtils.isEmpty(chatMessageBean.getMsg())) {
                            SobotCacheFile cacheFile = new SobotCacheFile();
                            cacheFile.setMsgId(chatMessageBean.getId());
                            cacheFile.setFilePath(chatMessageBean.getMsg());
                            Intent intent = SobotVideoActivity.newIntent(mContext, cacheFile);
                            mContext.startActivity(intent);
                        }
                    }
                });
            }
            // Returning true consumes the long press even when retraction is not allowed, so no
            // other long-press handling runs on the cover image.
            holder.image_pic.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if (retractOk(chatMessageBean)) {
                        SobotOnlyRetractDialog notClickableDialog = SobotOnlyRetractDialog.newInstance(context, 1);
                        notClickableDialog.setRetractListener(new SobotOnlyRetractDialog.RetractListener() {
                            @Override
                            public void onRetractClickL(View v, int whichBtn) {
                                ChatUtils.revokeMsg(userInfo, mContext, ChatMessageAdapter.this, chatMessageBean, position);
                            }
                        });
                        notClickableDialog.showPopWindow(holder.image_pic, 1);
                    }
                    return true;
                }
            });
            if (holder.ll_error_tip != null) {
                // The error tip shows only for send state 3 with a non-empty tip; the null check
                // on the layout covers item layouts that lack it.
                if (mList.get(position).getIsSendOk() == 3 && SobotStringUtils.isNoEmpty(mList.get(position).getSendErrorTip())) {
                    holder.ll_error_tip.setVisibility(View.VISIBLE);
                    holder.msg_error_tip.setText(mList.get(position).getSendErrorTip());
                } else {
                    holder.ll_error_tip.setVisibility(View.GONE);
                }
            }
        }
        // 点击加载失败，重新加载图片
        holder.send_img_load_failed.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                SobotBitmapUtil.display(mContext, filterImgSrc(mList.get(position).getSnapshotPath()), holder.image_pic);
            }
        });
        // Sender type 2 is the only case that restyles the bubble. The background is reset for
        // non-remark items because recycled views may still carry the remark tint.
        if (holder.content_layout != null && mList.get(position).getSenderType() == 2) {
            if (mList.get(position).isInsideRemarks()) {
                Drawable drawable = holder.content_layout.getBackground();
                LogUtils.d("=======内部备注===drawable===" + (drawable != null));
                //内部备注纯色背景色处理
                if (drawable != null) {
                    // SRC_ATOP keeps the bubble's shape and alpha and replaces only its colour.
                    // The filter is applied to the drawable instance the view already holds, so
                    // the tint stays until the else branch swaps in a new drawable.
                    PorterDuffColorFilter porterDuffColorFilter = new PorterDuffColorFilter(Color.parseColor("#FFDF6E"), PorterDuff.Mode.SRC_ATOP);
                    drawable.setColorFilter(porterDuffColorFilter);
                    holder.content_layout.setBackground(drawable);
                }
            } else {
                Drawable drawable = ResourcesCompat.getDrawable(mContext.getResources(), R.drawable.chatto_bg_normal, null);
                if (drawable != null) {
                    holder.content_layout.setBackground(drawable);
                }
            }
        }
    }

    /**
     * 设置昵称
     */
    private void setNickName(BaseMessageHolder holder, int position) {
        if (!TextUtils.isEmpty(mList.get(position).getSenderName())) {
            holder.custom_nickname.setText(mList.get(position).getSenderName());
        } else {
            // The service info is looked up once and cached in admin; if the lookup returns null
            // it is retried on the next bind, and the nickname is left unchanged meanwhile.
            if (admin == null) {
                admin = SobotLoginTools.getInstance().getServiceInfo();
            }
            if (admin != null) {
                holder.custom_nickname.setText(admin.getServiceNick());
            }
        }

    }

    private void handMultiRoundSessionTemplateOne(MultiRoundSessionTemplateOne holder, int position) {
        setUserHead(holder, position);
        setNickName(holder, position);
        refreshReadStatus(holder, mList.get(position));
        ChatMessageMsgModel sdkMsg = mList.get(position).getMessage();
        if (sdkMsg != null && sdkMsg.getContent() != null) {
            String jsonStr = SobotGsonUtil.beanToJson(sdkMsg.getContent());
            ChatMessageObjectModel msgObj = SobotGsonUtil.jsonToBean(jsonStr, ChatMessageObjectModel.class);
            // Only inner type 1 is rendered; any other type leaves the title and cards from the
            // previous bind in place.
            if (msgObj != null && msgObj.getType() == 1) {
                jsonStr = SobotGsonUtil.beanToJson(msgObj.getMsg());
                // info is dereferenced without a null check, so this relies on the inner msg
                // always parsing into a response object.
                SobotMultiDiaRespInfo info = (SobotMultiDiaRespInfo) SobotGsonUtil.jsonToBean(jsonStr, SobotMultiDiaRespInfo.class);
                htmlTools.setRichText(holder.tv_title, ChatUtils.getMultiMsgTitle(info), R.color.custom_color_rlink);

                List<Map<String, String>> interfaceRetList = info.getInterfaceRetList();
                // Return code "000000" together with a non-empty list is the only case that shows
                // the card row; anything else hides it.
                if ("000000".equals(info.getRetCode()) && interfaceRetList != null && interfaceRetList.size() > 0) {
                    holder.sobot_horizontal_scrollview.setVisibility(View.VISIBLE);
                    // Child views are reused instead of rebuilt: children past the new list size
                    // are hidden, existing ones are rebound, and new ones are inflated only when
                    // the list is longer. For example, with 5 children and 3 items, children 3 and
                    // 4 are hidden and 0 to 2 are rebound.
                    int count = holder.sobot_horizontal_scrollview_layout.getChildCount();
                    for (int i = interfaceRetList.size(); i < count; i++) {
                        holder.sobot_horizontal_scrollview_layout.getChildAt(i).setVisibility(View.GONE);
                    }
                    for (int i = 0; i < interfaceRetList.size(); i++) {
                        Map<String, String> map = interfaceRetList.get(i);
                        Template1ViewHolder template1ViewHolder;
                        if (i < count) {
                            View child = holder.sobot_horizontal_scrollview_layout.getChildAt(i);
                            child.setVisibility(View.VISIBLE);
                            // Every child added below stores its Template1ViewHolder as its tag,
                            // which this cast depends on; views must never be added to this layout
                            // any other way.
                            template1ViewHolder = (Template1ViewHolder) child.getTag();
                        } else {
                            View view = View.inflate(context, R.layout.custom_chat_msg_item_template1_item_l, null);
                            template1ViewHolder = new Template1ViewHolder(view);
                            view.setTag(template1ViewHolder);
                            holder.sobot_horizontal_scrollview_layout.addView(view);
                        }
                        // Card views are inflated with context rather than mContext.
                        template1ViewHolder.bindData(context, map, info);
                    }
                } else {
                    holder.sobot_horizontal_scrollview.setVisibility(View.GONE);
                }
            }
        }
        // Same bubble tint and reset rule as the video message: sender type 2 remark items get the
        // filter, other type 2 items get a fresh normal background.
        if (holder.content_layout != null && mList.get(position).getSenderType() == 2) {
            if (mList.get(position).isInsideRemarks()) {
                Drawable drawable = holder.content_layout.getBackground();
                LogUtils.d("=======内部备注===drawable===" + (drawable != null));
                //内部备注纯色背景色处理
                if (drawable != null) {
                    PorterDuffColorFilter porterDuffColorFilter = new PorterDuffColorFilter(Color.parseColor("#FFDF6E"), PorterDuff.Mode.SRC_ATOP);
                    drawable.setColorFilter(porterDuffColorFilter);
                    holder.content_layout.setBackground(drawable);
                }
            } else {
                Drawable drawable = ResourcesCompat.getDrawable(mContext.getResources(), R.drawable.chatto_bg_normal, null);
                if (drawable != null) {
                    holder.content_layout.setBackground(drawable);
                }
            }
        }
    }

    private void handMultiRoundSessionTemplateTwo(MultiRoundSessionTemplateTwo holder, int position) {
        setUserHead(holder, position);
        setNickName(holder, position);
        refreshReadStatus(holder, mList.get(position));
        ChatMessageMsgModel sdkMsg = mList.get(position).getMessage();
        if (sdkMsg != null && sdkMsg.getContent() != null) {
            String jsonStr = SobotGsonUtil.beanToJson(sdkMsg.getContent());
            ChatMessageObjectModel msgObj = SobotGsonUtil.jsonToBean(jsonStr, ChatMessageObjectModel.class);
            if (msgObj != null && msgObj.getType() == 1) {
                jsonStr = SobotGsonUtil.beanToJson(msgObj.getMsg());
                SobotMultiDiaRespInfo info = (SobotMultiDiaRespInfo) SobotGsonUtil.jsonToBean(jsonStr, SobotMultiDiaRespInfo.class);
                htmlTools.setRichText(holder.tv_msg, ChatUtils.getMultiMsgTitle(info), R.color.custom_color_rlink);
                if ("000000".equals(info.getRetCode())) {
                    List<Map<String, String>> interfaceRetList = info.getInterfaceRetList();
                    String[] inputContentList = info.getInputContentList();
                    ArrayList<CustomLablesViewModel> labelList = new ArrayList<>();
                    // Interface results take priority over input suggestions; whichever is used is
                    // capped at 9 labels, so 12 results show 9.
                    if (interfaceRetList != null && interfaceRetList.size() > 0) {
                        for (int i = 0; i < Math.min(interfaceRetList.size(), 9); i++) {
                            Map<String, String> map = interfaceRetList.get(i);
                            CustomLablesViewModel customLablesViewModel = new CustomLablesViewModel();
                            // Result labels carry both title and anchor, while input-content
                            // labels below carry only a title.
                            customLablesViewModel.setTitle(map.get("title"));
                            customLablesViewModel.setAnchor(map.get("anchor"));
                            labelList.add(customLablesViewModel);
                        }
                        holder.slv_labels.setVisibility(View.VISIBLE);
                        holder.slv_labels.setLabels(labelList);
                    } else if (inputContentList != null && inputContentList.length > 0) {
                        for (int i = 0; i < Math.min(inputContentList.length, 9); i++) {
                            CustomLablesViewModel customLablesViewModel = new CustomLablesViewModel();
                            customLablesViewModel.setTitle(inputContentList[i]);
                            labelList.add(customLablesViewModel);
                        }
                        holder.slv_labels.setVisibility(View.VISIBLE);
                        holder.slv_labels.setLabels(labelList);
                    } else {
                        holder.slv_labels.setVisibility(View.GONE);
                    }
                    // Labels are display only and do not respond to taps, even when hidden.
                    holder.slv_labels.setTabEnable(false);
                } else {
                    holder.slv_labels.setVisibility(View.GONE);
                }
            }
        }
    }

    private void handMultiRoundSessionTemplateThree(MultiRoundSessionTemplateThree holder, int position) {
        setUserHead(holder, position);
        setNickName(holder, position);
        refreshReadStatus(holder, mList.get(position));
        ChatMessageMsgModel sdkMsg = mList.get(position).getMessage();
        if (sdkMsg != null && sdkMsg.getContent() != null) {
            String jsonStr = SobotGsonUtil.beanToJson(sdkMsg.getContent());
            ChatMessageObjectModel msgObj = SobotGsonUtil.jsonToBean(jsonStr, ChatMessageObjectModel.class);
            if (msgObj != null && msgObj.getType() == 1) {
                jsonStr = SobotGsonUtil.beanToJson(msgObj.getMsg());
                SobotMultiDiaRespInfo info = (SobotMultiDiaRespInfo) SobotGsonUtil.jsonToBean(jsonStr, SobotMultiDiaRespInfo.class);
                htmlTools.setRichText(holder.sobot_msg, ChatUtils.getMultiMsgTitle(info), R.color.custom_color_rlink);
                List<Map<String, String>> interfaceRetList = info.getInterfaceRetList();
                if ("000000".equals(info.getRetCode()) && interfaceRetList != null && interfaceRetList.size() > 0) {
                    holder.sobot_template3_layout.setVisibility(View.VISIBLE);
                    // Unlike template one, this layout is cleared and rebuilt on every bind, so
                    // nothing is reused between binds.
                    holder.sobot_template3_layout.removeAllViews();
                    // At most 3 items are shown; empty or null maps are skipped, but the bound
                    // still counts them.
                    for (int i = 0; i < Math.min(interfaceRetList.size(), 3); i++) {
                        Map<String, String> map = interfaceRetList.get(i);
                        if (map != null && map.size() > 0) {
                            View view = View.inflate(context, R.layout.custom_chat_msg_item_template3_item_l, null);
                            LinearLayout sobot_template3_anchor = (LinearLayout) view.findViewById(R.id.sobot_template3_anchor);
                            ImageView sobot_template3_thumbrail = (ImageView) view.findViewById(R.id.sobot_template3_thumbrail);
                            TextView sobot_template3_title = (TextView) view.findViewById(R.id.sobot_template3_title);
                            TextView sobot_template3_summary = (TextView) view.findViewById(R.id.sobot_template3_summary);
                            TextView sobot_template3_tag = (TextView) view.findViewById(R.id.sobot_template3_tag);
                            View sobot_template3_line = view.findViewById(R.id.sobot_template3_line);

                            // The divider is shown only on the item at the last capped index. If
                            // that map was skipped as empty, no divider appears at all.
                            if (i == Math.min(interfaceRetList.size(), 3) - 1) {
                                sobot_template3_line.setVisibility(View.VISIBLE);
                            } else {
                                sobot_template3_line.setVisibility(View.GONE);
                            }

                            if (!TextUtils.isEmpty(map.get("thumbnail"))) {
                                sobot_template3_thumbrail.setVisibility(View.VISIBLE);
                                SobotBitmapUtil.display(context, map.get("thumbnail"), sobot_template3_thumbrail, 0, 0);
                            } else {
                                sobot_template3_thumbrail.setVisibility(View.GONE);
                            }
                            sobot_template3_title.setText(map.get("title"));
                            String summary = map.get("summary");
                            if (!TextUtils.isEmpty(summary)) {
                                sobot_template3_summary.setVisibility(View.VISIBLE);
                                sobot_template3_summary.setText(summary);
                            } else {
                                sobot_template3_summary.setVisibility(View.GONE);
                            }
                            sobot_template3_tag.setText(map.get("tag"));
                            sobot_template3_anchor.setTag(map);
                            // The anchor keeps its data map as a tag but is disabled, so tapping a
                            // card does nothing.
                            sobot_template3_anchor.setEnabled(false);
                            holder.sobot_template3_layout.addView(view);
                        }
                    }
                } else {
                    holder.sobot_template3_layout.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Holder for template one: a title plus a horizontally scrolling row of cards whose children
     * are reused across binds.
     */
    public static class MultiRoundSessionTemplateOne extends BaseMessageHolder {
        TextView tv_title;
        LinearLayout sobot_horizontal_scrollview_layout;
        HorizontalScrollView sobot_horizontal_scrollview;

        public MultiRoundSessionTemplateOne(View itemView) {
            super(itemView);
            tv_title = (TextView) itemView.findViewById(R.id.sobot__template1_msg);
            sobot_horizontal_scrollview_layout = itemView.findViewById(R.id.sobot_template1_horizontal_scrollview_layout);
            sobot_horizontal_scrollview = itemView.findViewById(R.id.sobot_template1_horizontal_scrollview);
        }
    }

    /**
     * Holder for template two: a message plus a label view showing up to 9 entries.
     */
    public static class MultiRoundSessionTemplateTwo extends BaseMessageHolder {
        private TextView tv_msg;
        private CustomLabelsView slv_labels;

        public MultiRoundSessionTemplateTwo(View itemView) {
            super(itemView);
            tv_msg = (TextView) itemView.findViewById(R.id.sobot_template2_msg);
            slv_labels = (CustomLabelsView) itemView.findViewById(R.id.sobot_template2_labels);
        }
    }

    /**
     * Holder for template three: a message plus a vertical list of up to 3 cards, rebuilt on every
     * bind.
     */
    public static class MultiRoundSessionTemplateThree extends BaseMessageHolder {
        private TextView sobot_msg;
        private LinearLayout sobot_template3_layout;

        public MultiRoundSessionTemplateThree(View itemView) {
            super(itemView);
            sobot_msg = (TextView) itemView.findViewById(R.id.sobot_template3_msg);
            sobot_template3_layout = itemView.findViewById(R.id.sobot_template3_layout);
        }
    }

    /**
     * 重新发送点击实现
     */
    public class RetrySendVideoLisenter implements View.OnClickListener {
        private ImageView img;
        private String imageUrl;
        private String id;
        private int position;

        public RetrySendVideoLisenter(String id, String imageUrl, ImageView image, int position) {
            this.id = id;
            this.imageUrl = imageUrl;
            this.img = image;
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            if (img != null) {
                // Disables the retry icon before opening the dialog so repeated taps cannot open
                // several dialogs; re-enabling it is left to the dialog flow.
                img.setClickable(false);
            }
            showReSendVideoDialog(position, imageUrl, id, img);
        }

    }

}
