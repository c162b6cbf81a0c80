/*
 * Records, in one process-wide adapter, the names of the partitions whose routing clusters this
 * server has joined, sorted and without duplicates, and traces the set on each change; joining or
 * leaving changes nothing else.
 */
package com.ibm.ws.wpf.wlmservice;

import com.ibm.ejs.ras.Tr;
import com.ibm.ejs.ras.TraceComponent;

import java.util.Set;
import java.util.TreeSet;

/**
 * The partition routing clusters this server is a member of.
 */
public class PartitionWLM implements XDClusterAdaptor {
    private static final TraceComponent tc = Tr.register(PartitionWLM.class, "WPF", "com.ibm.ws.wpf.WPFServiceMessages");
    private static final PartitionWLM ADAPTER = new PartitionWLM();
    private final Set<String> partitions = new TreeSet<>();

    public static XDClusterAdaptor getAdapter() {
        return ADAPTER;
    }

    /**
     * Synchronized because the TreeSet itself is not; the bytes are decoded with the platform's
     * default charset.
     */
    public synchronized void joinCluster(byte[] partitionId) {
        partitions.add(new String(partitionId));
        if (tc.isDebugEnabled()) Tr.debug(tc, "WPF routing clusters joined", partitions);
    }

    public synchronized void disjoinCluster(byte[] partitionId) {
        partitions.remove(new String(partitionId));
        if (tc.isDebugEnabled()) Tr.debug(tc, "WPF routing clusters joined", partitions);
    }
}
