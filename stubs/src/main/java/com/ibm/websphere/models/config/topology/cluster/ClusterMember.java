// Stand-in for the application server's part of this name: a member of a cluster (node and server name).
package com.ibm.websphere.models.config.topology.cluster;

import org.eclipse.emf.ecore.EObject;

public interface ClusterMember extends EObject {
    String getNodeName();

    String getMemberName();

    String getUniqueId();

    int getWeight();
}
