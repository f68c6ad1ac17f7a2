/*
 * Carries one chat message through the chat screens: identity and sender fields from the server,
 * the body in message, and flags that the client sets while showing, sending or playing it.
 * Getters and setters only store and return values. Nothing here derives one field from another or
 * checks a combination, so callers must keep related fields in step. Booleans start false, ints 0
 * and references null. No serialVersionUID is declared, so changing the field list changes the
 * default one, and copies serialized earlier no longer read back.
 */
package com.sobot.custom.model;

import java.io.Serializable;
import java.util.List;

/**
 * One chat message as the server lists it (history) or pushes it, plus local display state (send status, time header, voice playback).
 */
public class ChatMessageModel implements Serializable {

    /**
     * Nothing here ties this flag to sendMessageTime, so it keeps its last value when messages are
     * reordered.
     */
    private boolean showTime;
    /**
     * id, cid and msgId are three separate strings. None is derived from another, so a lookup must
     * use the one the caller stored.
     */
    private String id;
    private int action;
    private String senderFace;
    private int senderType;
    /**
     * This field and message.msgType are separate, and nothing keeps them equal.
     */
    private int msgType;
    /**
     * msg holds text while message holds the structured body. Both may be set at once, and nothing
     * reconciles them.
     */
    private String msg;
    /**
     * isHistory and isSendOk are ints rather than booleans, so they can carry more than two
     * states. Each reads 0 when unset.
     */
    private int isHistory;
    private int isSendOk;
    /**
     * Being a long, this can be compared and subtracted directly. It is 0 when never set.
     */
    private long sendMessageTime;
    /**
     * An int with no range check; any stored value is returned as is.
     */
    private int progressBar;
    private String sender;
    private String senderName;
    private String t;
    private int readStatus;
    private String sendErrorTip;
    private boolean listend;
    /**
     * A counter that nothing here bounds or resets; it holds whatever was last set.
     */
    private int currentLoadedCount;
    /**
     * A playback flag stored per message. The object never clears it, so only the code that set it
     * can reset it.
     */
    private boolean voideIsPlaying;
    private String cid;
    private String msgId;
    private boolean revokeFlag;
    /**
     * The nested body is null when unset, so readers must check it before reading its type or
     * content.
     */
    private ChatMessageMsgModel message;
    private boolean insideRemarks;
    /**
     * A plain int counter; nothing here caps it or resets it after a success.
     */
    private int textFailTimes;
    private boolean inputIng;
    private String servant;
    private String snapshotPath;
    /**
     * VisitTrailModel, ChatMessageMsgModel and ChatMessageAiPrecisModel must each be Serializable,
     * or writing this message to a Bundle throws NotSerializableException.
     */
    private VisitTrailModel visitTrailModel;
    private String receiverName;
    private String offlineType;
    private String digestStatus;
    /**
     * The list is stored by reference. It is null when absent, which is not the same as an empty
     * list.
     */
    private List<ChatMessageAiPrecisModel> aiPrecis;
    /**
     * sensitive, revokeFlag and insideRemarks are independent booleans; none of them implies
     * another here.
     */
    private boolean sensitive;
    /**
     * userNoSeeFlag and usource are ints that read 0 when unset.
     */
    private int userNoSeeFlag;
    private int usource;
    private String ts;

    public boolean isShowTime() {
        return showTime;
    }

