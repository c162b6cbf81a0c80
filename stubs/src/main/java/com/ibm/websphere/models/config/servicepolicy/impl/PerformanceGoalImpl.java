// Stand-in for the application server's part of this name: the base of the performance goal model objects.
package com.ibm.websphere.models.config.servicepolicy.impl;

import com.ibm.websphere.models.config.ConfigObject;
import com.ibm.websphere.models.config.servicepolicy.PerformanceGoal;

public abstract class PerformanceGoalImpl extends ConfigObject implements PerformanceGoal {
    protected PerformanceGoalImpl(String type) {
        super(type);
    }

    public int getImportance() {
        return Integer.parseInt(get("importance"));
    }

    public int getGoalValue() {
        return Integer.parseInt(get("goalValue"));
    }

    /** The unit code (TimeConversionHelper's: 0 ms, 1 s, 2 min, 3 h); milliseconds when not given. */
    public int getGoalValueUnits() {
        return get("goalValueUnits") == null ? 0 : Integer.parseInt(get("goalValueUnits"));
    }
}
