package com.ibm.ws.xd.placement.controller.impl;

import com.ibm.ejs.ras.Tr;
import com.ibm.ejs.ras.TraceComponent;
import com.ibm.websphere.management.AdminServiceFactory;
import com.ibm.websphere.models.config.appplacement.AppPlacementController;
import com.ibm.websphere.models.config.properties.Property;
import com.ibm.websphere.security.WSSecurityException;
import com.ibm.ws.security.core.ContextManagerFactory;
import com.ibm.ws.taskmanagement.task.TaskActionPlan;
import com.ibm.ws.xd.arfm.config.WsmmConfigFactory;
import com.ibm.ws.xd.placement.common.PlmtUtils;
import com.ibm.ws.xd.placement.controller.algorithms.PlacerUtils;
import com.ibm.ws.xd.placement.controller.algorithms.TwoDimensionalKnapsack;
import com.ibm.ws.xd.placement.controller.algorithms.utils.Assignment;
import com.ibm.ws.xd.placement.controller.algorithms.utils.AssignmentList;
import com.ibm.ws.xd.placement.controller.algorithms.utils.DynamicClusterNode;
import com.ibm.ws.xd.placement.controller.algorithms.utils.ServerNode;
import com.ibm.ws.xd.placement.controller.algorithms.utils.TwoReturnValues;
import com.ibm.ws.xd.placement.executor.impl.PlacementPlanExecuter;
import com.ibm.ws.xd.placement.executor.impl.PlacementPlanExecuterException;
import com.ibm.ws.xd.placement.predictors.DemandPredictor;
import com.ibm.ws.xd.placement.predictors.DemandPredictorFactory;
import com.ibm.wsmm.comm.CommFactory;
import com.ibm.wsmm.grm.comm.PlacementStatsSender;

import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Vector;

import javax.security.auth.Subject;

/**
 * This class is responsible for implementing the main MAPE B controller loop. 
 * When a placement plan is not executed, the loop retries with supervised clusters treated as manual. This class knows how to use the placer 
 * (TwoDimensionalKnapsack), the placement plan executor (PlacementPlanExecuter) and the demand predictor 
 * (DemandPredictor).
 */

public class PlacementControlLoop implements Runnable, NodeGroupStateInfo.ConfigChangeSubscriber{
		
	private static TraceComponent tc =
	    Tr.register(PlacementControlLoop.class, "PlacementControlLoop", "com.ibm.ws.xd.placement.nls.Messages");
		private final String cellName;	
		private final String nodeGroupName;
		private int controlCycleLength;
		private int controlCycleNoChanges;
		private int changeTimeout;
		private int approvalTimeout;
		private float loadFactor;
		private float goodnessFactor;
		private int removalFactor;
		private boolean isODR; // Are the dynamic clusters inside this node group on-demand-routing-based or not?
		private NodeGroupStateInfo nodeGroupStateInfo;		
		private PlacementPlanExecuter ppexecuter;		
		private final PlacementStatsSender placementStatsSender;
		
		/**
		 * Keep reference to control loop thread so that we can interrupt it.
		 */
		private Thread	myThread = null;
		
		/**
		 * Whether the control loop keeps running.
		 */
		private boolean	running;
		
		/**
		 * Constructor
		 * @param nodeGroupStateInfo NodeGroupStateInfo instance managing the node group
		 * @param controller Application placement controller configuration read from cell configuration
		 */
		public PlacementControlLoop(NodeGroupStateInfo nodeGroupStateInfo, AppPlacementController controller) {			
		    this.nodeGroupStateInfo = nodeGroupStateInfo;
			nodeGroupName = nodeGroupStateInfo.nodeGroupName;
			cellName = AdminServiceFactory.getAdminService().getCellName();

			// This runs before ppexecuter exists, so the setTimeouts calls inside it are skipped
			// by their null checks. The executer gets the timeouts from its constructor arguments
			// below.
			setConfiguration(controller);

			if (tc.isDebugEnabled()) {
				Tr.debug(tc, "Initializing PlacementControlLoop for " + nodeGroupName + " with control cycle = " + controlCycleLength + " and change timeout = " + changeTimeout + " and approval timeout = " + approvalTimeout);
			} 
			
			nodeGroupStateInfo.setConfigChangeSubscriber(this);
			NodeGroupStateInfo.NodeGroupConfig nodeConfig = nodeGroupStateInfo.getNodeConfig();
			ppexecuter = new PlacementPlanExecuter(nodeGroupName, nodeConfig, controlCycleLength, approvalTimeout, changeTimeout);
			
			placementStatsSender =  CommFactory.getPlacementStatsSender(WsmmConfigFactory.getDirectBase(cellName, nodeGroupName));
			
			// The thread starts last, so run() sees every field, including the final
			// placementStatsSender, already assigned.
			running = true;
			myThread = new Thread(this); 
			myThread.start();
		}		
		
