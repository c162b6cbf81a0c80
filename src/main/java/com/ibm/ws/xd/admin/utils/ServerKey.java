package com.ibm.ws.xd.admin.utils;

import java.util.Objects;

/**
 * Names one server process of the cell: cell, node and server. Keys with the same names are equal.
 */
public class ServerKey {
    public String cellName;
    public String nodeName;
    public String serverName;

    public ServerKey(String cellName, String nodeName, String serverName) {
        this.cellName = cellName;
        this.nodeName = nodeName;
        this.serverName = serverName;
    }

    public boolean equals(Object o) {
        if (!(o instanceof ServerKey)) {
            return false;
        }
        ServerKey k = (ServerKey) o;
        return Objects.equals(cellName, k.cellName) && Objects.equals(nodeName, k.nodeName)
                && Objects.equals(serverName, k.serverName);
    }

    public int hashCode() {
        return Objects.hash(cellName, nodeName, serverName);
    }

    /** cell/node/server */
    public String toString() {
        return cellName + "/" + nodeName + "/" + serverName;
    }
}
