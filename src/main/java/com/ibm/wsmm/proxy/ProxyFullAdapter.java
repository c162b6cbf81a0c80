package com.ibm.wsmm.proxy;

import com.ibm.ws.xd.workprofiler.kappa.KappaCalculator;
import com.ibm.wsspi.odc.ODCException;
import com.ibm.wsspi.odc.ODCHelper;
import com.ibm.wsspi.odc.ODCNode;
import com.ibm.wsspi.odc.ODCTree;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The controller's view of one node group in the router's ODC tree: the group's node and its member nodes with
 * their speeds. The members of "Unassigned" are the cell's nodes that are in no node group.
 */
public class ProxyFullAdapter {
    private final String nodeGroup;
    private final String cell;
    private final ODCTree tree;
    private final KappaCalculator kappa;

    public ProxyFullAdapter(String nodeGroup, String cell, ODCTree tree, KappaCalculator kappa) {
        this.nodeGroup = nodeGroup;
        this.cell = cell;
        this.tree = tree;
        this.kappa = kappa;
    }

    /** The node group's node in the tree; null when the tree has none (the cell or group is gone, or "Unassigned"). */
    public ODCNode getNodeGroupNode() throws ODCException {
        ODCHelper odc = ODCHelper.getInstance();
        ODCNode cellNode = tree.getRoot().getNode(odc.cell, cell);
        return cellNode == null ? null : cellNode.getNode(odc.nodeGroup, nodeGroup);
    }

    /** Member node name to its nodeSpeed (-1 where the tree has none), in the tree's order. */
    public Map<String, Float> getNodeSpeeds() throws ODCException {
        ODCHelper odc = ODCHelper.getInstance();
        Map<String, Float> speeds = new LinkedHashMap<>();
        synchronized (tree) {
            ODCNode cellNode = tree.getRoot().getNode(odc.cell, cell);
            ODCNode group = getNodeGroupNode();
            ODCNode[] members = group != null ? group.getNodes(odc.node)
                    : cellNode != null && "Unassigned".equals(nodeGroup) ? cellNode.getNodes(odc.node) : new ODCNode[0];
            for (ODCNode member : members) {
                if (group != null || member.getNode(odc.nodeGroup) == null) {
                    Object speed = member.getProperty(odc.nodeSpeed);
                    speeds.put(member.getName(), speed instanceof Number ? ((Number) speed).floatValue() : -1f);
                }
            }
        }
        return speeds;
    }
}
