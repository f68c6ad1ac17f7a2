/*
 * Holds one snapshot of call monitoring figures. It keeps three counts as strings plus a
 * string-to-string map, each set and read through plain accessors, and a toString for logging.
 */
package com.sobot.custom.model.monitorstatistic;

import java.io.Serializable;
import java.util.HashMap;

/**
 * 来电监控
 */

public class CallMonitoringModel implements Serializable {

    //接听数量
    private String answerNum;
    //去电数量
    private String outNum;

    /**
     * The queue figure is kept as a String like the counts above, and nothing here parses or
     * checks it.
     */
    private String queueNum;

    //分配列表
    private HashMap<String,String> map;

    public String getAnswerNum() {
        return answerNum;
    }

    public void setAnswerNum(String answerNum) {
        this.answerNum = answerNum;
    }

    public String getOutNum() {
        return outNum;
    }

    public void setOutNum(String outNum) {
        this.outNum = outNum;
    }

    public String getQueueNum() {
        return queueNum;
    }

    public void setQueueNum(String queueNum) {
        this.queueNum = queueNum;
    }

    public HashMap<String, String> getMap() {
        return map;
    }

    /**
     * Stores the caller's map itself, so later changes to that map show through getMap and
     * toString.
     */
    public void setMap(HashMap<String, String> map) {
        this.map = map;
    }

    @Override
    public String toString() {
        return "CallMonitoringModel{" +
                "answerNum='" + answerNum + '\'' +
                ", outNum='" + outNum + '\'' +
                ", queueNum='" + queueNum + '\'' +
                ", map=" + map +
                '}';
    }
}
