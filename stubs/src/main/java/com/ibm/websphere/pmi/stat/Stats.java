// Stand-in for the application server's part of this name: the statistics of a PMI module or of one of its parts.
package com.ibm.websphere.pmi.stat;

import com.ibm.websphere.management.statistics.Statistic;

import java.io.Serializable;

/** A named node of a process's PMI tree: its statistics by id and the nodes under it. */
public interface Stats extends Serializable {
    String getName();

    /** The PMI module this node belongs to (e.g. wpfModule); null for the root. */
    String getType();

    /** Replaces the statistics by these (StatisticImpl objects, kept by id). */
    void setStatistics(java.util.List statistics);

    /** The statistic of this id (castable to TimeStatistic or CountStatistic), null when absent. */
    Statistic getStatistic(int id);

    Statistic[] getStatistics();

    Stats[] getSubStats();
}
