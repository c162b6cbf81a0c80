package com.ibm.ws.xd.placement.controller.algorithms;
import com.ibm.ws.xd.placement.controller.algorithms.utils.Assignment;
import com.ibm.ws.xd.placement.controller.algorithms.utils.AssignmentList;
import com.ibm.ws.xd.placement.controller.algorithms.utils.DynamicClusterNode;
import com.ibm.ws.xd.placement.controller.algorithms.utils.DynamicClusterNodePriorityQueue;
import com.ibm.ws.xd.placement.controller.algorithms.utils.Node;
import com.ibm.ws.xd.placement.controller.algorithms.utils.PriorityQueue;
import com.ibm.ws.xd.placement.controller.algorithms.utils.ServerNode;
import com.ibm.ws.xd.placement.controller.algorithms.utils.TwoReturnValues;
import java.util.Comparator;
import java.util.Vector;

public class TwoDimensionalKnapsack {

	static Comparator ddc = null;

	static Comparator adc = null;

	static Comparator amaxpolicy_ddc = null;

	static Comparator amaxpolicy_adc = null;

	public boolean ascendingDensity = true;

	String message = null;

	public boolean tryNonConservativePlacement = true;

	float EPSILONLoadDependent = (float) 0.001;

	float EPSILONLoadIndependent = (float) 0.001;

