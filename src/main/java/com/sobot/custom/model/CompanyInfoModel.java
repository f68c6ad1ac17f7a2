/*
 * Serializable company info: an int sassFlag (1 or 0 per its comment, 0 when unset) and two
 * CompanyStaffInfo records, each null until set.
 */
package com.sobot.custom.model;

import java.io.Serializable;

public class CompanyInfoModel implements Serializable {
    // sassFlag 1：有sass服务  0：没有sass服务
    private int sassFlag;

    private CompanyStaffInfo maintainData;//研发
    private CompanyStaffInfo salesData;//销售

    public int getSassFlag() {
        return sassFlag;
    }

    public void setSassFlag(int sassFlag) {
        this.sassFlag = sassFlag;
    }

    public CompanyStaffInfo getMaintainData() {
        return maintainData;
    }

    public void setMaintainData(CompanyStaffInfo maintainData) {
        this.maintainData = maintainData;
    }

    public CompanyStaffInfo getSalesData() {
        return salesData;
    }

    public void setSalesData(CompanyStaffInfo salesData) {
        this.salesData = salesData;
    }
}
