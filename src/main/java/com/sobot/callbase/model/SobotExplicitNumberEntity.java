/*
 * Holds a number, its alias and a hasSet flag. getJson writes all three under the keys number,
 * numberAlias and hasSet.
 */
package com.sobot.callbase.model;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class SobotExplicitNumberEntity implements Serializable {
    private String number;
    private String numberAlias;
    private boolean hasSet;

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public String getNumberAlias() {
        return numberAlias;
    }

    public void setNumberAlias(String numberAlias) {
        this.numberAlias = numberAlias;
    }

    public boolean isHasSet() {
        return hasSet;
    }

    public void setHasSet(boolean hasSet) {
        this.hasSet = hasSet;
    }

    /**
     * hasSet is always written as a boolean, while a null number or alias leaves its key out of
     * the object.
     */
    public JSONObject getJson() {
        JSONObject obj = new JSONObject();
        try {
            obj.put("number", number);
            obj.put("numberAlias", numberAlias);
            obj.put("hasSet", hasSet);
        } catch (JSONException e) {
            // The trace is printed and the possibly partial object is still returned.
            e.printStackTrace();
        }
        return obj;
    }
}
