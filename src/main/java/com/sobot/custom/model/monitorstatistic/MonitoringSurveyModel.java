/*
 * Holds a survey of session and service figures as ten String fields, with plain accessors and a
 * toString that prints them all. Three fields are declared after the accessors, which Java allows,
 * and they behave the same as the seven at the top.
 */
package com.sobot.custom.model.monitorstatistic;

import java.io.Serializable;

public class MonitoringSurveyModel implements Serializable {
    /**
     * totalValidSession, robotValidSession and humanValidSession are set independently; the class
     * neither sums the parts nor checks them against the total.
     */
    private String totalValidSession;
    private String robotValidSession;
    private String humanValidSession;
    /**
     * robotToHuman and queueSession are stored as given, with no link to the session totals above.
     */
    private String robotToHuman;
    private String queueSession;
    /**
     * avgNum and acceptRate are stored values, not averages or rates computed here, so callers
     * format and parse them.
     */
    private String avgNum;
    private String acceptRate;

    public String getTotalValidSession() {
        return totalValidSession;
    }

    public void setTotalValidSession(String totalValidSession) {
        this.totalValidSession = totalValidSession;
    }

    public String getRobotValidSession() {
        return robotValidSession;
    }

    public void setRobotValidSession(String robotValidSession) {
        this.robotValidSession = robotValidSession;
    }

    public String getHumanValidSession() {
        return humanValidSession;
    }

    public void setHumanValidSession(String humanValidSession) {
        this.humanValidSession = humanValidSession;
    }

    public String getRobotToHuman() {
        return robotToHuman;
    }

    public void setRobotToHuman(String robotToHuman) {
        this.robotToHuman = robotToHuman;
    }

    public String getQueueSession() {
        return queueSession;
    }

    public void setQueueSession(String queueSession) {
        this.queueSession = queueSession;
    }

    public String getAvgNum() {
        return avgNum;
    }

    public void setAvgNum(String avgNum) {
        this.avgNum = avgNum;
    }

    public String getAcceptRate() {
        return acceptRate;
    }

    public void setAcceptRate(String acceptRate) {
        this.acceptRate = acceptRate;
    }

    public String getQueueLeaveRate() {
        return queueLeaveRate;
    }

    public void setQueueLeaveRate(String queueLeaveRate) {
        this.queueLeaveRate = queueLeaveRate;
    }

    public String getScore5Rate() {
        return score5Rate;
    }

    public void setScore5Rate(String score5Rate) {
        this.score5Rate = score5Rate;
    }

    public String getAvgResponseDuration() {
        return avgResponseDuration;
    }

    public void setAvgResponseDuration(String avgResponseDuration) {
        this.avgResponseDuration = avgResponseDuration;
    }

    /**
     * These three fields still appear in toString and have accessors above; give any new field an
     * accessor pair and a toString entry in the same way.
     */
    private String queueLeaveRate;
    private String score5Rate;
    private String avgResponseDuration;

    /**
     * A null field prints as 'null' in quotes, matching the text of a field set to the string
     * null.
     */
    @Override
    public String toString() {
        return "MonitoringSurveyModel{" +
                "totalValidSession='" + totalValidSession + '\'' +
                ", robotValidSession='" + robotValidSession + '\'' +
                ", humanValidSession='" + humanValidSession + '\'' +
                ", robotToHuman='" + robotToHuman + '\'' +
                ", queueSession='" + queueSession + '\'' +
                ", avgNum='" + avgNum + '\'' +
                ", acceptRate='" + acceptRate + '\'' +
                ", queueLeaveRate='" + queueLeaveRate + '\'' +
                ", score5Rate='" + score5Rate + '\'' +
                ", avgResponseDuration='" + avgResponseDuration + '\'' +
                '}';
    }
}
