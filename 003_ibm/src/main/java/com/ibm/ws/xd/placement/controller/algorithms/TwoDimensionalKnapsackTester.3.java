package com.ibm.ws.xd.placement.controller.algorithms;
import com.ibm.ws.xd.placement.controller.algorithms.utils.DynamicClusterNode;
import com.ibm.ws.xd.placement.controller.algorithms.utils.ServerNode;

// Builds sample server and application sets and runs the knapsack placement on them,
// printing the steps.
public class TwoDimensionalKnapsackTester {

	/**
	 * Passed as the last argument of every placement call and used for the step banners. Each
	 * scenario method dereferences it, so it must be set before any of them runs.
	 */
	TwoDimensionalKnapsack tdk;

	/*
	 * main05
	 */
	public void main05() {
		
		// Four placement runs over five servers and four applications. Each run after the first
		// may use only the servers chosen by the run before it, with new load-dependent demands.
		int tmpInd = 0;
		
		//*************************************************************************
		//  Create a number of servers.
		//  Create a number of applications. Each application demands a
		//  number of load dependent units and a number of load 
		//  independent units.
		//*************************************************************************
		//create 5 servers
		int nServers = 5;
		System.out.println("NSERVERS=" + nServers);
		// Each ServerNode gets its array index as its id, so the id, the position in srv and the
		// column in load, placed and allowed all agree.
		ServerNode srv[] = new ServerNode[nServers];
		tmpInd = 0;
		srv[tmpInd] = new ServerNode(tmpInd, 1490, 1200);
		System.out.println(srv[tmpInd]);
		tmpInd++; 
		srv[tmpInd] = new ServerNode(tmpInd, 1490, 1200);
		System.out.println(srv[tmpInd]);
		tmpInd++; 
		srv[tmpInd] = new ServerNode(tmpInd, 1490, 1200);
		System.out.println(srv[tmpInd]);
		tmpInd++; 
		srv[tmpInd] = new ServerNode(tmpInd, 1490, 1200);
		System.out.println(srv[tmpInd]);
		tmpInd++; 
		srv[tmpInd] = new ServerNode(tmpInd, 1490, 1200);
		System.out.println(srv[tmpInd]);
		tmpInd++; 
		
		
		//create 4 applications
		int nApps = 4;
		System.out.println("NAPPS=" + nApps);
		DynamicClusterNode app[] = new DynamicClusterNode[nApps];
		tmpInd = 0;
		// Apps 0 and 3 are built with "manual". The flag reaches placement only through
		// isManuallyManaged, copied into appManual below.
		app[tmpInd] = new DynamicClusterNode(tmpInd, (float) 1460.784, (float) 512, "manual");
		System.out.println(app[tmpInd]);
		tmpInd++;
		app[tmpInd] = new DynamicClusterNode(tmpInd, (float) 1092.7959, (float) 512);
		System.out.println(app[tmpInd]);
		tmpInd++;
		app[tmpInd] = new DynamicClusterNode(tmpInd, (float) 537.9881, (float) 512);
		System.out.println(app[tmpInd]);
		tmpInd++;
		app[tmpInd] = new DynamicClusterNode(tmpInd, (float) 2000, (float) 512, "manual");
		System.out.println(app[tmpInd]);
		tmpInd++;
		
		float srvInd[] = new float[srv.length];
		float srvDep[] = new float[srv.length];
		float appInd[] = new float[app.length];
		float appDep[] = new float[app.length];
		boolean appManual[] = new boolean[app.length];
		// All three matrices are indexed [application][server]. The hard-coded allowed rows below
		// assume exactly nApps rows of nServers entries, so changing either count without editing
		// them throws ArrayIndexOutOfBoundsException or leaves entries false.
		float load[][] = new float[app.length][srv.length];;
		boolean placed[][] = new boolean[app.length][srv.length];
		boolean allowed[][] = new boolean[app.length][srv.length];
		
		tdk.Debug("------------------------- STEP1 ---------------------------", 1);
		
		// First step
		//-- Transform input data
		//-- Server Data
		for (int s=0; s < srv.length; s++) {
			srvInd[s] = (float) srv[s].getLoadIndependentCapacity();
			srvDep[s] = (float) srv[s].getLoadDependentCapacity();
		}
		//-- App Data
		for (int a=0; a < app.length; a++) {
			appInd[a] = (float) app[a].getLoadIndependentDemand();
			appDep[a] = (float) app[a].getLoadDependentDemand();
			appManual[a] = app[a].isManuallyManaged();
		}

		// ---Setup data matrices---
		//-- assume no previous load exists
		for (int a=0; a < app.length; a++) {
			for (int s=0; s < srv.length; s++) {
				load[a][s] = 0;
				placed[a][s] = false;
				allowed[a][s] = false; //there are no preexisting allocations
			}
		}	
		
		//allowed[appIndex][serverIndex]
		allowed[0][0] = false;
		allowed[0][1] = false;
		allowed[0][2] = false;
		allowed[0][3] = true;
		allowed[0][4] = false;
		
		allowed[1][0] = true;
		allowed[1][1] = true;
		allowed[1][2] = false;
		allowed[1][3] = false;
		allowed[1][4] = false;
		
		allowed[2][0] = true;
		allowed[2][1] = false;
		allowed[2][2] = true;
		allowed[2][3] = false;
		allowed[2][4] = false;
		
		allowed[3][0] = false;
		allowed[3][1] = false;
		allowed[3][2] = true;
		allowed[3][3] = true;
		allowed[3][4] = true;
		
		// The two nulls stand where main07 and main08 pass minimum and maximum instance arrays.
		// placed is read back afterwards, so this tester relies on placement writing its result
		// into the array it was given.
		TwoDimensionalKnapsack.placement(srvInd, appInd, srvDep, appDep, appManual, null, null, placed, load, allowed, tdk);

		// Second step application load changes
		tdk.Debug("------------------------- STEP2 ---------------------------", 1);
		
		// Order inside the loop matters: allowed copies placed before placed is cleared, so the
		// next run may use only the servers the previous run chose. Swapping these two lines would
		// leave allowed all false.
		for (int a=0; a < app.length; a++) {
			for (int s=0; s < srv.length; s++) {
				load[a][s] = 0;
				allowed[a][s] = placed[a][s];
				placed[a][s] = false;
			}
		}
		// App 3 keeps the 2000 it was created with; only the other three change.
		app[0].setLoadDependentDemand(100);
		app[1].setLoadDependentDemand(1500);
		app[2].setLoadDependentDemand(2000);
		// The arrays are refilled after the setters because placement sees only the float arrays,
		// not the DynamicClusterNode objects.
		for (int a=0; a < app.length; a++) {
			appInd[a] = (float) app[a].getLoadIndependentDemand();
			appDep[a] = (float) app[a].getLoadDependentDemand();
			appManual[a] = app[a].isManuallyManaged();
		}
		
		TwoDimensionalKnapsack.placement(srvInd, appInd, srvDep, appDep, appManual, null, null, placed, load, allowed, tdk);
		
		// Third step application load changes
		tdk.Debug("------------------------- STEP3 ---------------------------", 1);
		for (int a=0; a < app.length; a++) {
			for (int s=0; s < srv.length; s++) {
				load[a][s] = 0;
				allowed[a][s] = placed[a][s];
				placed[a][s] = false;
			}
		}
		app[0].setLoadDependentDemand(0.10000500f);
		app[1].setLoadDependentDemand(1700.7959f);
		app[3].setLoadDependentDemand(3700);
		
		// appManual is not refreshed in this step. It keeps the values copied in step two, and
		// nothing in between changes the manual flag.
		for (int a=0; a < app.length; a++) {
			appInd[a] = (float) app[a].getLoadIndependentDemand();
			appDep[a] = (float) app[a].getLoadDependentDemand();
		}
		
		TwoDimensionalKnapsack.placement(srvInd, appInd, srvDep, appDep, appManual, null, null, placed, load, allowed, tdk);
		
		// Fourth step application load changes
		tdk.Debug("------------------------- STEP4 ---------------------------", 1);
		//all load dependent load application changes
		for (int a=0; a < app.length; a++) {
			for (int s=0; s < srv.length; s++) {
				load[a][s] = 0;
				allowed[a][s] = placed[a][s];
				placed[a][s] = false;
			}
		}
		app[0].setLoadDependentDemand(1290);
		app[1].setLoadDependentDemand(4470);
		app[2].setLoadDependentDemand(290);
		app[3].setLoadDependentDemand(1400);
		for (int a=0; a < app.length; a++) {
			appInd[a] = (float) app[a].getLoadIndependentDemand();
			appDep[a] = (float) app[a].getLoadDependentDemand();
			appManual[a] = app[a].isManuallyManaged();
		}
		
		TwoDimensionalKnapsack.placement(srvInd, appInd, srvDep, appDep, appManual, null, null, placed, load, allowed, tdk);
		
	}
	
