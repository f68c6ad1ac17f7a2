/*
 * Serializable response wrapper for a list of service group results, built on the shared response
 * base parameterized with this class itself.
 */
package com.sobot.workorderlibrary.api.model;

import com.sobot.workorderlibrary.api.apiutils.SobotWOBaseCode;

import java.io.Serializable;
import java.util.List;

public class SobotServiceGroupModel extends SobotWOBaseCode<SobotServiceGroupModel> implements Serializable {
    /**
     * Stays null until setItems is called.
     */
    private List<SobotServiceGroupModelResult> items;

    public List<SobotServiceGroupModelResult> getItems() {
        return items;
    }

    public void setItems(List<SobotServiceGroupModelResult> items) {
        this.items = items;
    }

}
