package com.ibm.ws.taskmanagement.proxy;

import com.ibm.ws.management.collaborator.DefaultRuntimeCollaborator;
import com.ibm.ws.runtime.component.ComponentImpl;

/** The task management service of this process, created with its TaskManagement MBean on first use. */
public class TaskManagementServiceProxyFactory {
    private static TaskManagementServiceProxy proxy;

    public static synchronized TaskManagementServiceProxy getProxy() {
        if (proxy == null) {
            proxy = new TaskManagementServiceProxy();
            new ComponentImpl().registerMBean("TaskManagement", new DefaultRuntimeCollaborator(proxy, "TaskManagement"),
                    null, "TaskManagement", null);
        }
        return proxy;
    }
}
