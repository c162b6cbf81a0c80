// Stand-in for the application server's part of this name: the average response time goal model object.
package com.ibm.websphere.models.config.servicepolicy.impl;

import com.ibm.websphere.models.config.servicepolicy.AverageResponseTimeGoal;

public class AverageResponseTimeGoalImpl extends PerformanceGoalImpl implements AverageResponseTimeGoal {
    public AverageResponseTimeGoalImpl() {
        super("servicepolicy:AverageResponseTimeGoal");
    }
}