		/**
		 * Generate a printable string of the arrays that are passed as arguments
		 */
		public String getPrintableResult(HashMap dynamicClusterInfo, HashMap nodeInfo, AssignmentList P){
		    int nodeCount = nodeInfo.size();
			int dcCount = dynamicClusterInfo.size();
			
			float[] CPULoadDependent = new float[nodeCount];
			float[] CPULoadIndependent = new float[nodeCount];
			String[] serverNames = new String[nodeCount];
			float[] dc_demand = new float[dcCount];
			float[] dc_demand1 = new float[dcCount];
			String[] dc_names = new String[dcCount];
			String[] operatingModes = new String[dcCount];
			float[][] mips_A = new float[dcCount][nodeCount];
	        boolean [][] placementMatrix = new boolean[dcCount][nodeCount];
	        int[] minInstances = new int [dcCount];
	        int[] maxInstances = new int[dcCount];
	        
			Iterator nodeIterator = nodeInfo.values().iterator();

			while(nodeIterator.hasNext()){
			    ServerNode node = (ServerNode)nodeIterator.next();
			    // Both arrays are indexed by serverId, so ids must be unique and lie in
			    // 0..nodeCount-1.
			    CPULoadDependent[node.serverId] = node.getLoadIndependentCapacity();
			    CPULoadIndependent[node.serverId] = node.getLoadDependentCapacity();
			    serverNames[node.serverId] = node.serverName;
			}
		
			Iterator dcIterator = dynamicClusterInfo.values().iterator();
			while(dcIterator.hasNext()){
			    DynamicClusterNode node = (DynamicClusterNode)dcIterator.next();
			    // Cluster ids index every per-cluster array and must lie in 0..dcCount-1.
			    int id = node.dynamicClusterId;
			    dc_demand[id] = node.getLoadDependentDemand();
			    dc_demand1[id] = node.getLoadIndependentDemand();
			    dc_names[node.dynamicClusterId] = node.dynamicClusterName;
			    operatingModes[id] = node.operatingMode;
			    minInstances[id] = node.getMinInstances();
			    maxInstances[id] = node.getMaxInstances();
			    for(int j = 0; j < nodeCount; j++){
			        mips_A[id][j] = 0;
			        placementMatrix[id][j] = false;
			    }
			}
				
			// With a null placement, the matrix stays all false and all usage stays 0.
			if(P != null){
			    for(Iterator iter = P.iterator(); iter.hasNext();){
					Assignment a = (Assignment)iter.next();
					mips_A[a.dynamicClusterId][a.serverId] = a.loadDependentUsage;
					placementMatrix[a.dynamicClusterId][a.serverId] = true;
				}
			}

			StringBuffer out = new StringBuffer("\n");	
			out.append(PlacerUtils.printArray("Capacity ", serverNames, CPULoadIndependent, CPULoadDependent));
			out.append(PlacerUtils.printArray("Demand ", dc_names, dc_demand, dc_demand1));
			out.append(PlacerUtils.printResult(dc_demand, operatingModes, placementMatrix, mips_A, minInstances, maxInstances));
			return out.toString();
		}
		
