package com.ibm.ws.xd.placement.controller.algorithms;

import com.ibm.ws.xd.placement.controller.algorithms.utils.Assignment;
import com.ibm.ws.xd.placement.controller.algorithms.utils.AssignmentList;
import com.ibm.ws.xd.placement.controller.algorithms.utils.DynamicClusterNode;
import com.ibm.ws.xd.placement.controller.algorithms.utils.ServerNode;

import java.util.HashMap;
import java.util.Vector;

/**
 * Each mainNN_2 method builds a fixed set of servers and dynamic clusters by hand and keys them by
 * name in two maps. It records a starting set of cluster-to-server assignments and runs placement
 * on tdk, and some methods print the result. These are instance methods, not program entry points.
 */
public class TwoDimensionalKnapsackTester {

	/**
	 * This must be assigned before any mainNN_2 method runs. Each method calls the instance method
	 * placement on it and does not create one itself.
	 */
	TwoDimensionalKnapsack tdk;
	
	
	public void main19_2(){
		int nServers=4;
		int i=0;
		System.out.println("NSERVERS="+nServers);
		ServerNode [] servers = new ServerNode[nServers];
		HashMap serverMap = new HashMap();
		// The map key is serverName, so the name must be set before the put. A later rename would
		// leave the entry under the old key.
		servers[i] = new ServerNode(i,997,1025);
		servers[i].serverName="df212";
		System.out.println(servers[i]);
		// Only this server puts the clone() result into the map rather than the array's object.
		// The next line realigns the array with the map.
		serverMap.put(servers[i].serverName, servers[i].clone());
		// The index is evaluated before the right side, so i++ picks slot 0 and bumps i to 1, and
		// i-1 then reads slot 0 again. Slot 0 ends up holding the object stored in the map under
		// "df212", so the array and the map share one object for this server, as they do for the
		// others.
		servers[i++]=(ServerNode)serverMap.get(servers[i-1].serverName);
		servers[i] = new ServerNode(i,997,1025);
		servers[i].serverName="df209";
		System.out.println(servers[i]);
		serverMap.put(servers[i].serverName, servers[i]);
		i++;
		servers[i] = new ServerNode(i,997,1025);
		servers[i].serverName="df211";
		System.out.println(servers[i]);
		serverMap.put(servers[i].serverName, servers[i]);
		i++;
		servers[i] = new ServerNode(i,997,1025);
		servers[i].serverName="df210";
		System.out.println(servers[i]);
		serverMap.put(servers[i].serverName, servers[i]);
		i++;

		int minInstances=1;
		int maxInstances=4;
		int nDynamicClusters = 3;
		int curDynamicCluster = 0;
		System.out.println("NAPPS="+nDynamicClusters);
		DynamicClusterNode[] dynamicClusters = new DynamicClusterNode[nDynamicClusters];
		HashMap dynamicClusterMap = new HashMap();
		dynamicClusters[curDynamicCluster] = new DynamicClusterNode(curDynamicCluster,500,512,minInstances,maxInstances);
		dynamicClusters[curDynamicCluster].dynamicClusterName="FinancialAdvice";
		dynamicClusters[curDynamicCluster].operatingMode="automatic";
		dynamicClusterMap.put(dynamicClusters[curDynamicCluster].dynamicClusterName, dynamicClusters[curDynamicCluster]);
		System.out.println(dynamicClusters[curDynamicCluster]);
		curDynamicCluster++;
		dynamicClusters[curDynamicCluster] = new DynamicClusterNode(curDynamicCluster,1600,512,minInstances,maxInstances);
		dynamicClusters[curDynamicCluster].dynamicClusterName="StockTrade";
		dynamicClusters[curDynamicCluster].operatingMode="automatic";
		dynamicClusterMap.put(dynamicClusters[curDynamicCluster].dynamicClusterName, dynamicClusters[curDynamicCluster]);
		System.out.println(dynamicClusters[curDynamicCluster]);
		curDynamicCluster++;
		dynamicClusters[curDynamicCluster] = new DynamicClusterNode(curDynamicCluster,900,512,minInstances,maxInstances);
		dynamicClusters[curDynamicCluster].dynamicClusterName="AccountManagement";
		dynamicClusters[curDynamicCluster].operatingMode="automatic";
		dynamicClusterMap.put(dynamicClusters[curDynamicCluster].dynamicClusterName, dynamicClusters[curDynamicCluster]);
		System.out.println(dynamicClusters[curDynamicCluster]);
		curDynamicCluster++;

		float [] cpuAllocations = new float[servers.length];
		float [] memoryAllocations = new float[servers.length];
		float [] cpuRequirements = new float[dynamicClusters.length];
		float [] memoryRequirements = new float[dynamicClusters.length];
		
		
		// The list is sized by cluster and server counts. Every node's index is its array position
		// (curDynamicCluster or i), so all indices stay below these sizes: here 0..2 and 0..3.
		AssignmentList assignments = new AssignmentList(dynamicClusters.length, servers.length);
		// Starting placement: cluster 0 on servers 0 and 2, cluster 1 on 2 and 3, and cluster 2 on
		// all four servers. That makes eight pairs in total.
		assignments.add(new Assignment(dynamicClusters[0],servers[0]));
		assignments.add(new Assignment(dynamicClusters[0],servers[2]));
		assignments.add(new Assignment(dynamicClusters[1],servers[2]));
		assignments.add(new Assignment(dynamicClusters[1],servers[3]));
		assignments.add(new Assignment(dynamicClusters[2],servers[0]));
		assignments.add(new Assignment(dynamicClusters[2],servers[1]));
		assignments.add(new Assignment(dynamicClusters[2],servers[2]));
		assignments.add(new Assignment(dynamicClusters[2],servers[3]));
		
		
		AssignmentList assignmentsAfter = new AssignmentList(dynamicClusters.length, servers.length);
		Vector stopsAndStarts = new Vector();
		
		// assignmentsAfter goes in empty and is printed after the call, so the printout shows only
		// what placement left in it. The before-list, assignments, is passed alongside it.
		tdk.placement("TEST", dynamicClusterMap, serverMap, assignments, assignmentsAfter);
		
		// stopsAndStarts goes in empty and is printed right after, so its contents come from this
		// call. The call compares the before-list with the after-list.
		TwoDimensionalKnapsack.compare(assignments, assignmentsAfter, stopsAndStarts);
		System.out.println(assignmentsAfter);
		System.out.println("STOPSANDSTARTS="+stopsAndStarts);
		
		String dynamicClusterName=dynamicClusters[1].dynamicClusterName;
		String serverName = servers[3].serverName;
		// This runs after placement so the lookup sees the post-placement assignments. It asks
		// about cluster index 1 ("StockTrade") together with server index 3 ("df210").
		String newLoc = TwoDimensionalKnapsack.findBestLocation(dynamicClusterName, serverName, dynamicClusterMap, serverMap, assignmentsAfter);
		System.out.println("NEW="+newLoc);
		
	}
	
