/*
 * Gathers a saved summary: one unitInfo object, a list of unitTypeInfo entries, the question
 * status and remark as strings, an aname string and an update time. Nested objects are stored by
 * reference, so changes made to a returned UnitInfoModel or list show up in this summary.
 */
package com.sobot.custom.model;

import java.io.Serializable;
import java.util.List;

/**
 * Field names follow the JSON the server sends.
 */
public class SummaryInfoModel implements Serializable {

    private UnitInfoModel unitInfo;
    /**
     * Kept as a String here, while SummaryModel holds questionStatus as an int, so values can pass
     * between the two only after conversion.
     */
    private String questionStatus;
    private String questionRemark;
    /**
     * A primitive long, so it reads 0 rather than null when it was never set.
     */
    private long updateTime;
    private String aname;
    private List<UnitTypeInfoModel> unitTypeInfo;

    public UnitInfoModel getUnitInfo() {
        return unitInfo;
    }

    public void setUnitInfo(UnitInfoModel unitInfo) {
        this.unitInfo = unitInfo;
    }

    public String getQuestionStatus() {
        return questionStatus;
    }

    public void setQuestionStatus(String questionStatus) {
        this.questionStatus = questionStatus;
    }

    public String getQuestionRemark() {
        return questionRemark;
    }

    public void setQuestionRemark(String questionRemark) {
        this.questionRemark = questionRemark;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    public String getAname() {
        return aname;
    }

    public void setAname(String aname) {
        this.aname = aname;
    }

    public List<UnitTypeInfoModel> getUnitTypeInfo() {
        return unitTypeInfo;
    }

    public void setUnitTypeInfo(List<UnitTypeInfoModel> unitTypeInfo) {
        this.unitTypeInfo = unitTypeInfo;
    }

    // GENERATED-END
}
