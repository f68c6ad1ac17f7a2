/*
 * Flat holder for every field that any of these pushed messages or list rows may carry. One
 * instance uses only the fields its type needs and leaves the rest at null or 0. The int type
 * selects the kind, and nothing here checks which fields belong to which type. It also nests a
 * ChatMessageMsgModel as message, and it keeps isOnline below the other fields with a setter named
 * setIsOnline.
 */
package com.sobot.custom.model;

import java.io.Serializable;

/**
 * A message from the channel (type 102 new visitor, 103 message, 108 visitor left, ...) and also a row of the current-conversations list.
 */
public class PushMessageModel implements Serializable {

    /**
     * unReadCount is an int set from outside, and nothing here increments or resets it.
     */
    private int unReadCount;
    private int type;
    /**
     * mark and ismark are separate int fields, and no link is kept between them.
     */
    private int mark;
    /**
     * content, lastMsg and the nested message can each hold message text, and this class does not
     * keep them in step.
     */
    private String content;
    private String uname;
    private String face;
    /**
     * msgType is a second int beside type, and the two are stored independently.
     */
    private int msgType;
    /**
     * addtime and lastMsgTime are longs that read 0 until set, and this class does not fix their
     * unit.
     */
    private long addtime;
    private long lastMsgTime;
    private ChatMessageMsgModel message;
    private String aname;
    /**
     * status and state are two separate Strings, and no code here derives one from the other.
     */
    private String status;
    private String msgId;
    /**
     * cid, uid and userId are three separate id strings, and none of them is filled from another
     * here.
     */
    private String cid;
    private String uid;
    /**
     * newAdminId, oldAdminId and their matching name fields form old/new pairs with no checks
     * here, so set both sides together.
     */
    private String newAdminId;
    private String oldAdminId;
    private String oldAdminName;
    private String userName;
    private String reasonText;
    /**
     * count is an int kept apart from unReadCount.
     */
    private int count;
    private String state;
    private String newAdminName;
    private String userMsgId;
    /**
     * usource and chatType are ints read as given, and 0 is also their value when unset.
     */
    private int usource;
    private String userId;
    private int ismark;
    private int chatType;
    private String called;
    /**
     * tid and ts are kept as text and are not checked here.
     */
    private String tid;
    private String ts;
    /**
     * remainTime is a String, the same type as QueueUser.remainTime, so it can be copied across
     * without conversion.
     */
    private String remainTime;
    /**
     * groupName is a single String here, unlike the List in OnLineService.
     */
    private String groupName;
    /**
     * pushFlag is an int and reduce a String, and no other member of this class reads or changes
     * either one.
     */
    private int pushFlag;
    private String reduce;
    private String lastMsg;

    public int getUnReadCount() {
        return unReadCount;
    }

    public void setUnReadCount(int unReadCount) {
        this.unReadCount = unReadCount;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getMark() {
        return mark;
    }

    public void setMark(int mark) {
        this.mark = mark;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getUname() {
        return uname;
    }

    public void setUname(String uname) {
        this.uname = uname;
    }

    public String getFace() {
        return face;
    }

    public void setFace(String face) {
        this.face = face;
    }

    public int getMsgType() {
        return msgType;
    }

    public void setMsgType(int msgType) {
        this.msgType = msgType;
    }

    public long getAddtime() {
        return addtime;
    }

    public void setAddtime(long addtime) {
        this.addtime = addtime;
    }

    public long getLastMsgTime() {
        return lastMsgTime;
    }

    public void setLastMsgTime(long lastMsgTime) {
        this.lastMsgTime = lastMsgTime;
    }

    public ChatMessageMsgModel getMessage() {
        return message;
    }

    public void setMessage(ChatMessageMsgModel message) {
        this.message = message;
    }

    public String getAname() {
        return aname;
    }

    public void setAname(String aname) {
        this.aname = aname;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getMsgId() {
        return msgId;
    }

    public void setMsgId(String msgId) {
        this.msgId = msgId;
    }

    public String getCid() {
        return cid;
    }

    public void setCid(String cid) {
        this.cid = cid;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getNewAdminId() {
        return newAdminId;
    }

    public void setNewAdminId(String newAdminId) {
        this.newAdminId = newAdminId;
    }

    public String getOldAdminId() {
        return oldAdminId;
    }

    public void setOldAdminId(String oldAdminId) {
        this.oldAdminId = oldAdminId;
    }

    public String getOldAdminName() {
        return oldAdminName;
    }

    public void setOldAdminName(String oldAdminName) {
        this.oldAdminName = oldAdminName;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getReasonText() {
        return reasonText;
    }

    public void setReasonText(String reasonText) {
        this.reasonText = reasonText;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getNewAdminName() {
        return newAdminName;
    }

    public void setNewAdminName(String newAdminName) {
        this.newAdminName = newAdminName;
    }

    public String getUserMsgId() {
        return userMsgId;
    }

    public void setUserMsgId(String userMsgId) {
        this.userMsgId = userMsgId;
    }

    public int getUsource() {
        return usource;
    }

    public void setUsource(int usource) {
        this.usource = usource;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public int getIsmark() {
        return ismark;
    }

    public void setIsmark(int ismark) {
        this.ismark = ismark;
    }

    public int getChatType() {
        return chatType;
    }

    public void setChatType(int chatType) {
        this.chatType = chatType;
    }

    public String getCalled() {
        return called;
    }

    public void setCalled(String called) {
        this.called = called;
    }

    public String getTid() {
        return tid;
    }

    public void setTid(String tid) {
        this.tid = tid;
    }

    public String getTs() {
        return ts;
    }

    public void setTs(String ts) {
        this.ts = ts;
    }

    public String getRemainTime() {
        return remainTime;
    }

    public void setRemainTime(String remainTime) {
        this.remainTime = remainTime;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public int getPushFlag() {
        return pushFlag;
    }

    public void setPushFlag(int pushFlag) {
        this.pushFlag = pushFlag;
    }

    public String getReduce() {
        return reduce;
    }

    public void setReduce(String reduce) {
        this.reduce = reduce;
    }

    public String getLastMsg() {
        return lastMsg;
    }

    public void setLastMsg(String lastMsg) {
        this.lastMsg = lastMsg;
    }

    /**
     * isOnline is declared after the other accessors but is an ordinary field: it starts false,
     * and its setter is named setIsOnline, not setOnline.
     */
    private boolean isOnline;

    public boolean isOnline() {
        return isOnline;
    }

    public void setIsOnline(boolean isOnline) {
        this.isOnline = isOnline;
    }

    // GENERATED-END
}
