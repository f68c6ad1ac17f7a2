/*
 * Serializable bean for one summary progress option: an int progressCode, a name, an int enabled
 * code and a select flag.
 */
package com.sobot.callbase.model;

import java.io.Serializable;

public class SobotSummaryProgress implements Serializable {
    private int enabled;
    private int progressCode;
    private String progressName;
    /**
     * A per-instance flag; nothing here clears it on other options, so keeping a single selection
     * is up to the caller.
     */
    private boolean select;

    public int getEnabled() {
        return enabled;
    }

    public void setEnabled(int enabled) {
        this.enabled = enabled;
    }

    public int getProgressCode() {
        return progressCode;
    }

    public void setProgressCode(int progressCode) {
        this.progressCode = progressCode;
    }

    public String getProgressName() {
        return progressName;
    }

    public void setProgressName(String progressName) {
        this.progressName = progressName;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
