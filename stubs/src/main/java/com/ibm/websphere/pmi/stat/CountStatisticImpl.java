// Stand-in for the application server's part of this name: a count statistic kept in a process.
package com.ibm.websphere.pmi.stat;

import com.ibm.websphere.management.statistics.CountStatistic;
import com.ibm.websphere.management.statistics.Statistic;

public class CountStatisticImpl extends StatisticImpl implements CountStatistic {
    private long count;

    public CountStatisticImpl(int id) {
        super(id);
    }

    public synchronized void increment() {
        count++;
    }

    public synchronized long getCount() {
        return count;
    }

    public Statistic delta(Statistic other) {
        CountStatisticImpl d = (CountStatisticImpl) copy();
        d.count -= ((CountStatistic) other).getCount();
        return d;
    }

    public synchronized void combine(Statistic other) {
        count += ((CountStatistic) other).getCount();
    }

    public StatisticImpl copy() {
        CountStatisticImpl c = new CountStatisticImpl(getId());
        c.count = getCount();
        return c;
    }

    public String toString() {
        return "CountStatistic(id=" + getId() + ", count=" + getCount() + ")";
    }
}
