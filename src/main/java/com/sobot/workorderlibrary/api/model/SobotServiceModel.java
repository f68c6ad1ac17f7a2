/*
 * Serializable response wrapper holding a list of service results, built on the same self-typed
 * response base as the service group wrapper.
 */
package com.sobot.workorderlibrary.api.model;

import com.sobot.workorderlibrary.api.apiutils.SobotWOBaseCode;

import java.io.Serializable;
import java.util.List;

public class SobotServiceModel extends SobotWOBaseCode<SobotServiceModel> implements Serializable {
    private List<SobotServiceModelResult> items;

    public List<SobotServiceModelResult> getItems() {
        return items;
    }

    public void setItems(List<SobotServiceModelResult> items) {
        this.items = items;
    }

}
