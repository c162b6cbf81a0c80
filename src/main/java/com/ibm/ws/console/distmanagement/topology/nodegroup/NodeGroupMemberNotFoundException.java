package com.ibm.ws.console.distmanagement.topology.nodegroup;

/** A node group, member or member property that the configuration does not hold. */
public class NodeGroupMemberNotFoundException extends Exception {
}
