/*
 * Holds the rows of one open API page; null when the reply has none.
 */
package com.sobot.callsdk.model;

import java.io.Serializable;
import java.util.List;

/**
 * A page of an open API list: the rows in "pageData".
 */
public class SobotCallPageEntity<T> implements Serializable {
    private List<T> pageData;

    public List<T> getPageData() {
        return pageData;
    }

    public void setPageData(List<T> pageData) {
        this.pageData = pageData;
    }
}
