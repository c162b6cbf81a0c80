// Stand-in for the application server's part of this name: a collaborator that exposes a target object as the MBean.
package com.ibm.ws.management.collaborator;

import com.ibm.websphere.management.RuntimeCollaborator;

/** The MBean's operations are the methods of the target's interfaces, invoked on the target. */
public class DefaultRuntimeCollaborator extends RuntimeCollaborator {
    private final Object target;
    private final String id;

    public DefaultRuntimeCollaborator(Object target, String id) {
        this.target = target;
        this.id = id;
    }

    public Object getTarget() {
        return target;
    }

    public String getId() {
        return id;
    }
}
