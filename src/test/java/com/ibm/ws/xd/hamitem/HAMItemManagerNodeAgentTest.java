/*
 * Starts a node agent in this JVM and checks that the HA managed item service exists there, while
 * a call to the HAManagedItems MBean fails with "no MBean". The process is stopped in finally.
 */
package com.ibm.ws.xd.hamitem;

import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ibm.ws.runtime.Launcher;

import org.junit.jupiter.api.Test;

/** Outside the deployment manager the HA managed item service starts without the HAManagedItems MBean. */
class HAMItemManagerNodeAgentTest {
    @Test
    void serviceStartsWithoutTheItemsMBean() throws Exception {
        Launcher.Server server = Launcher.start("NodeAgent", "SampleCell", "SampleNode", "nodeagent", "stubs/config");
        try {
            assertNotNull(HAMItemManagerImpl.getInstance());
            assertTrue(server.command("invoke WebSphere:type=HAManagedItems,* getActiveServerName g1").startsWith("error: no MBean"));
        } finally {
            server.stop();
        }
    }
}
