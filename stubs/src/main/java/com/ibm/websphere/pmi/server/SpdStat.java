// Stand-in for the application server's part of this name: a time statistic of a PMI module instance, as the module sees it.
package com.ibm.websphere.pmi.server;

import com.ibm.websphere.pmi.stat.StatisticImpl;

public class SpdStat {
    private final StatisticImpl statistic;

    public SpdStat(StatisticImpl statistic) {
        this.statistic = statistic;
    }

    public int getId() {
        return statistic.getId();
    }

    public StatisticImpl getStatistic() {
        return statistic;
    }
}
