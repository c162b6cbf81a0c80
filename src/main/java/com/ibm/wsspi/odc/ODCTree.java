package com.ibm.wsspi.odc;

import com.ibm.ejs.ras.Tr;
import com.ibm.ejs.ras.TraceComponent;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * A tree of nodes, held in memory. Its changes are made under the tree's lock (synchronized on the tree); each edge
 * added or removed gives an ODCEventEdgeChange, told to the interested listeners once the outermost transaction has
 * ended (at once for a change outside any transaction), in the order of the changes. Listeners may change the tree
 * and run transactions; the events of those follow the ones already waiting.
 */
public class ODCTree {
    private static final TraceComponent tc = Tr.register(ODCTree.class, "ODC", null);

    private final String name;
    private final ODCNode root;
    private final List<ODCListener> listeners = new CopyOnWriteArrayList<>();
    private final List<ODCEventEdgeChange> pending = new ArrayList<>();
    private int depth;
    private boolean delivering;

    public ODCTree(String name) {
        this.name = name;
        root = new ODCNode(this, "", ODCHelper.getInstance().root, null);
    }

    public String getName() {
        return name;
    }

    public ODCNode getRoot() {
        return root;
    }

    /** A new child of parent; the existing one when parent has a child of that type and name. */
    public synchronized ODCNode createNode(String name, ODCNodeType type, ODCNode parent) throws ODCException {
        if (parent == null || parent.tree != this) {
            throw new ODCException("parent of " + name + " is not in tree " + this.name);
        }
        ODCNode node = parent.getChild(type, name);
        if (node == null) {
            node = new ODCNode(this, name, type, parent);
            parent.children.add(node);
            fire(parent, node, true);
        }
        return node;
    }

    /** Runs the transaction, which gets the identical passback; events follow the outermost one. */
    public synchronized void performTransaction(ODCTransaction transaction, Object passback) throws Exception {
        depth++;
        try {
            transaction.performODCTransaction(passback);
        } finally {
            depth--;
            deliver();
        }
    }

    public void addListener(ODCListener listener) {
        listeners.add(listener);
    }

    /** Removes the listener; one never added is ignored. */
    public void removeListener(ODCListener listener) {
        listeners.remove(listener);
    }

    synchronized void fire(ODCNode src, ODCNode dst, boolean add) {
        pending.add(new ODCEventEdgeChange(ODCHelper.getInstance().mgr.findEdgeType(src.getType(), dst.getType()), src,
                dst, add));
        deliver();
    }

    private void deliver() {
        if (depth > 0 || delivering) {
            return;
        }
        delivering = true;
        try {
            while (!pending.isEmpty()) {
                ODCEventEdgeChange event = pending.remove(0);
                if (tc.isEventEnabled()) Tr.event(tc, "ODC event: " + event);
                for (ODCListener listener : listeners) {
                    ODCEventType[] types = listener.interestEventTypes();
                    if (types != null && Arrays.asList(types).contains(event.getEventType())) {
                        try {
                            listener.handleEvent(event);
                        } catch (Exception e) {
                            Tr.warning(tc, "ODC listener " + listener + " failed on " + event + ": " + e);
                        }
                    }
                }
            }
        } finally {
            delivering = false;
        }
    }
}
