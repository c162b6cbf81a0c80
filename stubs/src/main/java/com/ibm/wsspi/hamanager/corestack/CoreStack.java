// Stand-in for the application server's part of this name: the process's core stack (HA manager, bulletin boards).
package com.ibm.wsspi.hamanager.corestack;

import com.ibm.wsspi.hamanager.GroupManager;
import com.ibm.wsspi.hamanager.bboard.BulletinBoardFactory;

public class CoreStack {
    private final GroupManager groupManager;
    private final BulletinBoardFactory bulletinBoardFactory;

    /** @param serverName the process's core stack name, cell\node\server */
    public CoreStack(String serverName, String nodeName) {
        groupManager = new GroupManager(serverName, nodeName);
        bulletinBoardFactory = new BulletinBoardFactory(serverName);
    }

    public GroupManager getGroupManager() {
        return groupManager;
    }

    public BulletinBoardFactory getBulletinboardFactory() {
        return bulletinBoardFactory;
    }

    /** The group manager makes the core stack's agents here. */
    public Object getAgentClassFactory() {
        return groupManager;
    }

    public void shutdown() {
        groupManager.shutdown();
        bulletinBoardFactory.shutdown();
    }
}