		/**
		 * Run the placement algorithm on the new demand prediction. Returns a Vector of placement changes
		 * 
		 * @param nodeGroupConfig A NodeGroupConfig instance, containing the data collected from the server belonging to the node group and the demand prediction.
		 * @param oldInstancePlacement AssignmentList representing the old placement. 
		 * @param newInstancePlacement AssignmentList receiving the new placement.
		 * @return Vector
		 */
		private Vector runPlacementAlgorithm(NodeGroupStateInfo.NodeGroupConfig nodeGroupConfig, AssignmentList oldInstancePlacement, AssignmentList newInstancePlacement){
		    TwoDimensionalKnapsack ds = new TwoDimensionalKnapsack();
			ds.CPUUtilizationLoadFactor = loadFactor;
			ds.goodnessFactor = goodnessFactor;
			ds.removalFactor = removalFactor;
			// The placer fills newInstancePlacement in place. The return value only reports
			// whether the search was exhaustive.
			boolean isExhaustive = ds.placement(nodeGroupName,nodeGroupConfig.dynamicClusterInfo, nodeGroupConfig.nodeInfo, oldInstancePlacement, newInstancePlacement);
			
			if(tc.isDebugEnabled()){
			    Tr.debug(tc, 
					new StringBuffer().append("Augmented Placement (").append(nodeGroupName).append(") isExhaustive=").append(isExhaustive).
					append(newInstancePlacement.print()).
					append("\nLoad Distribution (").append(nodeGroupName).append(")=").append(newInstancePlacement.printLoadDistribution()).toString());
				Tr.debug(tc, new StringBuffer().append("PlacementAlgorithmsMessage (").append(nodeGroupName).append(")=").append(ds.getMessage()).toString());
			}
			
			Vector placementChanges = new Vector();  
			// value1 and value2 hold the stop and start counts as Integers. placementChanges
			// receives the individual changes.
			TwoReturnValues stopsAndStarts  =  TwoDimensionalKnapsack.compare(oldInstancePlacement, newInstancePlacement, placementChanges);
			
			if(tc.isDebugEnabled()) {
			    Tr.debug(tc, new StringBuffer().append("Effecter (").append(nodeGroupName).append(") POld=").append(oldInstancePlacement).toString());
				Tr.debug(tc, new StringBuffer().append("Effecter (").append(nodeGroupName).append(") PNew=").append(newInstancePlacement).toString());
				Tr.debug(tc, new StringBuffer().append("Effecter (").append(nodeGroupName).append(") stopsAndStarts=").
					append(stopsAndStarts).append(" stopsAndStartsList=").append(placementChanges).toString());
			}
			// For example, 2 stops and 3 starts report 5 changes to the stats sender.
			int totalStartsStops = ((Integer) stopsAndStarts.value1).intValue() + ((Integer) stopsAndStarts.value2).intValue();
			
			// This is logged at info level on every call, including the supervised-as-manual
			// retry.
			Tr.info(tc, "PC_PlacementChange", new Object[] {nodeGroupName
					,	getPrintableResult(nodeGroupConfig.dynamicClusterInfo, nodeGroupConfig.nodeInfo, newInstancePlacement)
					});
			placementStatsSender.sendStats(controlCycleLength,nodeGroupName, nodeGroupConfig.dynamicClusterInfo, nodeGroupConfig.nodeInfo, 
					newInstancePlacement, totalStartsStops, isExhaustive);
				
			return placementChanges;
		}
		
	
		/*
 		 * Main control loop: predicts demand, computes a new placement and executes it each cycle until stopped. 
 		 * @see java.lang.Runnable#run()
 		 */
		public void run() {
		    
		    // Run the loop with the server subject as invocation subject
		    Subject serverSubject = null;
		    try {				
			// The loop thread runs as the server subject. If that cannot be obtained, the failure
			// is only logged and the loop runs under whatever subject the thread already has.
			serverSubject = ContextManagerFactory.getInstance().getServerSubject();
			Tr.debug(tc, "PlacementControlLoop" + " Retrieved serverSubject from ContextManagerFactory=" + serverSubject);
				
			if (serverSubject != null) {
			    ContextManagerFactory.getInstance().setInvocationSubject(serverSubject);
			}
		    } catch (WSSecurityException e) {
			Tr.debug(tc, "PlacementControlLoop" + " Error using ContextManagerFactory or setting invocationSubject.");
			e.printStackTrace();
		    }
		    
		    
		    
			while (running) {
			    if(tc.isDebugEnabled()){
			        Tr.debug(tc, "Iteration of MAPE B is starting for node group: " + nodeGroupName);
			    }				
			   
				try {
					// Step M: Read time since we enter our code
					long startTime = System.currentTimeMillis();
					
					// Step M: Read current node group config to see changes in it and generate a new config if necessary
					NodeGroupStateInfo.NodeGroupConfig nodeGroupConfig = nodeGroupStateInfo.getNodeConfig();					
					// The executer is re-initialized only when the node group config has changed
					// since it was last read.
					if (nodeGroupConfig.configHasChanged) {
					    ppexecuter.initialize(nodeGroupConfig);
					}
					
					// Step A: Ask the predictor for the CPU demand prediction
					// get the DemandPredictor singleton instance
					DemandPredictor demandPredictor = DemandPredictorFactory.getDemandPredictor(nodeGroupName,nodeGroupConfig.useODRs);            
					String[] dynamicClusters = nodeGroupConfig.getClusterNames();
					// The demand entries line up with dynamicClusters by index.
					float[] demand = demandPredictor.predictDemand(dynamicClusters);
					nodeGroupConfig.setLoadDependentDemand(dynamicClusters,demand);
					if(tc.isDebugEnabled()){
					    Tr.debug(tc, nodeGroupConfig.toString());
					}

					// Step A: Retrieve the previously computed control value from the planner
					// (this is not the result of the executor actually effecting any change)
					AssignmentList oldInstancePlacement = ppexecuter.getInstancePlacement();
					if(tc.isDebugEnabled()) {
					    Tr.debug(tc, "Old Placement (" + nodeGroupName + ")= "+oldInstancePlacement.print());
					}        
					// The new placement is sized to the current cluster and node counts, not to
					// those of the old placement.
					AssignmentList newInstancePlacement = new AssignmentList(nodeGroupConfig.dynamicClusterInfo.size(), nodeGroupConfig.nodeInfo.size());
					
					// Step P: Run the placement algorithm to get new control computed control value
					Vector placementChanges = runPlacementAlgorithm(nodeGroupConfig,oldInstancePlacement,newInstancePlacement);				
					        
					// Step E: Effect computed placement change
					boolean effecter = false;
					// With no placement changes nothing is executed, effecter stays false and the
					// idle interval applies.
					if (placementChanges != null && placementChanges.size()>0){
				    	// If the plan was not executed, retry with supervised clusters treated as manual
						try {
							effecter = ppexecuter.executePlan(placementChanges, oldInstancePlacement, newInstancePlacement);
							// An interrupt here comes from stop() or a configuration change, so
							// the supervised-as-manual retry is skipped and the loop goes on to
							// re-check running.
							if(Thread.currentThread().isInterrupted()) {
							    Tr.debug(tc, new StringBuffer().append("Thread.currentThread().isInterrupted()=").append(Thread.currentThread().isInterrupted()).append(" for threadid=").append(Thread.currentThread()).toString());
							}
							else if (!effecter) {
								Tr.debug(tc, 
										new StringBuffer().append("[").append(nodeGroupName).append("] ").
										append("Trying supervised as manual. ").append("Effecter => ").append(effecter).toString());
								AssignmentList newInstancePlacement2 = new AssignmentList(nodeGroupConfig.dynamicClusterInfo.size(), nodeGroupConfig.nodeInfo.size());
								Vector placementChanges2;
								// Supervised clusters are treated as manual only for this second
								// placement run. restoreSupervised must follow before the config
								// is used again, or later cycles would keep the manual treatment.
								nodeGroupConfig.changeSupervisedToManual();
								// The retry is compared against the same old placement as the
								// first attempt, so its changes are relative to what the planner
								// last recorded.
								placementChanges2 = runPlacementAlgorithm(nodeGroupConfig,oldInstancePlacement,newInstancePlacement2);
								nodeGroupConfig.restoreSupervised();

								if (placementChanges2 != null && placementChanges2.size()>0)
									effecter = ppexecuter.executePlan(placementChanges2, oldInstancePlacement, newInstancePlacement2);
							}
						} catch (PlacementPlanExecuterException e) {
							Tr.debug(tc, e.toString());
						}
						Tr.debug(tc, new StringBuffer().append("[").append(nodeGroupName).append("] ").append("Effecter => ").append(effecter).toString());
					}
					
					// Step M: Monitor
					Tr.debug(tc, new StringBuffer().append("[").append(nodeGroupName).append("] ").
						append("MAPE B body ran from ").append(new Date(startTime)).append(" to ").
						append(new Date(System.currentTimeMillis())).toString());

					// Step M: we are done doing the Monitor/Analyze/Plan/Execute.  Log a message and sleep
					Tr.debug(tc, "Iteration of MAPE B is finished for node group: " + nodeGroupName+" ");
					Tr.debug(tc,  new StringBuffer().append("Thread.currentThread().isInterrupted()=").
						append(Thread.currentThread().isInterrupted()).append(" for threadid=").
						append(Thread.currentThread()).toString());
					// After an executed plan the loop waits a full control cycle. Otherwise it
					// waits the idle interval, which is 60000 ms unless minControlCycleLength
					// overrides it.
					long sleepTime = effecter ? (long)controlCycleLength : (long)controlCycleNoChanges;
					Tr.debug(tc,  new StringBuffer().append("[").append(nodeGroupName).append("] ").
						append("Next iteration to start at ").append(new Date(System.currentTimeMillis()+sleepTime)).toString());
					Thread.sleep(sleepTime);
				} catch (InterruptedException e) {
					Tr.debug(tc, "Placement loop interrupted");
				} catch (Throwable e) {
					PlmtUtils.printStackTrace(e);
					Tr.error(tc, "PC_LoopErr", new Object[]{nodeGroupName,e});
				}
			} // end of while loop
			// Cleaning up resources before exiting
			DemandPredictorFactory.stopDemandPredictor();
			placementStatsSender.shutdown();
			ppexecuter.disable();
			Tr.debug(tc, "MAPE B main loop is finished for node group: " + nodeGroupName);
		}
		
		
		
