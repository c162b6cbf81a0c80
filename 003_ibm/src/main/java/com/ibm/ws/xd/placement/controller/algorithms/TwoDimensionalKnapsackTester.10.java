package com.ibm.ws.xd.placement.controller.algorithms;

import com.ibm.ws.xd.placement.controller.algorithms.utils.Assignment;
import com.ibm.ws.xd.placement.controller.algorithms.utils.AssignmentList;
import com.ibm.ws.xd.placement.controller.algorithms.utils.DynamicClusterNode;
import com.ibm.ws.xd.placement.controller.algorithms.utils.ServerNode;

import java.util.HashMap;
import java.util.Vector;

/**
 * Test scenarios that build server nodes, dynamic cluster nodes and a previous
 * placement, run the knapsack placement on them, and print the results.
 */
public class TwoDimensionalKnapsackTester {
	/**
	 * Shared by every scenario method, so a setting assigned on it, such as
	 * CPUUtilizationLoadFactor or goodnessFactor, stays in effect for scenarios run later on the
	 * same tester.
	 */
	TwoDimensionalKnapsack tdk;

	// Three servers and three dynamic clusters, with a CPU utilization load factor of 0 and a goodness factor of 10.
	public void main42_2() {
		// define servers/nodes
		int i = 0;
		int nRealServers = 3;
		System.out.println("NSERVERS=" + nRealServers);
		// Exactly one constructor block must run per slot. An extra block throws
		// ArrayIndexOutOfBoundsException, and a missing one leaves a null entry.
		ServerNode[] servers = new ServerNode[nRealServers];
		
		HashMap<String, ServerNode> serverMap = new HashMap<String, ServerNode>();
		
		// The first argument is the running index i, so each node's id equals its array position.
		// prevPlacement picks servers by that position, so reordering these blocks changes which
		// named server the previous placement uses.
		servers[i]=new ServerNode(i, 1488, 711);
		// This prints before serverName is assigned, so the output shows the node as constructed.
		System.out.println(servers[i]);
		servers[i].serverName="df209";
		// This must come after the name is assigned, because the name is the map key. A repeated
		// name would replace the earlier entry in the map but leave it in the array.
		serverMap.put(servers[i].serverName,servers[i]);
		i++;
		servers[i]=new ServerNode(i, 1490, 711);
		System.out.println(servers[i]);
		servers[i].serverName="df211";
		serverMap.put(servers[i].serverName,servers[i]);
		i++;
		servers[i]=new ServerNode(i, 1490, 711);
		System.out.println(servers[i]);
		servers[i].serverName="df210";
		serverMap.put(servers[i].serverName,servers[i]);
		i++;

		
		// define applications
		i = 0;
		int dynamic = 1;
		int bDontExceed = -1;
		// This must equal the number of cluster blocks below, since applications.length also sizes
		// both AssignmentLists.
		int nApplications = 3;
		System.out.println("NAPPS=" + nApplications);
		DynamicClusterNode[] applications = new DynamicClusterNode[nApplications];
		// placement gets clusters and servers only through the two maps. The arrays are used here
		// only to build prevPlacement and to size both assignment lists.
		HashMap<String, DynamicClusterNode> dynamicApplicationMap = new HashMap<String, DynamicClusterNode>();
		// Application Definitions
		applications[i] = new DynamicClusterNode(i, 1845.909f, 328, dynamic, bDontExceed);
		// The three clusters' second arguments add up to about 4814.25, while the three servers'
		// second arguments add up to 4468.
		applications[i].dynamicClusterName="FinancialAdvice";
		dynamicApplicationMap.put(applications[i].dynamicClusterName,applications[i]);
		System.out.println(applications[i]);
		i++;
		applications[i] = new DynamicClusterNode(i, 1187.3018f, 328, dynamic, bDontExceed);
		applications[i].dynamicClusterName="StockTrade";
		dynamicApplicationMap.put(applications[i].dynamicClusterName,applications[i]);
		System.out.println(applications[i]);
        i++;
        applications[i] = new DynamicClusterNode(i, 1781.0383f, 328, dynamic, bDontExceed);
        applications[i].dynamicClusterName="AccountManagement";
        dynamicApplicationMap.put(applications[i].dynamicClusterName,applications[i]);
		System.out.println(applications[i]);
		i++;
        
     // Previous Solution
        AssignmentList prevPlacement = new AssignmentList(applications.length, servers.length);
        // These indexes refer to array positions, not names. So FinancialAdvice starts on df209
        // and df211, StockTrade on df210, and AccountManagement on df211 and df210.
        prevPlacement.add(new Assignment(applications[0], servers[0]));
        prevPlacement.add(new Assignment(applications[0], servers[1]));
        prevPlacement.add(new Assignment(applications[1], servers[2]));
        prevPlacement.add(new Assignment(applications[2], servers[1]));
        prevPlacement.add(new Assignment(applications[2], servers[2]));
        // New Placement
		AssignmentList newPlacement = new AssignmentList( applications.length, servers.length);
        
		// This starts empty and is handed to compare, and its size and contents are printed at the
		// end. As a raw Vector, its element type is not checked.
		Vector stopsandstarts = new Vector();
		// Both settings stay on tdk after this method returns. main43_2 through main46_2 do not
		// set them, so their results depend on whether this method ran before them.
		tdk.CPUUtilizationLoadFactor = 0.0f;
		tdk.goodnessFactor = 10.0f;
        
		// execute the 2D knapsack.
		tdk.placement("TEST", dynamicApplicationMap, serverMap, prevPlacement, newPlacement);

		// Only this scenario prints the load distribution. It is called after placement, so it
		// shows newPlacement as filled by that run.
		System.out.println(newPlacement.printLoadDistribution()); 

		
        // Since we haven't actually started or stopped anything using the placement, fake the starts and stops
		TwoDimensionalKnapsack.compare(prevPlacement,newPlacement,stopsandstarts);
		// Both lists are printed after compare, so the output shows them as they stand after the
		// comparison.
		System.out.println(prevPlacement);
		System.out.println(newPlacement);
		System.out.println("STOPSANDSTARTS[size=" + stopsandstarts.size() + "]=" + stopsandstarts);
	}

