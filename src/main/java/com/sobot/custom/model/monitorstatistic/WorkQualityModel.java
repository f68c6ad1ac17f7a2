/*
 * Holds seven work-quality values as Strings, each with a getter and setter that store and return
 * the text unchanged, plus a toString that prints all seven in single quotes. Nothing here parses
 * durations or rates or derives one from another.
 */
package com.sobot.custom.model.monitorstatistic;

import java.io.Serializable;

public class WorkQualityModel implements Serializable {
    /**
     * The avgFristDuration and fristRate spellings carry into their getters and setters, so code
     * reaching them by name must use Frist as written.
     */
    private String avgFristDuration;
    private String avgDuration;
    private String maxDuration;
    private String fristRate;
    /**
     * thirtyRate and fristRate are text, so nothing checks their range or format; avgDuration is
     * not computed from maxDuration or any other field.
     */
    private String thirtyRate;
    private String clue;
    private String remark;

    public String getAvgFristDuration() {
        return avgFristDuration;
    }

    public void setAvgFristDuration(String avgFristDuration) {
        this.avgFristDuration = avgFristDuration;
    }

    public String getAvgDuration() {
        return avgDuration;
    }

    public void setAvgDuration(String avgDuration) {
        this.avgDuration = avgDuration;
    }

    public String getMaxDuration() {
        return maxDuration;
    }

    public void setMaxDuration(String maxDuration) {
        this.maxDuration = maxDuration;
    }

    public String getFristRate() {
        return fristRate;
    }

    public void setFristRate(String fristRate) {
        this.fristRate = fristRate;
    }

    public String getThirtyRate() {
        return thirtyRate;
    }

    public void setThirtyRate(String thirtyRate) {
        this.thirtyRate = thirtyRate;
    }

    public String getClue() {
        return clue;
    }

    public void setClue(String clue) {
        this.clue = clue;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    /**
     * An unset field prints as 'null', so a fresh object starts
     * WorkQualityModel{avgFristDuration='null', avgDuration='null'.
     */
    @Override
    public String toString() {
        return "WorkQualityModel{" +
                "avgFristDuration='" + avgFristDuration + '\'' +
                ", avgDuration='" + avgDuration + '\'' +
                ", maxDuration='" + maxDuration + '\'' +
                ", fristRate='" + fristRate + '\'' +
                ", thirtyRate='" + thirtyRate + '\'' +
                ", clue='" + clue + '\'' +
                ", remark='" + remark + '\'' +
                '}';
    }
}
