/*
 * Serializable holder for one knowledge base answer in smart reply. It holds the knowledge base
 * type and name, the category name, the answer text, the standard question, the document id, a
 * scope flag, a cover value and a two-level list of answer parts. Each field is kept as given and
 * reached only through plain accessors.
 */
package com.sobot.custom.model;

import java.io.Serializable;
import java.util.List;

public class SmartReplyInterDataModel implements Serializable {
    private static final long                 serialVersionUID = 1L;
    private String kbType;
    private String                                        questionTypeName;    //分类名称
    private String                                        answerTxt; // 答案
    private String                                        questionTitle; // 该类目的标准问
    private String                                        kbName;        // 该类目的知识库名
    private String                                        kbDocId; // 答案所在的文档ID
    /**
     * Kept as a String, so "0" and "1" must be compared as text, not as numbers.
     */
    private String                                        scopeFlag; // 0：未做范围处理1：做了范围处理
    /**
     * A list of lists: for example, [[a, b], [c]] holds three SmartReplyInterModel entries split
     * into two inner lists. Either level may be null or empty, and nothing here guards against
     * that.
     */
    private List<List<SmartReplyInterModel>> docAnswerInfos;    // 内容{"title:xxx","desc":"xxxx","type":"xx","docId":"xxx"}
    private String cover;
    public String getKbType() {
        return kbType;
    }

    public void setKbType(String kbType) {
        this.kbType = kbType;
    }

    public String getQuestionTypeName() {
        return questionTypeName;
    }

    public void setQuestionTypeName(String questionTypeName) {
        this.questionTypeName = questionTypeName;
    }

    public String getAnswerTxt() {
        return answerTxt;
    }

    public void setAnswerTxt(String answerTxt) {
        this.answerTxt = answerTxt;
    }

    public String getQuestionTitle() {
        return questionTitle;
    }

    public void setQuestionTitle(String questionTitle) {
        this.questionTitle = questionTitle;
    }

    public String getKbName() {
        return kbName;
    }

    public void setKbName(String kbName) {
        this.kbName = kbName;
    }

    public String getKbDocId() {
        return kbDocId;
    }

    public void setKbDocId(String kbDocId) {
        this.kbDocId = kbDocId;
    }

    public String getScopeFlag() {
        return scopeFlag;
    }

    public void setScopeFlag(String scopeFlag) {
        this.scopeFlag = scopeFlag;
    }

    public List<List<SmartReplyInterModel>> getDocAnswerInfos() {
        return docAnswerInfos;
    }

    public void setDocAnswerInfos(List<List<SmartReplyInterModel>> docAnswerInfos) {
        this.docAnswerInfos = docAnswerInfos;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }
}