		/**
		 * Print specified demand and capacity entries
		 */
		public void Debug(HashMap dynamicClusterInfo, HashMap nodeInfo) {
			
			if (tc.isDebugEnabled()) {
				StringBuffer sb = new StringBuffer();
				sb.append("DynamicClusters:");
				Iterator dcIterator = dynamicClusterInfo.values().iterator();
			    while(dcIterator.hasNext()){
			        DynamicClusterNode node = (DynamicClusterNode)dcIterator.next();
			        sb.append("\n").append(node);
				}
				sb.append("\nNodes:");
					
				Iterator nodeIterator = nodeInfo.values().iterator();
				while(nodeIterator.hasNext()){
				    ServerNode node = (ServerNode)nodeIterator.next();
				    sb.append("\n").append(node);
				}
				Tr.debug(tc, sb.toString());
			}
		}

		/**
		 * Stop thread
		 */
		public void stop() {
			if(tc.isEntryEnabled()) {
				Tr.entry(tc, "stop");
			}
			// Set running to false
			running = false;
			
			// Interrupt thread if sleeping
			if(ppexecuter!=null) {
				// Passing true marks this as a stop. configurationChange() passes false for the
				// same wake-up.
				ppexecuter.setConfigurationChangeReceived(myThread, true);
			}			
			
			// Stop the thread completely: we can't relaunch it after executing this
			try {
				if(myThread != null) {
					// This blocks until run() has finished its cleanup. A stopped instance cannot
					// be restarted because the thread reference is dropped.
					myThread.join();
				}
			} catch (InterruptedException e1) {
				e1.printStackTrace();
			}
			myThread = null;
			if(tc.isEntryEnabled()) {
				Tr.exit(tc, "stop");
			}
			
		}

