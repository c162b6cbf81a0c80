// Stand-in for the application server's part of this name: a transaction class of a service class.
package com.ibm.websphere.models.config.servicepolicy;

import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EObject;

public interface TransactionClass extends EObject {
    String getName();

    EList getTransactionClassModules();
}
