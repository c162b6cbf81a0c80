package com.ibm.ws.odc.cell;

import com.ibm.ejs.ras.Tr;
import com.ibm.ejs.ras.TraceComponent;
import com.ibm.websphere.management.AdminService;
import com.ibm.websphere.management.RuntimeCollaborator;
import com.ibm.websphere.management.repository.ConfigChangeNotifier;
import com.ibm.websphere.management.repository.ConfigRepository;
import com.ibm.websphere.management.repository.ConfigRepositoryEvent;
import com.ibm.websphere.management.repository.ConfigRepositoryFactory;
import com.ibm.websphere.management.repository.ConfigRepositoryListener;
import com.ibm.ws.runtime.component.ComponentImpl;
import com.ibm.wsspi.odc.ODCException;
import com.ibm.wsspi.odc.ODCHelper;
import com.ibm.wsspi.odc.ODCNode;
import com.ibm.wsspi.odc.ODCNodeType;
import com.ibm.wsspi.odc.ODCPropertyDescriptor;
import com.ibm.wsspi.odc.ODCTransaction;
import com.ibm.wsspi.odc.ODCTree;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Builds the topology part of a process's target tree from its configuration folder, and keeps it equal to the folder:
 * the cell, its nodes (cells/&lt;cell&gt;/nodes/*) with their servers (servers/*), its applications
 * (applications/*&#47;deployments/&lt;app&gt;/deployment.xml) with their web modules (the WebModuleDeployment
 * modules, named by uri), read again when one of their documents changes. Registers the ODC MBean, whose dumpTree
 * prints a tree.
 */
public class CellTreeBuilder implements ODCTransaction, ConfigRepositoryListener {
    private static final TraceComponent tc = Tr.register(CellTreeBuilder.class, "ODC", null);

    private final ODCTree tree;
    private final String cellName;
    private final File cellDir;

    private CellTreeBuilder(ODCTree tree, AdminService as) {
        this.tree = tree;
        this.cellName = as.getCellName();
        this.cellDir = new File(as.getConfigRoot(), "cells/" + cellName);
    }

    /** Builds the tree of the process's cell, registers the ODC MBean and follows the configuration's changes. */
    public static void start(ODCTree tree, AdminService as) throws ODCException {
        CellTreeBuilder builder = new CellTreeBuilder(tree, as);
        try {
            tree.performTransaction(builder, null);
        } catch (Exception e) {
            throw new ODCException("cannot build the tree of cell " + builder.cellName + ": " + e);
        }
        new ComponentImpl().registerMBean("ODC", new ODCMBean(), null, "ODC", null);
        ConfigRepository repository = ConfigRepositoryFactory.getConfigRepository();
        if (repository != null) {
            repository.addListener(builder);
        }
        NodeGroupRelay.start(tree, as);
    }

    /** A change of a node's or an application's documents: the topology is read again. */
    public void onChangeCompletion(ConfigRepositoryEvent event) {
        String cell = "cells/" + cellName + "/";
        for (ConfigChangeNotifier change : event.getChanges()) {
            if (change.getUri().startsWith(cell + "nodes/") || change.getUri().startsWith(cell + "applications/")) {
                try {
                    tree.performTransaction(this, null);
                } catch (Exception e) {
                    Tr.warning(tc, "ODC: cannot update the tree of cell " + cellName + ": " + e);
                }
                return;
            }
        }
    }

    public void onChangeStart(ConfigRepositoryEvent event) {
    }

    public void onRepositoryLock() {
    }

    public void onRepositoryUnlock() {
    }

    public void onRepositoryEpochRefresh() {
    }

    /** Makes the topology of the tree equal to the configuration folder. */
    public void performODCTransaction(Object passback) throws Exception {
        ODCHelper odc = ODCHelper.getInstance();
        ODCNode cell = tree.createNode(cellName, odc.cell, tree.getRoot());
        for (ODCNode node : children(cell, odc.node, dirs(new File(cellDir, "nodes")))) {
            children(node, odc.server, dirs(new File(cellDir, "nodes/" + node.getName() + "/servers")));
        }
        Map<String, List<String>> applications = new LinkedHashMap<>();
        for (String ear : dirs(new File(cellDir, "applications"))) {
            File deployments = new File(cellDir, "applications/" + ear + "/deployments");
            for (String app : dirs(deployments)) {
                applications.put(app, webModules(new File(deployments, app + "/deployment.xml")));
            }
        }
        for (ODCNode app : children(cell, odc.application, applications.keySet())) {
            children(app, odc.webModule, applications.get(app.getName()));
        }
    }

    /** Makes the children of that type of parent those named: removes the others, creates the missing ones. */
    private List<ODCNode> children(ODCNode parent, ODCNodeType type, Collection<String> names) throws ODCException {
        for (ODCNode child : parent.getNodes(type)) {
            if (child.getParent() == parent && !names.contains(child.getName())) {
                if (tc.isDebugEnabled()) Tr.debug(tc, "removing " + child);
                child.remove();
            }
        }
        List<ODCNode> result = new ArrayList<>();
        for (String name : names) {
            result.add(tree.createNode(name, type, parent));
        }
        return result;
    }

    private static Collection<String> dirs(File dir) {
        Collection<String> names = new TreeSet<>();
        File[] files = dir.listFiles(File::isDirectory);
        for (File f : files == null ? new File[0] : files) {
            names.add(f.getName());
        }
        return names;
    }

    private static List<String> webModules(File deployment) throws Exception {
        List<String> uris = new ArrayList<>();
        if (deployment.isFile()) {
            NodeList modules = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(deployment)
                    .getElementsByTagName("modules");
            for (int i = 0; i < modules.getLength(); i++) {
                Element module = (Element) modules.item(i);
                if (module.getAttribute("xmi:type").endsWith("WebModuleDeployment")) {
                    uris.add(module.getAttribute("uri"));
                }
            }
        }
        return uris;
    }

    /** Lines of the tree: each node's path, [type], properties and "-> " links, children after their parent. */
    static void print(ODCNode node, StringBuilder out) {
        out.append(node.getPath()).append(" [").append(node.getType()).append(']');
        for (Map.Entry<ODCPropertyDescriptor, Object> p : node.getProperties().entrySet()) {
            out.append(' ').append(p.getKey().getName()).append('=').append(p.getValue());
        }
        for (ODCNode link : node.getLinks()) {
            out.append(" -> ").append(link.getPath());
        }
        out.append('\n');
        for (ODCNode child : node.getChildren()) {
            print(child, out);
        }
    }

    /** The ODC MBean (WebSphere:type=ODC,name=ODC,...). */
    static class ODCMBean extends RuntimeCollaborator {
        /** The tree of that name ("target"), one node a line. */
        public String dumpTree(String treeName) throws ODCException {
            ODCTree tree = ODCHelper.getInstance().mgr.findTree(treeName);
            StringBuilder out = new StringBuilder();
            synchronized (tree) {
                for (ODCNode cell : tree.getRoot().getChildren()) {
                    print(cell, out);
                }
            }
            return out.toString().trim();
        }
    }
}