	// Four servers and three test clusters with minimum instance counts of 3, 3 and 2.
	public void main43_2() {
		// define servers/nodes
		int i = 0;
		int nRealServers = 4;
		System.out.println("NSERVERS=" + nRealServers);
		ServerNode[] servers = new ServerNode[nRealServers];
		
		HashMap<String, ServerNode> serverMap = new HashMap<String, ServerNode>();
		
		
		servers[i]=new ServerNode(i, 997, 632.8f);
		System.out.println(servers[i]);
		servers[i].serverName="eutil16";
		serverMap.put(servers[i].serverName,servers[i]);
		i++;
		servers[i]=new ServerNode(i, 997, 632.8f);
		System.out.println(servers[i]);
		servers[i].serverName="eutil14";
		serverMap.put(servers[i].serverName,servers[i]);
		i++;
		servers[i]=new ServerNode(i, 997, 632.8f);
		System.out.println(servers[i]);
		servers[i].serverName="eutil11";
		serverMap.put(servers[i].serverName,servers[i]);
		i++;
		servers[i]=new ServerNode(i, 997, 632.8f);
		System.out.println(servers[i]);
		servers[i].serverName="eutil13";
		serverMap.put(servers[i].serverName,servers[i]);
		i++;
		
		// define applications
		i = 0;
		int dynamic = 1;
		int bDontExceed = -1;
		int nApplications = 3;
		System.out.println("NAPPS=" + nApplications);
		DynamicClusterNode[] applications = new DynamicClusterNode[nApplications];
		HashMap<String, DynamicClusterNode> dynamicApplicationMap = new HashMap<String, DynamicClusterNode>();	
		// Application Definitions
		applications[i] = new DynamicClusterNode(i, 0, 316, 3, bDontExceed);	
		// The fourth arguments 3, 3 and 2 take the place of dynamic used in the other scenarios.
		// The previous placement below puts TestClusterC on three servers and TestClusterA and
		// TestClusterB on two each, so TestClusterA starts on two servers against the 3 passed for
		// it.
		applications[i].dynamicClusterName="TestClusterC";
		dynamicApplicationMap.put(applications[i].dynamicClusterName,applications[i]);
		System.out.println(applications[i]);
		i++;
		applications[i] = new DynamicClusterNode(i, 0, 316, 3, bDontExceed);	
		applications[i].dynamicClusterName="TestClusterA";
		dynamicApplicationMap.put(applications[i].dynamicClusterName,applications[i]);
		System.out.println(applications[i]);
		i++;
		applications[i] = new DynamicClusterNode(i, 0, 316, 2, bDontExceed);	
		applications[i].dynamicClusterName="TestClusterB";         
		dynamicApplicationMap.put(applications[i].dynamicClusterName,applications[i]);
		System.out.println(applications[i]);
		i++;
        
        // Previous Solution
        AssignmentList prevPlacement = new AssignmentList(applications.length, servers.length);
        // set {TestClusterC,1,eutil16}
        prevPlacement.add(new Assignment(applications[0], servers[0]));
        // set {TestClusterC,1,eutil14}
        prevPlacement.add(new Assignment(applications[0], servers[1]));        
        // set {TestClusterC,1,eutil11}
        prevPlacement.add(new Assignment(applications[0], servers[2]));
        // set {TestClusterA,1,eutil14}
        prevPlacement.add(new Assignment(applications[1], servers[1]));
        // set {TestClusterA,1,eutil13}
        prevPlacement.add(new Assignment(applications[1], servers[3]));        
        // set {TestClusterB,1,eutil16}
        prevPlacement.add(new Assignment(applications[2], servers[0]));
        // set {TestClusterB,1,eutil11}
        prevPlacement.add(new Assignment(applications[2], servers[2]));        
        // New Placement
		AssignmentList newPlacement = new AssignmentList( applications.length, servers.length);
        
		// Neither CPUUtilizationLoadFactor nor goodnessFactor is set here, so this run uses
		// whatever values tdk holds from earlier scenarios.
		Vector stopsandstarts = new Vector();
        
		// execute the 2D knapsack.
		tdk.placement("TEST", dynamicApplicationMap, serverMap, prevPlacement, newPlacement);
		
        // Since we haven't actually started or stopped anything using the placement, fake the starts and stops
		TwoDimensionalKnapsack.compare(prevPlacement,newPlacement,stopsandstarts);
		System.out.println(prevPlacement);
		System.out.println(newPlacement);
		System.out.println("STOPSANDSTARTS[size=" + stopsandstarts.size() + "]=" + stopsandstarts);
	}
	
