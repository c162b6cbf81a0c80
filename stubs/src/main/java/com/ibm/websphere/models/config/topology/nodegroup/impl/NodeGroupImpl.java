// Stand-in for the application server's part of this name: the node group model object.
package com.ibm.websphere.models.config.topology.nodegroup.impl;

import com.ibm.websphere.models.config.ConfigObject;
import com.ibm.websphere.models.config.topology.nodegroup.NodeGroup;

import org.eclipse.emf.common.util.EList;

public class NodeGroupImpl extends ConfigObject implements NodeGroup {
    public NodeGroupImpl() {
        super("topology.nodegroup:NodeGroup");
    }

    public EList getMembers() {
        return list("members");
    }

    public EList getProperties() {
        return list("properties");
    }
}