		/** 
		 * {@inheritDoc}
		 */
		public void configurationChange() {
			if(tc.isEntryEnabled()) {
				Tr.entry(tc, "configurationChange");
			}			
			// Interrupt thread if sleeping
			if(ppexecuter!=null) {
				// This only wakes the loop. The new config is picked up on the next iteration
				// through configHasChanged.
				ppexecuter.setConfigurationChangeReceived(myThread, false);	
			}			
			if(tc.isEntryEnabled()) {
				Tr.exit(tc, "configurationChange");
			}			
		}

		/**
		 * {@inheritDoc} 
		 */
		public String findBestLocation(String serverName, String clustername)
		{			
		    
			if(tc.isEntryEnabled()) {
				Tr.entry(tc, new StringBuffer().append("findBestLocation: ").append(serverName).append(" ").append(clustername).toString());
			}

			// This repeats the monitor and analyze steps of run() on the caller's thread, but it
			// does not execute or store a placement.
			NodeGroupStateInfo.NodeGroupConfig nodeGroupConfig = nodeGroupStateInfo.getNodeConfig();					
			if (nodeGroupConfig.configHasChanged) {
				ppexecuter.initialize(nodeGroupConfig);
			}
			
			// Step A: Ask the predictor for the CPU demand prediction
			// get the DemandPredictor singleton instance
			DemandPredictor demandPredictor = DemandPredictorFactory.getDemandPredictor(nodeGroupName,nodeGroupConfig.useODRs);            
			String[] dynamicClusters = nodeGroupConfig.getClusterNames();
			float[] demand = demandPredictor.predictDemand(dynamicClusters);
			nodeGroupConfig.setLoadDependentDemand(dynamicClusters,demand);
			if(tc.isDebugEnabled()) {
				Tr.debug(tc, nodeGroupConfig.toString());
			}
			
			// Step A: Retrieve the previously computed control value from the planner
			// (this is not the result of the executor actually effecting any change)
			AssignmentList P_old = ppexecuter.getInstancePlacement();
			Tr.debug(tc,"[" + nodeGroupName + "]" + 
				"\nOld Placement = " + P_old.print());

			String newLocation;
			new AssignmentList(nodeGroupConfig.dynamicClusterInfo.size(), nodeGroupConfig.nodeInfo.size());
			// The best location is chosen against the executer's last recorded placement, with
			// demand freshly predicted above.
			newLocation = TwoDimensionalKnapsack.findBestLocation(clustername,serverName,nodeGroupConfig.dynamicClusterInfo, nodeGroupConfig.nodeInfo,P_old);
			if(tc.isEntryEnabled()) {
				Tr.exit(tc, new StringBuffer().append("findBestLocation: ").append(serverName).append(" ").append(newLocation).toString());
			}
			return newLocation;

		}
		