	// Six servers, one of them larger, and three dynamic clusters.
	public void main44_2() {
		// define servers/nodes
		int i = 0;
		int nRealServers = 6;
		System.out.println("NSERVERS=" + nRealServers);
		ServerNode[] servers = new ServerNode[nRealServers];
		HashMap<String, ServerNode> serverMap = new HashMap<String, ServerNode>();
		
		// The array order here does not follow the names. servers[4] is eutil34, whose second
		// argument 8373 is far above the 1488 to 1490 of the others.
		servers[i]=new ServerNode(i, 1490, 711);	System.out.println(servers[i]);	servers[i].serverName="df212";	serverMap.put(servers[i].serverName,servers[i]); i++;
		servers[i]=new ServerNode(i, 1488, 711);	System.out.println(servers[i]);	servers[i].serverName="df209";	serverMap.put(servers[i].serverName,servers[i]); i++;
		servers[i]=new ServerNode(i, 1490, 711);	System.out.println(servers[i]);	servers[i].serverName="df213";	serverMap.put(servers[i].serverName,servers[i]); i++;
		servers[i]=new ServerNode(i, 1490, 711);	System.out.println(servers[i]);	servers[i].serverName="df211";	serverMap.put(servers[i].serverName,servers[i]); i++;
		servers[i]=new ServerNode(i, 8373, 653.8f);	System.out.println(servers[i]);	servers[i].serverName="eutil34";	serverMap.put(servers[i].serverName,servers[i]); i++;
		servers[i]=new ServerNode(i, 1490, 711);	System.out.println(servers[i]);	servers[i].serverName="df210";	serverMap.put(servers[i].serverName,servers[i]); i++;
		
		// define applications
		i = 0;
		int dynamic = 1;
		int bDontExceed = -1;
		int nApplications = 3;
		System.out.println("NAPPS=" + nApplications);
		DynamicClusterNode[] applications = new DynamicClusterNode[nApplications];
		HashMap<String, DynamicClusterNode> dynamicApplicationMap = new HashMap<String, DynamicClusterNode>();	
		// Application Definitions
		applications[i] = new DynamicClusterNode(i, 4630.046f, 328, dynamic, bDontExceed);	//financialAdvices 
	    // The second arguments are 4630.046, 12157.569 and 0, so AccountManagement passes 0 while
	    // still holding df209 in the previous placement.
	    applications[i].dynamicClusterName="FinancialAdvice";	dynamicApplicationMap.put(applications[i].dynamicClusterName,applications[i]); System.out.println(applications[i]); i++;
		applications[i] = new DynamicClusterNode(i, 12157.569f, 328, dynamic, bDontExceed);	// stockTrades 
		applications[i].dynamicClusterName="StockTrade";	dynamicApplicationMap.put(applications[i].dynamicClusterName,applications[i]); System.out.println(applications[i]); i++;
        applications[i] = new DynamicClusterNode(i, 0, 328, dynamic, bDontExceed);  // accountManagers 
        applications[i].dynamicClusterName="AccountManagement";	dynamicApplicationMap.put(applications[i].dynamicClusterName,applications[i]); System.out.println(applications[i]); i++;
		
        // Previous Solution
        AssignmentList prevPlacement = new AssignmentList(applications.length, servers.length);
        // set {FinancialAdvice,1,df212} {FinancialAdvice,1,df213}
        prevPlacement.add(new Assignment(applications[0], servers[0]));	prevPlacement.add(new Assignment(applications[0], servers[2]));
        // set {FinancialAdvice,1,df211} {FinancialAdvice,1,df210}
        prevPlacement.add(new Assignment(applications[0], servers[3]));	prevPlacement.add(new Assignment(applications[0], servers[5]));
        // set {StockTrade,1,df212} {StockTrade,1,df209} {StockTrade,1,df213}
        prevPlacement.add(new Assignment(applications[1], servers[0]));	prevPlacement.add(new Assignment(applications[1], servers[1]));	prevPlacement.add(new Assignment(applications[1], servers[2]));
        // set {StockTrade,1,df211} {StockTrade,1,df210}
        prevPlacement.add(new Assignment(applications[1], servers[3]));	prevPlacement.add(new Assignment(applications[1], servers[5]));
        // set {AccountManagement,1,df209}
        prevPlacement.add(new Assignment(applications[2], servers[1]));
        
        // New Placement
		AssignmentList newPlacement = new AssignmentList( applications.length, servers.length);
		// The previous placement never uses servers[4] (eutil34). FinancialAdvice is on four
		// servers, StockTrade on five, and AccountManagement on df209 only.
		Vector stopsandstarts = new Vector();
		// execute the 2D knapsack.
		tdk.placement("TEST", dynamicApplicationMap, serverMap, prevPlacement, newPlacement);
        // Since we haven't actually started or stopped anything using the placement, fake the starts and stops
		TwoDimensionalKnapsack.compare(prevPlacement,newPlacement,stopsandstarts);
		System.out.println(prevPlacement);
		System.out.println(newPlacement);
		System.out.println("STOPSANDSTARTS[size=" + stopsandstarts.size() + "]=" + stopsandstarts);
	}

