package com.ibm.ws.xd.placement.controller.algorithms;

import com.ibm.ws.xd.placement.controller.algorithms.utils.Assignment;
import com.ibm.ws.xd.placement.controller.algorithms.utils.AssignmentList;
import com.ibm.ws.xd.placement.controller.algorithms.utils.DynamicClusterNode;
import com.ibm.ws.xd.placement.controller.algorithms.utils.ServerNode;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Vector;

/**
 * Test drivers that build servers and dynamic clusters, run the placement, and print the results.
 */
public class TwoDimensionalKnapsackTester
{
    /**
     * The drivers read this field but never assign it, so it holds whatever was put there before a
     * driver runs.
     */
    TwoDimensionalKnapsack tdk;

	/**
	 * Demonstrate error
	 */
	public void main25_2()
	{
		int nApplications;
		int nServers;		
		HashMap applicationsHashMap;
		HashMap serversHashMap;
		int index;
		AssignmentList current;
		AssignmentList target;		
		boolean result;
		
		index=0;
		nServers=5;
		System.out.println("NSERVERS="+nServers);		
		ServerNode[] serverNodes=new ServerNode[nServers];
		serversHashMap=new HashMap();
		
		// Capacities are int products: 2000*1000 = 2,000,000, well inside int range. The second
		// figure here, 2e6, is this server's limit for the assignments below.
		serverNodes[index]=new ServerNode(index, 2000*1000, 2000*1000);		
		// Printing comes before the name is set, so any name shown is the value from before the
		// assignment.
		System.out.println(serverNodes[index]);
		serverNodes[index].serverName="df0";
		// Both maps are keyed by name, so the name must be set before put. A repeated name would
		// replace the earlier node.
		serversHashMap.put(serverNodes[index].serverName, serverNodes[index]);
		index++;

		serverNodes[index]=new ServerNode(index, 4000*1000, 1000*1000);		
		System.out.println(serverNodes[index]);
		serverNodes[index].serverName="df1";
		serversHashMap.put(serverNodes[index].serverName, serverNodes[index]);
		index++;		
				
		serverNodes[index]=new ServerNode(index, 4000*1000, 1000*1000);		
		System.out.println(serverNodes[index]);
		serverNodes[index].serverName="df2";
		serversHashMap.put(serverNodes[index].serverName, serverNodes[index]);						
		index++;

		serverNodes[index]=new ServerNode(index, 4000*1000, 3000*1000);		
		System.out.println(serverNodes[index]);
		serverNodes[index].serverName="df3";
		serversHashMap.put(serverNodes[index].serverName, serverNodes[index]);						
		index++;

		serverNodes[index]=new ServerNode(index, 2000*1000, 3000*1000);		
		System.out.println(serverNodes[index]);
		serverNodes[index].serverName="df4";
		serversHashMap.put(serverNodes[index].serverName, serverNodes[index]);						
		index++;				
				
		int min=1;
		int max=3;
		index=0;
		nApplications=6;
		System.out.println("NAPPS="+nApplications);		
		DynamicClusterNode[] dynamicClusterNodes=new DynamicClusterNode[nApplications];
		applicationsHashMap=new HashMap();
		
		// Cluster demands are float: 3600*1000f = 3.6e6. Clusters take ids 0..5 in array order,
		// and the assignments below refer to them by that position.
		dynamicClusterNodes[index]=new DynamicClusterNode(index, 3600*1000f, 1000*1000f, min, max);
		dynamicClusterNodes[index].dynamicClusterName="TestClusterA";	
		applicationsHashMap.put(dynamicClusterNodes[index].dynamicClusterName, dynamicClusterNodes[index]);
		dynamicClusterNodes[index].operatingMode="automatic";						
		System.out.println(dynamicClusterNodes[index]);
		index++;			

		dynamicClusterNodes[index]=new DynamicClusterNode(index, 400*1000f, 500*1000f, min, max);	
		dynamicClusterNodes[index].dynamicClusterName="TestClusterB";
		applicationsHashMap.put(dynamicClusterNodes[index].dynamicClusterName, dynamicClusterNodes[index]);
		dynamicClusterNodes[index].operatingMode="automatic";						
		System.out.println(dynamicClusterNodes[index]);
		index++;

		dynamicClusterNodes[index]=new DynamicClusterNode(index, 2400*1000f, 500*1000f, min, max);	
		dynamicClusterNodes[index].dynamicClusterName="TestClusterC";
		applicationsHashMap.put(dynamicClusterNodes[index].dynamicClusterName, dynamicClusterNodes[index]);
		dynamicClusterNodes[index].operatingMode="automatic";						
		System.out.println(dynamicClusterNodes[index]);
		index++;

		dynamicClusterNodes[index]=new DynamicClusterNode(index, 3600*1000f, 500*1000f, min, max);	
		dynamicClusterNodes[index].dynamicClusterName="TestClusterD";
		applicationsHashMap.put(dynamicClusterNodes[index].dynamicClusterName, dynamicClusterNodes[index]);
		dynamicClusterNodes[index].operatingMode="automatic";						
		System.out.println(dynamicClusterNodes[index]);		
		index++;

		dynamicClusterNodes[index]=new DynamicClusterNode(index, 2800*1000f, 1000*1000f, min, max);	
		dynamicClusterNodes[index].dynamicClusterName="TestClusterE";
		applicationsHashMap.put(dynamicClusterNodes[index].dynamicClusterName, dynamicClusterNodes[index]);
		dynamicClusterNodes[index].operatingMode="automatic";						
		System.out.println(dynamicClusterNodes[index]);		
		index++;

		dynamicClusterNodes[index]=new DynamicClusterNode(index, 2600*1000f, 1000*1000f, min, max);	
		dynamicClusterNodes[index].dynamicClusterName="TestClusterF";
		applicationsHashMap.put(dynamicClusterNodes[index].dynamicClusterName, dynamicClusterNodes[index]);
		dynamicClusterNodes[index].operatingMode="automatic";						
		System.out.println(dynamicClusterNodes[index]);		
		index++;
		
		// Both lists are sized by cluster count and server count, so these must match the arrays
		// the assignments index into.
		current=new AssignmentList(dynamicClusterNodes.length, serverNodes.length);		

		// In the second figure every server starts exactly full. Server 3 holds 1e6 + 0.5e6 +
		// 0.5e6 + 1e6 = 3e6, server 4 holds 3 * 1e6 = 3e6, server 0 holds 2e6, and servers 1 and 2
		// hold 0.5e6 + 0.5e6 = 1e6 each.
		current.add(new Assignment(dynamicClusterNodes[0], serverNodes[3]));
		current.add(new Assignment(dynamicClusterNodes[0], serverNodes[4]));

		current.add(new Assignment(dynamicClusterNodes[1], serverNodes[2]));
		current.add(new Assignment(dynamicClusterNodes[1], serverNodes[3]));

		current.add(new Assignment(dynamicClusterNodes[2], serverNodes[1]));
		current.add(new Assignment(dynamicClusterNodes[2], serverNodes[3]));

		current.add(new Assignment(dynamicClusterNodes[3], serverNodes[1]));
		current.add(new Assignment(dynamicClusterNodes[3], serverNodes[2]));

		current.add(new Assignment(dynamicClusterNodes[4], serverNodes[0]));
		current.add(new Assignment(dynamicClusterNodes[4], serverNodes[4]));

		current.add(new Assignment(dynamicClusterNodes[5], serverNodes[0]));
		current.add(new Assignment(dynamicClusterNodes[5], serverNodes[3]));
		// Cluster F is the only one started on three servers, which is its max; every other
		// cluster runs on two.
		current.add(new Assignment(dynamicClusterNodes[5], serverNodes[4]));
						
		target=new AssignmentList(dynamicClusterNodes.length, serverNodes.length);
				
		// The flag is set before placement so this run takes that path. It stays set on tdk after
		// this driver returns, so later drivers on the same tdk run with it too.
		tdk.reassignAfterFlowSolveFlag2=true;
		
		result=tdk.placement("TEST", applicationsHashMap, serversHashMap, current, target);		

		System.out.println("RESULT="+result);
	}
	
