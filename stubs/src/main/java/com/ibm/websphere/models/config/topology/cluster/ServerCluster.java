// Stand-in for the application server's part of this name: a cluster's document (cluster.xml).
package com.ibm.websphere.models.config.topology.cluster;

import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EObject;

public interface ServerCluster extends EObject {
    /** The members (ClusterMember). */
    EList getMembers();
}
