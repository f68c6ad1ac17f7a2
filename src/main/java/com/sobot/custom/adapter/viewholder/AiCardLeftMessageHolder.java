/*
 * Fills a left-side bubble from the first goods entry of a custom card message: sender avatar and
 * name, then a header block, title, thumbnail, description, count, price and a custom-field block.
 * The constructor looks up each view once. bindData casts the message content to
 * ChatMessageObjectModel and takes its msg as a ChatCustomCard. It then sets each view's text and
 * shows it, or hides it with GONE when its field is empty, so a recycled holder hides the slots
 * the new card leaves empty. A posted Runnable checks whether the price wraps and may fold it into
 * the count text.
 */
package com.sobot.custom.adapter.viewholder;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.sobot.chat.utils.CommonUtils;
import com.sobot.chat.utils.StringUtils;
import com.sobot.chat.utils.ThemeUtils;
import com.sobot.custom.R;
import com.sobot.custom.adapter.ChatMessageAdapter;
import com.sobot.custom.model.ChatMessageModel;
import com.sobot.custom.model.ChatMessageMsgModel;
import com.sobot.custom.model.ChatMessageObjectModel;
import com.sobot.custom.model.customcard.ChatCustomCard;
import com.sobot.custom.model.customcard.ChatCustomGoods;
import com.sobot.pictureframe.SobotBitmapUtil;
import com.sobot.utils.SobotStringUtils;

/**
 * 飞享卡片聊天中商品样式
 */

public class AiCardLeftMessageHolder extends ChatMessageAdapter.BaseMessageHolder {

    private ImageView sobot_goods_pic;
    private TextView sobot_goods_title;
    private TextView sobot_goods_des;
    private TextView sobot_count;
    private TextView sobot_price;
    private TextView sobot_tv_curs;
    private TextView tv_head;
    /**
     * Card read from the message content in bindData; it is only replaced when both the message
     * and its content are non-null.
     */
    private ChatCustomCard customCard;
    private View line;
    private int themeColor;

    public AiCardLeftMessageHolder(Context context, View convertView) {
        super(convertView);
        themeColor = ThemeUtils.getThemeColor(context);

        sobot_goods_pic = convertView.findViewById(R.id.sobot_goods_pic);
        sobot_goods_title = convertView.findViewById(R.id.sobot_goods_title);
        sobot_goods_des = convertView.findViewById(R.id.sobot_goods_des);
        sobot_count = convertView.findViewById(R.id.sobot_count);
        sobot_price = convertView.findViewById(R.id.sobot_price);
        sobot_tv_curs = convertView.findViewById(R.id.sobot_tv_curs);
        line = convertView.findViewById(R.id.v_line_bottom);
        tv_head = convertView.findViewById(R.id.tv_head);

    }

