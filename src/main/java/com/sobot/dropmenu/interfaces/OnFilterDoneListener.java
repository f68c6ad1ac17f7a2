/*
 * Callback for a finished filter choice, carrying two tab numbers, a title and a value.
 */
package com.sobot.dropmenu.interfaces;

public interface OnFilterDoneListener {
    public void onFilterDone(int postion, int p, String positionTitle, String urlValue);
}