	// Four equal servers and three dynamic clusters.
	public void main45_2() {
		// define servers/nodes
		int i = 0;
		int nRealServers = 4;
		System.out.println("NSERVERS=" + nRealServers);
		ServerNode[] servers = new ServerNode[nRealServers];
		HashMap<String, ServerNode> serverMap = new HashMap<String, ServerNode>();
		
		// All four servers take the same values, 7197 and 629.8, so they differ only by name, id
		// and the previous placement.
		servers[i]=new ServerNode(i, 7197, 629.8f);	System.out.println(servers[i]);	servers[i].serverName="isl48";	serverMap.put(servers[i].serverName,servers[i]); i++;
		servers[i]=new ServerNode(i, 7197, 629.8f);	System.out.println(servers[i]);	servers[i].serverName="isl46";	serverMap.put(servers[i].serverName,servers[i]); i++;
		servers[i]=new ServerNode(i, 7197, 629.8f);	System.out.println(servers[i]);	servers[i].serverName="isl47";	serverMap.put(servers[i].serverName,servers[i]); i++;
		servers[i]=new ServerNode(i, 7197, 629.8f);	System.out.println(servers[i]);	servers[i].serverName="isl45";	serverMap.put(servers[i].serverName,servers[i]); i++;
		
		// define applications
		i = 0;
		int dynamic = 1;
		int bDontExceed = -1;
		int nApplications = 3;
		System.out.println("NAPPS=" + nApplications);
		DynamicClusterNode[] applications = new DynamicClusterNode[nApplications];
		HashMap<String, DynamicClusterNode> dynamicApplicationMap = new HashMap<String, DynamicClusterNode>();	
		// Application Definitions
		applications[i] = new DynamicClusterNode(i, 514.25354f, 304, dynamic, bDontExceed);	//financialAdvices
	    applications[i].dynamicClusterName="FinancialAdvice";	dynamicApplicationMap.put(applications[i].dynamicClusterName,applications[i]); System.out.println(applications[i]); i++;
		applications[i] = new DynamicClusterNode(i, 11699.62f, 304, dynamic, bDontExceed);	// stockTrades
		applications[i].dynamicClusterName="StockTrade";	dynamicApplicationMap.put(applications[i].dynamicClusterName,applications[i]); System.out.println(applications[i]); i++;
        applications[i] = new DynamicClusterNode(i, 0, 304, dynamic, bDontExceed);  // accountManagers 
        applications[i].dynamicClusterName="AccountManagement";	dynamicApplicationMap.put(applications[i].dynamicClusterName,applications[i]); System.out.println(applications[i]); i++;
		
        // Previous Solution
        AssignmentList prevPlacement = new AssignmentList(applications.length, servers.length);
        // set {FinancialAdvice,1,isl48} {FinancialAdvice,1,isl46} {FinancialAdvice,1,isl47} {FinancialAdvice,1,isl45}
        prevPlacement.add(new Assignment(applications[0], servers[0]));	prevPlacement.add(new Assignment(applications[0], servers[1]));	prevPlacement.add(new Assignment(applications[0], servers[2]));	prevPlacement.add(new Assignment(applications[0], servers[3]));
        // set {StockTrade,1,isl47}
        prevPlacement.add(new Assignment(applications[1], servers[2]));
        // set {AccountManagement,1,isl48}
        prevPlacement.add(new Assignment(applications[2], servers[0]));
        
        // New Placement
		AssignmentList newPlacement = new AssignmentList( applications.length, servers.length);
		// Previously FinancialAdvice runs on all four servers, while StockTrade, with second
		// argument 11699.62 against 514.25354, runs only on isl47.
		Vector stopsandstarts = new Vector();
		// execute the 2D knapsack.
		tdk.placement("TEST", dynamicApplicationMap, serverMap, prevPlacement, newPlacement);
        // Since we haven't actually started or stopped anything using the placement, fake the starts and stops
		TwoDimensionalKnapsack.compare(prevPlacement,newPlacement,stopsandstarts);
		System.out.println(prevPlacement);
		System.out.println(newPlacement);
		System.out.println("STOPSANDSTARTS[size=" + stopsandstarts.size() + "]=" + stopsandstarts);
	}
	
