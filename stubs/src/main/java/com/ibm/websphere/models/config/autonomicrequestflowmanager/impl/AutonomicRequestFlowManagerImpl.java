// Stand-in for the application server's part of this name: the ARFM settings model object, with defaults for settings not given.
package com.ibm.websphere.models.config.autonomicrequestflowmanager.impl;

import com.ibm.websphere.models.config.ConfigObject;
import com.ibm.websphere.models.config.autonomicrequestflowmanager.AutonomicRequestFlowManager;

import org.eclipse.emf.common.util.EList;

public class AutonomicRequestFlowManagerImpl extends ConfigObject implements AutonomicRequestFlowManager {
    public AutonomicRequestFlowManagerImpl() {
        super("autonomicrequestflowmanager:AutonomicRequestFlowManager");
    }

    public int getAggregationPeriod() {
        return number("aggregationPeriod", 5);
    }

    /** Unit codes: TimeConversionHelper's (0 ms, 1 s, 2 min, 3 h). */
    public int getAggregationPeriodUnits() {
        return number("aggregationPeriodUnits", 1);
    }

    public int getControlCycleMinimumLength() {
        return number("controlCycleMinimumLength", 15);
    }

    public int getControlCycleMinimumLengthUnits() {
        return number("controlCycleMinimumLengthUnits", 1);
    }

    public int getSmoothingWindow() {
        return number("smoothingWindow", 5);
    }

    public int getMaximumQueueLength() {
        return number("maximumQueueLength", 1000);
    }

    public int getMaximumCPUUtilization() {
        return number("maximumCPUUtilization", 90);
    }

    public EList getProperties() {
        return list("properties");
    }

    /**
     * Parses the stored string on each call, so a non-numeric value fails here with
     * NumberFormatException rather than at load, unlike a generated EMF class's typed fields.
     */
    private int number(String attribute, int byDefault) {
        return get(attribute) == null ? byDefault : Integer.parseInt(get(attribute));
    }
}
