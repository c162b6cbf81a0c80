/*
 * Holds the names an HA managed item joined its group with, and its HAGroup handle. All are kept
 * in final fields that the constructor sets once.
 */
package com.ibm.ws.xd.hamitem;

import com.ibm.wsspi.hamanager.HAGroup;

/**
 * The names an HA managed item was given when it joined its group, and its handle on the group.
 */
public class HAManagedItemInfo {
    private final String groupName;
    private final String bbName;
    private final String rpcName;
    private final String serverName;
    private final String memberName;
    private final HAGroup hagroup;

    /**
     * Arguments are stored as given, with no null checks.
     */
    public HAManagedItemInfo(String groupName, String bbName, String rpcName, String serverName, String memberName,
            HAGroup hagroup) {
        this.groupName = groupName;
        this.bbName = bbName;
        this.rpcName = rpcName;
        this.serverName = serverName;
        this.memberName = memberName;
        this.hagroup = hagroup;
    }

    public String getGroupName() {
        return groupName;
    }

    public String getRpcName() {
        return rpcName;
    }

    public String getServerName() {
        return serverName;
    }

    public String getMemberName() {
        return memberName;
    }

    public HAGroup getHagroup() {
        return hagroup;
    }
}
