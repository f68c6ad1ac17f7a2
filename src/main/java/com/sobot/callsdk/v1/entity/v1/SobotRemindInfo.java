/*
 * A serializable item holding a name, an integer status and a checked flag. The flag starts false
 * and changes only through its setter, and no value is checked.
 */
package com.sobot.callsdk.v1.entity.v1;

import java.io.Serializable;

public class SobotRemindInfo implements Serializable {
    private String dataName;
    private int dataStatus;
    private boolean checked;

    public String getDataName() {
        return dataName;
    }

    public void setDataName(String dataName) {
        this.dataName = dataName;
    }

    public int getDataStatus() {
        return dataStatus;
    }

    public void setDataStatus(int dataStatus) {
        this.dataStatus = dataStatus;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
