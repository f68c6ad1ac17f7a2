/*
 * Holds one talk-statistics snapshot as thirty-one String fields in total, robot, human and queue
 * groups, each with a getter and setter that store and return the text unchanged, plus a toString
 * that prints them all. Every value, including counts, averages and the rate, is kept as text, so
 * no arithmetic happens here. Totals are not summed from the robot and human parts, and averages
 * are not divided out of the matching durations and session counts. Callers that need numbers must
 * parse them and handle null or non-numeric text.
 */
package com.sobot.custom.model.monitorstatistic;

import java.io.Serializable;

public class TalkStatisticModel implements Serializable {

    /**
     * The total fields are stored independently of the robot and human fields. Setting
     * robotValidSession to "3" and humanValidSession to "4" leaves totalValidSession as whatever
     * was last set, not "7".
     */
    private String totalConsultSession;
    private String totalReception;
    private String totalValidSession;
    private String totalMessage;
    private String avgTotalDuration;
    private String avgTotalSessionDuration;
    /**
     * avgDuration, avgTotalDuration and avgTotalSessionDuration are plain text, so their unit and
     * format are whatever the caller stored; no field here records the unit.
     */
    private String avgDuration;
    /**
     * Held as text, so values such as "85%" and "0.85" are both accepted unchanged; nothing here
     * checks the range or format.
     */
    private String sessionOneTimeSolveRate;
    /**
     * The robot group mirrors the human group field for field: reception, valid sessions,
     * messages, average session duration, session duration, average duration and consult sessions.
     * The two groups are never combined or compared in this class.
     */
    private String robotReceptionCustomer;
    private String robotValidSession;
    private String robotMessage;
    private String robotAvgSessionDuration;
    private String robotSessionDuration;
    private String robotAvgDuration;
    private String robotConsultSession;
    /**
     * Same seven values as the robot group, in the same order, which the accessors and toString
     * also follow.
     */
    private String humanReceptionCustomer;
    private String humanValidSession;
    private String humanMessage;
    private String humanAvgSessionDuration;
    private String humanSessionDuration;
    private String humanAvgDuration;
    private String humanConsultSession;
    /**
     * queueSession is kept separately, and nothing here ties it to queueAcceptSession or
     * queueLeaveSession.
     */
    private String queueSession;
    private String avgAcceptDuration;
    /**
     * The queue accept and leave values are independent text; for example, avgQueueAcceptDuration
     * is never computed from queueAccepDuration divided by queueAcceptSession.
     */
    private String avgQueueAcceptDuration;
    private String avgLeaveDuration;
    private String avgQueueLeaveDuration;
    /**
     * Uses the spelling queueAccepDuration, which differs from queueAcceptSession, so code that
     * reaches it by getter or property name must match that spelling exactly.
     */
    private String queueAccepDuration;
    private String queueLeaveDuration;
    private String queueAcceptSession;
    private String queueLeaveSession;

    /**
     * Returns the stored text, which is null until setTotalConsultSession is called.
     */
    public String getTotalConsultSession() {
        return totalConsultSession;
    }

    /**
     * Accepts any string, including null, empty or non-numeric text, without conversion.
     */
    public void setTotalConsultSession(String totalConsultSession) {
        this.totalConsultSession = totalConsultSession;
    }

    public String getTotalReception() {
        return totalReception;
    }

    public void setTotalReception(String totalReception) {
        this.totalReception = totalReception;
    }

    public String getTotalValidSession() {
        return totalValidSession;
    }

    public void setTotalValidSession(String totalValidSession) {
        this.totalValidSession = totalValidSession;
    }

    public String getTotalMessage() {
        return totalMessage;
    }

    public void setTotalMessage(String totalMessage) {
        this.totalMessage = totalMessage;
    }

    public String getAvgTotalDuration() {
        return avgTotalDuration;
    }

    public void setAvgTotalDuration(String avgTotalDuration) {
        this.avgTotalDuration = avgTotalDuration;
    }

    public String getAvgTotalSessionDuration() {
        return avgTotalSessionDuration;
    }

    public void setAvgTotalSessionDuration(String avgTotalSessionDuration) {
        this.avgTotalSessionDuration = avgTotalSessionDuration;
    }