	/*
	 * main06
	 */
	public void main06() {
		
		int tmpInd = 0;
		
		//*************************************************************************
		//  Create a number of servers.
		//  Create a number of applications. Each application demands a
		//  number of load dependent units and a number of load 
		//  independent units.
		//*************************************************************************
		//create 4 servers
		int nServers = 4;
		System.out.println("NSERVERS=" + nServers);
		ServerNode srv[] = new ServerNode[nServers];
		tmpInd = 0;
		srv[tmpInd] = new ServerNode(tmpInd, 1490, 1200);
		System.out.println(srv[tmpInd]);
		tmpInd++; 
		srv[tmpInd] = new ServerNode(tmpInd, 1490, 1200);
		System.out.println(srv[tmpInd]);
		tmpInd++; 
		srv[tmpInd] = new ServerNode(tmpInd, 1490, 1200);
		System.out.println(srv[tmpInd]);
		tmpInd++; 
		srv[tmpInd] = new ServerNode(tmpInd, 1490, 1200);
		System.out.println(srv[tmpInd]);
		tmpInd++; 
		
		//create 3 applications
		int nApps = 3;
		System.out.println("NAPPS=" + nApps);
		DynamicClusterNode app[] = new DynamicClusterNode[nApps];
		tmpInd = 0;
		app[tmpInd] = new DynamicClusterNode(tmpInd, (float) 5545.42, (float) 512);
		System.out.println(app[tmpInd]);
		tmpInd++;
		app[tmpInd] = new DynamicClusterNode(tmpInd, (float) 327.7494, (float) 512);
		System.out.println(app[tmpInd]);
		tmpInd++;
		app[tmpInd] = new DynamicClusterNode(tmpInd, (float) 237.34001, (float) 512);
		System.out.println(app[tmpInd]);
		tmpInd++;

		// The arrays below are filled after these setters, so placement sees the set values, not
		// the constructor ones.
		app[0].setLoadDependentDemand(4867.9463f);
		app[1].setLoadDependentDemand(287.70886f);
		app[2].setLoadDependentDemand(208.34464f);
		
		float srvInd[] = new float[srv.length];
		float srvDep[] = new float[srv.length];
		float appInd[] = new float[app.length];
		float appDep[] = new float[app.length];
		// appManual is never filled in this method, so every application goes in with Java's
		// default of false.
		boolean appManual[] = new boolean[app.length];
		float load[][] = new float[app.length][srv.length];;
		boolean placed[][] = new boolean[app.length][srv.length];
		boolean allowed[][] = new boolean[app.length][srv.length];
		
		//-- Transform input data
		//-- Server Data
		for (int s=0; s < srv.length; s++) {
			srvInd[s] = (float) srv[s].getLoadIndependentCapacity();
			srvDep[s] = (float) srv[s].getLoadDependentCapacity();
		}
		//-- App Data
		for (int a=0; a < app.length; a++) {
			appInd[a] = (float) app[a].getLoadIndependentDemand();
			appDep[a] = (float) app[a].getLoadDependentDemand();
		}

		// ---Setup data matrices---
		//-- assume no previous load exists
		for (int a=0; a < app.length; a++) {
			for (int s=0; s < srv.length; s++) {
				load[a][s] = 0;
				placed[a][s] = false;
				allowed[a][s] = false; //there are no preexisting allocations
			}
		}	
		
		//allowed[appIndex][serverIndex]
		allowed[0][0] = false;
		allowed[0][1] = true;
		allowed[0][2] = false;
		allowed[0][3] = false;
		
		allowed[1][0] = true;
		allowed[1][1] = true;
		allowed[1][2] = true;
		allowed[1][3] = true;
		
		allowed[2][0] = true;
		allowed[2][1] = false;
		allowed[2][2] = true;
		allowed[2][3] = true;
		

		TwoDimensionalKnapsack.placement(srvInd, appInd, srvDep, appDep, appManual, null, null, placed, load, allowed, tdk);
		

		// This hands the result over the same way main05 does, but no placement call follows it in
		// this method.
		for (int a=0; a < app.length; a++) {
			for (int s=0; s < srv.length; s++) {
				load[a][s] = 0;
				allowed[a][s] = placed[a][s];
				placed[a][s] = false;
			}
		}
		
	}

	
	/*
	 * main07
	 */
	public void main07() {
		
		int tmpInd = 0;
		
		//*************************************************************************
		//  Create a number of servers.
		//  Create a number of applications. Each application demands a
		//  number of load dependent units and a number of load 
		//  independent units.
		//*************************************************************************
		// Create servers
		int nServers = 5;
		System.out.println("NSERVERS=" + nServers);
		ServerNode srv[] = new ServerNode[nServers];
		tmpInd = 0;
		srv[tmpInd] = new ServerNode(tmpInd, 100, 4);
		System.out.println(srv[tmpInd]);
		tmpInd++; 
		srv[tmpInd] = new ServerNode(tmpInd, 100, 4);
		System.out.println(srv[tmpInd]);
		tmpInd++; 
		srv[tmpInd] = new ServerNode(tmpInd, 100, 4);
		System.out.println(srv[tmpInd]);
		tmpInd++; 
		srv[tmpInd] = new ServerNode(tmpInd, 100, 4);
		System.out.println(srv[tmpInd]);
		tmpInd++; 
		srv[tmpInd] = new ServerNode(tmpInd, 100, 4);
		System.out.println(srv[tmpInd]);
		tmpInd++; 
		
		
		//create dynamic clusters
		int nApps = 6;
		System.out.println("NAPPS=" + nApps);
		DynamicClusterNode app[] = new DynamicClusterNode[nApps];
		tmpInd = 0;
		// The two trailing ints follow the same order as minCardinality and maxCardinality in
		// main08. They are read back through getMinInstances and getMaxInstances and passed to
		// every placement call.
		app[tmpInd] = new DynamicClusterNode(tmpInd, (float) 0, (float) 1, 2, 4);
		System.out.println(app[tmpInd]);
		tmpInd++;
		app[tmpInd] = new DynamicClusterNode(tmpInd, (float) 0.41677, (float) 1, 1, 2);
		System.out.println(app[tmpInd]);
		tmpInd++;
		app[tmpInd] = new DynamicClusterNode(tmpInd, (float) 79.09999, (float) 1, 2, 4);
		System.out.println(app[tmpInd]);
		tmpInd++;
		app[tmpInd] = new DynamicClusterNode(tmpInd, (float) 268.7391, (float) 1, 2, 3);
		System.out.println(app[tmpInd]);
		tmpInd++;
		app[tmpInd] = new DynamicClusterNode(tmpInd, (float) 67.34311, (float) 1, 1, 1);
		System.out.println(app[tmpInd]);
		tmpInd++;
		app[tmpInd] = new DynamicClusterNode(tmpInd, (float) 81.10839, (float) 1, 1, 1);
		System.out.println(app[tmpInd]);
		tmpInd++;

		
		//define data for placement calculation
		float srvInd[] = new float[srv.length];
		float srvDep[] = new float[srv.length];
		float appInd[] = new float[app.length];
		float appDep[] = new float[app.length];
		// appManual is never filled here either, so all six applications go in as false.
		boolean appManual[] = new boolean[app.length];
		int appMinInst[] = new int[app.length];
		int appMaxInst[] = new int[app.length];
		float load[][] = new float[app.length][srv.length];;
		boolean placed[][] = new boolean[app.length][srv.length];
		boolean allowed[][] = new boolean[app.length][srv.length];
		
		//-- Transform input data
		//-- Server Data
		for (int s=0; s < srv.length; s++) {
			srvInd[s] = (float) srv[s].getLoadIndependentCapacity();
			srvDep[s] = (float) srv[s].getLoadDependentCapacity();
		}
		//-- App Data
		for (int a=0; a < app.length; a++) {
			appInd[a] = (float) app[a].getLoadIndependentDemand();
			appDep[a] = (float) app[a].getLoadDependentDemand();
			appMinInst[a] = app[a].getMinInstances();
			appMaxInst[a] = app[a].getMaxInstances();
		}

		// ---Setup data matrices---
		//-- assume no previous load exists
		for (int a=0; a < app.length; a++) {
			for (int s=0; s < srv.length; s++) {
				load[a][s] = 0;
				placed[a][s] = false;
				allowed[a][s] = false; //there are no preexisting allocations
			}
		}	
		
		//allowed[appIndex][serverIndex]
		int cI=0;
		cI=0;
		allowed[cI][0] = false;
		allowed[cI][1] = false;
		allowed[cI][2] = true;
		allowed[cI][3] = false;
		allowed[cI][4] = true;

		cI=1;
		allowed[cI][0] = false;
		allowed[cI][1] = false;
		allowed[cI][2] = false;
		allowed[cI][3] = true;
		allowed[cI][4] = false;

		cI=2;
		allowed[cI][0] = false;
		allowed[cI][1] = true;
		allowed[cI][2] = true;
		allowed[cI][3] = true;
		allowed[cI][4] = false;

		cI=3;
		allowed[cI][0] = true;
		allowed[cI][1] = false;
		allowed[cI][2] = true;
		allowed[cI][3] = false;
		allowed[cI][4] = true;

		cI=4;
		allowed[cI][0] = true;
		allowed[cI][1] = false;
		allowed[cI][2] = false;
		allowed[cI][3] = false;
		allowed[cI][4] = false;

		cI=5;
		allowed[cI][0] = false;
		allowed[cI][1] = false;
		allowed[cI][2] = false;
		allowed[cI][3] = false;
		allowed[cI][4] = true;
		
		//call placement calculation
		TwoDimensionalKnapsack.placement(srvInd, appInd, srvDep, appDep, appManual, appMinInst, appMaxInst, placed, load, allowed, tdk);

		for (int a=0; a < app.length; a++) {
			for (int s=0; s < srv.length; s++) {
				load[a][s] = 0;
				allowed[a][s] = placed[a][s];
				placed[a][s] = false;
			}
		}
		
		// From here demands are edited in appDep directly, so the DynamicClusterNode objects keep
		// their original values. Each pair of edits leaves the total load-dependent demand
		// unchanged, here +120 and -120.
		appDep[1] += 120;
		appDep[3] -= 120;
		
		//call placement calculation		
		TwoDimensionalKnapsack.placement(srvInd, appInd, srvDep, appDep, appManual, appMinInst, appMaxInst, placed, load, allowed, tdk);

		for (int a=0; a < app.length; a++) {
			for (int s=0; s < srv.length; s++) {
				load[a][s] = 0;
				allowed[a][s] = placed[a][s];
				placed[a][s] = false;
			}
		}
		
		// Moves 10 units from app 3 to app 4; the total is again unchanged.
		appDep[4] += 10;
		appDep[3] -= 10;
		
		TwoDimensionalKnapsack.placement(srvInd, appInd, srvDep, appDep, appManual, appMinInst, appMaxInst, placed, load, allowed, tdk);

		for (int a=0; a < app.length; a++) {
			for (int s=0; s < srv.length; s++) {
				load[a][s] = 0;
				allowed[a][s] = placed[a][s];
				placed[a][s] = false;
			}
		}

		// The four changes sum to zero (-30 - 50 - 70 + 150). App 3 has gone 268.7391 to 148.7391
		// to 138.7391 and now to 288.7391.
		appDep[2] -= 30;
		appDep[5] -= 50;
		appDep[4] -= 70;
		appDep[3] += 150;
		
		// No hand-over loop follows this last call.
		TwoDimensionalKnapsack.placement(srvInd, appInd, srvDep, appDep, appManual, appMinInst, appMaxInst, placed, load, allowed, tdk);

	}
	
