// Stand-in for the application server's part of this name: the service class model object.
package com.ibm.websphere.models.config.servicepolicy.impl;

import com.ibm.websphere.models.config.ConfigObject;
import com.ibm.websphere.models.config.servicepolicy.ServiceClass;
import com.ibm.websphere.models.config.servicepolicy.ServiceClassGoal;

import org.eclipse.emf.common.util.EList;

public class ServiceClassImpl extends ConfigObject implements ServiceClass {
    public ServiceClassImpl() {
        super("servicepolicy:ServiceClass");
    }

    public String getName() {
        return get("name");
    }

    public ServiceClassGoal getServiceClassGoal() {
        EList goals = list("serviceClassGoal");
        return goals.isEmpty() ? null : (ServiceClassGoal) goals.get(0);
    }

    public EList getTransactionClasses() {
        return list("transactionClasses");
    }
}
