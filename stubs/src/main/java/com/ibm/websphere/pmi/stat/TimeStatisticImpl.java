// Stand-in for the application server's part of this name: a time statistic kept in a process.
package com.ibm.websphere.pmi.stat;

import com.ibm.websphere.management.statistics.Statistic;
import com.ibm.websphere.management.statistics.TimeStatistic;

/**
 * Keeps only a count and a total time, unlike the server's class, which also tracks the minimum
 * and maximum time of the operations.
 */
public class TimeStatisticImpl extends StatisticImpl implements TimeStatistic {
    private long count;
    private long totalTime;

    public TimeStatisticImpl(int id) {
        super(id);
    }

    /** Records one operation that took this many milliseconds. */
    public synchronized void add(long time) {
        count++;
        totalTime += time;
    }

    public synchronized long getCount() {
        return count;
    }

    public synchronized long getTotalTime() {
        return totalTime;
    }

    public Statistic delta(Statistic other) {
        TimeStatisticImpl d = (TimeStatisticImpl) copy();
        d.count -= ((TimeStatistic) other).getCount();
        d.totalTime -= ((TimeStatistic) other).getTotalTime();
        return d;
    }

    public synchronized void combine(Statistic other) {
        count += ((TimeStatistic) other).getCount();
        totalTime += ((TimeStatistic) other).getTotalTime();
    }

    public synchronized StatisticImpl copy() {
        TimeStatisticImpl c = new TimeStatisticImpl(getId());
        c.count = count;
        c.totalTime = totalTime;
        return c;
    }

    public String toString() {
        return "TimeStatistic(id=" + getId() + ", count=" + getCount() + ", totalTime=" + getTotalTime() + ")";
    }
}
