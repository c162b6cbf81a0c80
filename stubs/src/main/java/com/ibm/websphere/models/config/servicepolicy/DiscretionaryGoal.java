// Stand-in for the application server's part of this name: a goal without a time value.
package com.ibm.websphere.models.config.servicepolicy;

public interface DiscretionaryGoal extends ServiceClassGoal {
}
