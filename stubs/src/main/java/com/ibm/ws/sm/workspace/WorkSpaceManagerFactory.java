// Stand-in for the application server's part of this name: gives the process's workspace manager.
package com.ibm.ws.sm.workspace;

public class WorkSpaceManagerFactory {
    private static final WorkSpaceManager manager = new WorkSpaceManager();

    public static WorkSpaceManager getManager() {
        return manager;
    }
}
