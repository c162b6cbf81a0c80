package com.ibm.ws.wpf.wlmservice;

import java.rmi.RemoteException;

/**
 * Makes this server a routing target of a partition: WLM keeps one routing cluster per partition, keyed by the
 * partition name's bytes, whose members are the servers where the partition is active.
 */
public interface XDClusterAdaptor {
    void joinCluster(byte[] partitionId) throws RemoteException;

    void disjoinCluster(byte[] partitionId) throws RemoteException;
}
