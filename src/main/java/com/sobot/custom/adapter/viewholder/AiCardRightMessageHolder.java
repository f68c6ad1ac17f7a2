/*
 * Shows a card's guide text as a title above a vertical list of its goods entries, which
 * AiCardAdapter renders. The constructor attaches a vertical LinearLayoutManager and dims the
 * expand label to half opacity. bindData reads the ChatCustomCard from the message content and
 * gives the list at most three entries, making the expand row visible when there are more. A new
 * adapter is created on every bind and receives isTransBg.
 */
package com.sobot.custom.adapter.viewholder;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sobot.custom.R;
import com.sobot.custom.adapter.AiCardAdapter;
import com.sobot.custom.adapter.ChatMessageAdapter;
import com.sobot.custom.model.ChatMessageModel;
import com.sobot.custom.model.ChatMessageMsgModel;
import com.sobot.custom.model.ChatMessageObjectModel;
import com.sobot.custom.model.customcard.ChatCustomCard;
import com.sobot.custom.model.customcard.ChatCustomGoods;
import com.sobot.pictureframe.SobotBitmapUtil;
import com.sobot.utils.SobotStringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 飞享卡片聊天中商品样式
 */

public class AiCardRightMessageHolder extends ChatMessageAdapter.BaseMessageHolder {

    private RecyclerView goods_list;
    private ChatCustomCard customCard;
    private TextView mTitle;
    private LinearLayout ll_expand;
    private TextView tv_expand;


    public AiCardRightMessageHolder(Context context, View convertView) {
        super(convertView);
        mTitle = convertView.findViewById(R.id.tv_title);
        tv_expand = convertView.findViewById(R.id.tv_expand);
        goods_list = convertView.findViewById(R.id.rv_goods_list);
        ll_expand = convertView.findViewById(R.id.ll_expand);
        // The layout manager is attached once here, so each bind only swaps the adapter.
        LinearLayoutManager layoutManager2 = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        if (goods_list != null) {
            goods_list.setLayoutManager(layoutManager2);
        }
        tv_expand.setAlpha(0.5f);
    }

    @Override
    public void bindData(final Context context, ChatMessageModel model, boolean isTransBg) {
        if (!TextUtils.isEmpty(model.getSenderFace())) {
            SobotBitmapUtil.display(context, model.getSenderFace(), head_avator);
        }
        if (!TextUtils.isEmpty(model.getSenderName())) {
            custom_nickname.setText(model.getSenderName());
        }

        ChatMessageMsgModel message = model.getMessage();
        if (message != null) {
            ChatMessageObjectModel chatMessageObjectModel = (ChatMessageObjectModel) message.getContent();
            if (chatMessageObjectModel != null) {
                // The casts assume a ChatMessageObjectModel carrying a ChatCustomCard; the field
                // is only replaced when both message and content are non-null.
                customCard = (ChatCustomCard) chatMessageObjectModel.getMsg();
            }
        }

        if (customCard != null) {
            if (mTitle != null) {
                if (SobotStringUtils.isNoEmpty(customCard.getCardGuide())) {
                    mTitle.setText(customCard.getCardGuide());
                    mTitle.setVisibility(View.VISIBLE);
                } else {
                    mTitle.setVisibility(View.GONE);
                }
            }

            // With a null customCards list this stays empty, so the adapter gets zero entries and
            // ll_expand keeps its previous visibility.
            List<ChatCustomGoods> customCards = new ArrayList<>();
            if (customCard.getCustomCards() != null) {
                // With more than three entries, e.g. five, subList(0, 3) keeps indices 0 to 2 as a
                // view backed by the card's own list rather than a copy; three or fewer are copied
                // into the new ArrayList.
                if (customCard.getCustomCards().size() > 3) {
                    if (ll_expand != null) {
                        ll_expand.setVisibility(View.VISIBLE);
                    }
                    //超过3个显示展开收缩
                    customCards = customCard.getCustomCards().subList(0, 3);
                } else {
                    customCards.addAll(customCard.getCustomCards());
                    if (ll_expand != null) {
                        ll_expand.setVisibility(View.GONE);
                    }
                }

            }
            // Replacing the adapter on every bind resets the list's contents to the entries chosen
            // above.
            AiCardAdapter aiCardAdapter = new AiCardAdapter(context, customCards, isTransBg);
            goods_list.setAdapter(aiCardAdapter);

        }
    }


}
