/*
 * Keeps one process-wide record of the current drop-down filter choice, reached through
 * instance(). Callers read and write its public fields directly, and clear() resets them.
 */
package com.sobot.dropmenu.entity;

/**
 * The filter choice last made in the drop-down menu, shared between the panels and the screen:
 * which tab (position), the title to show on it, the chosen value(s) and the alert tab's title.
 */
public class FilterUrl {

    /**
     * volatile lets the double-checked creation in instance() publish a fully built object to
     * other threads.
     */
    private static volatile FilterUrl filterUrl;

    public String singleListPosition;
    public int position;
    public String positionTitle;
    public String indexTwoTitle;

    private FilterUrl() {
    }

    public static FilterUrl instance() {
        if (filterUrl == null) {
            synchronized (FilterUrl.class) {
                if (filterUrl == null) {
                    filterUrl = new FilterUrl();
                }
            }
        }
        return filterUrl;
    }

    public void clear() {
        singleListPosition = null;
        // Resets the tab index to 0, the same value a newly created instance has.
        position = 0;
        positionTitle = null;
        indexTwoTitle = null;
    }
}
