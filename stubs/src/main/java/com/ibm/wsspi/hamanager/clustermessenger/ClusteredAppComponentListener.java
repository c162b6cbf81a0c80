// Stand-in for the application server's part of this name: told of messages for a clustered application component.
package com.ibm.wsspi.hamanager.clustermessenger;

public interface ClusteredAppComponentListener {
    void membersChanged(ClusteredApplication app, ClusterMember[] members);

    void onMessage(ClusteredApplication app, ClusterMember sender, Object message);

    void onMessageException(ClusteredApplication app, ClusterMember sender, byte[] message, Throwable t);
}
