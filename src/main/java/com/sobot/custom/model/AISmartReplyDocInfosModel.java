/*
 * Holds an AI smart-reply result: per-source hit counts and document lists (file, question,
 * article, web), plus question type, linked questions, rules, messages and flags. Two getters
 * rebuild their field from the source lists on every call instead of returning what was stored.
 * getDate merges all four lists, and getList turns one chosen list into SmartReplyInterDataModel
 * entries. Both clear and refill the list object they already hold, so a list passed to setDate or
 * setList is emptied and overwritten by the next matching get.
 */
package com.sobot.custom.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * AI智能回复返回结果
 */
public class AISmartReplyDocInfosModel implements Serializable {
    private static final long serialVersionUID = 1L;
    private int fileTotal;
    private int questionTotal;
    private int articleTotal;
    private String matchFlag;
    private List<AIDocInfoModel> file;//文档
    private List<AIDocInfoModel> question;//问答
    private List<AIDocInfoModel> article;//文章
    private List<AIDocInfoModel> web;//网页


    private String questionTypeId;//问题分类ID
    private String questionTypeName;
    private List<SmartReplyLinkQuestionModel> linkQuestionList;//关联问题
    private List<AIDocInfoModel> date;
    private List<SmartReplyInterDataModel> list;
    private List<SmartReplyRuleModel> ruleList;
    private String docId;
    private String robotFlag;
    private String questionTitle;
    private String answerType;
    private List<ChatMessageMsgsModel> msgs;

    /**
     * Concatenates file, question, article and web in that order, skipping null or empty lists;
     * for example, two files and one web item give three entries with the files first. The same
     * list object is returned each time, refilled in place.
     */
    public List<AIDocInfoModel> getDate() {
        if (date == null) {
            date = new ArrayList<>();
        } else {
            date.clear();
        }
        if (getFile() != null && getFile().size() > 0) {
            for (int i = 0; i < getFile().size(); i++) {
                AIDocInfoModel model = getFile().get(i);
                date.add(model);
            }
        }
        if (getQuestion() != null && getQuestion().size() > 0) {
            for (int i = 0; i < getQuestion().size(); i++) {
                AIDocInfoModel model = getQuestion().get(i);
                date.add(model);
            }
        }
        if (getArticle() != null && getArticle().size() > 0) {
            for (int i = 0; i < getArticle().size(); i++) {
                AIDocInfoModel model = getArticle().get(i);
                date.add(model);
            }
        }
        if (getWeb() != null && getWeb().size() > 0) {
            for (int i = 0; i < getWeb().size(); i++) {
                AIDocInfoModel model = getWeb().get(i);
                date.add(model);
            }
        }
        return date;
    }

    public void setDate(List<AIDocInfoModel> date) {
        this.date = date;
    }

