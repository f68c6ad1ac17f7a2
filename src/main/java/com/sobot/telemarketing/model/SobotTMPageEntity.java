/*
 * Same shape as the list entity, but the rows sit under pageData, so it fits replies that use that
 * field name; it is serializable only when T is.
 */
package com.sobot.telemarketing.model;

import java.io.Serializable;
import java.util.List;

/**
 * A page of a list reply: the rows under "pageData".
 */
public class SobotTMPageEntity<T> implements Serializable {
    private List<T> pageData;

    public List<T> getPageData() {
        return pageData;
    }

    public void setPageData(List<T> pageData) {
        this.pageData = pageData;
    }
}
