// Stand-in for the application server's part of this name: the operations of the HA manager MBean (type=HAManager).
package com.ibm.ws.hamanager;

import com.ibm.websphere.hamanager.jmx.GroupData;
import com.ibm.websphere.hamanager.jmx.GroupMemberData;
import com.ibm.wsspi.hamanager.GroupName;

public interface HAManagerMBean {
    void disableGroup(GroupName groupName);

    void enableGroup(GroupName groupName);

    /** Groups whose name holds every name=value pair of the filter ("*" for all), at most max of them. */
    GroupData[] queryGroupState(String filter, Integer max, Boolean includeMembers);

    GroupMemberData[] retrieveGroupMembers(GroupName groupName);
}
