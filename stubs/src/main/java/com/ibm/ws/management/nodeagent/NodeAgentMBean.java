// Stand-in for the application server's part of this name: the operations of a node agent's NodeAgent MBean.
package com.ibm.ws.management.nodeagent;

public interface NodeAgentMBean {
    /** Starts the server of this node in its own JVM; true once it has started within timeout seconds (0: at once). */
    Boolean launchProcess(String serverName, Integer timeout);

    /** Stops a server this node agent launched; false if it has not ended within timeout seconds (0: no wait). */
    Boolean stop(String serverName, Integer timeout);
}
