/*
 * Posts one line of text for each placement cycle of a node group on the subject it was given, and
 * closes that subject on shutdown.
 */
package com.ibm.wsmm.grm.comm;

import com.ibm.ws.xd.placement.controller.algorithms.utils.AssignmentList;
import com.ibm.wsmm.comm.CommAdapter;

import java.util.HashMap;

/** Posts the statistics of each placement cycle of a node group on its subject. */
public class PlacementStatsSender {
    private final CommAdapter comm;
    private final String subject;

    public PlacementStatsSender(CommAdapter comm, String subject) {
        this.comm = comm;
        this.subject = subject;
    }

    public void sendStats(int cycleLength, String nodeGroupName, HashMap dynamicClusters, HashMap nodes,
            AssignmentList placement, int changes, boolean exhaustive) {
        // From the two maps only their sizes are used; placement is rendered through its toString.
        comm.doPost(subject, nodeGroupName + ": cycle " + cycleLength + " ms, " + dynamicClusters.size()
                + " dynamic clusters on " + nodes.size() + " nodes, " + changes + " changes, exhaustive " + exhaustive
                + ", placement " + placement);
    }

    public void shutdown() {
        // Closes only this sender's subject; the shared CommAdapter stays open for other users.
        comm.closePost(subject);
    }
}
