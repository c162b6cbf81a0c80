// Stand-in for the application server's part of this name: the ARFM settings of a node group (times as value and unit code, TimeConversionHelper's).
package com.ibm.websphere.models.config.autonomicrequestflowmanager;

import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EObject;

public interface AutonomicRequestFlowManager extends EObject {
    int getAggregationPeriod();

    int getAggregationPeriodUnits();

    int getControlCycleMinimumLength();

    int getControlCycleMinimumLengthUnits();

    int getSmoothingWindow();

    int getMaximumQueueLength();

    int getMaximumCPUUtilization();

    EList getProperties();
}
