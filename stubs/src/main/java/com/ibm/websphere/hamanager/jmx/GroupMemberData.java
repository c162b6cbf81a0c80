// Stand-in for the application server's part of this name: a group member as the HA manager MBean reports it.
package com.ibm.websphere.hamanager.jmx;

import java.io.Serializable;
import java.util.Map;

public class GroupMemberData implements Serializable {
    private final Map memberProperties;
    private final String serverName;
    private final String nodeName;
    private final GroupMemberState memberState;

    public GroupMemberData(Map memberProperties, String serverName, String nodeName, GroupMemberState memberState) {
        this.memberProperties = memberProperties;
        this.serverName = serverName;
        this.nodeName = nodeName;
        this.memberState = memberState;
    }

    public Map getMemberProperties() {
        return memberProperties;
    }

    public String getServerName() {
        return serverName;
    }

    public String getNodeName() {
        return nodeName;
    }

    public GroupMemberState getMemberState() {
        return memberState;
    }

    public String toString() {
        return serverName + " " + memberState + " " + memberProperties;
    }
}
