/*
 * Checks the HA group name that `PartitionGroupHandler` builds for a partition of the WPFSample
 * application, for cluster and node scope and with user attributes. It also sends a
 * `PartitionCDMsg` through Java serialization and checks that the definition it carries still
 * produces the same group name. The test-facing path is `groupName`, which works on the fixed `gm`
 * of server1 on SampleNode, and `roundTrip`, which copies a message through bytes.
 */
package com.ibm.ws.wpf;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ibm.websphere.wpf.PartitionDefinition;
import com.ibm.websphere.wpf.PartitionScope;
import com.ibm.ws.wpf.cacmsg.PartitionCDMsg;
import com.ibm.wsspi.hamanager.GroupManager;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.Map;

import org.junit.jupiter.api.Test;

/** The HA group names of partitions, and the peer message that carries a partition definition. */
class PartitionGroupNameTest {
    /**
     * SampleNode is the node name that appears as -pnn in the names of node-scoped partitions.
     */
    final GroupManager gm = new GroupManager("SampleCell\\SampleNode\\server1", "SampleNode");

    String groupName(PartitionDefinition pd) throws Exception {
        // A new WPFServiceImpl is built for each call, so no service state is shared between
        // names.
        return PartitionGroupHandler.createGroupNameForPartition(new WPFServiceImpl(), gm, "WPFSample", pd).toString();
    }

    /**
     * Writing and then reading the object requires the message and the definition it holds to be
     * Serializable.
     */
    static PartitionCDMsg roundTrip(PartitionCDMsg msg) throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
            out.writeObject(msg);
        }
        return (PartitionCDMsg) new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray())).readObject();
    }

    @Test
    void groupNamesCarryApplicationPartitionClassScopeAndUserAttributes() throws Exception {
        // In the expected names the key=value pairs are sorted by key. Cluster scope gives -ps=-c
        // with no node. Node scope adds -pnn=SampleNode and -ps=-n, and user attributes such as
        // region=east follow as plain pairs.
        assertEquals("-gt=-p,-pa=WPFSample,-pc=_DFLT,-pn=P1,-ps=-c",
                groupName(new PartitionDefinitionImpl("P1", "_DFLT", PartitionScope.K_CLUSTER, null)));
        assertEquals("-gt=-p,-pa=WPFSample,-pc=gold,-pn=P2,-pnn=SampleNode,-ps=-n,region=east",
                groupName(new PartitionDefinitionImpl("P2", "gold", PartitionScope.K_NODE, Map.of("region", "east"))));
    }

    @Test
    void aNodeScopedPartitionFromAPeerMessageJoinsTheSameGroupAsOnTheSender() throws Exception {
        PartitionDefinitionImpl sent = new PartitionDefinitionImpl("N1", "_DFLT", PartitionScope.K_NODE, Map.of("a", "b"));
        PartitionCDMsg received = roundTrip(new PartitionCDMsg(sent, true));
        assertTrue(received.isCreated());
        assertEquals("N1", received.getPartitionName().getPartitionName());
        // Equal names show that the scope, class and attributes of the definition survive
        // serialization.
        assertEquals(groupName(sent), groupName(received.getPartitionName()));
        assertTrue(groupName(received.getPartitionName()).contains("-ps=-n"));
    }
}