	// Three servers and two dynamic clusters, the second one in manual operating mode.
	public void main46_2() {
		// define servers/nodes
		int i = 0;
		int nRealServers = 3;
		System.out.println("NSERVERS=" + nRealServers);
		ServerNode[] servers = new ServerNode[nRealServers];
		HashMap<String, ServerNode> serverMap = new HashMap<String, ServerNode>();
		
		// The first two servers take 459 as their last argument, against 711 for df202.
		servers[i]=new ServerNode(i, 1488, 459);	System.out.println(servers[i]);	servers[i].serverName="df201";	serverMap.put(servers[i].serverName,servers[i]); i++;
		servers[i]=new ServerNode(i, 1488, 459);	System.out.println(servers[i]);	servers[i].serverName="df200";	serverMap.put(servers[i].serverName,servers[i]); i++;
		servers[i]=new ServerNode(i, 1490, 711);	System.out.println(servers[i]);	servers[i].serverName="df202";	serverMap.put(servers[i].serverName,servers[i]); i++;
					
		// define applications
		i = 0;
		int dynamic = 1;
		int bDontExceed = -1;
		int nApplications = 2;
		System.out.println("NAPPS=" + nApplications);
		DynamicClusterNode[] applications = new DynamicClusterNode[nApplications];
		HashMap<String, DynamicClusterNode> dynamicApplicationMap = new HashMap<String, DynamicClusterNode>();	
		// Application Definitions
		applications[i] = new DynamicClusterNode(i, 4000.9873f, 371, dynamic, bDontExceed);	
	    applications[i].dynamicClusterName="TradeADynamicCluster";	dynamicApplicationMap.put(applications[i].dynamicClusterName,applications[i]); System.out.println(applications[i]); i++;
		applications[i] = new DynamicClusterNode(i, 0, 371, dynamic, bDontExceed);
		// This is set before placement runs, so Trade3DynamicCluster enters placement in manual
		// operating mode. It passes 0 as its second argument and previously ran on df200.
		applications[i].dynamicClusterName="Trade3DynamicCluster";	applications[i].operatingMode="manual";	
		dynamicApplicationMap.put(applications[i].dynamicClusterName,applications[i]); System.out.println(applications[i]); i++;
				
		// Previous Solution
        AssignmentList prevPlacement = new AssignmentList(applications.length, servers.length);
        // set {TradeADynamicCluster,1,df201} , {TradeADynamicCluster,1,df200},{TradeADynamicCluster,1,df202},
        prevPlacement.add(new Assignment(applications[0], servers[0]));	prevPlacement.add(new Assignment(applications[0], servers[1]));	prevPlacement.add(new Assignment(applications[0], servers[2]));	
        // set {Trade3DynamicCluster,1,df200}
        prevPlacement.add(new Assignment(applications[1], servers[1]));
        
        // New Placement
		AssignmentList newPlacement = new AssignmentList( applications.length, servers.length);
		Vector stopsandstarts = new Vector();
		// execute the 2D knapsack.
		tdk.placement("TEST", dynamicApplicationMap, serverMap, prevPlacement, newPlacement);
        // Since we haven't actually started or stopped anything using the placement, fake the starts and stops
		TwoDimensionalKnapsack.compare(prevPlacement,newPlacement,stopsandstarts);
		System.out.println(prevPlacement);
		System.out.println(newPlacement);
		System.out.println("STOPSANDSTARTS[size=" + stopsandstarts.size() + "]=" + stopsandstarts);
	}
	

