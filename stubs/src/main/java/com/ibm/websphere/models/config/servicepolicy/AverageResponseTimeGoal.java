// Stand-in for the application server's part of this name: an average response time goal.
package com.ibm.websphere.models.config.servicepolicy;

public interface AverageResponseTimeGoal extends PerformanceGoal {
}