	private boolean initialPlacement(Node[] servers, Node[] dynamicClusters, AssignmentList assignmentList,
			AssignmentList load0AssignmentList, boolean makeNewAssignmentsValid, AssignmentList mainAssignmentList) {

		boolean success = true;
		message = null;//default

		Node[] allServers = servers;
		Node[] allDynamicClusters = dynamicClusters;

		// The working copies are reduced as demand and capacity are consumed. The shared nodes in
		// allServers and allDynamicClusters are adjusted separately wherever they must stay in
		// step.
		Node[] unassignedServers = (Node[]) Node.clone(servers);//to avoid disturbing main lists
		Node[] unassignedDynamicClusters = (Node[]) Node.clone(dynamicClusters);//to avoid disturbing main lists

		// Without a main list, an empty one sized clusters by servers keeps the lookups and the
		// per-cluster server counts below valid.
		if (mainAssignmentList == null) {
			mainAssignmentList = new AssignmentList(unassignedDynamicClusters.length, unassignedServers.length);
		}

		assignmentList.clear();

		Vector previouslyTriedDynClusterServers = new Vector();
		Vector unassignedDynamicClusters2 = new Vector();

		boolean stopOptimizer2 = false;
		boolean dllSet = false;
		boolean adllSet = false;
		int currentdacid = 0;
		int currentdcid = 0;

		class ServerNodeWithCountOfLoad0Assignments extends ServerNode {
			int countOfLoad0Assignments;

			public ServerNodeWithCountOfLoad0Assignments(ServerNode s, int countOfLoad0Assignments) {
				super(s.serverId, s.loadDependentCapacity, s.loadIndependentCapacity);
				super.serverName = s.serverName;

				this.countOfLoad0Assignments = countOfLoad0Assignments;
			}

			public String toString() {
				return "load0Count=" + countOfLoad0Assignments + " " + super.toString();
			}
		}

		TwoReturnValues nodes;
		// currentdacid and currentdcid are passed back into the pair search on each round. They
		// are changed only from the chosen pair or when a cluster is given up.
		while ((nodes = findBestFittingDynamicClusterServerPair(unassignedDynamicClusters, unassignedServers, currentdacid, currentdcid)) != null) {
			DynamicClusterNode dn = (DynamicClusterNode) nodes.value1;
			ServerNode sn = (ServerNode) nodes.value2;
			currentdacid = dn.dynamicClusterId;
			currentdcid = sn.serverId;

			int maxPolicyForApp = dn.getMaxInstances();

			Assignment aOld = getAssignment(mainAssignmentList, dn.dynamicClusterId, sn.serverId);

			// The pair already exists in the main list, so its usage grows instead of a second
			// assignment being added. Working copies and shared nodes drop by the same delta.
			// Example: capacity 0.3 and demand 0.8 give delta 0.3, leaving the server at 0.
			if (aOld != null) {
				float delta = Math.min(sn.loadDependentCapacity, dn.loadDependentDemand);
				dn.loadDependentDemand -= delta;
				dn.recomputeDensity();

				DynamicClusterNode dna = (DynamicClusterNode) allDynamicClusters[dn.dynamicClusterId];
				dna.loadDependentDemand -= delta;
				dna.recomputeDensity();

				sn.loadDependentCapacity -= delta;
				sn.recomputeDensity();
				if (sn.loadDependentCapacity > EPSILONLoadDependent) {
					Debug("ERROR: should become 0 at Optimizer 1.1a", 0);
				}

				ServerNode sna = (ServerNode) allServers[aOld.serverId];
				sna.loadDependentCapacity -= delta;
				if (sna.loadDependentCapacity > EPSILONLoadDependent) {
					Debug("ERROR: should become 0 at Optimizer 1.1b", 0);
				}

				sna.recomputeDensity();

				//Update Assignment
				Debug("[AAK] Optimizer1.1: Updating mainAssignment " + aOld, 3);
				aOld.loadDependentUsage += delta;
				aOld.recomputeDensity();
				Debug("                     Updated mainAssignment " + aOld, 3);
			} else {
				DynamicClusterNode dna = (DynamicClusterNode) allDynamicClusters[dn.dynamicClusterId];
				ServerNode sna = (ServerNode) allServers[sn.serverId];
	
				// The assignment refers to the shared nodes, not the working copies, so later
				// capacity changes to the copies do not alter it.
				Assignment a = new Assignment(dna, sna, Math.min(sn.loadDependentCapacity, dn.loadDependentDemand), dn.loadIndependentDemand);
				assignmentList.add(a);
	
				//Adjust load0Assignments
				if (load0AssignmentList != null) {
					// A pair placed here is dropped from the load-0 list so it is not counted in
					// both lists.
					Assignment aload0 = getAssignment(load0AssignmentList, a.dynamicClusterId, a.serverId);
					if (aload0 != null) {
						Debug("Removing1 :" + aload0 + " from reassignedToLoad0Assignments" + " because of " + a, 3);
						load0AssignmentList.remove(aload0);
					}
				}
	
				// Max instances counts servers in both the residual list and the main list for
				// this cluster.
				if (assignmentList.countOfServersForDynamicCluster[a.dynamicClusterId]
						+ mainAssignmentList.countOfServersForDynamicCluster[a.dynamicClusterId] > maxPolicyForApp) {
					Debug(
							"[AAK] Optimizer1: MaxPolicy check failed for " + dn + " maxPolicyForApp="
									+ maxPolicyForApp + " < assignedServers=" + assignmentList.countOfServersForDynamicCluster[a.dynamicClusterId]
									+ "+" + mainAssignmentList.countOfServersForDynamicCluster[a.dynamicClusterId], 3);
					boolean keepTrying = true;
					if (!keepTrying) {
						assignmentList.remove(a);
						currentdcid = 0;
						currentdacid++;
						continue;
					} else {
						Assignment oa = removeLeastDensityAssignmentFromMainAssignments(mainAssignmentList, a, 2);
						if (oa != null) {
	
							//Undo removal
							dn.loadDependentDemand += oa.loadDependentUsage;
							dn.recomputeDensity();
	
							DynamicClusterNode dca = (DynamicClusterNode) allDynamicClusters[dn.dynamicClusterId];
							dca.loadDependentDemand += oa.loadDependentUsage;
							dca.recomputeDensity();
	
							// sn temporarily points at the server freed by the removed main
							// assignment. It is reset to the pair's server further down, which the
							// later capacity updates rely on.
							sn = (ServerNode) unassignedServers[oa.serverId];
							sn.loadDependentCapacity += oa.loadDependentUsage;
							sn.loadIndependentCapacity += oa.loadIndependentUsage;
							sn.recomputeDensity();
	
							Debug("After releasing dynamicCluster, we get " + sn, 5);
	
							sna = (ServerNode) allServers[oa.serverId];
							sna.loadDependentCapacity += oa.loadDependentUsage;
							sna.loadIndependentCapacity += oa.loadIndependentUsage;
							sna.recomputeDensity();
	
							//Update
							sn = (ServerNode) nodes.value2;
							// Usage is recomputed because the cluster's demand grew by what the
							// removed assignment held.
							a.loadDependentUsage = Math.min(sn.loadDependentCapacity, dn.loadDependentDemand);
							a.recomputeDensity();
							Debug("[AAK] Optimizer1: Updated the created assignment after removing " + oa + " from mainAssignments: " + a
									+ " (Note: OK even if it is lower because it will get reassigned again - gives us an opportunity to select another server)", 3);
						} else {
							Debug("[AAK] Optimizer1: currentMainAssignments", mainAssignmentList, 5);
							Debug("[AAK] Optimizer1: currentResidualAssignments", assignmentList, 5);
							Debug("[AAK] Optimizer1: remainingDynamicClusters", unassignedDynamicClusters, 5);
							Debug("[AAK] Optimizer1: remainingServers", unassignedServers, 5);
							oa = getLowestDensityAssignmentForDynamicCluster(assignmentList, a);
	
							// Giving up one of this cluster's own residual assignments only helps
							// if this server can take more than that assignment used.
							if (oa != null && sn.loadDependentCapacity > oa.loadDependentUsage) {
								//we can try something else
							} else {
								//we can't try anything 
								oa = null;
							}
	
							if (oa == null) {
								Debug("[AAK] Optimizer1: To satisfy Maxpolicy, could not use the assignment just tried, I am removing " + a + "; will now try next dynamicCluster", 3);
								assignmentList.remove(a);
								// The cluster is abandoned: the search moves to the next dynamic
								// cluster id and restarts at server id 0.
								currentdcid = 0;
								currentdacid++;
								continue;
							} else {
								Debug("[AAK] Optimizer1: To satisfy MaxPolicy, I am removing " + oa, 3);
								//Undo removal
								dn.loadDependentDemand += oa.loadDependentUsage;
								dn.recomputeDensity();
	
								assignmentList.remove(oa);
	
								// The freed server gets back what the removed residual assignment
								// took. sn is then reset so the updates below apply to the pair's
								// server.
								sn = (ServerNode) unassignedServers[oa.serverId];
								sn.loadDependentCapacity += oa.loadDependentUsage;
								sn.loadIndependentCapacity += oa.loadIndependentUsage;
								sn.recomputeDensity();
	
								//Update
								sn = (ServerNode) nodes.value2;
	
								a.loadDependentUsage = Math.min(sn.loadDependentCapacity, dn.loadDependentDemand);
								a.recomputeDensity();
								Debug("[AAK] Optimizer1: Updated to " + a, 3);
							}
						}
					}
				}
	
				// sn here must be the pair's server, since it loses the memory and all of its
				// remaining CPU.
				dn.loadDependentDemand -= a.loadDependentUsage;
				dn.recomputeDensity();
	
				sn.loadIndependentCapacity -= a.loadIndependentUsage;
				//the server's remaining load dependent capacity is not offered to other dynamic clusters
				sn.setLoadDependentCapacity(0);
	
				Debug("[AAK] Optimizer1.2: Creating " + a, 3);
			}
		}

		//Now Optimizer2
		Node[] allUnassignedServers = new Node[unassignedServers.length];
		for (int i = 0; i < unassignedServers.length; ++i) {
			// When no load-0 list is given, every server gets a count of 0, so ordering falls back
			// to the density comparison.
			allUnassignedServers[i] = new ServerNodeWithCountOfLoad0Assignments((ServerNode) unassignedServers[i], load0AssignmentList == null ? 0 : load0AssignmentList.countOfApplicationsForServer[i]);
		}

		// Both server comparators sort by count of load-0 assignments first. They break ties with
		// isGreaterThan in opposite directions and never return 0, so equal nodes still get a
		// definite order.
		Comparator ascendingOrderServerComparator = new Comparator() {
			public int compare(Object a, Object b) {
				if (((ServerNodeWithCountOfLoad0Assignments) a).countOfLoad0Assignments < ((ServerNodeWithCountOfLoad0Assignments) b).countOfLoad0Assignments) {
					return 1;
				} else if (((ServerNodeWithCountOfLoad0Assignments) a).countOfLoad0Assignments == ((ServerNodeWithCountOfLoad0Assignments) b).countOfLoad0Assignments) {

					if ((((ServerNodeWithCountOfLoad0Assignments) a).isGreaterThan(((ServerNodeWithCountOfLoad0Assignments) b)))) {
						return -1;
					} else {
						return 1;
					}

				} else {
					return -1;
				}

			}
		};

		Comparator descendingOrderServerComparator = new Comparator() {
			public int compare(Object a, Object b) {
				if (((ServerNodeWithCountOfLoad0Assignments) a).countOfLoad0Assignments < ((ServerNodeWithCountOfLoad0Assignments) b).countOfLoad0Assignments) {
					return 1;
				} else if (((ServerNodeWithCountOfLoad0Assignments) a).countOfLoad0Assignments == ((ServerNodeWithCountOfLoad0Assignments) b).countOfLoad0Assignments) {
					if ((((ServerNodeWithCountOfLoad0Assignments) a).isGreaterThan(((ServerNodeWithCountOfLoad0Assignments) b)))) {
						return 1;
					} else {
						return -1;
					}
				} else {
					return -1;
				}

			}
		};

		// alternative density-first orderings, not used
		new Comparator() {
			public int compare(Object a, Object b) {
				if (((ServerNodeWithCountOfLoad0Assignments) a).isGreaterThan(((ServerNodeWithCountOfLoad0Assignments) b))) {
					return -1;
				}
				if (((ServerNodeWithCountOfLoad0Assignments) a).getDensity() == ((ServerNodeWithCountOfLoad0Assignments) b).getDensity()) {
					if (((ServerNodeWithCountOfLoad0Assignments) a).countOfLoad0Assignments < ((ServerNodeWithCountOfLoad0Assignments) b).countOfLoad0Assignments) {
						return 1;
					}
					return -1;
				}
				return 1;
			}
		};

		new Comparator() {
			public int compare(Object a, Object b) {
				if (((ServerNodeWithCountOfLoad0Assignments) a).isGreaterThan(((ServerNodeWithCountOfLoad0Assignments) b))) {
					return 1;
				}
				if (((ServerNodeWithCountOfLoad0Assignments) a).getDensity() == ((ServerNodeWithCountOfLoad0Assignments) b).getDensity()) {
					if (((ServerNodeWithCountOfLoad0Assignments) a).countOfLoad0Assignments < ((ServerNodeWithCountOfLoad0Assignments) b).countOfLoad0Assignments) {
						return 1;
					}
					return -1;
				}
				return -1;
			}
		};

		Comparator localddc;
		Comparator localadc;
		// ascendingDensity picks the server order and the matching dynamic cluster order together.
		if (ascendingDensity) {
			localddc = ascendingOrderServerComparator;
			localadc = amaxpolicy_adc;
		} else {
			localddc = descendingOrderServerComparator;
			localadc = amaxpolicy_ddc;
		}

		class ServerNodeWithCountOfLoad0AssignmentsPriorityQueue extends PriorityQueue {
			public ServerNodeWithCountOfLoad0AssignmentsPriorityQueue(Node[] nodes, Comparator c) {
				super(nodes, c);
			}

			/**
			 * Servers with less than EPSILONLoadDependent CPU left are passed over and not put
			 * back into the queue.
			 */
			public ServerNode getMaxNode(float EPSILONLoadDependent) {
				Node n = null;
				while ((n = super.getMaxNode()) != null && ((ServerNode) n).getLoadDependentCapacity() < EPSILONLoadDependent)
					;
				return (ServerNode) n;
			}

		}

		ServerNodeWithCountOfLoad0AssignmentsPriorityQueue pq = new ServerNodeWithCountOfLoad0AssignmentsPriorityQueue(allUnassignedServers, localddc);

		DynamicClusterNodePriorityQueue dcpq = new DynamicClusterNodePriorityQueue(unassignedDynamicClusters, localadc);

		DynamicClusterNode unallocatedDC;
		while ((unallocatedDC = (DynamicClusterNode) dcpq.getMaxNode(EPSILONLoadDependent)) != null) {
			int maxPolicyForApp = unallocatedDC.getMaxInstances();

			if (unallocatedDC.loadDependentDemand > EPSILONLoadDependent) {

				// An empty queue marks failure but the loop continues. The server search below
				// then finds nothing for this cluster.
				if (pq.isEmpty()) {
					Debug("!!! Server Priority Queue is empty - LoadDependentDemand=" + unallocatedDC.loadDependentDemand + " for DynamicCluster "
							+ unallocatedDC.dynamicClusterId + " unassigned !!!", 3);
					message = "Error: Cannot create placement, residual server capacity cannot be matched with dynamicCluster demand.";
					success = false;
				}

				boolean anyAssigned = false;
				int skippedDueToNonConservativePlacementPolicy = 0;
				Vector buffervector = new Vector();
				ServerNode snTemp = null;
				// A non-null snTemp is a server already chosen by the search for a larger server
				// further down. That server is used on the next pass instead of taking a new one
				// from the queue.
				while ((snTemp != null) || (snTemp = (ServerNode) pq.getMaxNode(EPSILONLoadDependent)) != null) {

					Assignment oldAssignment = getAssignment(mainAssignmentList, unallocatedDC.dynamicClusterId, snTemp.serverId);
					boolean inAssignmentsMain = oldAssignment != null;

					boolean memoryConstraintsOk;
					// The existing main assignment already holds this memory and gives it back
					// below, so the memory test is skipped.
					if (inAssignmentsMain) {
						memoryConstraintsOk = true;
						Debug("Warning: inAssignmentsMain=true, allowMemory forced to true for " + unallocatedDC + " " + snTemp, 3);
					} else {
						// Memory fits within tolerance. Example: capacity 1.0 and demand 1.0005
						// give -0.0005, which passes against -0.001.
						memoryConstraintsOk = (snTemp.loadIndependentCapacity > EPSILONLoadIndependent)
								&& ((snTemp.loadIndependentCapacity - unallocatedDC.loadIndependentDemand) >= -EPSILONLoadIndependent);
					}

					boolean cpuConstraintsOk = (snTemp.loadDependentCapacity > EPSILONLoadDependent);

					if (tryNonConservativePlacement) {
						// The key has the form A<clusterId>_S<serverId>, for example A3_S7. It
						// records that this exact memory fit was refused once.
						String thisAssignment = "A" + unallocatedDC.dynamicClusterId + "_S" + snTemp.serverId;

						// On the first try an exact memory fit is accepted only if the cluster
						// uses up the server's CPU. Once recorded, the same pair passes on a later
						// try.
						if (cpuConstraintsOk && memoryConstraintsOk && equalsWithinTolerance(snTemp.loadIndependentCapacity, unallocatedDC.loadIndependentDemand, EPSILONLoadIndependent) && !previouslyTriedDynClusterServers.contains(thisAssignment)) {
							//on the first try of an exact memory fit, only allow it if the dynamic cluster uses up the server's CPU
							cpuConstraintsOk = unallocatedDC.loadDependentDemand >= snTemp.loadDependentCapacity - EPSILONLoadDependent;

							previouslyTriedDynClusterServers.add(thisAssignment);
							if (!cpuConstraintsOk) {
								Debug("Disallowing to allow nonConservative placement for " + thisAssignment, 5);
								skippedDueToNonConservativePlacementPolicy++;
							}
						}
					}

					// Rejected servers are held in buffervector and returned to the queue after
					// this cluster's search, so other clusters can still use them.
					if (!memoryConstraintsOk || !cpuConstraintsOk) {
						buffervector.add(snTemp);
						Debug("Skipping ServerId=" + snTemp.serverId + " loadDependentCapacity=" + snTemp.loadDependentCapacity + " loadIndependentCapacity="
								+ snTemp.loadIndependentCapacity + " density=" + snTemp.getDensity(), 5);
						Debug("   No memory for DynamicClusterId=" + unallocatedDC.dynamicClusterId + " loadDependentDemand=" + unallocatedDC.loadDependentDemand + " loadIndependentDemand="
								+ unallocatedDC.loadIndependentDemand + " density=" + unallocatedDC.getDensity(), 5);
						snTemp = null;

					} else {
						anyAssigned = true;

						Assignment a = new Assignment(((DynamicClusterNode) allDynamicClusters[unallocatedDC.dynamicClusterId]), ((ServerNode) allServers[snTemp.serverId]), Math.min(snTemp.loadDependentCapacity, unallocatedDC.loadDependentDemand),
								unallocatedDC.loadIndependentDemand);

						assignmentList.add(a);

						Debug("Trying to create assignment " + a, 3);

						// The main assignment is replaced: its usage goes back to the cluster and
						// server, and the new assignment reuses its server node.
						if (inAssignmentsMain) {
							mainAssignmentList.remove(oldAssignment);
							//Undo removal
							unallocatedDC.loadDependentDemand += oldAssignment.loadDependentUsage;
							unallocatedDC.recomputeDensity();

							DynamicClusterNode dna = (DynamicClusterNode) allDynamicClusters[unallocatedDC.dynamicClusterId];
							dna.loadDependentDemand += oldAssignment.loadDependentUsage;
							dna.recomputeDensity();

							snTemp.loadDependentCapacity += oldAssignment.loadDependentUsage;
							snTemp.loadIndependentCapacity += oldAssignment.loadIndependentUsage;
							snTemp.recomputeDensity();
							a.serverNode = oldAssignment.serverNode; // Restore the old ServerNode

							//Update
							a.loadDependentUsage = Math.min(snTemp.loadDependentCapacity, unallocatedDC.loadDependentDemand);
							a.recomputeDensity();
							Debug("Updated the created assignment " + a, 3);
						} else if (assignmentList.countOfServersForDynamicCluster[a.dynamicClusterId]
								+ mainAssignmentList.countOfServersForDynamicCluster[a.dynamicClusterId] > maxPolicyForApp) {
							Debug("MaxPolicy check failed for " + unallocatedDC + " maxPolicyForApp=" + maxPolicyForApp + " < assignedServers="
									+ assignmentList.countOfServersForDynamicCluster[a.dynamicClusterId] + "+"
									+ mainAssignmentList.countOfServersForDynamicCluster[a.dynamicClusterId], 3);

							Assignment oa = removeLeastDensityAssignmentFromMainAssignments(mainAssignmentList, a, 2);
							if (oa != null) {
						
								//Undo removal
								unallocatedDC.loadDependentDemand += oa.loadDependentUsage;
								unallocatedDC.recomputeDensity();

								DynamicClusterNode dca = (DynamicClusterNode) allDynamicClusters[unallocatedDC.dynamicClusterId];
								dca.loadDependentDemand += oa.loadDependentUsage;
								dca.recomputeDensity();

								ServerNodeWithCountOfLoad0Assignments sn = (ServerNodeWithCountOfLoad0Assignments) allUnassignedServers[oa.serverId];
								// The server is removed and re-added because its capacity, and so
								// its place in the queue, changes.
								pq.removeNode(sn);

								sn.loadDependentCapacity += oa.loadDependentUsage;
								sn.loadIndependentCapacity += oa.loadIndependentUsage;
								sn.recomputeDensity();

								//readd this server with its increased capacity into the pq
								pq.addNode(sn);
								Debug("Added " + sn + " back into priority queue", 5);

								ServerNode sna = (ServerNode) allServers[oa.serverId];
								sna.loadDependentCapacity += oa.loadDependentUsage;
								sna.loadIndependentCapacity += oa.loadIndependentUsage;
								sna.recomputeDensity();

								a.loadDependentUsage = Math.min(snTemp.loadDependentCapacity, unallocatedDC.loadDependentDemand);
								a.recomputeDensity();
								Debug("Updated the created assignment " + a, 3);
							} else {
								Debug("[AAK] currentMainAssignments", mainAssignmentList, 5);
								Debug("[AAK] currentResidualAssignments", assignmentList, 5);
								Debug("[AAK] remainingDynamicClusters", unassignedDynamicClusters, 5);
								Debug("[AAK] remainingServers", unassignedServers, 5);
								oa = getLowestDensityAssignmentForDynamicCluster(assignmentList, a);

								if (oa != null && !(snTemp.loadDependentCapacity > oa.loadDependentUsage)) {
									oa = null;
								}

								if (oa == null) {
									Debug("To satisfy Maxpolicy, could not use the assignment just tried, I am removing " + a, 4);
									
									assignmentList.remove(a);

									buffervector.add(snTemp);

									// With this try removed, the cluster's weakest residual
									// assignment decides how large a server must be to replace it.
									oa = getLowestDensityAssignmentForDynamicCluster(assignmentList, a);

									snTemp = null;
									if (oa != null) {
										//look for a server with more load dependent capacity than oa.loadDependentUsage
										float diff = oa.loadDependentUsage - EPSILONLoadDependent + unallocatedDC.loadDependentDemand;

										Vector surplusServers = new Vector();
										ServerNode serverWithMaxLoadDensityIfNoneSurpasses = null;
										float loadDensityOfServerWithMaxLoadDependentIfNoneSurpasses = 0;
										ServerNode candidateServer = null;
										while ((candidateServer = (ServerNode) pq.getMaxNode(EPSILONLoadDependent)) != null) {
											if (candidateServer.loadIndependentCapacity >= unallocatedDC.loadIndependentDemand - EPSILONLoadIndependent) {
												if (candidateServer.loadDependentCapacity > diff) {
													snTemp = candidateServer;
													break;
												} else {
													if (candidateServer.loadDependentCapacity > loadDensityOfServerWithMaxLoadDependentIfNoneSurpasses) {
														loadDensityOfServerWithMaxLoadDependentIfNoneSurpasses = candidateServer.loadDependentCapacity;
														serverWithMaxLoadDensityIfNoneSurpasses = candidateServer;
													}
													surplusServers.add(candidateServer);
												}
											} else {
												surplusServers.add(candidateServer);
											}
										}
										// If a server is large enough, every other candidate goes
										// back to the queue.
										if (snTemp != null) {
											while (surplusServers.size() > 0) {
												pq.addNode((Node) surplusServers.remove(0));
											}
										} else if (serverWithMaxLoadDensityIfNoneSurpasses != null) {
											// Otherwise the largest fitting candidate is tried,
											// and the rest wait in buffervector until this cluster
											// is done.
											while (surplusServers.size() > 0) {
												Node node = (Node) surplusServers.remove(0);
												if (serverWithMaxLoadDensityIfNoneSurpasses != node) {
													buffervector.add(node);
												}
											}

											snTemp = serverWithMaxLoadDensityIfNoneSurpasses;
										}

									}
									// Returns to the server loop, reusing snTemp when it was set
									// above.
									continue;

								} else {
									Debug("To satisfy MaxPolicy, I am removing " + oa, 4);
									//Undo removal
									unallocatedDC.loadDependentDemand += oa.loadDependentUsage;
									unallocatedDC.recomputeDensity();

									assignmentList.remove(oa);
									ServerNodeWithCountOfLoad0Assignments sn = (ServerNodeWithCountOfLoad0Assignments) allUnassignedServers[oa.serverId];
									pq.removeNode(sn);

									sn.loadDependentCapacity += oa.loadDependentUsage;
									sn.loadIndependentCapacity += oa.loadIndependentUsage;
									sn.recomputeDensity();
			
									// The freed server rejoins the queue only when buffervector is
									// emptied after this cluster.
									buffervector.add(sn);
									
									a.loadDependentUsage = Math.min(snTemp.loadDependentCapacity, unallocatedDC.loadDependentDemand);
									a.recomputeDensity();
									Debug("Updated the created assignment " + a, 3);

								}
							}

						} else {
							Debug("   " + snTemp + ", " + unallocatedDC, 5);
							Debug("   maxPolicyForApp=" + maxPolicyForApp + " >= " + assignmentList.countOfServersForDynamicCluster[a.dynamicClusterId] + "+"
									+ mainAssignmentList.countOfServersForDynamicCluster[a.dynamicClusterId], 5);
						}

						Debug("Assigning DynamicClusterId=" + a.dynamicClusterId + " serverId=" + a.serverId + " loadDependentUsage=" + a.loadDependentUsage
								+ " loadIndependentUsage=" + a.loadIndependentUsage + " from " + snTemp + " to " + unallocatedDC, 3);

						//Adjust load0Assignments
						if (load0AssignmentList != null) {
							Assignment aload0 = getAssignment(load0AssignmentList, a.dynamicClusterId, a.serverId);
							if (aload0 != null) {
								Debug("Removing :" + aload0 + " from load0AssignmentList" + " because of " + a, 3);
								load0AssignmentList.remove(aload0);
							}
						}

						// The server's CPU is used up and the cluster goes back into its queue
						// with the rest of its demand. Example: demand 5 and capacity 3 leave
						// demand 2 and a server at 0.
						if (unallocatedDC.loadDependentDemand >= snTemp.loadDependentCapacity) {
							unallocatedDC.loadDependentDemand -= snTemp.loadDependentCapacity;
							unallocatedDC.recomputeDensity();
							dcpq.addNode(unallocatedDC);
							Debug("   Returning DynamicClusterId=" + unallocatedDC.dynamicClusterId + " loadDependentDemand=" + unallocatedDC.loadDependentDemand
									+ " loadIndependentDemand=" + unallocatedDC.loadIndependentDemand + " density=" + unallocatedDC.getDensity(), 3);
							snTemp.loadDependentCapacity = 0;
							snTemp.loadIndependentCapacity -= unallocatedDC.loadIndependentDemand;
							snTemp.recomputeDensity();

						} else if ((snTemp.loadIndependentCapacity >= unallocatedDC.loadIndependentDemand) && (snTemp.loadDependentCapacity >= unallocatedDC.loadDependentDemand)) {
							snTemp.loadDependentCapacity -= unallocatedDC.loadDependentDemand;
							snTemp.loadIndependentCapacity -= unallocatedDC.loadIndependentDemand;
							snTemp.recomputeDensity();
							unallocatedDC.setLoadDependentDemand(0);
							// A waiting cluster qualifies only if the memory left after it is
							// below this minimum, so no other cluster could use that remainder.
							float minLoadIndependentDemand = (float) Float.MAX_VALUE;
							float loadDependentDemandOfDynamicClusterToHost = 0;
							DynamicClusterNode bestDynamicClusterToHostOtherThanPrescribed = null;

							Debug("Length of DynamicClusters Priority Queue=" + dcpq.length(), 5);
							for (int j = 0; j < dcpq.length(); ++j) {
								DynamicClusterNode tempDn = ((DynamicClusterNode) unassignedDynamicClusters[j]);
								if (tempDn.loadIndependentDemand < minLoadIndependentDemand) {
									minLoadIndependentDemand = tempDn.loadIndependentDemand;
								}

							}

							//fill the rest of this server with the waiting dynamic cluster that has the highest load dependent demand
							for (int j = 0; j < dcpq.length(); ++j) {
								DynamicClusterNode dctemp = (DynamicClusterNode) dcpq.getNodeAt(j);
								Debug("Comparing with " + dctemp, 5);
								if (dctemp.loadDependentDemand >= snTemp.loadDependentCapacity) {
									if (snTemp.loadIndependentCapacity >= dctemp.loadIndependentDemand) {
										if ((snTemp.loadIndependentCapacity - dctemp.loadIndependentDemand) < minLoadIndependentDemand) {
											Debug("  ...possible good assignment " + dctemp + " to " + snTemp, 5);
											if (dctemp.loadDependentDemand > loadDependentDemandOfDynamicClusterToHost) {
												if (assignmentList.countOfServersForDynamicCluster[dctemp.dynamicClusterId]
														+ mainAssignmentList.countOfServersForDynamicCluster[dctemp.dynamicClusterId] < dctemp.getMaxInstances()) {
													bestDynamicClusterToHostOtherThanPrescribed = dctemp;
													loadDependentDemandOfDynamicClusterToHost = dctemp.loadDependentDemand;
												}
											}
										}
									}
								}
							}

							DynamicClusterNode dcSave = bestDynamicClusterToHostOtherThanPrescribed;
							if (dcSave != null) {
								DynamicClusterNode dc = dcSave;
								// The cluster leaves its queue while its demand changes and
								// rejoins only if demand above EPSILONLoadDependent remains.
								// Example: demand 1.5 on a server with 0.5 left leaves 1.0.
								dcpq.removeNode(dc);

								float delta = dc.loadDependentDemand - snTemp.loadDependentCapacity;
								float diff = snTemp.loadDependentCapacity;
								Debug("Best assignment of " + diff + " for " + dc + " to " + snTemp, 3);

								dc.setLoadDependentDemand(delta);
								if (dc.loadDependentDemand > EPSILONLoadDependent) {
									dcpq.addNode(dc);
								}
								// The server is closed in both dimensions after this fill.
								snTemp.setLoadDependentCapacity(0);
								snTemp.setLoadIndependentCapacity(0);

								Assignment assignment = new Assignment(dc, snTemp, diff, dc.loadIndependentDemand);
								assignmentList.add(assignment);
								Debug("[AAK} Optimizer2 Creating " + assignment, 3);

							} else //match to next server
							{
								// The server still has capacity after this assignment, so it goes
								// back for other clusters.
								pq.addNode(snTemp);
								Debug("   Returning ServerId=" + snTemp.serverId + " loadDependentCapacity=" + snTemp.loadDependentCapacity + " loadIndependentCapacity="
										+ snTemp.loadIndependentCapacity + " density=" + snTemp.getDensity(), 5);
							}
						}

						// At most one server is placed per cluster pass. Any remaining demand was
						// re-queued above.
						break;
					}
				}

				if (stopOptimizer2) {
					break;
				}

				while (!buffervector.isEmpty()) {
					pq.addNode((Node) buffervector.remove(0));
				}

				if (dllSet) {
					pq = new ServerNodeWithCountOfLoad0AssignmentsPriorityQueue(unassignedServers, ddc);
					adllSet = true;
				} else if (adllSet) {
					pq = new ServerNodeWithCountOfLoad0AssignmentsPriorityQueue(unassignedServers, adc);
				}

				// A cluster refused only by the exact-fit rule is postponed, not reported as a
				// failure.
				if (!anyAssigned && skippedDueToNonConservativePlacementPolicy > 0) {
					unassignedDynamicClusters2.add(unallocatedDC);
					Debug("Skipping DynamicCluster " + unallocatedDC.dynamicClusterId, 3);
				} else if (snTemp == null) {
					if (message == null) {
						message = "";
					}
					message = message + "Cannot allocate " + unallocatedDC + "; ";
					success = false;
				}

				//retry the skipped dynamic clusters once all others are done
				if (dcpq.isEmpty()) {
					while (!unassignedDynamicClusters2.isEmpty()) {
						dcpq.addNode((Node) unassignedDynamicClusters2.remove(0));
					}
				}
			}
		}

		Debug("unassignedDynamicClusters after private InitialPlacement=", unassignedDynamicClusters, 3);
		Debug("unassignedServers after private InitialPlacement=", unassignedServers, 3);
		// The flow solve runs only after a successful placement with more than two assignments,
		// and its result replaces success. The load-0 list is cleared first.
		if (assignmentList.size() > 2 && success) {
			if (load0AssignmentList != null) {
				load0AssignmentList.clear();
			}
			success = invokeFlowSolve(allServers, allDynamicClusters, assignmentList, load0AssignmentList);
		}
		return success;
	}

}
