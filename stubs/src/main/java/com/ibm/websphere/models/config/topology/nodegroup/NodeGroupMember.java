// Stand-in for the application server's part of this name: a member node of a node group.
package com.ibm.websphere.models.config.topology.nodegroup;

import org.eclipse.emf.ecore.EObject;

public interface NodeGroupMember extends EObject {
    String getNodeName();
}
