/*
 * Keeps one in-memory set, shared through an instance created on first use, that records
 * conversation ids and answers whether an id was recorded. Nothing is written to disk, so the set
 * is empty again each time the process starts.
 */
package com.sobot.custom.api;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * Conversations (cid) whose service summary has been submitted while the app runs.
 */
public class MemoryCacheManager {
    private static MemoryCacheManager instance;
    /**
     * A synchronized set, so calls from different threads can add and check ids at the same time.
     */
    private final Set<String> summaryCids = Collections.synchronizedSet(new HashSet<String>());

    public static synchronized MemoryCacheManager getInstance() {
        if (instance == null) {
            instance = new MemoryCacheManager();
        }
        return instance;
    }

    public void putSummaryCid(String cid) {
        // Null ids are ignored, and hasSummaryCid returns false for null.
        if (cid != null) {
            summaryCids.add(cid);
        }
    }

    public boolean hasSummaryCid(String cid) {
        return cid != null && summaryCids.contains(cid);
    }
}
