// Stand-in for the application server's part of this name: the base of the PMI statistics kept in a process.
package com.ibm.websphere.pmi.stat;

import com.ibm.websphere.management.statistics.Statistic;

/** A statistic with its id in its module. */
public abstract class StatisticImpl implements Statistic {
    private final int id;

    protected StatisticImpl(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }

    /** A copy of the present values, of this base class's kind (what a reader across the connector gets). */
    public abstract StatisticImpl copy();
}
