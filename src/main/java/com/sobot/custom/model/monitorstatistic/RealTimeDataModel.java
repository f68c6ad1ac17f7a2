/*
 * Serializable tile record whose type, id and lable are fixed at construction while value and
 * checked stay mutable, so a grid can refresh numbers and toggle visibility without rebuilding its
 * tiles.
 */
package com.sobot.custom.model.monitorstatistic;

import java.io.Serializable;

/**
 * One tile of the monitor's data grid: its section (1 realtime, 2 today cumulative), its id (the
 * key suffix of the "custom_data_target" setting), label, value and whether the agent shows it.
 */
public class RealTimeDataModel implements Serializable {

    private int type;
    private String id;
    private String lable;
    private String value;
    private boolean checked;

    /**
     * value is not set here and stays null until setValue is called.
     */
    public RealTimeDataModel(int type, String id, String lable, boolean checked) {
        this.type = type;
        this.id = id;
        this.lable = lable;
        this.checked = checked;
    }

    public int getType() {
        return type;
    }

    public String getId() {
        return id;
    }

    public String getLable() {
        return lable;
    }

    public String getValue() {
        return value;
    }

    /**
     * The value is kept as the text given; no formatting happens here.
     */
    public void setValue(String value) {
        this.value = value;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