	/**
	 * recommend servers for new members of dynamic cluster
	 */
	public void main26_2()
	{
		int nApplications;
		int nServers;		
		HashMap applicationsHashMap;
		HashMap serversHashMap;
		int index;
		AssignmentList current;
		AssignmentList target;
		Vector stopsAndStarts;
		
		index=0;
		nServers=3;
		System.out.println("NSERVERS="+nServers);		
		ServerNode[] serverNodes=new ServerNode[nServers];
		serversHashMap=new HashMap();
		
		serverNodes[index]=new ServerNode(index, 1490, 1255);		
		System.out.println(serverNodes[index]);
		serverNodes[index].serverName="df196";
		serversHashMap.put(serverNodes[index].serverName, serverNodes[index]);
		index++;

		serverNodes[index]=new ServerNode(index, 1490, 1255);		
		System.out.println(serverNodes[index]);
		serverNodes[index].serverName="df198";
		serversHashMap.put(serverNodes[index].serverName, serverNodes[index]);
		index++;		
				
		serverNodes[index]=new ServerNode(index, 1490, 1255);		
		System.out.println(serverNodes[index]);
		serverNodes[index].serverName="df195";
		serversHashMap.put(serverNodes[index].serverName, serverNodes[index]);						
		index++;

		int min=0;
		int max=2;
		index=0;
		nApplications=3;
		System.out.println("NAPPS="+nApplications);		
		DynamicClusterNode[] dynamicClusterNodes=new DynamicClusterNode[nApplications];
		applicationsHashMap=new HashMap();
		
		// Clusters are created in the order A, C, B, so ids follow creation order, not name order.
		// The maps give no order by name either.
		dynamicClusterNodes[index]=new DynamicClusterNode(index, 0, 512, 1, 3);
		dynamicClusterNodes[index].dynamicClusterName="A";
		dynamicClusterNodes[index].operatingMode="automatic";
		applicationsHashMap.put(dynamicClusterNodes[index].dynamicClusterName, dynamicClusterNodes[index]);
		System.out.println(dynamicClusterNodes[index]);
		index++;			

		dynamicClusterNodes[index]=new DynamicClusterNode(index, 0, 512, min, max);	
		dynamicClusterNodes[index].dynamicClusterName="C";
		dynamicClusterNodes[index].operatingMode="automatic";
		applicationsHashMap.put(dynamicClusterNodes[index].dynamicClusterName, dynamicClusterNodes[index]);
		System.out.println(dynamicClusterNodes[index]);
		index++;
							
		dynamicClusterNodes[index]=new DynamicClusterNode(index, 0, 512, min, max);	
		dynamicClusterNodes[index].dynamicClusterName="B";
		dynamicClusterNodes[index].operatingMode="automatic";
		applicationsHashMap.put(dynamicClusterNodes[index].dynamicClusterName, dynamicClusterNodes[index]);
		System.out.println(dynamicClusterNodes[index]);		
		index++;
		
		/* increment cluster A minInstances to make two
		 * 
		 */
		dynamicClusterNodes[0].setMinInstances(2);
		
		float[] serverValues1=new float[serverNodes.length];
		float[] serverValues2=new float[serverNodes.length];
		float[] appValues1=new float[dynamicClusterNodes.length];
		float[] appValues2=new float[dynamicClusterNodes.length];

		/* current state
		 */
		current=new AssignmentList(dynamicClusterNodes.length, serverNodes.length);		

		// At 512 against 1255, each server holds at most two instances. Three servers give 6
		// slots, enough for A's two and the single instances of C and B.
		current.add(new Assignment(dynamicClusterNodes[0], serverNodes[0]));

		current.add(new Assignment(dynamicClusterNodes[1], serverNodes[0]));
						
		current.add(new Assignment(dynamicClusterNodes[2], serverNodes[1]));
		
		/* recommended target state
		 */
		target=new AssignmentList(dynamicClusterNodes.length, serverNodes.length);
		stopsAndStarts=new Vector();
		
		tdk.placement("TEST", applicationsHashMap, serversHashMap, current, target);		
		// The differences between current and target are collected into stopsAndStarts, which must
		// be empty beforehand because entries are only added.
		TwoDimensionalKnapsack.compare(current, target, stopsAndStarts);
		System.out.println(target);
		System.out.println("STOPSANDSTARTS="+stopsAndStarts);		
																				
		stopsAndStarts=new Vector();				
		// The best location for another member of cluster A is asked relative to server 0's name,
		// checked against the computed target.
		String strServer=TwoDimensionalKnapsack.findBestLocation(dynamicClusterNodes[0].dynamicClusterName, serverNodes[0].serverName, applicationsHashMap, serversHashMap, target);
		System.out.println("strServer="+strServer);
	}
	
