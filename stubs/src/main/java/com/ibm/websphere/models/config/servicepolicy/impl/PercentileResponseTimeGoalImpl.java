// Stand-in for the application server's part of this name: the percentile response time goal model object.
package com.ibm.websphere.models.config.servicepolicy.impl;

import com.ibm.websphere.models.config.servicepolicy.PercentileResponseTimeGoal;

public class PercentileResponseTimeGoalImpl extends PerformanceGoalImpl implements PercentileResponseTimeGoal {
    public PercentileResponseTimeGoalImpl() {
        super("servicepolicy:PercentileResponseTimeGoal");
    }

    public int getGoalPercent() {
        return Integer.parseInt(get("goalPercent"));
    }
}
