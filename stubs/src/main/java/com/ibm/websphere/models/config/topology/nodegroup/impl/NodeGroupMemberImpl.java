// Stand-in for the application server's part of this name: the node group member model object.
package com.ibm.websphere.models.config.topology.nodegroup.impl;

import com.ibm.websphere.models.config.ConfigObject;
import com.ibm.websphere.models.config.topology.nodegroup.NodeGroupMember;

public class NodeGroupMemberImpl extends ConfigObject implements NodeGroupMember {
    public NodeGroupMemberImpl() {
        super("topology.nodegroup:NodeGroupMember");
    }

    public String getNodeName() {
        return get("nodeName");
    }
}