	public void main20_2(){
		int nServers=4;
		int i=0;
		System.out.println("NSERVERS="+nServers);
		ServerNode [] servers = new ServerNode[nServers];
		HashMap serverMap = new HashMap();
		// This prints before serverName is assigned, so the printed line shows the node without
		// its name. In main19_2 the name is set before printing.
		servers[i] = new ServerNode(i,1490,1255);
		System.out.println(servers[i]);
		servers[i].serverName="df212";
		serverMap.put(servers[i].serverName, servers[i]);
		i++;
		servers[i] = new ServerNode(i,1490,1255);
		System.out.println(servers[i]);
		servers[i].serverName="df209";
		serverMap.put(servers[i].serverName, servers[i]);
		i++;
		servers[i] = new ServerNode(i,1490,1255);
		System.out.println(servers[i]);
		servers[i].serverName="df211";
		serverMap.put(servers[i].serverName, servers[i]);
		i++;	
		servers[i] = new ServerNode(i,1490,1255);
		System.out.println(servers[i]);
		servers[i].serverName="df210";
		serverMap.put(servers[i].serverName, servers[i]);
		i++;

		int minInstances=1;
		int maxInstances=2;
		int nDynamicClusters = 4;
		int curDynamicCluster = 0;
		System.out.println("NAPPS="+nDynamicClusters);
		DynamicClusterNode[] dynamicClusters = new DynamicClusterNode[nDynamicClusters];
		HashMap dynamicClusterMap = new HashMap();
		dynamicClusters[curDynamicCluster] = new DynamicClusterNode(curDynamicCluster,50,512,minInstances,maxInstances);
		dynamicClusters[curDynamicCluster].dynamicClusterName="FinancialAdvice";
		dynamicClusterMap.put(dynamicClusters[curDynamicCluster].dynamicClusterName, dynamicClusters[curDynamicCluster]);
		System.out.println(dynamicClusters[curDynamicCluster]);
		curDynamicCluster++;

		dynamicClusters[curDynamicCluster] = new DynamicClusterNode(curDynamicCluster,200,512,minInstances,maxInstances);
		dynamicClusters[curDynamicCluster].dynamicClusterName="StockTrade";
		dynamicClusterMap.put(dynamicClusters[curDynamicCluster].dynamicClusterName, dynamicClusters[curDynamicCluster]);
		System.out.println(dynamicClusters[curDynamicCluster]);
		curDynamicCluster++;

		dynamicClusters[curDynamicCluster] = new DynamicClusterNode(curDynamicCluster,2000,512,minInstances,maxInstances);
		dynamicClusters[curDynamicCluster].dynamicClusterName="Test";
		dynamicClusterMap.put(dynamicClusters[curDynamicCluster].dynamicClusterName, dynamicClusters[curDynamicCluster]);
		// "Test" is the only cluster here given operatingMode "manual". The other three are left
		// unset.
		dynamicClusters[curDynamicCluster].operatingMode ="manual";
		System.out.println(dynamicClusters[curDynamicCluster]);
		curDynamicCluster++;
		
		dynamicClusters[curDynamicCluster] = new DynamicClusterNode(curDynamicCluster,100,512,minInstances,maxInstances);
		dynamicClusters[curDynamicCluster].dynamicClusterName="AccountManagement";
		dynamicClusterMap.put(dynamicClusters[curDynamicCluster].dynamicClusterName, dynamicClusters[curDynamicCluster]);
		System.out.println(dynamicClusters[curDynamicCluster]);
		curDynamicCluster++;

		// Only cluster 0 starts with instances, on servers 0 and 2. Clusters 1 to 3 start with
		// none.
		AssignmentList assignments = new AssignmentList(dynamicClusters.length, servers.length);
		assignments.add(new Assignment(dynamicClusters[0],servers[0]));
		assignments.add(new Assignment(dynamicClusters[0],servers[2]));
		
	
		AssignmentList assignmentsAfter = new AssignmentList(dynamicClusters.length, servers.length);
		Vector stopsAndStarts = new Vector();
		
		tdk.placement("TEST",dynamicClusterMap, serverMap, assignments, assignmentsAfter);
		
		TwoDimensionalKnapsack.compare(assignments, assignmentsAfter, stopsAndStarts);
		System.out.println(assignmentsAfter);
		System.out.println("STOPSANDSTARTS="+stopsAndStarts);
		// This reads state left on the shared tdk instance, so it reflects the most recent
		// placement call made on that object.
		System.out.println(tdk.assignmentsAfterFlowSolve);
	}
	
