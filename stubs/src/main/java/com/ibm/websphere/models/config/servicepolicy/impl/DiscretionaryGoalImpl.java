// Stand-in for the application server's part of this name: the discretionary goal model object.
package com.ibm.websphere.models.config.servicepolicy.impl;

import com.ibm.websphere.models.config.ConfigObject;
import com.ibm.websphere.models.config.servicepolicy.DiscretionaryGoal;

public class DiscretionaryGoalImpl extends ConfigObject implements DiscretionaryGoal {
    public DiscretionaryGoalImpl() {
        super("servicepolicy:DiscretionaryGoal");
    }
}
