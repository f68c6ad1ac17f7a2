/*
 * Response wrapper that carries a single permission result in its item field.
 */
package com.sobot.custom.model;

public class ReplyPremissionModel extends BaseModel<ReplyPremissionModel> {

    private ReplyPremission item;

    public ReplyPremission getItem() {
        return item;
    }

    public void setItem(ReplyPremission item) {
        this.item = item;
    }
}
