// Stand-in for the application server's part of this name: the HA manager's calls to a group member.
package com.ibm.wsspi.hamanager;

public interface HAGroupCallback {
    boolean isAlive(GroupName groupName);

    void memberIsActivated(GroupName groupName, AsynchOperationComplete aoc, Object cookie);

    void memberDeactivate(GroupName groupName, AsynchOperationComplete aoc, Object cookie);

    void memberMayActivate(GroupName groupName);

    void memberMayActivateCancelled(GroupName groupName);

    void membershipChanged(GroupName groupName, GroupMemberId[] members);

    void onMessage(GroupMemberId sender, byte[] message);
}
