// Stand-in for the application server's part of this name: a node of a process's PMI tree.
package com.ibm.websphere.pmi.stat;

import com.ibm.websphere.management.statistics.Statistic;

import java.util.LinkedHashMap;
import java.util.Map;

/** Statistics by id and named sub-nodes; readers get a copy ({@link #copy}), writers update the statistics. */
public class StatsImpl implements Stats {
    private final String name;
    private final String type;
    private final Map<Integer, StatisticImpl> statistics = new LinkedHashMap<>();
    private final Map<String, StatsImpl> subStats = new LinkedHashMap<>();

    public StatsImpl(String name) {
        this(name, null);
    }

    public StatsImpl(String name, String type) {
        this.name = name;
        this.type = type;
    }

    public String getType() {
        return type;
    }

    public synchronized void setStatistics(java.util.List list) {
        statistics.clear();
        for (Object s : list) {
            statistics.put(((StatisticImpl) s).getId(), (StatisticImpl) s);
        }
    }

    public String getName() {
        return name;
    }

    public synchronized Statistic getStatistic(int id) {
        return statistics.get(id);
    }

    public synchronized Statistic[] getStatistics() {
        return statistics.values().toArray(new Statistic[0]);
    }

    public synchronized Stats[] getSubStats() {
        return subStats.values().toArray(new Stats[0]);
    }

    /** Adds the statistic unless one of its id is there; returns the statistic kept under that id. */
    public synchronized StatisticImpl addStatistic(StatisticImpl statistic) {
        return statistics.computeIfAbsent(statistic.getId(), id -> statistic);
    }

    /** The sub-node of this name, created when absent. */
    public synchronized StatsImpl getSubStats(String subName) {
        return subStats.computeIfAbsent(subName, n -> new StatsImpl(n, type == null ? n : type));
    }

    /** Removes the sub-node of this name. */
    public synchronized void removeSubStats(String subName) {
        subStats.remove(subName);
    }

    /** A copy of this node and the nodes under it with the statistics' present values. */
    public synchronized StatsImpl copy() {
        StatsImpl c = new StatsImpl(name, type);
        statistics.forEach((id, s) -> c.statistics.put(id, s.copy()));
        subStats.forEach((n, s) -> c.subStats.put(n, s.copy()));
        return c;
    }

    public synchronized String toString() {
        return "Stats(" + name + ", " + statistics.values() + (subStats.isEmpty() ? "" : ", " + subStats.values()) + ")";
    }
}
