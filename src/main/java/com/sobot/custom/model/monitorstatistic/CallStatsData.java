/*
 * Pairs two lists from one statistics response: amount holds CallStatsAmount totals and metric
 * holds CallStatsMetric rows keyed by date. Either list stays null until set or filled.
 */
package com.sobot.custom.model.monitorstatistic;

import java.util.List;

public class CallStatsData {
    private List<CallStatsAmount> amount;
    private List<CallStatsMetric> metric;

    public List<CallStatsAmount> getAmount() {
        return amount;
    }

    public void setAmount(List<CallStatsAmount> amount) {
        this.amount = amount;
    }

    public List<CallStatsMetric> getMetric() {
        return metric;
    }

    public void setMetric(List<CallStatsMetric> metric) {
        this.metric = metric;
    }
}
