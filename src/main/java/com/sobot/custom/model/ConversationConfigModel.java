/*
 * Read-only view of seven int flags. There are getters but no setters or constructor, so outside
 * this class the fields can only be filled by means that write private fields directly.
 */
package com.sobot.custom.model;

import java.io.Serializable;

/** The agent's service-summary settings (conversation/conversationConfig): 1 on, 0 off. */
public class ConversationConfigModel implements Serializable {
    private int openSummaryFlag;
    private int summaryOperationFlag;
    private int summaryOperationInputFlag;
    private int summaryTypeFlag;
    private int summaryStatusFlag;
    private int summaryStatusInputFlag;
    private int qDescribeShowFlag;

    public int getOpenSummaryFlag() {
        return openSummaryFlag;
    }

    public int getSummaryOperationFlag() {
        return summaryOperationFlag;
    }

    public int getSummaryOperationInputFlag() {
        return summaryOperationInputFlag;
    }

    public int getSummaryTypeFlag() {
        return summaryTypeFlag;
    }

    public int getSummaryStatusFlag() {
        return summaryStatusFlag;
    }

    public int getSummaryStatusInputFlag() {
        return summaryStatusInputFlag;
    }

    /**
     * The getter keeps the field's lower-case q, which gives the odd name getqDescribeShowFlag,
     * and callers must use it exactly as written.
     */
    public int getqDescribeShowFlag() {
        return qDescribeShowFlag;
    }
}
