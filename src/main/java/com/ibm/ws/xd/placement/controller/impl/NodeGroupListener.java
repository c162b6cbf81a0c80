/*
 * Keeps one placement controller for each node group that contains this node, creating it when
 * this node is in a group and destroying it when the node leaves or the group's document is
 * deleted. The constructor registers for configuration-repository events and then scans the
 * existing groups through the placement sensor. After that, onChangeCompletion parses each changed
 * document URI and reads the group's member list from the repository. Both paths decide with
 * testNodeGroup and then call the synchronized nodeAdded or nodeRemoved, which share the
 * placementControllers map.
 */
package com.ibm.ws.xd.placement.controller.impl;

import com.ibm.ejs.ras.Tr;
import com.ibm.ejs.ras.TraceComponent;
import com.ibm.websphere.management.AdminServiceFactory;
import com.ibm.websphere.management.exception.RepositoryException;
import com.ibm.websphere.management.repository.ConfigChangeNotifier;
import com.ibm.websphere.management.repository.ConfigRepositoryEvent;
import com.ibm.websphere.management.repository.ConfigRepositoryFactory;
import com.ibm.websphere.management.repository.ConfigRepositoryListener;
import com.ibm.websphere.models.config.topology.nodegroup.NodeGroup;
import com.ibm.websphere.models.config.topology.nodegroup.NodeGroupMember;
import com.ibm.ws.xd.config.dc.impl.DynamicClusterConfigHelper;
import com.ibm.ws.xd.hamitem.exception.HAMComponentInitException;
import com.ibm.ws.xd.hamitem.exception.InterfaceNotImplementedException;
import com.ibm.ws.xd.placement.sensors.impl.PlacementSensorFactory;

import java.io.IOException;
import java.util.Iterator;
import java.util.List;
import java.util.StringTokenizer;
import java.util.TreeMap;

public class NodeGroupListener implements ConfigRepositoryListener {

	private static TraceComponent tc = Tr.register(
			NodeGroupListener.class, "NodeGroupListener", null);

	/**
	 * Maps each node group name to its PlacementControllerImpl. An entry exists only for groups
	 * whose controller was built without an exception.
	 */
	TreeMap placementControllers = new TreeMap();

	/*
	 * This constructor will cover the case where a node becomes part of an
	 * already existing node group, and will cover the case where no node groups
	 * exist yet.
	 */
	public NodeGroupListener() {
		// Registering before the scan lets a change committed during the scan still reach
		// onChangeCompletion. Because nodeAdded ignores names already present, a group seen both
		// ways gets one controller.
		ConfigRepositoryFactory.getConfigRepository().addListener(this);

		String[] groups = PlacementSensorFactory.getPlacementSensor()
				.getNodeGroupNames();

		if (tc.isDebugEnabled()) {
			Tr.debug(tc, "NodeGroups number: " + groups.length);
			for (int i = 0; i < groups.length; i++) {
				Tr.debug(tc, groups[i]);
			}
		}

		for (int i = 0; i < groups.length; i++) {
			if (testNodeGroup(PlacementSensorFactory.getPlacementSensor()
					.getNodes(groups[i]))) {
				nodeAdded(groups[i]);
			}
		}

	}

	/**
	 * Returns true when any entry equals this process's node name, so an empty array gives false.
	 * The loop keeps going after a match, so the trace shows every name.
	 */
	private boolean testNodeGroup(String[] nodes) {
		if (tc.isEntryEnabled()) {
			Tr.entry(tc, "testNodeGroup ");
		}

		boolean result = false;

		String thisNodeName = AdminServiceFactory.getAdminService()
				.getNodeName();

		for (int i = 0; i < nodes.length; i++) {
			if (tc.isDebugEnabled()) {
				Tr.debug(tc, nodes[i]);
			}
			if (nodes[i].equals(thisNodeName)) {
				result = true;
			}
		}

		if (tc.isEntryEnabled()) {
			Tr.exit(tc, "testNodeGroup: " + result);
		}

		return result;

	}

	public synchronized void nodeAdded(String nodeGroupName) {
		if (tc.isEntryEnabled()) {
			Tr.entry(tc, "nodeGroupAdded: " + nodeGroupName);
		}
		try {
			// A second call for the same group keeps the existing controller instead of building a
			// new one.
			if (!placementControllers.containsKey(nodeGroupName)) {
				placementControllers.put(nodeGroupName,
						new PlacementControllerImpl(nodeGroupName));
			}
		} catch (HAMComponentInitException e) {
			e.printStackTrace();
		} catch (InterfaceNotImplementedException e) {
			e.printStackTrace();

		}

		if (tc.isEntryEnabled()) {
			Tr.exit(tc, "nodeGroupAdded");
		}
	}

	public synchronized void nodeRemoved(String nodeGroupName) {

		if (tc.isEntryEnabled()) {
			Tr.entry(tc, "nodeGroupRemoved: " + nodeGroupName);
		}

		// The entry leaves the map before its controller is destroyed. A name with no entry does
		// nothing.
		if (placementControllers.containsKey(nodeGroupName)) {
			PlacementControllerImpl controller = (PlacementControllerImpl) placementControllers
					.remove(nodeGroupName);

			if (controller != null) {
				controller.destroy();
			}
		}

		if (tc.isEntryEnabled()) {
			Tr.exit(tc, "nodeGroupRemoved");
		}
	}

	public void onRepositoryLock() {
		return;
	}

	public void onRepositoryUnlock() {
		return;
	}

