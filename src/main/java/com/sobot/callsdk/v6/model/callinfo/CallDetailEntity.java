/*
 * Bundles a call's main CDR records and party CDR records as two lists in a serializable holder.
 * Each setter stores the given list reference and each getter returns it; both lists stay null
 * until set, and nothing here checks that the two lists correspond.
 */
package com.sobot.callsdk.v6.model.callinfo;

import java.io.Serializable;
import java.util.List;

/**
 * mainCDRInfoList 话单事件流
 * partyCDRInfoList 配合mainCDRInfoList使用
 */

public class CallDetailEntity implements Serializable {

    private List<CallMainCDRInfo> mainCDRInfoList;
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
