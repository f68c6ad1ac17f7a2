/*
 * Keeps an in-memory record of message ids grouped by uid, stored as a map from uid to an inner
 * map keyed by message id. Adding, removing and lookup all reach the outer map through
 * getUndelivereds, which creates it on first use, and each call returns early when uid or message
 * id is empty. Nothing is persisted, so the record lasts only as long as the process.
 */
package com.sobot.custom.control;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * <p>
 * 功能描述： 消息管理类
 */
public class MsgManager {
    /**
     * Single shared instance, created lazily by the first getInstance call.
     */
    private static MsgManager instance;

    private MsgManager() {}

    public static MsgManager getInstance() {
        if (instance == null) {
            instance = new MsgManager();
        }
        return instance;
    }

    //存入
    private Map<String, Map<String, Integer>> undelivereds = null;

    /**
     * Reuses the uid's inner map if one exists, otherwise creates it, then stores the message id;
     * putting the map back is harmless when it was already there.
     */
    public void addUndelivered(String uid, String userMsgId) {
        if (TextUtils.isEmpty(uid) || TextUtils.isEmpty(userMsgId)) {
            return;
        }
        Map<String, Integer> msg = getUndelivereds().get(uid);
        if (msg == null) {
            msg = new HashMap<String, Integer>();
        }
        // The stored value is always 0; only the presence of the key matters, since isUnderlivered
        // checks containsKey.
        msg.put(userMsgId, 0);
        getUndelivereds().put(uid, msg);
    }

    /**
     * 从本地清除消息
     *
     * @param uid
     */
    public void removeUndeliveredByUid(String uid) {
        if (TextUtils.isEmpty(uid)) {
            return;
        }
        // Drops the uid's whole inner map, so every message id recorded under it is forgotten at
        // once.
        getUndelivereds().remove(uid);
    }

    /**
     * 从本地移除消息ID
     *
     * @param uid       sessionId
     * @param userMsgId
     */
    public void removeUndeliverdeByMsgId(String uid, String userMsgId) {
        if (TextUtils.isEmpty(uid) || TextUtils.isEmpty(userMsgId)) {
            return;
        }
        Map<String, Integer> msg = getUndelivereds().get(uid);
        if (msg != null) {
            // The inner map stays in the outer map even when it becomes empty; lookups then simply
            // find no key.
            msg.remove(userMsgId);
        }
    }

    /**
     * 是否存在消息  true 存在  false 不存在
     *
     * @param uid       sessionId
     * @param userMsgId
     */
    public boolean isUnderlivered(String uid, String userMsgId) {
        if (TextUtils.isEmpty(uid) || TextUtils.isEmpty(userMsgId)) {
            return false;
        }
        Map<String, Integer> msg = getUndelivereds().get(uid);
        // For example, after addUndelivered("a", "m1"), this returns true for ("a", "m1") and
        // false for ("a", "m2") or ("b", "m1").
        return msg != null && msg.containsKey(userMsgId);
    }


    /**
     * Creates the outer map on first access so callers never deal with null.
     */
    private Map<String, Map<String, Integer>> getUndelivereds() {
        if (undelivereds == null) {
            undelivereds = new HashMap<String, Map<String, Integer>>();
        }
        return this.undelivereds;
    }

}
