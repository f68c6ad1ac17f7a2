/*
 * Carries the rows of one list reply in a single field; it can be serialized only when the row
 * type T can be too.
 */
package com.sobot.telemarketing.model;

import java.io.Serializable;
import java.util.List;

/**
 * A page of a list reply: the rows under "list".
 */
public class SobotTMMainEntity<T> implements Serializable {
    private List<T> list;

    public List<T> getList() {
        return list;
    }

    public void setList(List<T> list) {
        this.list = list;
    }
}