    public String getAvgDuration() {
        return avgDuration;
    }

    public void setAvgDuration(String avgDuration) {
        this.avgDuration = avgDuration;
    }

    /**
     * Returns the rate exactly as stored, so any percent sign or decimal form set by the caller
     * comes back unchanged.
     */
    public String getSessionOneTimeSolveRate() {
        return sessionOneTimeSolveRate;
    }

    public void setSessionOneTimeSolveRate(String sessionOneTimeSolveRate) {
        this.sessionOneTimeSolveRate = sessionOneTimeSolveRate;
    }

    public String getRobotReceptionCustomer() {
        return robotReceptionCustomer;
    }

    public void setRobotReceptionCustomer(String robotReceptionCustomer) {
        this.robotReceptionCustomer = robotReceptionCustomer;
    }

    public String getRobotValidSession() {
        return robotValidSession;
    }

    public void setRobotValidSession(String robotValidSession) {
        this.robotValidSession = robotValidSession;
    }

    public String getRobotMessage() {
        return robotMessage;
    }

    public void setRobotMessage(String robotMessage) {
        this.robotMessage = robotMessage;
    }

    /**
     * Returns the text as stored; it is not derived from robotSessionDuration and
     * robotConsultSession.
     */
    public String getRobotAvgSessionDuration() {
        return robotAvgSessionDuration;
    }

    public void setRobotAvgSessionDuration(String robotAvgSessionDuration) {
        this.robotAvgSessionDuration = robotAvgSessionDuration;
    }

    public String getRobotSessionDuration() {
        return robotSessionDuration;
    }

    public void setRobotSessionDuration(String robotSessionDuration) {
        this.robotSessionDuration = robotSessionDuration;
    }

    public String getRobotAvgDuration() {
        return robotAvgDuration;
    }

    public void setRobotAvgDuration(String robotAvgDuration) {
        this.robotAvgDuration = robotAvgDuration;
    }

    public String getRobotConsultSession() {
        return robotConsultSession;
    }

    public void setRobotConsultSession(String robotConsultSession) {
        this.robotConsultSession = robotConsultSession;
    }

    public String getHumanReceptionCustomer() {
        return humanReceptionCustomer;
    }

    public void setHumanReceptionCustomer(String humanReceptionCustomer) {
        this.humanReceptionCustomer = humanReceptionCustomer;
    }

    public String getHumanValidSession() {
        return humanValidSession;
    }

    public void setHumanValidSession(String humanValidSession) {
        this.humanValidSession = humanValidSession;
    }

    public String getHumanMessage() {
        return humanMessage;
    }

    public void setHumanMessage(String humanMessage) {
        this.humanMessage = humanMessage;
    }

    public String getHumanAvgSessionDuration() {
        return humanAvgSessionDuration;
    }

    public void setHumanAvgSessionDuration(String humanAvgSessionDuration) {
        this.humanAvgSessionDuration = humanAvgSessionDuration;
    }

    public String getHumanSessionDuration() {
        return humanSessionDuration;
    }

    public void setHumanSessionDuration(String humanSessionDuration) {
        this.humanSessionDuration = humanSessionDuration;
    }

    public String getHumanAvgDuration() {
        return humanAvgDuration;
    }

    public void setHumanAvgDuration(String humanAvgDuration) {
        this.humanAvgDuration = humanAvgDuration;
    }

    public String getHumanConsultSession() {
        return humanConsultSession;
    }

    public void setHumanConsultSession(String humanConsultSession) {
        this.humanConsultSession = humanConsultSession;
    }

    public String getQueueSession() {
        return queueSession;
    }

    public void setQueueSession(String queueSession) {
        this.queueSession = queueSession;
    }

    public String getAvgAcceptDuration() {
        return avgAcceptDuration;
    }

    public void setAvgAcceptDuration(String avgAcceptDuration) {
        this.avgAcceptDuration = avgAcceptDuration;
    }

    public String getAvgQueueAcceptDuration() {
        return avgQueueAcceptDuration;
    }

    public void setAvgQueueAcceptDuration(String avgQueueAcceptDuration) {
        this.avgQueueAcceptDuration = avgQueueAcceptDuration;
    }

