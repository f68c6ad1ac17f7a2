/*
 * Pairs an int robotFlag with a robot name and a checked mark, through plain get/set accessors.
 */
package com.sobot.custom.model;

import java.io.Serializable;

/**
 * Field names follow the JSON the server sends.
 */
public class CusRobotConfigModel implements Serializable {

    /**
     * robotFlag is an int and reads 0 until set.
     */
    private int robotFlag;
    /**
     * checked starts false and changes only through setChecked.
     */
    private boolean checked;
    private String robotName;

    public int getRobotFlag() {
        return robotFlag;
    }

    public void setRobotFlag(int robotFlag) {
        this.robotFlag = robotFlag;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public String getRobotName() {
        return robotName;
    }

    public void setRobotName(String robotName) {
        this.robotName = robotName;
    }

    // GENERATED-END
}