		/**
		 * {@inheritDoc}
		 */
		public boolean isNodeInUse(String nodeName)
		{
			if(tc.isEntryEnabled()) {
				Tr.entry(tc, new StringBuffer().append("isNodeInUse: ").append(nodeName).toString());
			}
			boolean result = false;		
			// With no executer this reports that the node is not in use.
			if(ppexecuter != null) {
				result = ppexecuter.isNodeInUse(nodeName);
			}			
			if(tc.isEntryEnabled()) {
				Tr.exit(tc, new StringBuffer().append("isNodeInUse: ").append(nodeName).append("=").append(result).toString());
			}
			return result;
		} 
		
		/** 
		 * 
		 * {@inheritDoc}
		 */
		public void recomputePlacement() {
			// Recomputing only wakes the loop. The placement itself is computed on the loop
			// thread.
			configurationChange();
		}

		/** 
		 * 
		 * {@inheritDoc}
		 */
		public void execute(TaskActionPlan plan, long startTimeout, long planId) {
			if(tc.isEntryEnabled()) {
				Tr.entry(tc, new StringBuffer().append("execute: ").append(planId).append(" ").append(startTimeout).toString());
			}			
			// Interrupt thread if sleeping
			if(ppexecuter!=null) {
				// This hands the approved plan to the executer, which acts on it.
				ppexecuter.setConfirmationReceived(plan, startTimeout, planId);	
			}			
			if(tc.isEntryEnabled()) {
				Tr.exit(tc, new StringBuffer().append("execute: ").append(planId).append(" ").append(startTimeout).toString());
			}			
		}

               
		
