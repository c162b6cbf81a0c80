// Stand-in for the application server's part of this name: a statistic of one count.
package com.ibm.websphere.management.statistics;

public interface CountStatistic extends Statistic {
    long getCount();
}
