package com.sobot.custom.model;

import java.io.Serializable;

/**
 * A page of chat history: code "1" and the messages, oldest first.
 */
public class ChatMessageListModelResult extends ResultListBase<ChatMessageModel> implements Serializable {
}
