package com.ibm.ws.xd.workprofiler.impl;

import com.ibm.wsspi.xd.pmi.async.client.AsyncPmiClient;
import com.ibm.wsspi.xd.pmi.async.client.AsyncPmiClientCallback;

/**
 * Receives the statistics of one PMI module of one server, from its construction until deregister, through the
 * asynchronous PMI client: updatedStats(cell, node, server, module, stats) at each interval.
 */
public abstract class PMICollector implements AsyncPmiClientCallback {
    private final String cellName;
    private final String nodeName;
    private final String serverName;
    private final String pmiModule;
    private final int interestId;

    /** refreshPrefix: a name of the caller's (e.g. the server). */
    protected PMICollector(String refreshPrefix, String cellName, String nodeName, String serverName, String pmiModule) {
        this.cellName = cellName;
        this.nodeName = nodeName;
        this.serverName = serverName;
        this.pmiModule = pmiModule;
        interestId = AsyncPmiClient.registerStatInterest(cellName, nodeName, serverName, pmiModule, this);
    }

    public void deregister() {
        AsyncPmiClient.deregisterStatInterest(cellName, nodeName, serverName, pmiModule, interestId);
    }
}
