/*
 * Serializable result of an AI analysis: whether knowledge base sources should be shown, and the
 * list of reference links, with plain accessors and a toString that prints both.
 */
package com.sobot.custom.model;

import java.io.Serializable;
import java.util.ArrayList;

public class SobotAiAnalysisInfo implements Serializable {
    private boolean                     showKbSource;
    private ArrayList<SobotAiLinkInfo> fileContents;

    public boolean isShowKbSource() {
        return showKbSource;
    }

    public void setShowKbSource(boolean showKbSource) {
        this.showKbSource = showKbSource;
    }

    public ArrayList<SobotAiLinkInfo> getFileContents() {
        return fileContents;
    }

    public void setFileContents(ArrayList<SobotAiLinkInfo> fileContents) {
        this.fileContents = fileContents;
    }

    /**
     * The link class defines no toString, so each element of fileContents prints as Object's
     * default class name and hash.
     */
    @Override
    public String toString() {
        return "SobotAiAnalysisInfo{" +
                "showKbSource=" + showKbSource +
                ", fileContents=" + fileContents +
                '}';
    }
}
