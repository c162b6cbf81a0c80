// Stand-in for the application server's part of this name: a dynamic cluster of a node group (custom properties).
package com.ibm.websphere.models.config.dynamiccluster;

import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EObject;

public interface DynamicCluster extends EObject {
    EList getProperties();
}
