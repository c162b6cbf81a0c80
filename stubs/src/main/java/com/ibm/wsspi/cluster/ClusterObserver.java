// Stand-in for the application server's part of this name: the callback of a party interested in a cluster's events.
package com.ibm.wsspi.cluster;

public interface ClusterObserver {
    /** @param info for member.added and member.removed, the member's Identity */
    void notify(Identity id, String event, Object info);
}
