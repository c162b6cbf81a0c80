package com.ibm.ws.odc.cell;

import com.ibm.ejs.ras.Tr;
import com.ibm.ejs.ras.TraceComponent;
import com.ibm.websphere.management.AdminService;
import com.ibm.ws.runtime.component.ComponentImpl;
import com.ibm.wsspi.hamanager.bboard.BulletinBoard;
import com.ibm.wsspi.hamanager.bboard.BulletinBoardScopes;
import com.ibm.wsspi.hamanager.bboard.SubjectInfo;
import com.ibm.wsspi.hamanager.bboard.SubjectPost;
import com.ibm.wsspi.hamanager.bboard.SubjectSubscription;
import com.ibm.wsspi.hamanager.bboard.SubjectSubscriptionEvents;
import com.ibm.wsspi.hamanager.bboard.SubjectValue;
import com.ibm.wsspi.hamanager.corestack.CoreStack;
import com.ibm.wsspi.odc.ODCEvent;
import com.ibm.wsspi.odc.ODCEventType;
import com.ibm.wsspi.odc.ODCHelper;
import com.ibm.wsspi.odc.ODCListener;
import com.ibm.wsspi.odc.ODCNode;
import com.ibm.wsspi.odc.ODCPropertyDescriptor;
import com.ibm.wsspi.odc.ODCTree;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Keeps the node groups of the cell (properties and member links) the same in every process's target tree. The
 * deployment manager, where the service-policy cell service builds them, posts them on the cell-wide bulletin board
 * (board "ODC", subject "nodeGroups") after each change of its node groups or their links, each group with the id of
 * its node there. Every other process makes its tree's node groups equal to the post: a group missing there, or
 * made anew (another id), is removed here; a new one is created; so its tree gives the same edge events.
 */
class NodeGroupRelay implements ODCListener, SubjectSubscriptionEvents {
    private static final TraceComponent tc = Tr.register(NodeGroupRelay.class, "ODC", null);
    private static final String ID = "nodeGroupId";

    private final ODCHelper odc = ODCHelper.getInstance();
    private final ODCTree tree;
    private final String cellName;
    private SubjectPost post;
    private byte[] posted;

    private NodeGroupRelay(ODCTree tree, String cellName) {
        this.tree = tree;
        this.cellName = cellName;
    }

    /** On the deployment manager posts the node groups as they change; elsewhere takes them from its post. */
    static void start(ODCTree tree, AdminService as) {
        CoreStack cs = (CoreStack) new ComponentImpl().getService(CoreStack.class);
        BulletinBoardScopes scopes = (BulletinBoardScopes) new ComponentImpl().getService(BulletinBoardScopes.class);
        if (cs == null || scopes == null) {
            return;
        }
        NodeGroupRelay relay = new NodeGroupRelay(tree, as.getCellName());
        try {
            BulletinBoard board = cs.getBulletinboardFactory().findBulletinBoard("ODC");
            SubjectInfo subject = board.createSubject(scopes.getPublicScope(), "nodeGroups");
            if ("DeploymentManager".equals(as.getProcessType())) {
                relay.post = board.createPost(subject);
                tree.addListener(relay);
                relay.handleEvent(null);
            } else {
                relay.updated(board.subscribe(subject, relay));
            }
        } catch (Exception e) {
            Tr.warning(tc, "node groups not relayed: " + e);
        }
    }

    public ODCEventType[] interestEventTypes() {
        return new ODCEventType[] {odc.mgr.findEdgeType(odc.cell, odc.nodeGroup),
                odc.mgr.findEdgeType(odc.nodeGroup, odc.node), odc.mgr.findEdgeType(odc.node, odc.nodeGroup)};
    }

    /** Deployment manager: posts the node groups when they differ from the last post. */
    public void handleEvent(ODCEvent event) throws Exception {
        List<Object[]> groups = new ArrayList<>();
        synchronized (tree) {
            ODCNode cell = tree.getRoot().getNode(odc.cell, cellName);
            for (ODCNode group : cell == null ? new ODCNode[0] : cell.getNodes(odc.nodeGroup)) {
                if (group.getParent() != cell) {
                    continue;
                }
                if (group.getTransientProperties().getProperty(ID) == null) {
                    group.getTransientProperties().setProperty(ID, UUID.randomUUID().toString());
                }
                Map<String, Object> properties = new LinkedHashMap<>();
                group.getProperties().forEach((pd, v) -> properties.put(pd.getName(), v));
                List<String> members = new ArrayList<>();
                for (ODCNode node : group.getNodes(odc.node)) {
                    members.add(node.getName());
                }
                groups.add(new Object[] {group.getName(), group.getTransientProperties().getProperty(ID), properties, members});
            }
        }
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
            out.writeObject(groups);
        }
        if (!Arrays.equals(bytes.toByteArray(), posted)) {
            posted = bytes.toByteArray();
            if (tc.isDebugEnabled()) Tr.debug(tc, "posting " + groups.size() + " node groups");
            post.updatePost(posted);
        }
    }

    /** Other processes: makes the tree's node groups equal to the deployment manager's post. */
    public void updated(SubjectSubscription subscription) {
        try {
            SubjectValue[] values = subscription.getValues();
            if (values.length == 0) {
                return;
            }
            List<Object[]> groups;
            try (ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(values[values.length - 1].getValues()))) {
                groups = (List<Object[]>) in.readObject();
            }
            // the manager's lock first, as findTree takes it before it builds a tree (events take it for their type)
            synchronized (odc.mgr) {
                tree.performTransaction(passback -> apply(groups), null);
            }
        } catch (Exception e) {
            Tr.warning(tc, "node groups of the deployment manager not taken: " + e);
        }
    }

    private void apply(List<Object[]> groups) throws Exception {
        ODCNode cell = tree.getRoot().getNode(odc.cell, cellName);
        if (cell == null) {
            return;
        }
        Map<String, Object[]> byName = new LinkedHashMap<>();
        groups.forEach(g -> byName.put((String) g[0], g));
        for (ODCNode group : cell.getNodes(odc.nodeGroup)) {
            Object[] g = byName.get(group.getName());
            if (group.getParent() == cell && (g == null || !g[1].equals(group.getTransientProperties().getProperty(ID)))) {
                group.remove();
            } else if (group.getParent() == cell) {
                for (ODCNode node : group.getNodes(odc.node)) {
                    if (!((List<String>) g[3]).contains(node.getName())) {
                        group.removeNode(node);
                    }
                }
            }
        }
        for (Object[] g : groups) {
            ODCNode group = tree.createNode((String) g[0], odc.nodeGroup, cell);
            group.getTransientProperties().setProperty(ID, (String) g[1]);
            Map<String, Object> properties = (Map<String, Object>) g[2];
            for (ODCPropertyDescriptor pd : group.getProperties().keySet()) {
                if (!properties.containsKey(pd.getName())) {
                    group.setProperty(pd, null);
                }
            }
            for (Map.Entry<String, Object> p : properties.entrySet()) {
                ODCPropertyDescriptor pd = odc.nodeGroup.getPropertyDescriptor(p.getKey());
                if (pd != null) {
                    group.setProperty(pd, p.getValue());
                }
            }
            for (String member : (List<String>) g[3]) {
                ODCNode node = cell.getNode(odc.node, member);
                if (node != null) {
                    try {
                        group.addNode(node);
                    } catch (Exception e) {
                        Tr.warning(tc, "node " + member + " not linked to node group " + g[0] + ": " + e);
                    }
                }
            }
        }
    }
}
