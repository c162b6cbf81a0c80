// Stand-in for the application server's part of this name: a member's handle on the HA group it joined; on the deployment manager also the record of another process's member.
package com.ibm.wsspi.hamanager;

import com.ibm.websphere.hamanager.jmx.GroupMemberState;
import com.ibm.wsspi.hamanager.datastack.MsgQoS;

public class HAGroup {
    final GroupManager manager;
    final GroupManager.Group group;
    final GroupMemberId id;
    final String node;
    /** Numbers the members of a process. */
    final long number;
    /** Null for a member of another process, on the deployment manager. */
    final HAGroupCallback callback;
    GroupMemberState state = GroupMemberState.IDLE;
    boolean left;
    /** On the deployment manager: an activation or deactivation sent to the member's process and not yet answered. */
    boolean pending;

    HAGroup(GroupManager manager, GroupManager.Group group, GroupMemberId id, String node, long number, HAGroupCallback callback) {
        this.manager = manager;
        this.group = group;
        this.id = id;
        this.node = node;
        this.number = number;
        this.callback = callback;
    }

    public GroupName getGroupName() {
        return group.name;
    }

    /** GROUP_DISABLED while the group is disabled, else the member's own state. */
    public GroupMemberState getMemberState() {
        synchronized (manager) {
            return group.disabled ? GroupMemberState.GROUP_DISABLED : state;
        }
    }

    public void sendMessage(MsgQoS qos, byte[] message) throws HAGroupLeftException {
        manager.send(this, message);
    }

    public void disableMember(String reason) throws HAIllegalRequestException, HAGroupLeftException, HAInternalStateException {
        manager.disableMember(this, reason);
    }

    public void enableMember() throws HAException {
        manager.enableMember(this);
    }

    public void leave() throws HAGroupLeftException, HAInternalStateException {
        manager.leave(this);
    }

    boolean isActive() {
        return state.equals(GroupMemberState.ACTIVATING) || state.equals(GroupMemberState.ACTIVATED);
    }
}
