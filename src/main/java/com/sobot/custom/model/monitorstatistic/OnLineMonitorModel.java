/*
 * Holds online monitoring figures: three counts kept as strings and a list of
 * CustomServiceMonitorModel entries, with a toString for logs.
 */
package com.sobot.custom.model.monitorstatistic;

import java.io.Serializable;
import java.util.List;

/**
 * 在线监控列表
 */
public class OnLineMonitorModel implements Serializable {

    //在线用户数
    private String onlineUserSize;

    //排队用户数
    private String waitUserSize;

    //机器会话数
    private String robotUserSize;

    /**
     * This field is exposed only through getListService and setListService, so the bean property
     * is listService while the field is adminList, and accessor-based and field-based mapping use
     * different keys.
     */
    private List<CustomServiceMonitorModel> adminList;

    public String getOnlineUserSize() {
        return onlineUserSize;
    }

    public void setOnlineUserSize(String onlineUserSize) {
        this.onlineUserSize = onlineUserSize;
    }

    public String getWaitUserSize() {
        return waitUserSize;
    }

    public void setWaitUserSize(String waitUserSize) {
        this.waitUserSize = waitUserSize;
    }

    public String getRobotUserSize() {
        return robotUserSize;
    }

    public void setRobotUserSize(String robotUserSize) {
        this.robotUserSize = robotUserSize;
    }

    public List<CustomServiceMonitorModel> getListService() {
        return adminList;
    }

    /**
     * Stores the caller's list itself, so later changes to it show through getListService and
     * toString.
     */
    public void setListService(List<CustomServiceMonitorModel> listService) {
        this.adminList = listService;
    }

    /**
     * The list is labelled listService here, not adminList.
     */
    @Override
    public String toString() {
        return "OnLineMonitorModel{" +
                "onlineUserSize='" + onlineUserSize + '\'' +
                ", waitUserSize='" + waitUserSize + '\'' +
                ", robotUserSize='" + robotUserSize + '\'' +
                ", listService=" + adminList +
                '}';
    }
}
