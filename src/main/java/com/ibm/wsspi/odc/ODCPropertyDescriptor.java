package com.ibm.wsspi.odc;

/** Names a property of the nodes of one node type: the key of ODCNode.setProperty and getProperty. */
public interface ODCPropertyDescriptor {
    String getName();
}
