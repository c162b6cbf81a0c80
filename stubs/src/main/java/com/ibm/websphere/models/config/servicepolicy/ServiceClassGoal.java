// Stand-in for the application server's part of this name: the goal of a service class.
package com.ibm.websphere.models.config.servicepolicy;

import org.eclipse.emf.ecore.EObject;

public interface ServiceClassGoal extends EObject {
}
