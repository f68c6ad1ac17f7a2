/*
 * Holds comment figures for robot and human service, a count and a rate for each kept as strings,
 * plus three string-to-string maps. All of them sit behind plain accessors and are printed by
 * toString.
 */
package com.sobot.custom.model.monitorstatistic;

import java.io.Serializable;
import java.util.HashMap;

public class SatisfactionDegreeModel implements Serializable {
    /**
     * The count and rate pairs are stored separately, and neither rate is computed from its count
     * here.
     */
    private String robotCommentNum;
    private String robotCommentRate;
    private String humanCommentNum;
    private String humanCommentRate;
    /**
     * The three maps are stored as passed in, not copied, so a caller that keeps and edits a map
     * changes what this object returns and prints.
     */
    private HashMap<String, String> robotMapPie;
    private HashMap<String, String> humanMapPie;
    private HashMap<String, String> humanMapHistogram;

    public String getRobotCommentNum() {
        return robotCommentNum;
    }

    public void setRobotCommentNum(String robotCommentNum) {
        this.robotCommentNum = robotCommentNum;
    }

    public String getRobotCommentRate() {
        return robotCommentRate;
    }

    public void setRobotCommentRate(String robotCommentRate) {
        this.robotCommentRate = robotCommentRate;
    }

    public String getHumanCommentNum() {
        return humanCommentNum;
    }

    public void setHumanCommentNum(String humanCommentNum) {
        this.humanCommentNum = humanCommentNum;
    }

    public String getHumanCommentRate() {
        return humanCommentRate;
    }

    public void setHumanCommentRate(String humanCommentRate) {
        this.humanCommentRate = humanCommentRate;
    }

    public HashMap<String, String> getRobotMapPie() {
        return robotMapPie;
    }

    /**
     * The parameter is named mapPie, but it is stored in robotMapPie, the field that
     * getRobotMapPie returns.
     */
    public void setRobotMapPie(HashMap<String, String> mapPie) {
        this.robotMapPie = mapPie;
    }

    public HashMap<String, String> getHumanMapPie() {
        return humanMapPie;
    }

    public void setHumanMapPie(HashMap<String, String> humanMapPie) {
        this.humanMapPie = humanMapPie;
    }

    public HashMap<String, String> getHumanMapHistogram() {
        return humanMapHistogram;
    }

    public void setHumanMapHistogram(HashMap<String, String> humanMapHistogram) {
        this.humanMapHistogram = humanMapHistogram;
    }

    /**
     * Maps print through HashMap.toString, so their entry order follows hashing, not insertion.
     */
    @Override
    public String toString() {
        return "SatisfactionDegreeModel{" +
                "robotCommentNum='" + robotCommentNum + '\'' +
                ", robotCommentRate='" + robotCommentRate + '\'' +
                ", humanCommentNum='" + humanCommentNum + '\'' +
                ", humanCommentRate='" + humanCommentRate + '\'' +
                ", robotMapPie=" + robotMapPie +
                ", humanMapPie=" + humanMapPie +
                ", humanMapHistogram=" + humanMapHistogram +
                '}';
    }
}