		/**
		 * {@inheritDoc}
		 */
		public void setMinTimeBetweenPlacementChange(int timeout, int units){
			if(tc.isEntryEnabled()) {
				Tr.entry(tc, new StringBuffer().append("setMinTimeBetweenPlacementChange: ").append(timeout).append(" ").append(units).toString());
			}
			
			// Units 0 to 4 mean ms, seconds, minutes, hours and days. Any other value leaves
			// controlCycleLength unchanged but still pushes timeouts and logs.
			switch (units){
			
				case 0:					
					controlCycleLength = timeout;					
					break;
				case 1:					
					controlCycleLength = (int)Math.min((long)timeout*1000, Integer.MAX_VALUE);					
					break;
				case 2:
					controlCycleLength = (int)Math.min((long)timeout*1000*60, Integer.MAX_VALUE);					
					break;
				case 3:
					controlCycleLength = (int)Math.min((long)timeout*1000*60*60, Integer.MAX_VALUE);					
					break;
				case 4:
					// The result is an int number of ms. For example, 24 days is 2,073,600,000,
					// close to Integer.MAX_VALUE (2,147,483,647).
					controlCycleLength = (int)Math.min((long)timeout*1000*60*60*24, Integer.MAX_VALUE);					
					break;
		   }
			
			
			if(ppexecuter!=null) {
				ppexecuter.setTimeouts(controlCycleLength, approvalTimeout, changeTimeout);
			}
			// The log shows whole minutes. For example, 90 seconds (90000 ms) is shown as 1.
			Tr.info(tc, "PC_Config1I", new Object[]{nodeGroupName, new Integer(controlCycleLength/60000)});
			if(tc.isEntryEnabled()) {
				Tr.exit(tc, new StringBuffer().append("setMinTimeBetweenPlacementChange: ").append(controlCycleLength).toString());
			}
			
		}  
		
		/**
		 * {@inheritDoc}
		 */
		public void setServerOperationTimeOut(int timeout){
			if(tc.isEntryEnabled()) {
				Tr.entry(tc, new StringBuffer().append("setServerOperationTimeOut: ").append(timeout).toString());
			}
			// The input is in minutes and is stored in ms. For example, 5 becomes 300000.
			changeTimeout = timeout*1000*60;			
			if(ppexecuter!=null) {
				ppexecuter.setTimeouts(controlCycleLength, approvalTimeout, changeTimeout);
			}
			Tr.info(tc, "PC_Config2I", new Object[]{nodeGroupName, new Integer(changeTimeout/60000)});
			if(tc.isEntryEnabled()) {
				Tr.exit(tc, new StringBuffer().append("setServerOperationTimeOut: ").append(changeTimeout).toString());
			}
		}
		
		/**
		 * {@inheritDoc}
		 */
		public void setApprovalTimeOut(int timeout){
			if(tc.isEntryEnabled()) {
				Tr.entry(tc, new StringBuffer().append("setApprovalTimeOut: ").append(timeout).toString());
			}			
			// The input is in minutes and is stored in ms. For example, 10 becomes 600000.
			approvalTimeout = timeout*1000*60;
			if(ppexecuter!=null) {
				ppexecuter.setTimeouts(controlCycleLength, approvalTimeout, changeTimeout);
			}
			Tr.info(tc, "PC_Config3I", new Object[]{nodeGroupName, new Integer(approvalTimeout/60000)});
			if(tc.isEntryEnabled()) {
				Tr.exit(tc, new StringBuffer().append("setApprovalTimeOut: ").append(approvalTimeout).toString());
			}
		}
		
