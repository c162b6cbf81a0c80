// Stand-in for the application server's part of this name: the base of a PMI module instance.
package com.ibm.websphere.pmi.server;

import com.ibm.websphere.pmi.PerfModules;
import com.ibm.websphere.pmi.stat.CountStatisticImpl;
import com.ibm.websphere.pmi.stat.StatisticImpl;
import com.ibm.websphere.pmi.stat.StatsImpl;
import com.ibm.websphere.pmi.stat.TimeStatisticImpl;
import com.ibm.ws.pmi.server.PmiRegistry;

/**
 * Registering an instance puts its node (at getPath()) into the PMI tree with the statistics that its module's
 * configuration (PerfModules) names; each new statistic is handed to the instance, a time statistic through
 * statCreated, a count through longCreated. Unregistering removes the node.
 */
public abstract class PmiAbstractModule {
    private final String moduleId;
    private final String instanceName;

    protected PmiAbstractModule(String moduleId, String instanceName) {
        this.moduleId = moduleId;
        this.instanceName = instanceName;
    }

    public abstract String[] getPath();

    public abstract int getDefaultLevel();

    public abstract String getModuleID();

    public String getName() {
        return instanceName;
    }

    protected boolean longCreated(SpdLong data) {
        return false;
    }

    protected boolean statCreated(SpdStat data) {
        return false;
    }

    public boolean registerModule(PmiAbstractModule module) {
        StatsImpl node = PmiRegistry.getModule(module.getPath());
        for (int[] data : PerfModules.getModuleData(module.getModuleID())) {
            boolean time = data[1] == PerfModules.TIME_STATISTIC;
            StatisticImpl s = node.addStatistic(time ? new TimeStatisticImpl(data[0]) : new CountStatisticImpl(data[0]));
            if (time) {
                module.statCreated(new SpdStat(s));
            } else {
                module.longCreated(new SpdLong(s));
            }
        }
        return true;
    }

    public boolean unregisterModule(PmiAbstractModule module) {
        PmiRegistry.removeModule(module.getPath());
        return true;
    }
}