	public void main21_2(){
		int nServers=2;
		int i=0;
		System.out.println("NSERVERS="+nServers);
		ServerNode [] servers = new ServerNode[nServers];
		HashMap serverMap = new HashMap();
		servers[i] = new ServerNode(i,1490,1255);
		System.out.println(servers[i]);
		servers[i].serverName="df209";
		serverMap.put(servers[i].serverName, servers[i]);
		i++;
		servers[i] = new ServerNode(i,1490,1255);
		System.out.println(servers[i]);
		servers[i].serverName="df210";
		serverMap.put(servers[i].serverName, servers[i]);
		i++;

		int minInstances=1;
		int maxInstances=2;
		int nDynamicClusters = 3;
		int curDynamicCluster = 0;
		System.out.println("NAPPS="+nDynamicClusters);
		DynamicClusterNode[] dynamicClusters = new DynamicClusterNode[nDynamicClusters];
		HashMap dynamicClusterMap = new HashMap();
		// All three clusters pass 0 as the second constructor argument. FinancialAdvice is marked
		// "manual" and is not in the starting assignments.
		dynamicClusters[curDynamicCluster] = new DynamicClusterNode(curDynamicCluster,0,512,minInstances,maxInstances);
		dynamicClusters[curDynamicCluster].dynamicClusterName="FinancialAdvice";
		dynamicClusters[curDynamicCluster].operatingMode="manual";
		dynamicClusterMap.put(dynamicClusters[curDynamicCluster].dynamicClusterName, dynamicClusters[curDynamicCluster]);
		System.out.println(dynamicClusters[curDynamicCluster]);
		curDynamicCluster++;

		dynamicClusters[curDynamicCluster] = new DynamicClusterNode(curDynamicCluster,0,512,minInstances,maxInstances);
		dynamicClusters[curDynamicCluster].dynamicClusterName="StockTrade";
		dynamicClusterMap.put(dynamicClusters[curDynamicCluster].dynamicClusterName, dynamicClusters[curDynamicCluster]);
		System.out.println(dynamicClusters[curDynamicCluster]);
		curDynamicCluster++;
		
		dynamicClusters[curDynamicCluster] = new DynamicClusterNode(curDynamicCluster,0,512,minInstances,maxInstances);
		dynamicClusters[curDynamicCluster].dynamicClusterName="AccountManagement";
		dynamicClusterMap.put(dynamicClusters[curDynamicCluster].dynamicClusterName, dynamicClusters[curDynamicCluster]);
		System.out.println(dynamicClusters[curDynamicCluster]);
		curDynamicCluster++;

		// Server 1 starts empty, and both starting instances sit on server 0.
		AssignmentList assignments = new AssignmentList(dynamicClusters.length, servers.length);
		assignments.add(new Assignment(dynamicClusters[1],servers[0]));
		assignments.add(new Assignment(dynamicClusters[2],servers[0]));

	
		AssignmentList assignmentsAfter = new AssignmentList(dynamicClusters.length, servers.length);
		Vector stopsAndStarts = new Vector();
		
		tdk.placement("TEST", dynamicClusterMap, serverMap, assignments, assignmentsAfter);
		
		TwoDimensionalKnapsack.compare(assignments, assignmentsAfter, stopsAndStarts);
		System.out.println(assignmentsAfter);
		System.out.println("STOPSANDSTARTS="+stopsAndStarts);
		System.out.println(tdk.assignmentsAfterFlowSolve);
	}

