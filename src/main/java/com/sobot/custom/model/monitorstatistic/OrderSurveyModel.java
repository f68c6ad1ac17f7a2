/*
 * Holds a work order survey: four figures kept as strings plus a string-to-string map, each behind
 * a getter and setter, with a toString that prints all five.
 */
package com.sobot.custom.model.monitorstatistic;

import java.io.Serializable;
import java.util.HashMap;

public class OrderSurveyModel implements Serializable {
    //工单数量
    private String orderNum;
    /**
     * orderSolved is stored as given and is not checked against orderNum.
     */
    private String orderSolved;
    /**
     * avgFirstTime and avgSolvedTime hold whatever text the setter received, and no averaging
     * happens in this class.
     */
    private String avgFirstTime;
    //平均解决时长
    private String avgSolvedTime;

    private HashMap<String,String> map;

    public String getOrderNum() {
        return orderNum;
    }

    public void setOrderNum(String orderNum) {
        this.orderNum = orderNum;
    }

    public String getOrderSolved() {
        return orderSolved;
    }

    public void setOrderSolved(String orderSolved) {
        this.orderSolved = orderSolved;
    }

    public String getAvgFirstTime() {
        return avgFirstTime;
    }

    public void setAvgFirstTime(String avgFirstTime) {
        this.avgFirstTime = avgFirstTime;
    }

    public String getAvgSolvedTime() {
        return avgSolvedTime;
    }

    public void setAvgSolvedTime(String avgSolvedTime) {
        this.avgSolvedTime = avgSolvedTime;
    }

    public HashMap<String, String> getMap() {
        return map;
    }

    /**
     * Keeps the caller's map by reference, so edits to it after this call show in getMap and
     * toString.
     */
    public void setMap(HashMap<String, String> map) {
        this.map = map;
    }

    @Override
    public String toString() {
        return "OrderSurveyModel{" +
                "orderNum='" + orderNum + '\'' +
                ", orderSolved='" + orderSolved + '\'' +
                ", avgFirstTime='" + avgFirstTime + '\'' +
                ", avgSolvedTime='" + avgSolvedTime + '\'' +
                ", map=" + map +
                '}';
    }
}
