// Stand-in for the application server's part of this name: identifies a member of an HA group.
package com.ibm.wsspi.hamanager;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class GroupMemberId implements Serializable {
    private final String serverName;
    private final Map memberProperties;

    public GroupMemberId(String serverName, Map memberProperties) {
        this.serverName = serverName;
        this.memberProperties = new HashMap(memberProperties);
    }

    public String getServerName() {
        return serverName;
    }

    public Map getMemberProperties() {
        return memberProperties;
    }
}
