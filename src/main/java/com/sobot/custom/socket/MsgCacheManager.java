/*
 * Process-wide singleton keyed by uid; every method is synchronized on the instance, so socket and
 * UI threads can call it concurrently. The map's insertion order makes getPushMessageModel list
 * visitors in the order their first message arrived since they were last cleared.
 */
package com.sobot.custom.socket;

import com.sobot.custom.model.PushMessageModel;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Unread message counts per visitor (uid), kept while the app runs: each new visitor message
 * adds one, a retracted one takes one away, opening the conversation clears the visitor.
 */
public class MsgCacheManager {
    private static MsgCacheManager instance;
    private final Map<String, PushMessageModel> cache = new LinkedHashMap<>();

    public static synchronized MsgCacheManager getInstance() {
        if (instance == null) {
            instance = new MsgCacheManager();
        }
        return instance;
    }

    public synchronized void addPushMessageModel(PushMessageModel model) {
        if (model == null || model.getUid() == null) {
            return;
        }
        // The stored model is replaced by the new one, which inherits the old count plus one; e.g.
        // two earlier messages give 3. Putting an existing key again keeps its place in the
        // LinkedHashMap order.
        PushMessageModel old = cache.get(model.getUid());
        int count = old == null ? 0 : old.getUnReadCount();
        model.setUnReadCount(count + 1);
        cache.put(model.getUid(), model);
    }

    public synchronized void retractMessageModel(PushMessageModel model) {
        if (model == null || model.getUid() == null) {
            return;
        }
        PushMessageModel old = cache.get(model.getUid());
        // Counts never drop below zero, and a retraction for an unknown uid is ignored.
        if (old != null && old.getUnReadCount() > 0) {
            old.setUnReadCount(old.getUnReadCount() - 1);
        }
    }

    public synchronized void delUnReadMsgCount(String uid) {
        if (uid != null) {
            cache.remove(uid);
        }
    }

    public synchronized List<PushMessageModel> getPushMessageModel() {
        // A copy, so callers can iterate while other threads change the cache.
        return new ArrayList<>(cache.values());
    }

    public synchronized int getUnReadMsgCount(String uid) {
        PushMessageModel model = uid == null ? null : cache.get(uid);
        return model == null ? 0 : model.getUnReadCount();
    }

    public synchronized int getTotalUnReadMsgCount() {
        int total = 0;
        for (PushMessageModel model : cache.values()) {
            total += model.getUnReadCount();
        }
        return total;
    }
}
