// Stand-in for the application server's part of this name: the cluster model object.
package com.ibm.websphere.models.config.topology.cluster.impl;

import com.ibm.websphere.models.config.ConfigObject;
import com.ibm.websphere.models.config.topology.cluster.ServerCluster;

import org.eclipse.emf.common.util.EList;

public class ServerClusterImpl extends ConfigObject implements ServerCluster {
    public ServerClusterImpl() {
        super("topology.cluster:ServerCluster");
    }

    public EList getMembers() {
        return list("members");
    }
}