    /**
     * Uses exactly one source list, because each non-empty check below replaces the previous
     * choice: article wins over question, question wins over file, and web is never read. With
     * three files and one article, the result has one entry, built as type 1. If all three lists
     * are null or empty, the loop runs zero times and an empty list is returned.
     */
    public List<SmartReplyInterDataModel> getList() {
        if (list == null) {
            list = new ArrayList<>();
        } else {
            list.clear();
        }
        List<AIDocInfoModel> docInfoList = new ArrayList<>();
        // 0 marks question items, 1 article items and 2 file items; it stays 0 when no list is
        // chosen, and the list is then empty anyway.
        int type = 0;
        if (getFile() != null && getFile().size() > 0) {
            docInfoList = getFile();
            type = 2;
        }
        if (getQuestion() != null && getQuestion().size() > 0) {
            docInfoList = getQuestion();
            type = 0;
        }
        if (getArticle() != null && getArticle().size() > 0) {
            docInfoList = getArticle();
            type = 1;
        }
        // Every item yields one entry, but only items with at least one answer get docAnswerInfos;
        // the rest carry only the document fields set below.
        for (int i = 0; i < docInfoList.size(); i++) {
            SmartReplyInterDataModel data = new SmartReplyInterDataModel();
            AIDocInfoModel docInfoItem = docInfoList.get(i);
            if (docInfoItem.getAnswerInfo() != null && docInfoItem.getAnswerInfo().size() > 0) {
                // Only the first answer of each item is used; any further answers are ignored.
                SmartReplyInterModel model = docInfoItem.getAnswerInfo().get(0);
                ChatMessageMsgModel msg = new ChatMessageMsgModel();
                // File items become message type 4, whose content is a JSON string with fileName,
                // size and url, the url taken from the answer text; a JSON error is swallowed and
                // any keys already put are kept.
                if (type == 2) {
                    JSONObject fileJson = new JSONObject();
                    try {
                        fileJson.put("fileName", docInfoItem.getFileName());
                        fileJson.put("size", docInfoItem.getFileSize());
                        fileJson.put("url", model.getAnswerTxt());
                    } catch (Exception e) {
                    }
                    msg.setMsgType(4);
                    msg.setContent(fileJson.toString());

                } else if (type == 1) {
                    // Article and question items both become message type 0 carrying the raw
                    // answer text.
                    msg.setMsgType(0);
                    msg.setContent(model.getAnswerTxt());
                } else {
                    msg.setMsgType(0);
                    msg.setContent(model.getAnswerTxt());
                }
                // A fresh SmartReplyInterModel copies answer, answerTxt and docId from the first
                // answer and carries the built message, wrapped as a one-element list inside a
                // one-element outer list.
                SmartReplyInterModel interModel = new SmartReplyInterModel();
                interModel.setAnswer(model.getAnswer());
                interModel.setAnswerTxt(model.getAnswerTxt());
                interModel.setDocId(model.getDocId());
                interModel.setMessage(msg);
                List<SmartReplyInterModel> interModels = new ArrayList<>();
                interModels.add(interModel);
                List<List<SmartReplyInterModel>> docAnswerInfos = new ArrayList<>();
                docAnswerInfos.add(interModels);
                data.setDocAnswerInfos(docAnswerInfos);
            }
            // The entry's answerTxt holds the document's file name, not the answer text.
            data.setAnswerTxt(docInfoItem.getFileName());
            data.getDocAnswerInfos();
            // kbDocId is filled from the item's kbId.
            data.setKbDocId(docInfoItem.getKbId());
            data.setKbName(docInfoItem.getKbName());
            data.setKbType(docInfoItem.getKbType());
            data.setQuestionTitle(docInfoItem.getQuestionTitle());
            data.setQuestionTypeName(docInfoItem.getQuestionTypeName());
            list.add(data);
        }
        return list;
    }

    public void setList(List<SmartReplyInterDataModel> list) {
        this.list = list;
    }


    public int getFileTotal() {
        return fileTotal;
    }

    public void setFileTotal(int fileTotal) {
        this.fileTotal = fileTotal;
    }

    public int getQuestionTotal() {
        return questionTotal;
    }

    public void setQuestionTotal(int questionTotal) {
        this.questionTotal = questionTotal;
    }

    public int getArticleTotal() {
        return articleTotal;
    }

    public void setArticleTotal(int articleTotal) {
        this.articleTotal = articleTotal;
    }


    public List<AIDocInfoModel> getFile() {
        return file;
    }

    public void setFile(List<AIDocInfoModel> file) {
        this.file = file;
    }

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

    public List<AIDocInfoModel> getArticle() {
        return article;
    }

    public void setArticle(List<AIDocInfoModel> article) {
        this.article = article;
    }

    public List<AIDocInfoModel> getQuestion() {
        return question;
    }

    public void setQuestion(List<AIDocInfoModel> question) {
        this.question = question;
    }

    public List<AIDocInfoModel> getWeb() {
        return web;
    }

    public void setWeb(List<AIDocInfoModel> web) {
        this.web = web;
    }
}
