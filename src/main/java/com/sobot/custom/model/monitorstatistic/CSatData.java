/*
 * Wrapper whose amount list holds the CSatAmount entries of a response; the list is null until set
 * or filled.
 */
package com.sobot.custom.model.monitorstatistic;

import java.util.List;

public class CSatData {

    private List<CSatAmount> amount;

    public List<CSatAmount> getAmount() {
        return amount;
    }

    public void setAmount(List<CSatAmount> amount) {
        this.amount = amount;
    }
}
