package com.ibm.ws.xd.hamitem;

import com.ibm.wsspi.hamanager.GroupMemberId;

/**
 * A message kept for the members of a membership change.
 */
public class MCMessageContainer extends MessageContainer {
    private final GroupMemberId[] membership;

    public MCMessageContainer(GroupMemberId[] membership) {
        this.membership = membership;
    }
}
