package com.ibm.wsspi.odc;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

/**
 * A node of an ODC tree: its children (contained) and its links to nodes of other branches (added with addNode,
 * found from either end), with typed properties. A node is in at most one node group.
 */
public class ODCNode {
    final ODCTree tree;
    private final String name;
    private final ODCNodeType type;
    private final ODCNode parent;
    final List<ODCNode> children = new ArrayList<>();
    private final List<ODCNode> linksTo = new ArrayList<>();
    private final List<ODCNode> linksFrom = new ArrayList<>();
    private final Map<ODCPropertyDescriptor, Object> properties = new LinkedHashMap<>();
    private final Properties transientProperties = new Properties();

    ODCNode(ODCTree tree, String name, ODCNodeType type, ODCNode parent) {
        this.tree = tree;
        this.name = name;
        this.type = type;
        this.parent = parent;
    }

    public String getName() {
        return name;
    }

    public ODCNodeType getType() {
        return type;
    }

    public ODCNode getParent() {
        return parent;
    }

    /** The names from the cell down, each after a "/". */
    public String getPath() {
        return parent == null ? "" : parent.getPath() + "/" + name;
    }

    /** The child of that type and name. */
    public ODCNode getChild(ODCNodeType type, String name) {
        synchronized (tree) {
            for (ODCNode child : children) {
                if (child.type == type && child.name.equals(name)) {
                    return child;
                }
            }
            return null;
        }
    }

    /** The children of that type, then the nodes linked to or from this one; never null. */
    public ODCNode[] getNodes(ODCNodeType type) throws ODCException {
        synchronized (tree) {
            List<ODCNode> found = new ArrayList<>();
            for (List<ODCNode> list : List.of(children, linksTo, linksFrom)) {
                for (ODCNode node : list) {
                    if (node.type == type && !found.contains(node)) {
                        found.add(node);
                    }
                }
            }
            return found.toArray(new ODCNode[0]);
        }
    }

    /** The child or linked node of that type and name. */
    public ODCNode getNode(ODCNodeType type, String name) throws ODCException {
        for (ODCNode node : getNodes(type)) {
            if (node.name.equals(name)) {
                return node;
            }
        }
        return null;
    }

    /** The (first) child or linked node of that type. */
    public ODCNode getNode(ODCNodeType type) throws ODCException {
        ODCNode[] nodes = getNodes(type);
        return nodes.length == 0 ? null : nodes[0];
    }

    /** Links this node to another of the tree (no change when linked already); a node joins one node group only. */
    public void addNode(ODCNode node) throws ODCException {
        synchronized (tree) {
            if (node.tree != tree || linksTo.contains(node)) {
                return;
            }
            ODCHelper odc = ODCHelper.getInstance();
            ODCNode member = type == odc.nodeGroup && node.type == odc.node ? node
                    : type == odc.node && node.type == odc.nodeGroup ? this : null;
            ODCNode group = member == node ? this : node;
            ODCNode existing = member == null ? null : member.getNode(odc.nodeGroup);
            if (existing != null && existing != group) {
                throw new ODCException("node " + member.getName() + " is in node group " + existing.getName()
                        + " already, not added to " + group.getName());
            }
            linksTo.add(node);
            node.linksFrom.add(this);
            tree.fire(this, node, true);
        }
    }

    /** Removes a child with its subtree, or the link between this node and the given one. */
    public void removeNode(ODCNode node) throws ODCException {
        synchronized (tree) {
            if (children.contains(node)) {
                node.remove();
            } else if (linksTo.contains(node)) {
                unlink(this, node);
            } else if (linksFrom.contains(node)) {
                unlink(node, this);
            }
        }
    }

    /** Removes this node from the tree: its subtree, its links, and itself from its parent. */
    public void remove() throws ODCException {
        synchronized (tree) {
            for (ODCNode child : new ArrayList<>(children)) {
                child.remove();
            }
            for (ODCNode node : new ArrayList<>(linksTo)) {
                unlink(this, node);
            }
            for (ODCNode node : new ArrayList<>(linksFrom)) {
                unlink(node, this);
            }
            if (parent != null && parent.children.remove(this)) {
                tree.fire(parent, this, false);
            }
        }
    }

    private static void unlink(ODCNode from, ODCNode to) {
        from.linksTo.remove(to);
        to.linksFrom.remove(from);
        from.tree.fire(from, to, false);
    }

    /** Sets the property; null removes it. */
    public void setProperty(ODCPropertyDescriptor pd, Object value) throws ODCException {
        synchronized (tree) {
            if (value == null) {
                properties.remove(pd);
            } else {
                properties.put(pd, value);
            }
        }
    }

    public void setIntProperty(ODCPropertyDescriptor pd, int value) throws ODCException {
        setProperty(pd, Integer.valueOf(value));
    }

    public Object getProperty(ODCPropertyDescriptor pd) throws ODCException {
        synchronized (tree) {
            return properties.get(pd);
        }
    }

    /** The properties set on this node, in the order first set. */
    public Map<ODCPropertyDescriptor, Object> getProperties() {
        synchronized (tree) {
            return new LinkedHashMap<>(properties);
        }
    }

    /** Properties kept with this node for its users, not part of the tree's data. */
    public Properties getTransientProperties() {
        return transientProperties;
    }

    public ODCNode[] getChildren() {
        synchronized (tree) {
            return children.toArray(new ODCNode[0]);
        }
    }

    /** The nodes this one was linked to with addNode. */
    public ODCNode[] getLinks() {
        synchronized (tree) {
            return linksTo.toArray(new ODCNode[0]);
        }
    }

    public String toString() {
        return type + ":" + getPath();
    }
}