    public void setShowTime(boolean showTime) {
        this.showTime = showTime;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getAction() {
        return action;
    }

    public void setAction(int action) {
        this.action = action;
    }

    public String getSenderFace() {
        return senderFace;
    }

    public void setSenderFace(String senderFace) {
        this.senderFace = senderFace;
    }

    public int getSenderType() {
        return senderType;
    }

    public void setSenderType(int senderType) {
        this.senderType = senderType;
    }

    public int getMsgType() {
        return msgType;
    }

    public void setMsgType(int msgType) {
        this.msgType = msgType;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public int getIsHistory() {
        return isHistory;
    }

    public void setIsHistory(int isHistory) {
        this.isHistory = isHistory;
    }

    public int getIsSendOk() {
        return isSendOk;
    }

    public void setIsSendOk(int isSendOk) {
        this.isSendOk = isSendOk;
    }

    public long getSendMessageTime() {
        return sendMessageTime;
    }

    public void setSendMessageTime(long sendMessageTime) {
        this.sendMessageTime = sendMessageTime;
    }

    public int getProgressBar() {
        return progressBar;
    }

    public void setProgressBar(int progressBar) {
        this.progressBar = progressBar;
    }

    public String getSender() {
        return sender;
    }

    public void setSender(String sender) {
        this.sender = sender;
    }

    public String getSenderName() {
        return senderName;
    }

    public void setSenderName(String senderName) {
        this.senderName = senderName;
    }

    public String getT() {
        return t;
    }

    public void setT(String t) {
        this.t = t;
    }

    public int getReadStatus() {
        return readStatus;
    }

    public void setReadStatus(int readStatus) {
        this.readStatus = readStatus;
    }

    public String getSendErrorTip() {
        return sendErrorTip;
    }

    public void setSendErrorTip(String sendErrorTip) {
        this.sendErrorTip = sendErrorTip;
    }

    public boolean isListend() {
        return listend;
    }

    public void setListend(boolean listend) {
        this.listend = listend;
    }

    public int getCurrentLoadedCount() {
        return currentLoadedCount;
    }

    public void setCurrentLoadedCount(int currentLoadedCount) {
        this.currentLoadedCount = currentLoadedCount;
    }

    public boolean isVoideIsPlaying() {
        return voideIsPlaying;
    }

    public void setVoideIsPlaying(boolean voideIsPlaying) {
        this.voideIsPlaying = voideIsPlaying;
    }

    public String getCid() {
        return cid;
    }

    public void setCid(String cid) {
        this.cid = cid;
    }

    public String getMsgId() {
        return msgId;
    }

    public void setMsgId(String msgId) {
        this.msgId = msgId;
    }

    public boolean isRevokeFlag() {
        return revokeFlag;
    }

    public void setRevokeFlag(boolean revokeFlag) {
        this.revokeFlag = revokeFlag;
    }

    /**
     * Returns the nested body itself, so edits to it change this message.
     */
    public ChatMessageMsgModel getMessage() {
        return message;
    }

    public void setMessage(ChatMessageMsgModel message) {
        this.message = message;
    }

    public boolean isInsideRemarks() {
        return insideRemarks;
    }

    public void setInsideRemarks(boolean insideRemarks) {
        this.insideRemarks = insideRemarks;
    }

    public int getTextFailTimes() {
        return textFailTimes;
    }

    public void setTextFailTimes(int textFailTimes) {
        this.textFailTimes = textFailTimes;
    }

    public boolean isInputIng() {
        return inputIng;
    }

    public void setInputIng(boolean inputIng) {
        this.inputIng = inputIng;
    }

    public String getServant() {
        return servant;
    }

    public void setServant(String servant) {
        this.servant = servant;
    }

    public String getSnapshotPath() {
        return snapshotPath;
    }

    public void setSnapshotPath(String snapshotPath) {
        this.snapshotPath = snapshotPath;
    }

    public VisitTrailModel getVisitTrailModel() {
        return visitTrailModel;
    }

    public void setVisitTrailModel(VisitTrailModel visitTrailModel) {
        this.visitTrailModel = visitTrailModel;
    }

    public String getReceiverName() {
        return receiverName;
    }

    public void setReceiverName(String receiverName) {
        this.receiverName = receiverName;
    }

    public String getOfflineType() {
        return offlineType;
    }

    public void setOfflineType(String offlineType) {
        this.offlineType = offlineType;
    }

    public String getDigestStatus() {
        return digestStatus;
    }

    public void setDigestStatus(String digestStatus) {
        this.digestStatus = digestStatus;
    }

    /**
     * Returns the stored list rather than a copy, so changes to it change this message.
     */
    public List<ChatMessageAiPrecisModel> getAiPrecis() {
        return aiPrecis;
    }

    public void setAiPrecis(List<ChatMessageAiPrecisModel> aiPrecis) {
        this.aiPrecis = aiPrecis;
    }

    public boolean isSensitive() {
        return sensitive;
    }

    public void setSensitive(boolean sensitive) {
        this.sensitive = sensitive;
    }

    public int getUserNoSeeFlag() {
        return userNoSeeFlag;
    }

    public void setUserNoSeeFlag(int userNoSeeFlag) {
        this.userNoSeeFlag = userNoSeeFlag;
    }

    public int getUsource() {
        return usource;
    }

    public void setUsource(int usource) {
        this.usource = usource;
    }

    public String getTs() {
        return ts;
    }

    public void setTs(String ts) {
        this.ts = ts;
    }

    // GENERATED-END
}
