// Stand-in for the application server's part of this name: an HA group as the HA manager MBean reports it.
package com.ibm.websphere.hamanager.jmx;

import com.ibm.wsspi.hamanager.GroupName;

import java.io.Serializable;

public class GroupData implements Serializable {
    private final GroupName groupName;
    private final String groupState;

    public GroupData(GroupName groupName, String groupState) {
        this.groupName = groupName;
        this.groupState = groupState;
    }

    public GroupName getGroupName() {
        return groupName;
    }

    public String getGroupState() {
        return groupState;
    }

    public String toString() {
        return groupName + " " + groupState;
    }
}