	public void main22_2(){
		int nServers=4;
		int i=0;
		System.out.println("NSERVERS="+nServers);
		ServerNode [] servers = new ServerNode[nServers];
		HashMap serverMap = new HashMap();
		servers[i] = new ServerNode(i,1490,1004);
		System.out.println(servers[i]);
		servers[i].serverName="cayuga2";
		serverMap.put(servers[i].serverName, servers[i]);
		i++;						   
		servers[i] = new ServerNode(i,1490,1004);
		System.out.println(servers[i]);
		servers[i].serverName="cayuga4";
		serverMap.put(servers[i].serverName, servers[i]);
		i++;
		servers[i] = new ServerNode(i,1490,1004);
		System.out.println(servers[i]);
		servers[i].serverName="cayuga3";
		serverMap.put(servers[i].serverName, servers[i]);
		i++;
		servers[i] = new ServerNode(i,1490,1004);
		System.out.println(servers[i]);
		servers[i].serverName="cayuga5";
		serverMap.put(servers[i].serverName, servers[i]);
		i++;

		int minInstances=1;
		int maxInstances=2;
		int nDynamicClusters = 3;
		int curDynamicCluster = 0;
		System.out.println("NAPPS="+nDynamicClusters);
		DynamicClusterNode[] dynamicClusters = new DynamicClusterNode[nDynamicClusters];
		HashMap dynamicClusterMap = new HashMap();
		// This passes 2 and 4 as the last two arguments instead of minInstances and maxInstances
		// (1 and 2). Those are the positions where the other clusters get the shared bounds, so
		// DC_A alone uses different ones.
		dynamicClusters[curDynamicCluster] = new DynamicClusterNode(curDynamicCluster,0,500,2,4);
		dynamicClusters[curDynamicCluster].dynamicClusterName="DC_A";
		// HashMap keeps the reference, so setting operatingMode after the put is still seen
		// through dynamicClusterMap. The same holds wherever a field is set after put in these
		// methods.
		dynamicClusterMap.put(dynamicClusters[curDynamicCluster].dynamicClusterName, dynamicClusters[curDynamicCluster]);
		dynamicClusters[curDynamicCluster].operatingMode="supervised";
		System.out.println(dynamicClusters[curDynamicCluster]);
		curDynamicCluster++;

		dynamicClusters[curDynamicCluster] = new DynamicClusterNode(curDynamicCluster,0,500,minInstances,maxInstances);
		dynamicClusters[curDynamicCluster].dynamicClusterName="DC_C";
		dynamicClusterMap.put(dynamicClusters[curDynamicCluster].dynamicClusterName, dynamicClusters[curDynamicCluster]);
		System.out.println(dynamicClusters[curDynamicCluster]);
		curDynamicCluster++;

		dynamicClusters[curDynamicCluster] = new DynamicClusterNode(curDynamicCluster,0,500,minInstances,maxInstances);
		dynamicClusters[curDynamicCluster].dynamicClusterName="DC_B";
		dynamicClusterMap.put(dynamicClusters[curDynamicCluster].dynamicClusterName, dynamicClusters[curDynamicCluster]);
		dynamicClusters[curDynamicCluster].operatingMode ="supervised";
		System.out.println(dynamicClusters[curDynamicCluster]);
		curDynamicCluster++;

		// DC_A starts with no instances although it is built with 2 as its fourth argument. DC_B
		// starts on all four servers, and DC_C starts on server 0 only.
		AssignmentList assignments = new AssignmentList(dynamicClusters.length, servers.length);
		assignments.add(new Assignment(dynamicClusters[1],servers[0]));
		assignments.add(new Assignment(dynamicClusters[2],servers[0]));
		assignments.add(new Assignment(dynamicClusters[2],servers[1]));
		assignments.add(new Assignment(dynamicClusters[2],servers[2]));
		assignments.add(new Assignment(dynamicClusters[2],servers[3]));

		AssignmentList assignmentsAfter = new AssignmentList(dynamicClusters.length, servers.length);
		Vector stopsAndStarts = new Vector();
		// Neither assignmentsAfter nor stopsAndStarts is read after this call in this method.
		tdk.placement("TEST", dynamicClusterMap, serverMap, assignments, assignmentsAfter);
	}
	
