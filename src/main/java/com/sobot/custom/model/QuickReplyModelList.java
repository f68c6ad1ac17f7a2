/*
 * Carries two quick-reply lists, per and pub, each null until set and returned as the same list
 * object the setter received.
 */
package com.sobot.custom.model;

import java.io.Serializable;
import java.util.List;

public class QuickReplyModelList implements Serializable {

    private List<QuickReplyModel> per;
    private List<QuickReplyModel> pub;

    public List<QuickReplyModel> getPer() {
        return per;
    }

    public void setPer(List<QuickReplyModel> per) {
        this.per = per;
    }

    public List<QuickReplyModel> getPub() {
        return pub;
    }

    public void setPub(List<QuickReplyModel> pub) {
        this.pub = pub;
    }
}