	// Three servers and two dynamic clusters, with a CPU utilization load factor of 0.9.
	public void main47_2() {
		// define servers/nodes
		int i = 0;
		int nRealServers = 3;
		System.out.println("NSERVERS=" + nRealServers);
		ServerNode[] servers = new ServerNode[nRealServers];
		HashMap<String, ServerNode> serverMap = new HashMap<String, ServerNode>();
		
		// These are the same servers as in main46_2, but each last argument is 1000 higher: 1459,
		// 1459 and 1711 instead of 459, 459 and 711.
		servers[i]=new ServerNode(i, 1488, 1459);	System.out.println(servers[i]);	servers[i].serverName="df201";	serverMap.put(servers[i].serverName,servers[i]); i++;
		servers[i]=new ServerNode(i, 1488, 1459);	System.out.println(servers[i]);	servers[i].serverName="df200";	serverMap.put(servers[i].serverName,servers[i]); i++;
		servers[i]=new ServerNode(i, 1490, 1711);	System.out.println(servers[i]);	servers[i].serverName="df202";	serverMap.put(servers[i].serverName,servers[i]); i++;
					
		// define applications
		i = 0;
		int dynamic = 1;
		int bDontExceed = -1;
		int nApplications = 2;
		System.out.println("NAPPS=" + nApplications);
		DynamicClusterNode[] applications = new DynamicClusterNode[nApplications];
		HashMap<String, DynamicClusterNode> dynamicApplicationMap = new HashMap<String, DynamicClusterNode>();	
		// Application Definitions
		applications[i] = new DynamicClusterNode(i, 4000.9873f, 371, dynamic, bDontExceed);	
	    applications[i].dynamicClusterName="TradeADynamicCluster";	dynamicApplicationMap.put(applications[i].dynamicClusterName,applications[i]); System.out.println(applications[i]); i++;
		// Unlike main46_2, Trade3DynamicCluster passes 5000 as its second argument and is not set
		// to manual mode.
		applications[i] = new DynamicClusterNode(i, 5000.f, 371, dynamic, bDontExceed);
		applications[i].dynamicClusterName="Trade3DynamicCluster";	
		dynamicApplicationMap.put(applications[i].dynamicClusterName,applications[i]); System.out.println(applications[i]); i++;
				
		// Previous Solution
        AssignmentList prevPlacement = new AssignmentList(applications.length, servers.length);
        // set {TradeADynamicCluster,1,df201} , {TradeADynamicCluster,1,df200},{TradeADynamicCluster,1,df202},
        prevPlacement.add(new Assignment(applications[0], servers[0]));	prevPlacement.add(new Assignment(applications[0], servers[1]));	prevPlacement.add(new Assignment(applications[0], servers[2]));	
        // set {Trade3DynamicCluster,1,df200}
        prevPlacement.add(new Assignment(applications[1], servers[1]));
        
        // New Placement
		AssignmentList newPlacement = new AssignmentList( applications.length, servers.length);
		Vector stopsandstarts = new Vector();
		// This value stays on tdk after the method returns, so scenarios run later on the same
		// tester see 0.9 unless they set their own.
		tdk.CPUUtilizationLoadFactor = 0.90f;
		// execute the 2D knapsack.
		tdk.placement("TEST", dynamicApplicationMap, serverMap, prevPlacement, newPlacement);
        // Since we haven't actually started or stopped anything using the placement, fake the starts and stops
		TwoDimensionalKnapsack.compare(prevPlacement,newPlacement,stopsandstarts);
		System.out.println(prevPlacement);
		System.out.println(newPlacement);		
		System.out.println("STOPSANDSTARTS[size=" + stopsandstarts.size() + "]=" + stopsandstarts);
	}
}
