/*
 * Collects one summary's values: reqTypeId, a question description and an int status, an
 * invalidSession flag, the operation id and name, and the uid and cid strings. The fields are
 * independent, so nothing here checks that uid and cid are set together or that the status lies in
 * any range.
 */
package com.sobot.custom.model;

import java.io.Serializable;

/**
 * Field names follow the JSON the server sends.
 */
public class SummaryModel implements Serializable {

    private String reqTypeId;
    private String questionDescribe;
    /**
     * Primitive int, so an unset status reads 0, and a 0 set on purpose cannot be told apart from
     * one never set.
     */
    private int questionStatus;
    /**
     * Starts false on a new instance, as a primitive boolean.
     */
    private boolean invalidSession;
    private String operationId;
    private String operationName;
    private String uid;
    private String cid;

    public String getReqTypeId() {
        return reqTypeId;
    }

    public void setReqTypeId(String reqTypeId) {
        this.reqTypeId = reqTypeId;
    }

    public String getQuestionDescribe() {
        return questionDescribe;
    }

    public void setQuestionDescribe(String questionDescribe) {
        this.questionDescribe = questionDescribe;
    }

    public int getQuestionStatus() {
        return questionStatus;
    }

    public void setQuestionStatus(int questionStatus) {
        this.questionStatus = questionStatus;
    }

    public boolean isInvalidSession() {
        return invalidSession;
    }

    public void setInvalidSession(boolean invalidSession) {
        this.invalidSession = invalidSession;
    }

    public String getOperationId() {
        return operationId;
    }

    public void setOperationId(String operationId) {
        this.operationId = operationId;
    }

    public String getOperationName() {
        return operationName;
    }

    public void setOperationName(String operationName) {
        this.operationName = operationName;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getCid() {
        return cid;
    }

    public void setCid(String cid) {
        this.cid = cid;
    }

    // GENERATED-END
}
