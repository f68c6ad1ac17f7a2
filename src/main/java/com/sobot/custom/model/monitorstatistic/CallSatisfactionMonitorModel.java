/*
 * Holds a comment count and a comment rate as Strings, plus the String-to-String map mapBing.
 */
package com.sobot.custom.model.monitorstatistic;

import java.io.Serializable;
import java.util.HashMap;

public class CallSatisfactionMonitorModel implements Serializable {

    private String commentNum;
    private String commentRate;
    /**
     * The setter keeps the map it is given and the getter returns that same map, so later changes
     * through either reference show up here. HashMap itself is serializable.
     */
    private HashMap<String, String> mapBing;

    public String getCommentNum() {
        return commentNum;
    }

    public void setCommentNum(String commentNum) {
        this.commentNum = commentNum;
    }

    public String getCommentRate() {
        return commentRate;
    }

    public void setCommentRate(String commentRate) {
        this.commentRate = commentRate;
    }

    public HashMap<String, String> getMapBing() {
        return mapBing;
    }

    public void setMapBing(HashMap<String, String> mapBing) {
        this.mapBing = mapBing;
    }

}
