/*
 * Serializable exclusion rule for smart reply: a title, an array of description lines and the
 * robot answer messages tied to the rule.
 */
package com.sobot.custom.model;

import java.io.Serializable;
import java.util.List;

public class SmartReplyRuleModel implements Serializable {
    private static final long serialVersionUID = 1L;
    private String                              ruleTitle; //排除方式
    private String[]                            ruleDesc; // 排除方式描述
    private List<ChatMessageMsgsModel> msgs; // 机器人答案

    public String getRuleTitle() {
        return ruleTitle;
    }

    public void setRuleTitle(String ruleTitle) {
        this.ruleTitle = ruleTitle;
    }

    public String[] getRuleDesc() {
        return ruleDesc;
    }

    /**
     * Stores the caller's array itself, not a copy, so later edits to that array show through
     * getRuleDesc.
     */
    public void setRuleDesc(String[] ruleDesc) {
        this.ruleDesc = ruleDesc;
    }

    public List<ChatMessageMsgsModel> getMsgs() {
        return msgs;
    }

    public void setMsgs(List<ChatMessageMsgsModel> msgs) {
        this.msgs = msgs;
    }
}
