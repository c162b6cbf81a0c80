package com.ibm.wsspi.nodedetect;

import com.ibm.websphere.management.AdminServiceFactory;
import com.ibm.ws.xd.nodedetect.NodeDetectInfoReader;
import com.ibm.wsspi.odc.ODCException;

/** Gives what was detected of the nodes of this cell (their detection records). */
public class NodeDetectFactory {
    private static final NodeDetectFactory INSTANCE = new NodeDetectFactory();

    public static NodeDetectFactory getInstance() {
        return INSTANCE;
    }

    /** The node's detection info; null when the node has no readable record. */
    public NodeDetectInfo getNodeDetectInfo(String nodeName) {
        try {
            return NodeDetectInfoReader.getNodeDetectInfo(AdminServiceFactory.getAdminService().getCellName(), nodeName);
        } catch (ODCException e) {
            return null;
        }
    }
}