    public String getAvgLeaveDuration() {
        return avgLeaveDuration;
    }

    public void setAvgLeaveDuration(String avgLeaveDuration) {
        this.avgLeaveDuration = avgLeaveDuration;
    }

    public String getAvgQueueLeaveDuration() {
        return avgQueueLeaveDuration;
    }

    public void setAvgQueueLeaveDuration(String avgQueueLeaveDuration) {
        this.avgQueueLeaveDuration = avgQueueLeaveDuration;
    }

    /**
     * Keeps the queueAccepDuration spelling, so the JavaBeans property name derived from this
     * getter is queueAccepDuration rather than queueAcceptDuration.
     */
    public String getQueueAccepDuration() {
        return queueAccepDuration;
    }

    public void setQueueAccepDuration(String queueAccepDuration) {
        this.queueAccepDuration = queueAccepDuration;
    }

    public String getQueueLeaveDuration() {
        return queueLeaveDuration;
    }

    public void setQueueLeaveDuration(String queueLeaveDuration) {
        this.queueLeaveDuration = queueLeaveDuration;
    }

    public String getQueueAcceptSession() {
        return queueAcceptSession;
    }

    public void setQueueAcceptSession(String queueAcceptSession) {
        this.queueAcceptSession = queueAcceptSession;
    }

    public String getQueueLeaveSession() {
        return queueLeaveSession;
    }

    public void setQueueLeaveSession(String queueLeaveSession) {
        this.queueLeaveSession = queueLeaveSession;
    }

    /**
     * Concatenates all thirty-one fields in declaration order, each wrapped in single quotes, so
     * an unset field prints as 'null' and an empty string as ''. A fresh object begins
     * TalkStatisticModel{totalConsultSession='null', totalReception='null', and ends with
     * queueLeaveSession='null'}.
     */
    @Override
    public String toString() {
        return "TalkStatisticModel{" +
                "totalConsultSession='" + totalConsultSession + '\'' +
                ", totalReception='" + totalReception + '\'' +
                ", totalValidSession='" + totalValidSession + '\'' +
                ", totalMessage='" + totalMessage + '\'' +
                ", avgTotalDuration='" + avgTotalDuration + '\'' +
                ", avgTotalSessionDuration='" + avgTotalSessionDuration + '\'' +
                ", avgDuration='" + avgDuration + '\'' +
                ", sessionOneTimeSolveRate='" + sessionOneTimeSolveRate + '\'' +
                ", robotReceptionCustomer='" + robotReceptionCustomer + '\'' +
                ", robotValidSession='" + robotValidSession + '\'' +
                ", robotMessage='" + robotMessage + '\'' +
                ", robotAvgSessionDuration='" + robotAvgSessionDuration + '\'' +
                ", robotSessionDuration='" + robotSessionDuration + '\'' +
                ", robotAvgDuration='" + robotAvgDuration + '\'' +
                ", robotConsultSession='" + robotConsultSession + '\'' +
                ", humanReceptionCustomer='" + humanReceptionCustomer + '\'' +
                ", humanValidSession='" + humanValidSession + '\'' +
                ", humanMessage='" + humanMessage + '\'' +
                ", humanAvgSessionDuration='" + humanAvgSessionDuration + '\'' +
                ", humanSessionDuration='" + humanSessionDuration + '\'' +
                ", humanAvgDuration='" + humanAvgDuration + '\'' +
                ", humanConsultSession='" + humanConsultSession + '\'' +
                ", queueSession='" + queueSession + '\'' +
                ", avgAcceptDuration='" + avgAcceptDuration + '\'' +
                ", avgQueueAcceptDuration='" + avgQueueAcceptDuration + '\'' +
                ", avgLeaveDuration='" + avgLeaveDuration + '\'' +
                ", avgQueueLeaveDuration='" + avgQueueLeaveDuration + '\'' +
                ", queueAccepDuration='" + queueAccepDuration + '\'' +
                ", queueLeaveDuration='" + queueLeaveDuration + '\'' +
                ", queueAcceptSession='" + queueAcceptSession + '\'' +
                ", queueLeaveSession='" + queueLeaveSession + '\'' +
                '}';
    }
}
