/*
 * Generic serializable page holder: a list of contacts of type T and a count, which this class
 * never checks against the list's size.
 */
package com.sobot.callbase.model;

import java.io.Serializable;
import java.util.List;

public class SobotCallListSecondEntity<T> implements Serializable {
    private List<T> contacts;
    private int count;

    public List<T> getContacts() {
        return contacts;
    }

    public void setContacts(List<T> contacts) {
        this.contacts = contacts;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }
}
