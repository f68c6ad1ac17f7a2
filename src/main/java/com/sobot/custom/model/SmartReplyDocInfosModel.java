/*
 * Serializable holder for one document-based smart reply. It holds the document id and its
 * category, flags and title passed through as received, the answer type, related questions, the
 * robot answer messages and a list of exclusion rules, each rule carrying its own messages. Each
 * instance field is reached only through a plain getter and setter, and the three lists are stored
 * and returned as the same instances.
 */
package com.sobot.custom.model;

import java.io.Serializable;
import java.util.List;

public class SmartReplyDocInfosModel implements Serializable {
    /**
     * A fixed id lets copies written before a compatible field change still be read back.
     */
    private static final long                   serialVersionUID   = 1L;
    private String                              docId;             // 文档id
    /**
     * robotFlag and matchFlag are Strings here, while SmartReplyRobotDataModel keeps robotFlag as
     * an int, so moving a value between them needs a conversion.
     */
    private String                              robotFlag;         //直接返回robotFlag
    private String                              questionTitle;     //直接返回questionTitle
    private String                              matchFlag;         // 直接返回匹配标记
    private String                              questionTypeId;    // 分类id
    private String                              questionTypeName;  // 分类名称
    private String                              answerType;        // 答案类型
    private List<SmartReplyLinkQuestionModel>   linkQuestionList;  // 相关问题
    private List<ChatMessageMsgsModel> msgs; // 机器人答案
    /**
     * Each rule holds its own title, description lines and msgs list, separate from the
     * document-level msgs above.
     */
    private List<SmartReplyRuleModel>           ruleList;          // 排除方式

    public String getDocId() {
        return docId;
    }

    public void setDocId(String docId) {
        this.docId = docId;
    }

    public String getRobotFlag() {
        return robotFlag;
    }

    public void setRobotFlag(String robotFlag) {
        this.robotFlag = robotFlag;
    }

    public String getQuestionTitle() {
        return questionTitle;
    }

    public void setQuestionTitle(String questionTitle) {
        this.questionTitle = questionTitle;
    }

    public String getMatchFlag() {
        return matchFlag;
    }

    public void setMatchFlag(String matchFlag) {
        this.matchFlag = matchFlag;
    }

    public String getQuestionTypeId() {
        return questionTypeId;
    }

    public void setQuestionTypeId(String questionTypeId) {
        this.questionTypeId = questionTypeId;
    }

    public String getQuestionTypeName() {
        return questionTypeName;
    }

    public void setQuestionTypeName(String questionTypeName) {
        this.questionTypeName = questionTypeName;
    }

    public String getAnswerType() {
        return answerType;
    }

    public void setAnswerType(String answerType) {
        this.answerType = answerType;
    }

    public List<SmartReplyLinkQuestionModel> getLinkQuestionList() {
        return linkQuestionList;
    }

    public void setLinkQuestionList(List<SmartReplyLinkQuestionModel> linkQuestionList) {
        this.linkQuestionList = linkQuestionList;
    }

    public List<ChatMessageMsgsModel> getMsgs() {
        return msgs;
    }

    public void setMsgs(List<ChatMessageMsgsModel> msgs) {
        this.msgs = msgs;
    }

    public List<SmartReplyRuleModel> getRuleList() {
        return ruleList;
    }

    public void setRuleList(List<SmartReplyRuleModel> ruleList) {
        this.ruleList = ruleList;
    }
}
