// Stand-in for the application server's part of this name: a statistic of timed operations.
package com.ibm.websphere.management.statistics;

/** How many operations ran and their total time in milliseconds. */
public interface TimeStatistic extends Statistic {
    long getCount();

    long getTotalTime();
}