	/**
	 * demonstrate recommend server for first cluster member bug 
	 */
	public void main27_2()
	{
		int nApplications;
		int nServers;		
		HashMap applicationsHashMap;
		HashMap serversHashMap;
		int index;
		AssignmentList current;
		AssignmentList target;
		Vector stopsAndStarts;
		
		index=0;
		nServers=4;
		System.out.println("NSERVERS="+nServers);		
		ServerNode[] serverNodes=new ServerNode[nServers];
		serversHashMap=new HashMap();
		
		serverNodes[index]=new ServerNode(index, 1490, 1004);		
		System.out.println(serverNodes[index]);
		serverNodes[index].serverName="cayuga2";
		serversHashMap.put(serverNodes[index].serverName, serverNodes[index]);
		index++;

		serverNodes[index]=new ServerNode(index, 1490, 1004);		
		System.out.println(serverNodes[index]);
		serverNodes[index].serverName="cayuga4";
		serversHashMap.put(serverNodes[index].serverName, serverNodes[index]);
		index++;		
				
		serverNodes[index]=new ServerNode(index, 1490, 1004);		
		System.out.println(serverNodes[index]);
		serverNodes[index].serverName="cayuga3";
		serversHashMap.put(serverNodes[index].serverName, serverNodes[index]);						
		index++;

		serverNodes[index]=new ServerNode(index, 1490, 1004);		
		System.out.println(serverNodes[index]);
		serverNodes[index].serverName="cayuga5";
		serversHashMap.put(serverNodes[index].serverName, serverNodes[index]);						
		index++;
				
		int min=1;
		int max=4;
		index=0;
		nApplications=3;
		System.out.println("NAPPS="+nApplications);		
		DynamicClusterNode[] dynamicClusterNodes=new DynamicClusterNode[nApplications];
		applicationsHashMap=new HashMap();
		
		// With a first demand of 0 only the second figures bind. At 500 against 1004, a server
		// holds two instances (1000) but not three (1500). Four servers give 8 slots, and the
		// minimums 3 + 3 + 2 = 8 fill every slot from an empty start.
		dynamicClusterNodes[index]=new DynamicClusterNode(index, 0, 500, 3, 4);
		dynamicClusterNodes[index].dynamicClusterName="DC_A";	
		applicationsHashMap.put(dynamicClusterNodes[index].dynamicClusterName, dynamicClusterNodes[index]);
		dynamicClusterNodes[index].operatingMode="supervised";								
		System.out.println(dynamicClusterNodes[index]);
		index++;			

		// No operating mode is assigned here, so DC_C keeps whatever the constructor gives.
		dynamicClusterNodes[index]=new DynamicClusterNode(index, 0, 500, 3, max);	
		dynamicClusterNodes[index].dynamicClusterName="DC_C";
		applicationsHashMap.put(dynamicClusterNodes[index].dynamicClusterName, dynamicClusterNodes[index]);
		System.out.println(dynamicClusterNodes[index]);
		index++;
							
		dynamicClusterNodes[index]=new DynamicClusterNode(index, 0, 500, 2, max);	
		dynamicClusterNodes[index].dynamicClusterName="DC_B";
		applicationsHashMap.put(dynamicClusterNodes[index].dynamicClusterName, dynamicClusterNodes[index]);
		dynamicClusterNodes[index].operatingMode="supervised";								
		System.out.println(dynamicClusterNodes[index]);		
		index++;
		
		/* current state
		 */
		current=new AssignmentList(dynamicClusterNodes.length, serverNodes.length);		
		
		/* recommended target state
		 */
		target=new AssignmentList(dynamicClusterNodes.length, serverNodes.length);
		stopsAndStarts=new Vector();
		
		// The current list is empty, so every instance in the target is a new start.
		tdk.placement("TEST", applicationsHashMap, serversHashMap, current, target);										
	}
	
