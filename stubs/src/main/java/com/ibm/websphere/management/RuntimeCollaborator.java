// Stand-in for the application server's part of this name: the object behind a runtime MBean.
package com.ibm.websphere.management;

import javax.management.NotificationBroadcasterSupport;
import javax.management.ObjectName;

/** Registered by ComponentImpl.registerMBean, which sets its object name; its notifications go to the MBean's listeners. */
public class RuntimeCollaborator extends NotificationBroadcasterSupport {
    private ObjectName objectName;

    public ObjectName getObjectName() {
        return objectName;
    }

    public void setObjectName(ObjectName objectName) {
        this.objectName = objectName;
    }
}
