/*
 * Supplies a comparator for the list of current conversations, driven by two agent setting flags;
 * it reads only each model's unread count, last message time and start time.
 */
package com.sobot.custom.utils;

import com.sobot.custom.model.PushMessageModel;

import java.util.Comparator;

/**
 * Ordering of the current conversations by the agent's settings.
 */
public class OrderUtils {

    private OrderUtils() {
    }

    /**
     * sortFlag 0 orders by the time the conversation started, 1 by its latest message (newest
     * first); topFlag 1 puts conversations with unread messages before the others.
     */
    public static class OrderComparator implements Comparator<PushMessageModel> {
        private final int sortFlag;
        private final int topFlag;

        public OrderComparator(int sortFlag, int topFlag) {
            this.sortFlag = sortFlag;
            this.topFlag = topFlag;
        }

        @Override
        public int compare(PushMessageModel a, PushMessageModel b) {
            // With topFlag 1, any conversation with unread messages sorts before any without, e.g.
            // a count of 3 beats a count of 0 whatever their times; ties fall through to time
            // order.
            if (topFlag == 1) {
                boolean ua = a.getUnReadCount() > 0;
                boolean ub = b.getUnReadCount() > 0;
                if (ua != ub) {
                    return ua ? -1 : 1;
                }
            }
            if (sortFlag == 1) {
                // The arguments are swapped here to get descending order.
                return Long.compare(b.getLastMsgTime(), a.getLastMsgTime());
            }
            // Any sortFlag other than 1 lands here: ascending start time, earliest first.
            return Long.compare(a.getAddtime(), b.getAddtime());
        }
    }
}
