/*
 * Serializable pair of a document id and the title of a related question linked to it, read and
 * written through plain accessors.
 */
package com.sobot.custom.model;

import java.io.Serializable;

public class SmartReplyLinkQuestionModel implements Serializable {
    /**
     * A fixed id keeps serialized copies readable while the two fields keep their types.
     */
    private static final long serialVersionUID = 1L;
    private String            docId;               // 智能答案列表中的docId
    private String            linkQuestionTitle;   // 智能答案列表中的马上提问：linkQuestionTitle中文件名称

    public String getDocId() {
        return docId;
    }

    public void setDocId(String docId) {
        this.docId = docId;
    }

    public String getLinkQuestionTitle() {
        return linkQuestionTitle;
    }

    public void setLinkQuestionTitle(String linkQuestionTitle) {
        this.linkQuestionTitle = linkQuestionTitle;
    }
}
