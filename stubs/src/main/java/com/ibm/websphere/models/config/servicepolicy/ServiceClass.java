// Stand-in for the application server's part of this name: a service class (name, goal, transaction classes).
package com.ibm.websphere.models.config.servicepolicy;

import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EObject;

public interface ServiceClass extends EObject {
    String getName();

    ServiceClassGoal getServiceClassGoal();

    EList getTransactionClasses();
}