	/**
	 * demonstrate recommend server for first cluster member bug - 2nd testcase
	 * remove first server
	 */
	public void main28_2()
	{
		int nApplications;
		int nServers;		
		HashMap applicationsHashMap;
		HashMap serversHashMap;
		int index;
		AssignmentList current;
		AssignmentList target;
		Vector stopsAndStarts;
		
		index=0;
		nServers=3;
		System.out.println("NSERVERS="+nServers);		
		ServerNode[] serverNodes=new ServerNode[nServers];
		serversHashMap=new HashMap();
		
		serverNodes[index]=new ServerNode(index, 1490, 1255);		
		System.out.println(serverNodes[index]);
		serverNodes[index].serverName="df196";
		serversHashMap.put(serverNodes[index].serverName, serverNodes[index]);
		index++;

		serverNodes[index]=new ServerNode(index, 1490, 1255);		
		System.out.println(serverNodes[index]);
		serverNodes[index].serverName="df198";
		serversHashMap.put(serverNodes[index].serverName, serverNodes[index]);
		index++;		
				
		serverNodes[index]=new ServerNode(index, 1490, 1255);		
		System.out.println(serverNodes[index]);
		serverNodes[index].serverName="df195";
		serversHashMap.put(serverNodes[index].serverName, serverNodes[index]);						
		index++;

		int min=0;
		int max=2;
		index=0;
		nApplications=3;
		System.out.println("NAPPS="+nApplications);		
		DynamicClusterNode[] dynamicClusterNodes=new DynamicClusterNode[nApplications];
		applicationsHashMap=new HashMap();
		
		dynamicClusterNodes[index]=new DynamicClusterNode(index, 0, 512, 1, 3);
		dynamicClusterNodes[index].dynamicClusterName="A";
		dynamicClusterNodes[index].operatingMode="automatic";
		applicationsHashMap.put(dynamicClusterNodes[index].dynamicClusterName, dynamicClusterNodes[index]);
		System.out.println(dynamicClusterNodes[index]);
		index++;			

		dynamicClusterNodes[index]=new DynamicClusterNode(index, 0, 512, min, max);	
		dynamicClusterNodes[index].dynamicClusterName="C";
		dynamicClusterNodes[index].operatingMode="automatic";
		applicationsHashMap.put(dynamicClusterNodes[index].dynamicClusterName, dynamicClusterNodes[index]);
		System.out.println(dynamicClusterNodes[index]);
		index++;
							
		dynamicClusterNodes[index]=new DynamicClusterNode(index, 0, 512, min, max);	
		dynamicClusterNodes[index].dynamicClusterName="B";
		dynamicClusterNodes[index].operatingMode="automatic";
		applicationsHashMap.put(dynamicClusterNodes[index].dynamicClusterName, dynamicClusterNodes[index]);
		System.out.println(dynamicClusterNodes[index]);		
		index++;
		
		float[] serverValues1=new float[serverNodes.length];
		float[] serverValues2=new float[serverNodes.length];
		float[] appValues1=new float[dynamicClusterNodes.length];
		float[] appValues2=new float[dynamicClusterNodes.length];

		/* current state
		 */
		current=new AssignmentList(dynamicClusterNodes.length, serverNodes.length);		

		current.add(new Assignment(dynamicClusterNodes[0], serverNodes[0]));

		current.add(new Assignment(dynamicClusterNodes[1], serverNodes[0]));
						
		current.add(new Assignment(dynamicClusterNodes[2], serverNodes[1]));
		
		/* recommended target state
		 */
		target=new AssignmentList(dynamicClusterNodes.length, serverNodes.length);
		stopsAndStarts=new Vector();
		
		// The same setup as the previous driver gives a target, and that target is then used with
		// server 0 taken away.
		tdk.placement("TEST", applicationsHashMap, serversHashMap, current, target);		
		TwoDimensionalKnapsack.compare(current, target, stopsAndStarts);
		System.out.println(target);
		System.out.println("STOPSANDSTARTS="+stopsAndStarts);		
																				
		stopsAndStarts=new Vector();		
		
		/* remove server 0 from the servers map and renumber the remaining servers
		 */
		serversHashMap.remove(serverNodes[0].serverName);
		// Renumbering must agree with the id shift applied to the assignments below. The
		// serverNodes array keeps all three entries, but only the map drops server 0.
		serverNodes[1].serverId=0;
		serverNodes[2].serverId=1;
		
		AssignmentList remainingAssignements=new AssignmentList(dynamicClusterNodes.length, serverNodes.length);
		Iterator iterator=target.iterator();
		while (iterator.hasNext())
		{
			Assignment assignment=(Assignment)iterator.next();
			// Assignments on the removed server are dropped before the decrement, so no id falls
			// to -1. Every kept id shifts down by one to match the renumbered servers: 1 becomes 0
			// and 2 becomes 1.
			if (assignment.serverId==0) continue;		
			// This decrements the Assignment objects that target still holds, so after the loop
			// target no longer matches the server numbering used by placement.
			assignment.serverId--;		
			remainingAssignements.add(assignment);			
		}
		
		// The server name passed is that of server 0, which is no longer in serversHashMap. The
		// lookup uses the two-server map and the renumbered assignments.
		String strServer=TwoDimensionalKnapsack.findBestLocation(dynamicClusterNodes[0].dynamicClusterName, serverNodes[0].serverName, applicationsHashMap, serversHashMap, remainingAssignements);
		System.out.println("strServer="+strServer);
	}	