		/**
		 * Set the application placement controller configuration for the application placement controller in this loop
		 * @param controller Application placement controller configuration
		 */
		public void setConfiguration(AppPlacementController controller){
			
			if(tc.isEntryEnabled()) {
				Tr.entry(tc, "setConfiguration");
			}
		
		    setMinTimeBetweenPlacementChange(controller.getMinTimeBetweenPlacementChange(),controller.getMinTimeBetweenPlacementChangeUnits());
		    setServerOperationTimeOut(controller.getServerOperationTimeOut());
		    setApprovalTimeOut(controller.getApprovalTimeOut());

		    if(ppexecuter!=null) {
		    	ppexecuter.setTimeouts(controlCycleLength, approvalTimeout, changeTimeout);
		    }		
		    
		    // update the idle control cycles here
		    // if minControlCycleLength property is not specified, the controlCycleNoChanges value defaults to 1 min
		    controlCycleNoChanges = 60000;
		    
		    // placement algorithm properties
		    loadFactor = 0;
		    goodnessFactor = 10;
		    removalFactor = 5;

		    // grab any placement algorithm properties being fed in (the defaults above are kept if these aren't parsed)
		    for (Iterator iter = controller.getProperties().iterator(); iter.hasNext();) {
		    	Property property = (Property) iter.next();
				// Properties are applied in list order, so if a name repeats, its last parseable
				// value wins.
				if (property.getName().equals("minControlCycleLength")) {
					// If minControlCycleLength (specified in mins) isn't a valid integer
					// keep the default MAPE B thread sleep of 1 minute for idle cycles
					try {
						// The value is in minutes. For example, "2" gives 120000 ms. A value that
						// fails to parse, including null, keeps the earlier value.
						controlCycleNoChanges = (Integer.parseInt(property.getValue())*60*1000);
					} catch (Throwable e) {
						Tr.debug(tc, "Could not parse minControlCycleLength *"+property.getValue()+"* to Integer.");
					}
				} else if (property.getName().equals("loadFactor")) {
					try {
						loadFactor = Float.parseFloat(property.getValue());
					} catch (Throwable e) {
						Tr.debug(tc, "Could not parse loadFactor *"+property.getValue()+"* to Float.");
					}
				} else if (property.getName().equals("goodnessFactor")) {
					try {
						goodnessFactor = Float.parseFloat(property.getValue());
					} catch (Throwable e) {
						Tr.debug(tc, "Could not parse gooodnessFactor *"+property.getValue()+"* to Float.");
					}
				} else if (property.getName().equals("removalFactor")) {
					try {
						removalFactor = Integer.parseInt(property.getValue());
					} catch (Throwable e) {
					    Tr.debug(tc, "Could not parse removalFactor *"+property.getValue()+"* to Integer.");
					}
				}
		    }
			if (tc.isEntryEnabled()) {
				Tr.exit(tc, "setConfiguration");
			}
		}
		
		
		/**
		 * {@inheritDoc}
		 */
		public int getMinTimeBetweenPlacementChangeInMin(){
			if(tc.isEntryEnabled()) {
				Tr.entry(tc, new StringBuffer().append("getMinTimeBetweenPlacementChangeInMin: ").append(controlCycleLength).toString());
			}
			// Integer division truncates. For example, 90000 ms reports 1 minute.
			return controlCycleLength/60000;
			
		}
		

		/**
		 * {@inheritDoc}
		 */
		public int getServerOperationTimeOut(){
			if(tc.isEntryEnabled()) {
				Tr.entry(tc, new StringBuffer().append("getServerOperationTimeOut: ").append(changeTimeout).toString());
			}			
			// This truncates to whole minutes, like the setter's log message.
			return changeTimeout/60000;
			
		}
		
		/**
		 * {@inheritDoc}
		 */
		public int getApprovalTimeOut(){
			if(tc.isEntryEnabled()) {
				Tr.entry(tc, new StringBuffer().append("getApprovalTimeOut: ").append( approvalTimeout).toString());
			}
			return approvalTimeout/60000;			
		}

}
