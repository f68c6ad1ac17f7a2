/*
 * Groups the records of one call: a list of main call records and a list of per-party records.
 * Both lists are stored and returned as the same objects the caller passed, not copies, and stay
 * null until set.
 */
package com.sobot.callbase.model.callinfo;

import java.io.Serializable;
import java.util.List;

public class CallDetailEntity implements Serializable {

    //话单信息
    private List<CallMainCDRInfo> mainCDRInfoList;

    //接入会话列表
    private List<CallPartyCDRInfo> partyCDRInfoList;

    public List<CallMainCDRInfo> getMainCDRInfoList() {
        return mainCDRInfoList;
    }

    public void setMainCDRInfoList(List<CallMainCDRInfo> mainCDRInfoList) {
        this.mainCDRInfoList = mainCDRInfoList;
    }

    public List<CallPartyCDRInfo> getPartyCDRInfoList() {
        return partyCDRInfoList;
    }

    public void setPartyCDRInfoList(List<CallPartyCDRInfo> partyCDRInfoList) {
        this.partyCDRInfoList = partyCDRInfoList;
    }
}
