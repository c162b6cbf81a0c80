// Stand-in for the application server's part of this name: a goal with importance and a time value (value and unit code, TimeConversionHelper's).
package com.ibm.websphere.models.config.servicepolicy;

public interface PerformanceGoal extends ServiceClassGoal {
    int getImportance();

    int getGoalValue();

    int getGoalValueUnits();
}
