/*
 * Holds one document record: file, kb and question fields as strings, two int fields, child
 * documents of the same type in subDoc, and answer parts in answerInfo. Getters and setters store
 * and return the same references with no copying or checking. Being Serializable, it can travel in
 * a Bundle or Intent, which requires every element type it holds to be serializable too. No
 * serialVersionUID is declared, so adding or removing a field changes the default one, and copies
 * serialized before the change no longer read back.
 */
package com.sobot.custom.model;

import java.io.Serializable;
import java.util.List;

/**
 * Field names follow the JSON the server sends.
 */
public class AIDocInfoModel implements Serializable {

    /**
     * SmartReplyInterModel must also be Serializable, or serializing this object throws
     * NotSerializableException.
     */
    private List<SmartReplyInterModel> answerInfo;
    private String fileName;
    /**
     * The size arrives as text, so any arithmetic or sorting must parse it first. A non-numeric
     * value fails at that point, not here.
     */
    private String fileSize;
    private String kbId;
    private String kbName;
    private String kbType;
    private String questionTitle;
    private String questionTypeName;
    /**
     * An unset int reads 0, so a missing value looks the same as an explicit 0.
     */
    private int scopeFlag;
    private int docType;
    private String docId;
    private String cover;
    /**
     * The list holds this same type, so documents form a tree of any depth. Code that walks it
     * must recurse and must handle a null list at every level.
     */
    private List<AIDocInfoModel> subDoc;
    private String companyId;
    private String dataId;
    /**
     * This field and the other flag and status fields below are strings, so compare them with
     * equals rather than as numbers. Each is null when unset.
     */
    private String defaultLanFlag;
    private String language;
    private String questionId;
    private String questionStatus;
    private String questionTypeId;
    private String robotOrKnow;
    private String saveType;
    private String sectionStatus;
    private String timezone;
    private String usedFlag;
    private String sitemapUrl;
    /**
     * Null when unset, which is not the same as an empty list.
     */
    private List<String> nativeLans;

    /**
     * Returns the stored list itself, so adding to it or removing from it changes this object.
     */
    public List<SmartReplyInterModel> getAnswerInfo() {
        return answerInfo;
    }

    public void setAnswerInfo(List<SmartReplyInterModel> answerInfo) {
        this.answerInfo = answerInfo;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getFileSize() {
        return fileSize;
    }

    public void setFileSize(String fileSize) {
        this.fileSize = fileSize;
    }

    public String getKbId() {
        return kbId;
    }

    public void setKbId(String kbId) {
        this.kbId = kbId;
    }

    public String getKbName() {
        return kbName;
    }

    public void setKbName(String kbName) {
        this.kbName = kbName;
    }

    public String getKbType() {
        return kbType;
    }

    public void setKbType(String kbType) {
        this.kbType = kbType;
    }

    public String getQuestionTitle() {
        return questionTitle;
    }

    public void setQuestionTitle(String questionTitle) {
        this.questionTitle = questionTitle;
    }

    public String getQuestionTypeName() {
        return questionTypeName;
    }

    public void setQuestionTypeName(String questionTypeName) {
        this.questionTypeName = questionTypeName;
    }

    public int getScopeFlag() {
        return scopeFlag;
    }

    public void setScopeFlag(int scopeFlag) {
        this.scopeFlag = scopeFlag;
    }

    public int getDocType() {
        return docType;
    }

    public void setDocType(int docType) {
        this.docType = docType;
    }

    public String getDocId() {
        return docId;
    }

    public void setDocId(String docId) {
        this.docId = docId;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public List<AIDocInfoModel> getSubDoc() {
        return subDoc;
    }

    public void setSubDoc(List<AIDocInfoModel> subDoc) {
        // Stores the caller's list without copying it, so later changes to that list show up here.
        this.subDoc = subDoc;
    }

    public String getCompanyId() {
        return companyId;
    }

    public void setCompanyId(String companyId) {
        this.companyId = companyId;
    }

    public String getDataId() {
        return dataId;
    }

    public void setDataId(String dataId) {
        this.dataId = dataId;
    }

    public String getDefaultLanFlag() {
        return defaultLanFlag;
    }

    public void setDefaultLanFlag(String defaultLanFlag) {
        this.defaultLanFlag = defaultLanFlag;
    }

    public String getLanguage() {
        return language;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public String getQuestionId() {
        return questionId;
    }

    public void setQuestionId(String questionId) {
        this.questionId = questionId;
    }

    public String getQuestionStatus() {
        return questionStatus;
    }

    public void setQuestionStatus(String questionStatus) {
        this.questionStatus = questionStatus;
    }

    public String getQuestionTypeId() {
        return questionTypeId;
    }

    public void setQuestionTypeId(String questionTypeId) {
        this.questionTypeId = questionTypeId;
    }

    public String getRobotOrKnow() {
        return robotOrKnow;
    }

    public void setRobotOrKnow(String robotOrKnow) {
        this.robotOrKnow = robotOrKnow;
    }

    public String getSaveType() {
        return saveType;
    }

    public void setSaveType(String saveType) {
        this.saveType = saveType;
    }

    public String getSectionStatus() {
        return sectionStatus;
    }

    public void setSectionStatus(String sectionStatus) {
        this.sectionStatus = sectionStatus;
    }

    public String getTimezone() {
        return timezone;
    }

    public void setTimezone(String timezone) {
        this.timezone = timezone;
    }

    public String getUsedFlag() {
        return usedFlag;
    }

    public void setUsedFlag(String usedFlag) {
        this.usedFlag = usedFlag;
    }

    public String getSitemapUrl() {
        return sitemapUrl;
    }

    public void setSitemapUrl(String sitemapUrl) {
        this.sitemapUrl = sitemapUrl;
    }

    public List<String> getNativeLans() {
        return nativeLans;
    }

    public void setNativeLans(List<String> nativeLans) {
        this.nativeLans = nativeLans;
    }

    // GENERATED-END
}