	public void onChangeStart(ConfigRepositoryEvent arg0) {
		return;
	}

	public void onChangeCompletion(ConfigRepositoryEvent event) {
		if (tc.isEntryEnabled())
			Tr.entry(tc, "onChangeCompletion", new Object[] { event, this });

		StringTokenizer syntaxChecker;
		String urlPart = null;
		String nodeGroupName = null;
		String nodeGroupFileName = null;

		ConfigChangeNotifier[] changes = event.getChanges();
		if (changes != null) {
			for (int i = 0; i < changes.length; i++) {
				// A node group document URI such as cells/c1/nodegroups/ng1/nodegroup.xml splits
				// into five tokens. The first two are skipped, the third must be nodegroups, the
				// fourth is the group name and the fifth the file name. URIs of any other shape or
				// file are ignored.
				syntaxChecker = new StringTokenizer(changes[i].getUri(), "/");
				if (syntaxChecker.countTokens() == 5) {
					syntaxChecker.nextToken();
					syntaxChecker.nextToken();
					urlPart = syntaxChecker.nextToken();
					if (urlPart.equals("nodegroups")) {
						if (changes[i].getChangeType() == 0) {
							nodeGroupName = syntaxChecker.nextToken();
							nodeGroupFileName = syntaxChecker.nextToken();
							if (nodeGroupFileName.equals("nodegroup.xml")) {
								// getNodesInNodeGroup turns a failed read into an empty array,
								// which tests false, so this branch adds nothing when the document
								// cannot be read.
								boolean result = testNodeGroup(getNodesInNodeGroup(nodeGroupName));
								if (result) {
									nodeAdded(nodeGroupName);
								}
							}
						} else if (changes[i].getChangeType() == 1) {
							nodeGroupName = syntaxChecker.nextToken();
							nodeGroupFileName = syntaxChecker.nextToken();
							if (nodeGroupFileName.equals("nodegroup.xml")) {
								// The group's document is gone, and with it this node's membership.
								nodeRemoved(nodeGroupName);
							}
						} else if (changes[i].getChangeType() == 2) {
							nodeGroupName = syntaxChecker.nextToken();
							nodeGroupFileName = syntaxChecker.nextToken();
							if (nodeGroupFileName.equals("nodegroup.xml")) {
								String[] nodes = readNodesInNodeGroup(nodeGroupName);
								// A group document that cannot be read leaves the controller as it is.
								if (nodes == null) {
									continue;
								}
								// Membership is recomputed from the current member list. If this
								// node is present, the controller is kept or created; if it is
								// absent, the controller is destroyed.
								boolean result = testNodeGroup(nodes);
								if (result) {
									nodeAdded(nodeGroupName);
								} else {
									nodeRemoved(nodeGroupName);
								}

							}
						}
					}
				}
			}
		}
		if (tc.isEntryEnabled())
			Tr.exit(tc, "onChangeCompletion");
	}

	public void onRepositoryEpochRefresh() {
		return;
	}

	/**
	 * Turns both a failed read and a missing group object into an empty array, for callers that
	 * only ask whether this node is a member.
	 */
	protected String[] getNodesInNodeGroup(String nodeGroupName) {
		String[] names = readNodesInNodeGroup(nodeGroupName);
		return names == null ? new String[0] : names;
	}

	/**
	 * Same as getNodesInNodeGroup, but gives null when the group document could not be read.
	 */
	private String[] readNodesInNodeGroup(String nodeGroupName) {
		if (tc.isEntryEnabled())
			Tr.entry(tc, "getNodesInNodeGroup",
					new Object[] { nodeGroupName, this });

		String urlPart = null;
		// Builds the same five-part path that onChangeCompletion parses, using this process's cell
		// name.
		urlPart = "cells/"
				+ AdminServiceFactory.getAdminService().getCellName()
				+ "/nodegroups/" + nodeGroupName + "/nodegroup.xml";

		NodeGroup ng = null;
		boolean failed = false;
		try {
			ng = (NodeGroup) DynamicClusterConfigHelper
					.getTopLevelWCCMObject(urlPart);

		} catch (RepositoryException e) {
			if (tc.isDebugEnabled()) {
				Tr.debug(tc, "RepositoryExceptio while getting top level WCCM Object");
			}
			failed = true;
		} catch (IOException e) {
			if (tc.isDebugEnabled()) {
				Tr.debug(tc, "IOException while getting top level WCCM Object");
			}
			failed = true;
		}
		String[] names;
		// Three outcomes are kept apart: null after a repository or I/O error, an empty array when
		// the lookup gives no object, and otherwise the members' node names in list order.
		if (failed) {
			names = null;
		} else if (ng == null) {
			names = new String[0];
		} else {
			List<NodeGroupMember> members = ng.getMembers();
			int nodeCount = members.size();
			names = new String[nodeCount];
			for (int i = 0; i < nodeCount; i++) {
				names[i] = members.get(i).getNodeName();
			}
		}
		if (tc.isEntryEnabled())
			Tr.exit(tc, "getNodesInNodeGroup", names);
		return names;
	}

	/**
	 * Calls destroy on each controller in the map but leaves the entries in place.
	 */
	protected void destroyAllControllers() {
		Tr.entry(tc, "destroyAllControllers");
		if (placementControllers != null) {
			Iterator<PlacementControllerImpl> it = placementControllers
					.values().iterator();
			while (it.hasNext()) {
				(it.next()).destroy();
			}
		}
		Tr.exit(tc, "destroyAllControllers");
	}
}
