package com.ibm.wsspi.odc;

import com.ibm.websphere.management.AdminService;
import com.ibm.websphere.management.AdminServiceFactory;
import com.ibm.ws.odc.cell.CellTreeBuilder;

import java.util.HashMap;
import java.util.Map;

/**
 * The trees of this process by name, and the edge types. The "target" tree is made on first request: the ODC builds
 * its topology part from the process's configuration folder and keeps it up to date (CellTreeBuilder).
 */
public class ODCManager {
    private final Map<String, ODCEventType> edgeTypes = new HashMap<>();
    private final Map<String, ODCTree> trees = new HashMap<>();
    private AdminService process;

    ODCManager() {
    }

    /** The edge type from nodes of one type to nodes of another: the same instance for the same pair. */
    public synchronized ODCEventType findEdgeType(ODCNodeType src, ODCNodeType dst) {
        return edgeTypes.computeIfAbsent(src + "->" + dst, ODCEventType::new);
    }

    /** The tree of that name, made empty when new ("target": with the cell's topology). */
    public synchronized ODCTree findTree(String name) throws ODCException {
        AdminService as = AdminServiceFactory.getAdminService();
        if (as != process) {
            // a new process in this JVM (tests): its own trees
            trees.clear();
            process = as;
        }
        ODCTree tree = trees.get(name);
        if (tree == null) {
            tree = new ODCTree(name);
            if (name.equals("target") && as != null) {
                CellTreeBuilder.start(tree, as);
            }
            trees.put(name, tree);
        }
        return tree;
    }

    /** The same as findTree. */
    public ODCTree getTree(String name) throws ODCException {
        return findTree(name);
    }
}
