/*
 * Serializable pair of strings, a title and a count; the count is held as text, so any numeric use
 * needs parsing by the caller.
 */
package com.sobot.custom.model.monitorstatistic;

import java.io.Serializable;

public class PieDataModel implements Serializable {

    private String title;
    private String count;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getCount() {
        return count;
    }

    public void setCount(String count) {
        this.count = count;
    }

}
