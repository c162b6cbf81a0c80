// Stand-in for the application server's part of this name: a node group (member nodes, custom properties).
package com.ibm.websphere.models.config.topology.nodegroup;

import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EObject;

public interface NodeGroup extends EObject {
    EList getMembers();

    EList getProperties();
}