	public void main23_2(){
		int nServers=5;
		int i=0;
		System.out.println("NSERVERS="+nServers);
		ServerNode [] servers = new ServerNode[nServers];
		HashMap serverMap = new HashMap();
		servers[i] = new ServerNode(i,4584,2517);
		System.out.println(servers[i]);
		servers[i].serverName="df230";
		serverMap.put(servers[i].serverName, servers[i]);
		i++;						   
		servers[i] = new ServerNode(i,4584,2517);
		System.out.println(servers[i]);
		servers[i].serverName="df232";
		serverMap.put(servers[i].serverName, servers[i]);
		i++;
		servers[i] = new ServerNode(i,4584,2517);
		System.out.println(servers[i]);
		servers[i].serverName="df233";
		serverMap.put(servers[i].serverName, servers[i]);
		i++;
		servers[i] = new ServerNode(i,4584,2517);
		System.out.println(servers[i]);
		servers[i].serverName="df229";
		serverMap.put(servers[i].serverName, servers[i]);
		i++;
		servers[i] = new ServerNode(i,4584,2517);
		System.out.println(servers[i]);
		servers[i].serverName="df231";
		serverMap.put(servers[i].serverName, servers[i]);
		i++;

		int minInstances=1;
		int maxInstances=4;
		int nDynamicClusters = 3;
		int curDynamicCluster = 0;
		System.out.println("NAPPS="+nDynamicClusters);
		DynamicClusterNode[] dynamicClusters = new DynamicClusterNode[nDynamicClusters];
		HashMap dynamicClusterMap = new HashMap();
		// This passes 2 and 4 where the other clusters pass minInstances and maxInstances (1 and
		// 4), so TestClusterC alone gets a different lower value.
		dynamicClusters[curDynamicCluster] = new DynamicClusterNode(curDynamicCluster,427.13135f,512,2,4);
		dynamicClusters[curDynamicCluster].dynamicClusterName="TestClusterC";
		dynamicClusterMap.put(dynamicClusters[curDynamicCluster].dynamicClusterName, dynamicClusters[curDynamicCluster]);
		dynamicClusters[curDynamicCluster].operatingMode="automatic";
		System.out.println(dynamicClusters[curDynamicCluster]);
		curDynamicCluster++;

		dynamicClusters[curDynamicCluster] = new DynamicClusterNode(curDynamicCluster,9560.666f,512,minInstances,maxInstances);
		dynamicClusters[curDynamicCluster].dynamicClusterName="TestClusterA";
		dynamicClusterMap.put(dynamicClusters[curDynamicCluster].dynamicClusterName, dynamicClusters[curDynamicCluster]);
		dynamicClusters[curDynamicCluster].operatingMode ="automatic";
		System.out.println(dynamicClusters[curDynamicCluster]);
		curDynamicCluster++;

		dynamicClusters[curDynamicCluster] = new DynamicClusterNode(curDynamicCluster,464.27133f,512,minInstances,maxInstances);
		dynamicClusters[curDynamicCluster].dynamicClusterName="TestClusterB";
		dynamicClusterMap.put(dynamicClusters[curDynamicCluster].dynamicClusterName, dynamicClusters[curDynamicCluster]);
		dynamicClusters[curDynamicCluster].operatingMode ="automatic";
		System.out.println(dynamicClusters[curDynamicCluster]);
		curDynamicCluster++;
		
		// Clusters 0 and 1 both start on server 0. Cluster 2 and servers 1 to 4 start with no
		// assignments.
		AssignmentList assignments = new AssignmentList(dynamicClusters.length, servers.length);
		assignments.add(new Assignment(dynamicClusters[0],servers[0]));
		assignments.add(new Assignment(dynamicClusters[1],servers[0]));

		AssignmentList assignmentsAfter = new AssignmentList(dynamicClusters.length, servers.length);
		Vector stopsAndStarts = new Vector();
		tdk.placement("TEST", dynamicClusterMap, serverMap, assignments, assignmentsAfter);
	}