	/*
	 * main08
	 */
	public void main08() {
		
		int tmpInd = 0;
		
		//*************************************************************************
		//  Create a number of servers.
		//  Create a number of applications. Each application demands a
		//  number of load dependent units and a number of load 
		//  independent units.
		//*************************************************************************
		//create 4 servers
		int nServers = 4;
		System.out.println("NSERVERS=" + nServers);
		ServerNode srv[] = new ServerNode[nServers];
		tmpInd = 0;
		// Servers here differ only in the second constructor argument (530, 600, 1200, 600),
		// unlike main06 where all four are equal.
		srv[tmpInd] = new ServerNode(tmpInd, 1490, 530);
		System.out.println(srv[tmpInd]);
		tmpInd++; 
		srv[tmpInd] = new ServerNode(tmpInd, 1490, 600);
		System.out.println(srv[tmpInd]);
		tmpInd++; 
		srv[tmpInd] = new ServerNode(tmpInd, 1490, 1200);
		System.out.println(srv[tmpInd]);
		tmpInd++; 
		srv[tmpInd] = new ServerNode(tmpInd, 1490, 600);
		System.out.println(srv[tmpInd]);
		tmpInd++; 
		
		//create 3 applications
		int nApps = 3;
		System.out.println("NAPPS=" + nApps);
		// Every application gets the same bounds. They reach placement through getMinInstances and
		// getMaxInstances and stay fixed across both runs.
		int minCardinality = 1;
		int maxCardinality = 3;
		DynamicClusterNode app[] = new DynamicClusterNode[nApps];
		tmpInd = 0;
		app[tmpInd] = new DynamicClusterNode(tmpInd, (float) 5545.42, (float) 512, minCardinality, maxCardinality);
		System.out.println(app[tmpInd]);
		tmpInd++;
		app[tmpInd] = new DynamicClusterNode(tmpInd, (float) 327.7494, (float) 512, minCardinality, maxCardinality);
		System.out.println(app[tmpInd]);

		tmpInd++;
		app[tmpInd] = new DynamicClusterNode(tmpInd, (float) 237.34001, (float) 512, minCardinality, maxCardinality);
		System.out.println(app[tmpInd]);
		tmpInd++;

		app[0].setLoadDependentDemand(4467.9463f);
		app[1].setLoadDependentDemand( 787.70886f); 
		app[2].setLoadDependentDemand( 208.34464f );
		
		float srvInd[] = new float[srv.length];
		float srvDep[] = new float[srv.length];
		float appInd[] = new float[app.length];
		float appDep[] = new float[app.length];
		boolean appManual[] = new boolean[app.length];
		float load[][] = new float[app.length][srv.length];;
		boolean placed[][] = new boolean[app.length][srv.length];
		boolean allowed[][] = new boolean[app.length][srv.length];
		int minInstances[] = new int[app.length];
		int maxInstances[] = new int[app.length];
		
		//-- Transform input data
		//-- Server Data
		for (int s=0; s < srv.length; s++) {
			srvInd[s] = (float) srv[s].getLoadIndependentCapacity();
			srvDep[s] = (float) srv[s].getLoadDependentCapacity();
		}
		//-- App Data
		for (int a=0; a < app.length; a++) {
			appInd[a] = (float) app[a].getLoadIndependentDemand();
			appDep[a] = (float) app[a].getLoadDependentDemand();
			minInstances[a] = app[a].getMinInstances();
			maxInstances[a] = app[a].getMaxInstances();
		}

		// ---Setup data matrices---
		//-- assume no previous load exists
		for (int a=0; a < app.length; a++) {
			for (int s=0; s < srv.length; s++) {
				load[a][s] = 0;
				placed[a][s] = false;
				allowed[a][s] = false; //there are no preexisting allocations
			}
		}	
		
		//allowed[appIndex][serverIndex]
		allowed[0][0] = false;
		allowed[0][1] = true;
		allowed[0][2] = false;
		allowed[0][3] = false;
		
		allowed[1][0] = true;
		allowed[1][1] = true;
		allowed[1][2] = true;
		allowed[1][3] = false;
		
		allowed[2][0] = true;
		allowed[2][1] = false;
		allowed[2][2] = true;
		allowed[2][3] = true;
		

		TwoDimensionalKnapsack.placement(srvInd, appInd, srvDep, appDep, appManual, minInstances, maxInstances, placed, load, allowed, tdk);
		

		
		for (int a=0; a < app.length; a++) {
			for (int s=0; s < srv.length; s++) {
				load[a][s] = 0;
				allowed[a][s] = placed[a][s];
				placed[a][s] = false;
			}
		}
		// Demand nearly swaps between apps 0 and 2, while allowed now holds only the first run's
		// choices.
		app[0].setLoadDependentDemand(700.9463f);
		app[1].setLoadDependentDemand(788.70886f);
		app[2].setLoadDependentDemand(4467.3447f );
		
		// appManual and the instance bounds are not refilled because they do not change between
		// the two runs.
		for (int a=0; a < app.length; a++) {
			appInd[a] = (float) app[a].getLoadIndependentDemand();
			appDep[a] = (float) app[a].getLoadDependentDemand();
		}
		TwoDimensionalKnapsack.placement(srvInd, appInd, srvDep, appDep, appManual, minInstances, maxInstances, placed, load, allowed, tdk);
		

		
		for (int a=0; a < app.length; a++) {
			for (int s=0; s < srv.length; s++) {
				load[a][s] = 0;
				allowed[a][s] = placed[a][s];
				placed[a][s] = false;
			}
		}
		
	}

}
