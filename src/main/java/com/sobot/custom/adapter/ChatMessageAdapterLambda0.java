package com.sobot.custom.adapter;

import android.view.View;

import com.sobot.custom.model.ChatMessageModel;

import java.util.List;

/**
 * Click listener that captures the holder, model, position and list at bind time and forwards them
 * to the adapter's text-and-image item handler, so the values seen on click are those from when it
 * was built.
 */
public final class ChatMessageAdapterLambda0 implements View.OnClickListener {
    public final ChatMessageAdapter adapter;
    public final ChatMessageAdapter.TextAndImgMsgHolder holder;
    public final ChatMessageModel model;
    public final int position;
    public final List list;

    public ChatMessageAdapterLambda0(ChatMessageAdapter adapter, ChatMessageAdapter.TextAndImgMsgHolder holder, ChatMessageModel model, int position, List list) {
        this.adapter = adapter;
        this.holder = holder;
        this.model = model;
        this.position = position;
        this.list = list;
    }

    @Override
    public final void onClick(View view) {
        this.adapter.onTextImgItemClick(holder, model, position, list, view);
    }
}
