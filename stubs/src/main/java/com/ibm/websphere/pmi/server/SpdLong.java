// Stand-in for the application server's part of this name: a count statistic of a PMI module instance, as the module sees it.
package com.ibm.websphere.pmi.server;

import com.ibm.websphere.pmi.stat.StatisticImpl;

public class SpdLong {
    private final StatisticImpl statistic;

    public SpdLong(StatisticImpl statistic) {
        this.statistic = statistic;
    }

    public int getId() {
        return statistic.getId();
    }

    public StatisticImpl getStatistic() {
        return statistic;
    }
}
