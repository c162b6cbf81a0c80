package com.ibm.ws.xd.console.distmanagement.topology.nodegroup;

/** A node group, member or member property that the configuration does not hold. */
public class NodeGroupMemberPropertyNotFoundException extends Exception {
}
