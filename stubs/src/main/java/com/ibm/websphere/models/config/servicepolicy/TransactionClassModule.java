// Stand-in for the application server's part of this name: the part of a transaction class in one module: id <tc>:!:<app>:!:<module>, work factor, URIs.
package com.ibm.websphere.models.config.servicepolicy;

import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EObject;

public interface TransactionClassModule extends EObject {
    String getId();

    float getWorkFactor();

    EList getURIs();
}
