// Stand-in for the application server's part of this name: the state of an HA group member.
package com.ibm.websphere.hamanager.jmx;

import java.io.Serializable;

public class GroupMemberState implements Serializable {
    public static final GroupMemberState IDLE = new GroupMemberState("IDLE");
    public static final GroupMemberState ACTIVATING = new GroupMemberState("ACTIVATING");
    public static final GroupMemberState ACTIVATED = new GroupMemberState("ACTIVATED");
    public static final GroupMemberState DISABLED = new GroupMemberState("DISABLED");
    public static final GroupMemberState GROUP_DISABLED = new GroupMemberState("GROUP_DISABLED");

    private final String name;

    private GroupMemberState(String name) {
        this.name = name;
    }

    public boolean equals(Object o) {
        return o instanceof GroupMemberState && ((GroupMemberState) o).name.equals(name);
    }

    public int hashCode() {
        return name.hashCode();
    }

    public String toString() {
        return name;
    }
}