	/**
	 * demonstrate first failover bug
	 */
	public void main29_2()
	{
		int nApplications;
		int nServers;		
		HashMap applicationsHashMap;
		HashMap serversHashMap;
		int index;
		AssignmentList current;
		AssignmentList target;
		Vector stopsAndStarts;
		
		index=0;
		nServers=4;
		System.out.println("NSERVERS="+nServers);		
		ServerNode[] serverNodes=new ServerNode[nServers];
		serversHashMap=new HashMap();
		
		serverNodes[index]=new ServerNode(index, 1490, 1255);		
		System.out.println(serverNodes[index]);
		serverNodes[index].serverName="df195";
		serversHashMap.put(serverNodes[index].serverName, serverNodes[index]);
		index++;

		serverNodes[index]=new ServerNode(index, 1490, 1255);		
		System.out.println(serverNodes[index]);
		serverNodes[index].serverName="df196";
		serversHashMap.put(serverNodes[index].serverName, serverNodes[index]);
		index++;		
				
		serverNodes[index]=new ServerNode(index, 1490, 1255);		
		System.out.println(serverNodes[index]);
		serverNodes[index].serverName="df197";
		serversHashMap.put(serverNodes[index].serverName, serverNodes[index]);						
		index++;

		serverNodes[index]=new ServerNode(index, 1490, 1255);		
		System.out.println(serverNodes[index]);
		serverNodes[index].serverName="df198";
		serversHashMap.put(serverNodes[index].serverName, serverNodes[index]);						
		index++;
				
		int min=1;
		int max=4;
		index=0;
		nApplications=3;
		System.out.println("NAPPS="+nApplications);		
		DynamicClusterNode[] dynamicClusterNodes=new DynamicClusterNode[nApplications];
		applicationsHashMap=new HashMap();
		
		dynamicClusterNodes[index]=new DynamicClusterNode(index, 0, 512, 1, 3);
		dynamicClusterNodes[index].dynamicClusterName="A";
		dynamicClusterNodes[index].operatingMode="automatic";
		applicationsHashMap.put(dynamicClusterNodes[index].dynamicClusterName, dynamicClusterNodes[index]);
		System.out.println(dynamicClusterNodes[index]);
		index++;			

		dynamicClusterNodes[index]=new DynamicClusterNode(index, 0, 512, min, max);	
		dynamicClusterNodes[index].dynamicClusterName="B";
		dynamicClusterNodes[index].operatingMode="automatic";
		applicationsHashMap.put(dynamicClusterNodes[index].dynamicClusterName, dynamicClusterNodes[index]);
		System.out.println(dynamicClusterNodes[index]);
		index++;
							
		dynamicClusterNodes[index]=new DynamicClusterNode(index, 0, 512, min, max);	
		dynamicClusterNodes[index].dynamicClusterName="C";
		dynamicClusterNodes[index].operatingMode="automatic";
		applicationsHashMap.put(dynamicClusterNodes[index].dynamicClusterName, dynamicClusterNodes[index]);
		System.out.println(dynamicClusterNodes[index]);		
		index++;
		
		float[] serverValues1=new float[serverNodes.length];
		float[] serverValues2=new float[serverNodes.length];
		float[] appValues1=new float[dynamicClusterNodes.length];
		float[] appValues2=new float[dynamicClusterNodes.length];

		/* current state
		 */
		current=new AssignmentList(dynamicClusterNodes.length, serverNodes.length);		

		// Current load is server 0: B,C; server 1: B,C; server 2: C; server 3: B,C. At 512 against
		// 1255 a server takes two instances (1024) but not three (1536). The only free slot for
		// A's required instance is therefore server 2.
		current.add(new Assignment(dynamicClusterNodes[1], serverNodes[0]));
		current.add(new Assignment(dynamicClusterNodes[1], serverNodes[1]));
		current.add(new Assignment(dynamicClusterNodes[1], serverNodes[3]));
		current.add(new Assignment(dynamicClusterNodes[2], serverNodes[0]));
		current.add(new Assignment(dynamicClusterNodes[2], serverNodes[1]));
		current.add(new Assignment(dynamicClusterNodes[2], serverNodes[2]));
		current.add(new Assignment(dynamicClusterNodes[2], serverNodes[3]));
		
		/* recommended target state
		 */
		target=new AssignmentList(dynamicClusterNodes.length, serverNodes.length);
		stopsAndStarts=new Vector();
		
		tdk.placement("TEST", applicationsHashMap, serversHashMap, current, target);		
		TwoDimensionalKnapsack.compare(current, target, stopsAndStarts);
		System.out.println(target);
		System.out.println("STOPSANDSTARTS="+stopsAndStarts);		
	}
}
