// Stand-in for the application server's part of this name: a percentile response time goal.
package com.ibm.websphere.models.config.servicepolicy;

public interface PercentileResponseTimeGoal extends PerformanceGoal {
    int getGoalPercent();
}
