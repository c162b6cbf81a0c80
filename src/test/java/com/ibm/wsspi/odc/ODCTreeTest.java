/*
 * Builds small ODC trees, a fresh one per test, and checks the rules they keep. Edge events reach
 * listeners only after the outermost transaction, in creation order. Listeners may change the tree
 * and start transactions while handling an event. A node belongs to at most one node group, and
 * unlinking it from a group or removing the group keeps the node in its cell.
 */
package com.ibm.wsspi.odc;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

/** The rules of the ODC tree that the service-policy builder rests on. */
class ODCTreeTest {
    private final ODCHelper odc = ODCHelper.getInstance();
    private final ODCTree tree = new ODCTree("t");
    private final List<String> seen = new ArrayList<>();

    /**
     * This is a listener for the given edge types that records each event's text in seen.
     */
    private ODCListener listener(ODCEventType... types) {
        return new ODCListener() {
            public ODCEventType[] interestEventTypes() {
                return types;
            }

            public void handleEvent(ODCEvent event) {
                seen.add(event.toString());
            }
        };
    }

    @Test
    void edgeEventsFollowTheOutermostTransactionWithTheSamePassback() throws Exception {
        // findEdgeType returns the same object for the same pair, so repeated look-ups name the
        // same event type.
        assertSame(odc.mgr.findEdgeType(odc.cell, odc.node), odc.mgr.findEdgeType(odc.cell, odc.node));
        tree.addListener(listener(odc.mgr.findEdgeType(odc.cell, odc.node), odc.mgr.findEdgeType(odc.nodeGroup, odc.node)));
        // Using a new String rather than the literal lets assertSame prove that the passback
        // object itself is handed to the action.
        String passback = new String("p");
        tree.performTransaction(p -> {
            assertSame(passback, p);
            ODCNode cell = tree.createNode("c", odc.cell, tree.getRoot());
            // The inner transaction's event is held until the outer one ends, as the empty seen at
            // the end of the action shows.
            tree.performTransaction(q -> tree.createNode("n", odc.node, cell), null);
            // node->server is not among the listener's types, so this adds no event.
            tree.createNode("s", odc.server, cell.getNode(odc.node, "n"));
            tree.createNode("g", odc.nodeGroup, cell).addNode(cell.getNode(odc.node, "n"));
            assertEquals(List.of(), seen);
        }, passback);
        assertEquals(List.of("added cell->node /c -> /c/n", "added nodeGroup->node /c/g -> /c/n"), seen);
        // Removing the node removes both its edges, and the node group link is reported before the
        // cell link.
        tree.getRoot().getNode(odc.cell, "c").getNode(odc.node, "n").remove();
        assertEquals("removed nodeGroup->node /c/g -> /c/n", seen.get(2));
        assertEquals("removed cell->node /c -> /c/n", seen.get(3));
    }

    @Test
    void listenersMayChangeTheTreeAndRunTransactions() throws Exception {
        ODCNode cell = tree.createNode("c", odc.cell, tree.getRoot());
        ODCEventType cellNode = odc.mgr.findEdgeType(odc.cell, odc.node);
        tree.addListener(new ODCListener() {
            public ODCEventType[] interestEventTypes() {
                return new ODCEventType[] {cellNode};
            }

            public void handleEvent(ODCEvent event) throws Exception {
                ODCNode n = ((ODCEventEdgeChange) event).getDstNode();
                // This runs while the cell->node event is being delivered; the node->server event
                // it causes is still delivered, after that one.
                tree.performTransaction(p -> tree.createNode("s", odc.server, n), null);
                n.setIntProperty(odc.nodeNumberOfCPUs, 2);
            }
        });
        tree.addListener(listener(odc.mgr.findEdgeType(odc.node, odc.server), cellNode));
        tree.createNode("n", odc.node, cell);
        assertEquals(List.of("added cell->node /c -> /c/n", "added node->server /c/n -> /c/n/s"), seen);
        assertEquals(2, cell.getChild(odc.node, "n").getProperty(odc.nodeNumberOfCPUs));
        // Removing a listener that was never added must not throw.
        tree.removeListener(listener());
    }

    @Test
    void aNodeIsInOneNodeGroupAndRemovalOfALinkKeepsTheNode() throws Exception {
        ODCNode cell = tree.createNode("c", odc.cell, tree.getRoot());
        ODCNode n = tree.createNode("n", odc.node, cell);
        ODCNode g1 = tree.createNode("g1", odc.nodeGroup, cell);
        ODCNode g2 = tree.createNode("g2", odc.nodeGroup, cell);
        g1.addNode(n);
        // n is already in g1, so joining g2 fails and leaves it in g1.
        assertThrows(ODCException.class, () -> g2.addNode(n));
        assertSame(g1, n.getNode(odc.nodeGroup));
        assertArrayEquals(new ODCNode[] {n}, g1.getNodes(odc.node));
        g1.removeNode(n);
        assertSame(n, cell.getNode(odc.node, "n"));
        g2.addNode(n);
        // Removing the group also clears its member's node group link, and the name g2 can be
        // created again under the cell.
        cell.removeNode(g2);
        assertNull(n.getNode(odc.nodeGroup));
        assertNull(cell.getNode(odc.nodeGroup, "g2"));
        assertEquals("c", tree.createNode("g2", odc.nodeGroup, cell).getParent().getName());
    }
}
