// Stand-in for the application server's part of this name: the cluster member model object.
package com.ibm.websphere.models.config.topology.cluster.impl;

import com.ibm.websphere.models.config.ConfigObject;
import com.ibm.websphere.models.config.topology.cluster.ClusterMember;

public class ClusterMemberImpl extends ConfigObject implements ClusterMember {
    public ClusterMemberImpl() {
        super("topology.cluster:ClusterMember");
    }

    public String getNodeName() {
        return get("nodeName");
    }

    public String getMemberName() {
        return get("memberName");
    }

    public String getUniqueId() {
        return get("uniqueId");
    }

    public int getWeight() {
        return get("weight") == null ? 2 : Integer.parseInt(get("weight"));
    }
}
