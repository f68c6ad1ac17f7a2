package com.sobot.custom.adapter;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;
import com.sobot.chat.gson.SobotGsonUtil;
import com.sobot.chat.utils.ResourceUtils;
import com.sobot.custom.R;
import com.sobot.custom.activity.WebViewActivity;
import com.sobot.custom.adapter.base.MyBaseAdapter;
import com.sobot.custom.model.ChatMessageArticleModel;
import com.sobot.custom.model.ChatMessageGoodsModel;
import com.sobot.custom.model.ChatMessageMiniProgramModel;
import com.sobot.custom.model.ChatMessageModel;
import com.sobot.custom.model.ChatMessageObjectModel;
import com.sobot.custom.model.ChatMessageOrderCardModel;
import com.sobot.custom.utils.CommonUtils;
import com.sobot.custom.utils.DateUtil;
import com.sobot.custom.utils.HtmlTools;
import com.sobot.custom.utils.LogUtils;
import com.sobot.custom.utils.ScreenUtils;
import com.sobot.custom.utils.ToastUtil;
import com.sobot.custom.widget.image.SobotRCImageView;
import com.sobot.pictureframe.SobotBitmapUtil;

public class ChatMessageAdapter extends MyBaseAdapter<ChatMessageModel> {

    public static class OrderCardMessageHolder extends BaseMessageHolder implements View.OnClickListener {

        private LinearLayout mOrderExtentFieldsLL;
        private SobotRCImageView mPic;
        private TextView mTitle;
        private TextView mGoodsCount;
        private TextView mGoodsTotalMoney;
        private TextView mOrderStatus;
        private TextView mOrderNumber;
        private TextView mOrderCreatetime;

        private ImageView msgStatus;
        private View mGoodsOrderSplit;//goods_order_split
        private ProgressBar msgProgressBar;
        private int defaultPicResId;
        private View mContainer;
        private ChatMessageOrderCardModel orderCardContent;
        private Context context;
        private View mSeeAllSplitTV;
        private TextView mSeeAllTV;


        public OrderCardMessageHolder(final Context context, View convertView) {
            super(convertView);
            this.context = context;
            this.mContainer = convertView.findViewById(R.id.sobot_ll_content);
            this.mPic = convertView.findViewById(R.id.sobot_goods_pic);
            this.mTitle = convertView.findViewById(R.id.sobot_goods_title);
            this.mGoodsCount = convertView.findViewById(R.id.sobot_goods_count);
            this.mGoodsTotalMoney = convertView.findViewById(R.id.sobot_goods_total_money);
            this.mGoodsOrderSplit = convertView.findViewById(R.id.sobot_goods_order_split);
            this.mOrderStatus = convertView.findViewById(R.id.sobot_order_status);
            this.mOrderNumber = convertView.findViewById(R.id.sobot_order_number);
            this.mOrderCreatetime = convertView.findViewById(R.id.sobot_order_createtime);
            this.msgStatus = convertView.findViewById(R.id.sobot_msgStatus);
            this.msgProgressBar = convertView.findViewById(R.id.sobot_msgProgressBar);
            this.defaultPicResId = R.drawable.sobot_icon_consulting_default_pic;
            this.mOrderExtentFieldsLL = convertView.findViewById(R.id.sobot_order_ll_extent_fields);
            this.mSeeAllSplitTV = convertView.findViewById(R.id.sobot_see_all_split);
            this.mSeeAllTV = convertView.findViewById(R.id.sobot_order_see_all);

        }