    @Override
    public void bindData(final Context context, ChatMessageModel model, boolean isTransBg) {
        // head_avator and custom_nickname are inherited from BaseMessageHolder; each is only
        // updated when the model has a value, so an empty face URL or name leaves what the view
        // already shows.
        if (!TextUtils.isEmpty(model.getSenderFace())) {
            SobotBitmapUtil.display(context, model.getSenderFace(), head_avator);
        }
        if (!TextUtils.isEmpty(model.getSenderName())) {
            custom_nickname.setText(model.getSenderName());
        }

        ChatMessageMsgModel message = model.getMessage();
        if (message != null) {
            // The casts assume the content is a ChatMessageObjectModel whose msg is a
            // ChatCustomCard; any other type throws ClassCastException here.
            ChatMessageObjectModel chatMessageObjectModel = (ChatMessageObjectModel) message.getContent();
            if (chatMessageObjectModel != null) {
                customCard = (ChatCustomCard) chatMessageObjectModel.getMsg();
            }
        }

        // Only the first entry of customCards is rendered, even when the card holds several; a
        // null or empty list leaves every goods view as it was.
        if (customCard != null && customCard.getCustomCards() != null && customCard.getCustomCards().size() > 0) {
            ChatCustomGoods mGoods = customCard.customCards.get(0);
            if (mGoods != null) {

                // Header entries are joined as key:value lines in the map's key iteration order,
                // e.g. {Order=A1, State=Paid} becomes "Order:A1\nState:Paid"; a newline goes
                // before every entry except the first.
                if (mGoods.getCustomCardHeader() != null && mGoods.getCustomCardHeader().size() > 0) {
                    StringBuilder sb = new StringBuilder();
                    for (String key : mGoods.getCustomCardHeader().keySet()) {
                        if (sb.length() > 0) {
                            sb.append("\n");
                        }
                        sb.append(key).append(":").append(mGoods.getCustomCardHeader().get(key));
                    }
                    tv_head.setText(sb.toString());
                    tv_head.setVisibility(View.VISIBLE);
                } else {
                    tv_head.setVisibility(View.GONE);
                }

                if (SobotStringUtils.isNoEmpty(mGoods.getCustomCardName())) {
                    sobot_goods_title.setText(mGoods.getCustomCardName());
                    sobot_goods_title.setVisibility(View.VISIBLE);
                } else {
                    sobot_goods_title.setVisibility(View.GONE);
                }

                if (!TextUtils.isEmpty(mGoods.getCustomCardThumbnail())) {
                    // The thumbnail URL is passed through CommonUtils.encode before loading; with
                    // no URL the image view is hidden.
                    SobotBitmapUtil.display(context, CommonUtils.encode(mGoods.getCustomCardThumbnail()), sobot_goods_pic);
                    sobot_goods_pic.setVisibility(View.VISIBLE);
                } else {
                    sobot_goods_pic.setVisibility(View.GONE);
                }
                if (SobotStringUtils.isNoEmpty(mGoods.getCustomCardDesc())) {
                    sobot_goods_des.setText(mGoods.getCustomCardDesc());
                    sobot_goods_des.setVisibility(View.VISIBLE);
                } else {
                    sobot_goods_des.setVisibility(View.GONE);
                }
                if (SobotStringUtils.isNoEmpty(mGoods.getCustomCardNum())) {
                    // Text is the localized count label, a full-width colon and the raw value,
                    // e.g. the label followed by "：2" for a count of "2".
                    sobot_count.setText(context.getResources().getString(R.string.sobot_goods_count) + "：" + mGoods.getCustomCardNum());
                    sobot_count.setVisibility(View.VISIBLE);
                } else {
                    sobot_count.setVisibility(View.GONE);
                }

                if (!StringUtils.isEmpty(mGoods.getCustomCardAmount())) {
                    // The price reads: total-money label, full-width colon, the optional currency
                    // symbol, then the amount formatted by StringUtils.getMoney; with symbol "¥"
                    // it is the label, "：¥" and getMoney of the amount.
                    String price = context.getResources().getString(R.string.sobot_order_total_money) + "：";
                    if (!StringUtils.isEmpty(mGoods.getCustomCardAmountSymbol())) {
                        price += mGoods.getCustomCardAmountSymbol();
                    }
                    if (!StringUtils.isEmpty(mGoods.getCustomCardAmount())) {
                        price += StringUtils.getMoney(mGoods.getCustomCardAmount());
                    }
                    sobot_price.setVisibility(View.VISIBLE);
                    sobot_price.setText(price);
                    // The no-argument Handler binds to the current thread's looper, so bindData
                    // must run on a looper thread such as the UI thread; the Runnable runs on a
                    // later turn of that loop, not during this bind.
                    new Handler().post(new Runnable() {
                        @Override
                        public void run() {
                            // TextView.getLineCount returns 0 until the view has a layout, which
                            // is why this check is deferred instead of made right after setText.
                            int mLines = sobot_price.getLineCount();
                            // When the price wraps, it is appended under the count and its own
                            // view hidden; if the count is hidden the price keeps its own view.
                            if (mLines > 1) {
                                if (sobot_count.getVisibility() == View.VISIBLE) {
                                    String countText = sobot_count.getText().toString();
                                    String priceText = sobot_price.getText().toString();
                                    // The whole price text, label included, becomes a second line
                                    // of the count view.
                                    sobot_count.setText(countText + "\n" + priceText);
                                    sobot_price.setVisibility(View.GONE);
                                }
                            }

                        }
                    });
                } else {
                    sobot_price.setVisibility(View.GONE);
                }

                // Custom fields use the same key:value line joining as the header; the bottom
                // divider is shown and hidden together with this block.
                if (mGoods.getCustomField() != null && mGoods.getCustomField().size() > 0) {
                    StringBuilder sb = new StringBuilder();
                    for (String key : mGoods.getCustomField().keySet()) {
                        if (sb.length() > 0) {
                            sb.append("\n");
                        }
                        sb.append(key).append(":").append(mGoods.getCustomField().get(key));
                    }
                    sobot_tv_curs.setText(sb.toString());
                    sobot_tv_curs.setVisibility(View.VISIBLE);
                    line.setVisibility(View.VISIBLE);
                } else {
                    sobot_tv_curs.setVisibility(View.GONE);
                    line.setVisibility(View.GONE);
                }

            }
        }
    }
}
