/*
 * Request body for a paged agent search: the constructor sets the page number and page size, and
 * setters add optional filters. The remaining flags have no setters, so they always keep their
 * initial values.
 */
package com.sobot.custom.model.monitorstatistic;

import java.util.List;

public class AgentDetailSearchBody {
    private int currPage;
    private int pageSize;

    /**
     * partition, enabled, agentStatus and scene have getters only, so every instance holds true,
     * 1, 1 and 1.
     */
    private boolean partition = true;
    private int enabled = 1;
    private int agentStatus = 1;
    private int scene = 1;
    /**
     * The four filters stay null until set, so any filter that is not set is left null in the
     * body.
     */
    private List<String> arrayDepartIds;
    private String queueUuid;
    private String loginStatusList;
    private String keyWord;
    /**
     * The default sort is lastLoginTime with orderByASC false; for example, new
     * AgentDetailSearchBody(1, 20) asks for page 1 of 20 rows in that order.
     */
    private String orderByName = "lastLoginTime";
    private boolean orderByASC = false;

    public AgentDetailSearchBody(int currPage, int pageSize) {
        this.currPage = currPage;
        this.pageSize = pageSize;
    }

    public int getCurrPage() {
        return currPage;
    }

    public void setCurrPage(int currPage) {
        this.currPage = currPage;
    }

    public int getPageSize() {
        return pageSize;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public boolean isPartition() {
        return partition;
    }

    public int getEnabled() {
        return enabled;
    }

    public int getAgentStatus() {
        return agentStatus;
    }

    public List<String> getArrayDepartIds() {
        return arrayDepartIds;
    }

    public void setArrayDepartIds(List<String> arrayDepartIds) {
        this.arrayDepartIds = arrayDepartIds;
    }

    public String getQueueUuid() {
        return queueUuid;
    }

    public void setQueueUuid(String queueUuid) {
        this.queueUuid = queueUuid;
    }

    public String getLoginStatusList() {
        return loginStatusList;
    }

    public void setLoginStatusList(String loginStatusList) {
        this.loginStatusList = loginStatusList;
    }

    public String getKeyWord() {
        return keyWord;
    }

    public void setKeyWord(String keyWord) {
        this.keyWord = keyWord;
    }

    public int getScene() {
        return scene;
    }

    public String getOrderByName() {
        return orderByName;
    }

    public boolean isOrderByASC() {
        return orderByASC;
    }

}