        @Override
        public void bindData(final Context context, final ChatMessageModel message, boolean isRight) {
            // The payload arrives as a generic object, so it is serialized to JSON and parsed back
            // twice: once into the envelope, then its msg into the order-card model. If message or
            // either parse yields null, orderCardContent keeps the value from the previous bind of
            // this recycled holder and that older card is shown again.
            if (null != message.getMessage()) {
                String temp = SobotGsonUtil.beanToJson(message.getMessage().getContent());
                ChatMessageObjectModel objectModel = SobotGsonUtil.jsonToBean(temp, ChatMessageObjectModel.class);
                if (null != objectModel) {
                    String temp1 = SobotGsonUtil.beanToJson(objectModel.getMsg());
                    this.orderCardContent = SobotGsonUtil.jsonToBean(temp1, ChatMessageOrderCardModel.class);
                }
            }

            // Every visibility below is set in both branches because views are reused across rows;
            // a branch that only showed a view would leak it into later rows.
            if (null != orderCardContent) {
                if (orderCardContent.getGoods() != null && orderCardContent.getGoods().size() > 0) {
                    this.mPic.setVisibility(View.VISIBLE);
                    this.mTitle.setVisibility(View.VISIBLE);
                    ChatMessageGoodsModel cmg = orderCardContent.getGoods().get(0);
                    String s = CommonUtils.encodeZh(cmg.getPictureUrl());
                    SobotBitmapUtil.display(context, s, mPic, defaultPicResId, defaultPicResId);
                    this.mTitle.setText(cmg.getName());
                } else {
                    this.mPic.setVisibility(View.GONE);
                    this.mTitle.setVisibility(View.GONE);
                }

                // The divider shows when any goods line content exists: a first good, a count
                // text, or a positive total fee.
                if ((orderCardContent.getGoods() != null && orderCardContent.getGoods().size() > 0) || !TextUtils.isEmpty(orderCardContent.getGoodsCount()) || orderCardContent.getTotalFee() > 0) {
                    this.mGoodsOrderSplit.setVisibility(View.VISIBLE);
                } else {
                    this.mGoodsOrderSplit.setVisibility(View.GONE);
                }

                // Codes 1 to 7 map to fixed status strings; any other positive code leaves
                // statusStr empty, so only the label prefix plus an empty bold span is shown.
                if (orderCardContent.getOrderStatus() > 0) {
                    mOrderStatus.setVisibility(View.VISIBLE);
                    String statusStr = "";
                    switch (orderCardContent.getOrderStatus()) {
                        case 1:
                            statusStr = context.getResources().getString(R.string.online_to_paid);
                            break;
                        case 2:
                            statusStr = context.getResources().getString(R.string.online_to_shipped);
                            break;
                        case 3:
                            statusStr = context.getResources().getString(R.string.online_in_transit);
                            break;
                        case 4:
                            statusStr = context.getResources().getString(R.string.online_dispatching);
                            break;
                        case 5:
                            statusStr = context.getResources().getString(R.string.online_completed);
                            break;

                        case 6:
                            statusStr = context.getResources().getString(R.string.online_to_evaluated);
                            break;
                        case 7:
                            statusStr = context.getResources().getString(R.string.online_canceled);
                            break;
                    }
                    mOrderStatus.setText(Html.fromHtml(context.getResources().getString(R.string.online_order_status) + "<b><font color='#E67F17'>" + statusStr + "</font></b>"));
                } else {
                    // Zero means a custom status whose text comes from getStatusCustom(); negative
                    // codes hide the status line. This branch does not set VISIBLE, so the view
                    // keeps whatever visibility the previous row left.
                    if (orderCardContent.getOrderStatus() == 0) {// 0 自定义状态
                        mOrderStatus.setText(Html.fromHtml(context.getResources().getString(R.string.online_order_status) + "<b><font color='#E67F17'>" + orderCardContent.getStatusCustom() + "</font></b>"));
                    } else {
                        mOrderStatus.setVisibility(View.GONE);
                    }
                }

                if (orderCardContent.getTotalFee() > 0) {
                    this.mGoodsTotalMoney.setVisibility(View.VISIBLE);
                    // The leading comma is only added when a goods count is shown before it, so
                    // the line reads "3 items, total ..." rather than starting with a comma. A
                    // zero or negative fee hides the total entirely.
                    this.mGoodsTotalMoney.setText((TextUtils.isEmpty(orderCardContent.getGoodsCount()) ? "" : ",") + context.getResources().getString(R.string.online_total) +ChatMessageAdapter.getMoney( orderCardContent.getTotalFee()));
                } else {
                    this.mGoodsTotalMoney.setVisibility(View.GONE);
                }


                if (!TextUtils.isEmpty(orderCardContent.getGoodsCount())) {
                    this.mGoodsCount.setVisibility(View.VISIBLE);
                    this.mGoodsCount.setText(orderCardContent.getGoodsCount() + context.getResources().getString(R.string.online_goods));
                } else {
                    this.mGoodsCount.setVisibility(View.GONE);
                }


                if (!TextUtils.isEmpty(orderCardContent.getOrderCode())) {
                    this.mOrderNumber.setText(context.getResources().getString(R.string.online_order_no) + orderCardContent.getOrderCode());
                    this.mOrderNumber.setVisibility(View.VISIBLE);
                } else {
                    this.mOrderNumber.setVisibility(View.GONE);
                }
                // Old rows are removed before adding, otherwise fields from a previously bound
                // card would accumulate in the reused layout. The see-all link only appears
                // alongside extend fields and only when an order URL exists.
                if (orderCardContent.getExtendFields() != null) {
                    mOrderExtentFieldsLL.removeAllViews();
                    for (int i = 0; i < orderCardContent.getExtendFields().size(); i++) {
                        TextView tv = new TextView(context);
                        tv.setTextSize(12);
                        LinearLayout.LayoutParams wlayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                        // 2dp top margin separates successive field rows.
                        wlayoutParams.setMargins(0, ScreenUtils.dip2px(context, 2), 0, 0);
                        tv.setLayoutParams(wlayoutParams);
                        tv.setTextColor(ContextCompat.getColor(context, R.color.sobot_third_wenzi_color));
                        tv.setText(orderCardContent.getExtendFields().get(i).getFieldName()+"："+orderCardContent.getExtendFields().get(i).getFieldValue());
                        mOrderExtentFieldsLL.addView(tv);
                    }
                    mOrderExtentFieldsLL.setVisibility(View.VISIBLE);

                    if (!TextUtils.isEmpty(orderCardContent.getOrderUrl())){
                        mSeeAllSplitTV.setVisibility(View.VISIBLE);
                        mSeeAllTV.setVisibility(View.VISIBLE);
                    }else{
                        mSeeAllSplitTV.setVisibility(View.GONE);
                        mSeeAllTV.setVisibility(View.GONE);
                    }
                } else {
                    mOrderExtentFieldsLL.setVisibility(View.GONE);
                    mSeeAllSplitTV.setVisibility(View.GONE);
                    mSeeAllTV.setVisibility(View.GONE);
                }

                // createTime is expected as a numeric epoch value in a string. If parsing fails
                // the exception is swallowed and the view keeps its prior text and visibility.
                if (!TextUtils.isEmpty(orderCardContent.getCreateTime())) {
                    try {
                        long time = Long.parseLong(orderCardContent.getCreateTime());
                        this.mOrderCreatetime.setText(context.getResources().getString(R.string.online_ordering_time) + DateUtil.longToDateStr(time, "yyyy-MM-dd HH:mm"));
                        this.mOrderCreatetime.setVisibility(View.VISIBLE);
                    } catch (Exception e) {
                    }

                } else {
                    mOrderCreatetime.setVisibility(View.GONE);
                }

                // Only outgoing messages show send state: 1 sent (hide both), 0 failed (show
                // status icon), 2 sending (show spinner). Other values leave both views unchanged.
                if (isRight) {
                    try {
                        msgStatus.setClickable(true);
                        if (message.getIsSendOk() == 1) {

                            msgStatus.setVisibility(View.GONE);
                            msgProgressBar.setVisibility(View.GONE);
                        } else if (message.getIsSendOk() == 0) {
                            msgStatus.setVisibility(View.VISIBLE);
                            msgProgressBar.setVisibility(View.GONE);
                        } else if (message.getIsSendOk() == 2) {
                            msgProgressBar.setVisibility(View.VISIBLE);
                            msgStatus.setVisibility(View.GONE);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }

            }
            // The listener is set even when no card was parsed; onClick checks for null before
            // opening anything.
            mContainer.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            if (view == this.mContainer) {
                if (orderCardContent != null) {
                    // NEW_TASK is added because context may not be an Activity; starting an
                    // activity from a non-Activity context requires it.
                    Intent intent = new Intent(context, WebViewActivity.class);
                    intent.putExtra("url", orderCardContent.getOrderUrl());
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                }
            }
        }
    }


    public static class MiniProgramMessageHolder extends BaseMessageHolder implements View.OnClickListener {
        private ImageView tv_mimi_logo;
        private TextView tv_mimi_des;
        private TextView tv_mimi_title;
        private ImageView tv_mimi_thumbUrl;
        private ChatMessageMiniProgramModel miniProgramModel;
        private View mContainer;
        private Context context;

        public MiniProgramMessageHolder(Context context, View convertView) {
            super(convertView);
            this.context = context;
            this.tv_mimi_logo = convertView.findViewById(R.id.tv_mimi_logo);
            tv_mimi_des = convertView.findViewById(R.id.tv_mimi_des);
            tv_mimi_title = convertView.findViewById(R.id.tv_mimi_title);
            tv_mimi_thumbUrl = convertView.findViewById(R.id.tv_mimi_thumbUrl);
            mContainer = convertView.findViewById(R.id.sobot_ll_content);

        }

        @Override
        public void bindData(Context context, ChatMessageModel message, boolean isRight) {
            // Same two-step JSON round trip as the order card; a failed parse leaves
            // miniProgramModel from the previous bind, so the old card is drawn again.
            if (null != message.getMessage()) {

                String temp1 = SobotGsonUtil.beanToJson(message.getMessage().getContent());
                ChatMessageObjectModel objectModel = SobotGsonUtil.jsonToBean(temp1, ChatMessageObjectModel.class);
                if (null != objectModel) {
                    String temp = SobotGsonUtil.beanToJson(objectModel.getMsg());
                    miniProgramModel = SobotGsonUtil.jsonToBean(temp, ChatMessageMiniProgramModel.class);
                }
            }


            if (null != miniProgramModel) {
                if (!TextUtils.isEmpty(miniProgramModel.getLogo())) {

                    SobotBitmapUtil.display(context, miniProgramModel.getLogo(), tv_mimi_logo);
                    this.tv_mimi_logo.setVisibility(View.VISIBLE);
                } else {
                    this.tv_mimi_logo.setVisibility(View.GONE);
                }
                if (!TextUtils.isEmpty(miniProgramModel.getDescribe())) {
                    this.tv_mimi_des.setText(miniProgramModel.getDescribe());
                    this.tv_mimi_des.setVisibility(View.VISIBLE);
                } else {
                    this.tv_mimi_des.setVisibility(View.GONE);
                }
                if (!TextUtils.isEmpty(miniProgramModel.getTitle())) {
                    this.tv_mimi_title.setText(miniProgramModel.getTitle());
                    this.tv_mimi_title.setVisibility(View.VISIBLE);
                } else {
                    this.tv_mimi_title.setVisibility(View.GONE);
                }


                if (!TextUtils.isEmpty(miniProgramModel.getThumbUrl())) {

                    SobotBitmapUtil.display(context, miniProgramModel.getThumbUrl(), tv_mimi_thumbUrl);
                    tv_mimi_thumbUrl.setVisibility(View.VISIBLE);
                } else {
                    tv_mimi_thumbUrl.setVisibility(View.GONE);
                }
                // Backgrounds are only changed for senderType 2. Internal remarks get a yellow
                // SRC_ATOP tint over the existing bubble; otherwise the normal bubble drawable is
                // reloaded so a tint from a previously bound remark does not persist on the
                // recycled view.
                if (mContainer != null) {
                    if (message.getSenderType() == 2) {
                        if (message.isInsideRemarks()) {
                            Drawable drawable = mContainer.getBackground();
                            LogUtils.d("=======内部备注===drawable==="+(drawable!=null?true:false));
                            if (drawable != null) {
                                // setColorFilter mutates the drawable in place; if the drawable's
                                // state is shared with other views they may take the tint too.
                                PorterDuffColorFilter porterDuffColorFilter= new PorterDuffColorFilter(Color.parseColor("#FFDF6E"), PorterDuff.Mode.SRC_ATOP);
                                drawable.setColorFilter(porterDuffColorFilter);
                                mContainer.setBackground(drawable);
                            }
                        } else {
                            Drawable drawable = ResourcesCompat.getDrawable(context.getResources(), R.drawable.chatto_bg_normal, null);
                            if (drawable != null) {
                                mContainer.setBackground(drawable);
                            }
                        }
                    }

                }

            }
            mContainer.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (v == this.mContainer) {
                // Mini programs cannot be opened here; a click only shows a toast saying it must
                // be opened elsewhere.
                if (miniProgramModel != null) {
                    ToastUtil.showToast(context, context.getResources().getString(R.string.sobot_mini_program_only_open_by_weixin));
                }
            }
        }
    }


/**
 *  图文消息结构体
 */
public static class ArticleMessageHolder extends BaseMessageHolder implements View.OnClickListener {
    private ImageView iv_snapshot;
    private TextView tv_title;
    private TextView tv_desc;
    private ChatMessageArticleModel articleModel;
    private View mContainer;
    private Context context;

        public ArticleMessageHolder(Context context, View convertView) {
        super(convertView);
        this.context = context;
        // Views are looked up by resource name at runtime rather than through R.id.
        this.iv_snapshot =  convertView.findViewById(ResourceUtils.getResId(context, "iv_snapshot"));
        tv_title = convertView.findViewById(ResourceUtils.getResId(context, "tv_title"));
        tv_desc = convertView.findViewById(ResourceUtils.getResId(context, "tv_desc"));
        mContainer = convertView.findViewById(R.id.sobot_ll_content);

    }

    @Override
        public void bindData(Context context, ChatMessageModel message, boolean isRight) {
        // Same two-step JSON round trip; on a null message or failed parse, articleModel keeps
        // whatever the previous bind left.
        if (null != message.getMessage()) {

            String temp1 = SobotGsonUtil.beanToJson(message.getMessage().getContent());
            ChatMessageObjectModel objectModel = SobotGsonUtil.jsonToBean(temp1, ChatMessageObjectModel.class);

            if (null != objectModel) {
                String temp = SobotGsonUtil.beanToJson(objectModel.getMsg());
                articleModel = SobotGsonUtil.jsonToBean(temp, ChatMessageArticleModel.class);
            }
        }

        if (null != articleModel) {

            if (!TextUtils.isEmpty(articleModel.getSnapshot())) {
                SobotBitmapUtil.display(context, articleModel.getSnapshot(), iv_snapshot);
                this.iv_snapshot.setVisibility(View.VISIBLE);
            } else {
                this.iv_snapshot.setVisibility(View.GONE);
            }

            if (!TextUtils.isEmpty(articleModel.getTitle())) {
                this.tv_title.setText(articleModel.getTitle());
                this.tv_title.setVisibility(View.VISIBLE);
            } else {
                this.tv_title.setVisibility(View.GONE);
            }

            // The description is rendered as rich text with links in the link color, not as plain
            // text.
            if (!TextUtils.isEmpty(articleModel.getDesc())) {
                HtmlTools.getInstance(context).setRichText(this.tv_desc, articleModel.getDesc(),R.color.custom_color_link);
                this.tv_desc.setVisibility(View.VISIBLE);
            } else {
                this.tv_desc.setVisibility(View.GONE);
            }

        }
        // content_layout comes from the base holder; it receives the same tint-or-reset treatment
        // as mContainer below.
        if (content_layout != null ){

            if (message.getSenderType() == 2 ){
                if (message.isInsideRemarks()){
                    Drawable drawable = content_layout.getBackground();
                    LogUtils.d("=======内部备注===drawable==="+(drawable!=null));
                    if (drawable != null) {
                        PorterDuffColorFilter porterDuffColorFilter= new PorterDuffColorFilter(Color.parseColor("#FFDF6E"), PorterDuff.Mode.SRC_ATOP);
                        drawable.setColorFilter(porterDuffColorFilter);
                        content_layout.setBackground(drawable);
                    }
                }else {
                    Drawable drawable = ResourcesCompat.getDrawable(context.getResources(), R.drawable.chatto_bg_normal, null);
                    if (drawable != null){
                        content_layout.setBackground(drawable);
                    }
                }
            }

        }
        // Unlike the other holders, the click listener is only attached for senderType 2, so other
        // articles are not clickable unless a listener remains from an earlier bind of this view.
        if (mContainer != null ){
            if (message.getSenderType() == 2 ){
                mContainer.setOnClickListener(this);
                if (message.isInsideRemarks()){
                    Drawable drawable = mContainer.getBackground();
                    LogUtils.d("=======内部备注===drawable==="+(drawable!=null?true:false));
                    if (drawable != null) {
                        PorterDuffColorFilter porterDuffColorFilter= new PorterDuffColorFilter(Color.parseColor("#FFDF6E"), PorterDuff.Mode.SRC_ATOP);
                        drawable.setColorFilter(porterDuffColorFilter);
                        mContainer.setBackground(drawable);
                    }
                }else {
                    Drawable drawable = ResourcesCompat.getDrawable(context.getResources(), R.drawable.chatto_bg_normal, null);
                    if (drawable != null){
                        mContainer.setBackground(drawable);
                    }
                }
            }
        }

    }

    @Override
    public void onClick(View v) {
            if (v == this.mContainer) {
                if (articleModel != null) {
                    // No NEW_TASK flag is added here, unlike the order card, so this relies on
                    // context being able to start activities directly.
                    Intent intent = new Intent(context, WebViewActivity.class);
                    intent.putExtra("url", articleModel.getRichMoreUrl());
                    context.startActivity(intent);
                }
            }
        }
    }

}