	public void main24_2(){
		int nServers=5;
		int i=0;
		System.out.println("NSERVERS="+nServers);
		ServerNode [] servers = new ServerNode[nServers];
		HashMap serverMap = new HashMap();
		servers[i] = new ServerNode(i,4584,2517);
		System.out.println(servers[i]);
		servers[i].serverName="df230";
		serverMap.put(servers[i].serverName, servers[i]);
		i++;						   
		servers[i] = new ServerNode(i,4584,2517);
		System.out.println(servers[i]);
		servers[i].serverName="df232";
		serverMap.put(servers[i].serverName, servers[i]);
		i++;
		servers[i] = new ServerNode(i,4584,2517);
		System.out.println(servers[i]);
		servers[i].serverName="df233";
		serverMap.put(servers[i].serverName, servers[i]);
		i++;
		servers[i] = new ServerNode(i,4584,2517);
		System.out.println(servers[i]);
		servers[i].serverName="df229";
		serverMap.put(servers[i].serverName, servers[i]);
		i++;
		servers[i] = new ServerNode(i,4584,2517);
		System.out.println(servers[i]);
		servers[i].serverName="df231";
		serverMap.put(servers[i].serverName, servers[i]);
		i++;

		int minInstances=1;
		// Here maxInstances equals nServers (5).
		int maxInstances=5;
		int nDynamicClusters = 3;
		int curDynamicCluster = 0;
		System.out.println("NAPPS="+nDynamicClusters);
		DynamicClusterNode[] dynamicClusters = new DynamicClusterNode[nDynamicClusters];
		HashMap dynamicClusterMap = new HashMap();
		dynamicClusters[curDynamicCluster] = new DynamicClusterNode(curDynamicCluster,999.4228f,512,minInstances,maxInstances);
		dynamicClusters[curDynamicCluster].dynamicClusterName="TestClusterC";
		dynamicClusterMap.put(dynamicClusters[curDynamicCluster].dynamicClusterName, dynamicClusters[curDynamicCluster]);
		dynamicClusters[curDynamicCluster].operatingMode="automatic";
		System.out.println(dynamicClusters[curDynamicCluster]);
		curDynamicCluster++;

		dynamicClusters[curDynamicCluster] = new DynamicClusterNode(curDynamicCluster,17886.16f,512,minInstances,maxInstances);
		dynamicClusters[curDynamicCluster].dynamicClusterName="TestClusterA";
		dynamicClusterMap.put(dynamicClusters[curDynamicCluster].dynamicClusterName, dynamicClusters[curDynamicCluster]);
		dynamicClusters[curDynamicCluster].operatingMode ="automatic";
		System.out.println(dynamicClusters[curDynamicCluster]);
		curDynamicCluster++;

		dynamicClusters[curDynamicCluster] = new DynamicClusterNode(curDynamicCluster,585.98865f,512,minInstances,maxInstances);
		dynamicClusters[curDynamicCluster].dynamicClusterName="TestClusterB";
		dynamicClusterMap.put(dynamicClusters[curDynamicCluster].dynamicClusterName, dynamicClusters[curDynamicCluster]);
		dynamicClusters[curDynamicCluster].operatingMode ="automatic";
		System.out.println(dynamicClusters[curDynamicCluster]);
		curDynamicCluster++;
		
		
		// Six starting pairs, with server 2 left empty. Cluster 1 is on three servers (0, 1, 3),
		// cluster 0 is on two (0, 3), and cluster 2 is on one (4).
		AssignmentList assignments = new AssignmentList(dynamicClusters.length, servers.length);
		assignments.add(new Assignment(dynamicClusters[0],servers[0]));
		assignments.add(new Assignment(dynamicClusters[0],servers[3]));
		assignments.add(new Assignment(dynamicClusters[1],servers[0]));
		assignments.add(new Assignment(dynamicClusters[1],servers[1]));
		assignments.add(new Assignment(dynamicClusters[1],servers[3]));
		assignments.add(new Assignment(dynamicClusters[2],servers[4]));

		AssignmentList assignmentsAfter = new AssignmentList(dynamicClusters.length, servers.length);
		Vector stopsAndStarts = new Vector();
		tdk.placement("TEST", dynamicClusterMap, serverMap, assignments, assignmentsAfter);
	}

}
