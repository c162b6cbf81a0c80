/*
 * Carries out a placement plan of dynamic cluster member starts and stops for one node group, and
 * sends the changes of supervised clusters to the task management service for approval.
 * executePlan splits the requested changes by each cluster's operatingMode. It uses
 * canExecuteAutomaticWithoutConfirmation to test whether the unsupervised changes can run on their
 * own, submits an approval request, and runs the automatic changes on a worker thread whose run
 * calls doit. The calling thread then sleeps for the approval timeout. setConfirmationReceived
 * interrupts that waiting thread, and setConfigurationChangeReceived interrupts a thread it is
 * given, through shared flags guarded by the object lock. After joining the worker, the outcome is
 * returned as a boolean and, for approved plans, reported back as an action plan status.
 */
package com.ibm.ws.xd.placement.executor.impl;

import com.ibm.ejs.ras.Tr;
import com.ibm.ejs.ras.TraceComponent;
import com.ibm.ejs.ras.TraceNLS;
import com.ibm.websphere.management.AdminServiceFactory;
import com.ibm.websphere.models.config.topology.cluster.ClusterMember;
import com.ibm.websphere.security.WSSecurityException;
import com.ibm.ws.ffdc.FFDCFilter;
import com.ibm.ws.security.core.ContextManagerFactory;
import com.ibm.ws.taskmanagement.exceptions.TaskManagementSubmissionFailedException;
import com.ibm.ws.taskmanagement.proxy.TaskManagementServiceProxy;
import com.ibm.ws.taskmanagement.proxy.TaskManagementServiceProxyFactory;
import com.ibm.ws.taskmanagement.task.ActionPlanStatus;
import com.ibm.ws.taskmanagement.task.ActionPlanStep;
import com.ibm.ws.taskmanagement.task.PlannedTask;
import com.ibm.ws.taskmanagement.task.Task;
import com.ibm.ws.taskmanagement.task.TaskActionPlan;
import com.ibm.ws.taskmanagement.task.TaskFactory;
import com.ibm.ws.taskmanagement.task.TaskMessage;
import com.ibm.ws.taskmanagement.task.TaskReport;
import com.ibm.ws.xd.config.dc.util.DynamicClusterConfigUtil;
import com.ibm.ws.xd.placement.controller.algorithms.utils.AssignmentList;
import com.ibm.ws.xd.placement.controller.algorithms.utils.AssignmentState;
import com.ibm.ws.xd.placement.controller.algorithms.utils.DynamicClusterNode;
import com.ibm.ws.xd.placement.controller.algorithms.utils.ServerNode;
import com.ibm.ws.xd.placement.controller.algorithms.utils.TwoReturnValues;
import com.ibm.ws.xd.placement.controller.explanation.PlacementChangeExplanation;
import com.ibm.ws.xd.placement.controller.explanation.TaskExplanation;
import com.ibm.ws.xd.placement.controller.impl.NodeGroupStateInfo;

import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import javax.management.MalformedObjectNameException;
import javax.management.ObjectName;
import javax.security.auth.Subject;

/**
 * An Effecter that executes placement plans, submitting changes of supervised dynamic clusters to TaskManager for approval.
 * setConfigurationChangeReceived and setConfirmationReceived are callbacks that may occur at any time.
 */

public class PlacementPlanExecuter extends Effecter implements Runnable {
	
	/**
	 * Control cycle length in milliseconds, stored by setTimeouts.
	 */
	private int controlCycleLengthInMilliseconds;
	/**
	 * How long executePlan sleeps waiting for approval, and the timeout given to each planned task
	 * submitted for approval, in milliseconds.
	 */
	private int approvalTimeoutInMilliseconds;
	/**
	 * Per-change timeout in milliseconds: passed to each start step and to doit, and multiplied by
	 * the step count to give a whole action plan's timeout.
	 */
	private int changeTimeoutInMilliseconds;
	/**
	 * Pattern naming the placement controller MBean of this node group; the wildcard lets it match
	 * whatever other key properties the registered name carries.
	 */
	private String strExecutorONameQuery;
	
	/**
	 * Name used as the origin in the reason messages of approval requests, for example PC [ng1]
	 * for node group ng1.
	 */
	private String placementControllerName;
    /**
     * Originator id put on every planned task and task report sent to the task management service.
     */
    private String originatorId;
	
	/**
	 * Parsed form of strExecutorONameQuery and the target of each TaskActionPlan; it stays null if
	 * parsing fails.
	 */
	private ObjectName  executorONameQuery;
	/**
	 * Set to the approval timeout by the public constructor.
	 */
	private long keepAlive;
	/**
	 * Builds the TaskExplanation for approval requests; disable shuts it down and sets it to null.
	 */
	PlacementChangeExplanation explanation = null;
	/**
	 * Thread sleeping in executePlan for an approval. It is set before the request is submitted,
	 * and cleared by getConfirmationReceived and at the end of executePlan. While it is null,
	 * setConfirmationReceived answers a confirmation with a timeout status instead of
	 * interrupting.
	 */
	Thread expectingConfirmationThread = null;
	/**
	 * Result of the last doit run, written by the worker thread and read by executePlan after
	 * join, which makes the write visible.
	 */
	boolean ok = false;
	/**
	 * Worker thread running doit for the current executePlan call, or null when none was started.
	 */
	private Thread myThread = null;
	/**
	 * Changes of dynamic clusters not in supervised mode, which run runs without approval; null
	 * after executePlan decides to submit everything as supervised.
	 */
	List stopsAndStartsListNoConfirmation; 
	/**
	 * Changes of supervised dynamic clusters, or every change when the automatic ones could not
	 * run alone; handed to asl once approval arrives.
	 */
	List stopsAndStartsListConfirmationRequired; 
	
    // External messages that are translated
    protected final static TraceComponent tc = Tr.register(PlacementPlanExecuter.class.getName(),
			"taskmanagement",
			"com.ibm.ws.taskmanagement.nls.Messages");

    
    /** 
     * Set when a configuration change has been received.
	 */
	private boolean configurationChangeReceived = false;
    /**
	 * Set when the approval of a submitted plan has been received.
	 */
	private boolean confirmationReceived = false;
    /**
	 * The action plan that was approved.
	 */
	private TaskActionPlan actionPlan = null;
	/**
	 *  Correlator supplied by TaskManagement Service.
	 */
	private long plannedTaskToken;
	/**
	 *  Planned Task id supplied by TaskManagement Service.
	 */
	private long plannedTaskGlobalId;
	
	/**
	 * Builds a JMX pattern that matches the node agent MBean of the given node. Returns null when
	 * the text cannot be parsed, for example when nodeName contains a comma or an equals sign,
	 * which ObjectName rejects in an unquoted value.
	 */
	private static ObjectName getNodeAgentMBeanQuery(String nodeName)
	{
		if ( tc.isEntryEnabled() )
		{
			Tr.entry(tc, "getNodeAgentMBeanQuery", nodeName);
		}

		ObjectName onameQuery = null;

		try
		{
			onameQuery = new ObjectName("WebSphere:*,type=NodeAgent,node=" + nodeName);
		}
		catch (MalformedObjectNameException e)
		{
			// This should not happen if the caller is passing us properly formatted arguments.

			FFDCFilter.processException(e.getCause(), "com.ibm.ws.taskmanagement.util.TaskHelper", "52", (Object)null);

			if ( tc.isDebugEnabled() )
			{
				Tr.debug(tc, 
						"TaskFactory::getNodeAgentMBeanQuery:: MalformedObjectNameException caught: " + 
						e.getMessage());
				e.printStackTrace();
			}
		}

		if ( tc.isEntryEnabled() )
		{
			Tr.exit(tc, "getNodeAgentMBeanQuery", onameQuery);
		}

		return onameQuery;
	}
	
	/**
	 * Builds a step that names the launchProcess operation, with the member name and timeout, on
	 * the node agent of nodeName. Returns null when either name is null, when no member of the
	 * cluster sits on that node, or when the lookup throws; errors are only printed.
	 */
	public static ActionPlanStep createDynamicClusterStartActionPlanStep(String nodeGroupName, String dynamicClusterName, String nodeName, int timeout )
	{


		if ( tc.isEntryEnabled() )
		{
			Tr.entry(tc, "createDynamicClusterStartActionPlanStep", 
					new Object[] { nodeGroupName, dynamicClusterName, nodeName, new Integer(timeout)} );
		}


		ActionPlanStep step =
			null;
		
		// Without both names there is nothing to look up, so the method falls through and returns
		// null.
		if ( dynamicClusterName != null && nodeName != null )
		{
			try {
				// Run under the server subject.
				Subject serverSubject=
				
					ContextManagerFactory.getInstance().getServerSubject();
				
				Tr.debug(tc, "Retrieved serverSubject from ContextManagerFactory=" + serverSubject);
				
				// The invocation subject is switched only when a server subject exists; otherwise
				// the configuration lookup runs under the subject the thread already has.
				if ( serverSubject != null )
					ContextManagerFactory.getInstance().setInvocationSubject(serverSubject);;
				
				// Members come from the dynamic cluster configuration of the node group, and the
				// node filter below still checks each one.
				List members = 

				
					DynamicClusterConfigUtil.getDynamicClusterMembers(nodeGroupName, dynamicClusterName, nodeName);
				
				Iterator  iter = 
					members.iterator();

				ClusterMember member = 
					null;

				while (iter.hasNext() ) 
				{
					member = 
						(ClusterMember)iter.next();

					// The first member found on the requested node is used; any later member on
					// the same node is not looked at.
					if ( member.getNodeName().equals(nodeName) )
					{
						String clusterMemberName = 
							member.getMemberName();

						if ( tc.isDebugEnabled() )
						{
							Tr.debug(tc, "Cluster member name is:" + clusterMemberName);
						}

						ObjectName oname = 
							getNodeAgentMBeanQuery(nodeName);

						//This method starts a server: 
						//launchProcess(String serverName, Integer timeout)
						String operation =
							"launchProcess";

						// The signature lists the parameter type names of launchProcess in order;
						// a JMX invocation matches an operation by its name and signature, so both
						// must agree with the node agent's operation.
						String[] signature =
						{"java.lang.String",
						"java.lang.Integer"};

						Object[] params =
						{clusterMemberName,
						new Integer(timeout)};

						if ( tc.isEntryEnabled() )
						{
							Tr.exit(tc, "createDynamicClusterStartActionPlanStep");
						}

						step = 
							TaskFactory.createOperationActionPlanStep(oname, operation, signature, params);

						return step;
					}
				}
			}
			catch(WSSecurityException wss)
			{
				// A security failure ends the search. step is still null here, because it is
				// assigned only just before the return on success, so null is returned.
				wss.printStackTrace();
				if ( tc.isEntryEnabled() )
				{
					Tr.exit(tc, "createDynamicClusterStartActionPlanStep", (Object)null);
				}
				return step;
			}
			catch(Throwable t)
			{
				// Any other throwable, errors included, is handled the same way and also yields
				// null.
				t.printStackTrace();
				if ( tc.isEntryEnabled() )
				{
					Tr.exit(tc, "createDynamicClusterStartActionPlanStep", (Object)null);
				}
				return step;
			}
		}

		// Reached when a name is null or no member of the cluster is on that node.
		if ( tc.isEntryEnabled() )
		{
			Tr.exit(tc, "createDynamicClusterStartActionPlanStep", (Object)null);
		}

		return step;
	}
	
	/**
	 * Creates an action plan step that stops the dynamic cluster member on the given node.
	 */
	public static ActionPlanStep createDynamicClusterStopActionPlanStep(String nodeGroupName, String dynamicClusterName, String nodeName )
	{	if ( tc.isEntryEnabled() )
		{
			Tr.entry(tc, "createDynamicClusterStopActionPlanStep", 
					new Object[] { nodeGroupName, dynamicClusterName, nodeName	 });
		}


		ActionPlanStep step =
			null;

		// Same lookup as the start step, but the operation named is stop; null is returned in the
		// same cases.
		if ( dynamicClusterName != null && nodeName != null )
		{
			try
			{
				// Run under the server subject.
				Subject serverSubject=
				
					ContextManagerFactory.getInstance().getServerSubject();
				
				Tr.debug(tc, "Retrieved serverSubject from ContextManagerFactory=" + serverSubject);
				
				if ( serverSubject != null )
				{
					ContextManagerFactory.getInstance().setInvocationSubject(serverSubject);;
				}

				List members = 
				
					DynamicClusterConfigUtil.getDynamicClusterMembers(nodeGroupName, dynamicClusterName, nodeName);

				Iterator  iter = 
					members.iterator();

				ClusterMember member = 
					null;

				while (iter.hasNext() ) 
				{
					member = 
						(ClusterMember)iter.next();

					// As for starts, only the first member found on the node is used.
					if ( member.getNodeName().equals(nodeName) )
					{
						
						String clusterMemberName = 
							member.getMemberName();

						if ( tc.isDebugEnabled() )
						{
							Tr.debug(tc, "Cluster member name is:" + clusterMemberName);
						}

						ObjectName oname = 
							getNodeAgentMBeanQuery(nodeName);

						//This method stops a server.
						String operation =
							"stop";

						
						// The signature order must match the params array below, name first and
						// then the integer argument.
						String[] signature =
						{
								"java.lang.String",
								"java.lang.Integer"
						};

						// The member name, then 0: the step does not wait for the server to end.
						Object[] params =
						{clusterMemberName,
						new Integer(0)};

						if ( tc.isEntryEnabled() )
						{
							Tr.exit(tc, "createDynamicClusterStopActionPlanStep");
						}

						step = 
							TaskFactory.createOperationActionPlanStep(oname, operation, signature, params);

						return step;
					}
				}
			}
			catch(WSSecurityException wss)
			{
				wss.printStackTrace();
				if ( tc.isEntryEnabled() )
				{
					Tr.exit(tc, "createDynamicClusterStopActionPlanStep", (Object)null);
				}
				return step;
			}
			catch(Throwable t)
			{
				t.printStackTrace();
				
				if ( tc.isEntryEnabled() )
				{
					Tr.exit(tc, "createDynamicClusterStopActionPlanStep", (Object)null);
				}
				return step;
			}
}

// Reached when a name is null or no member of the cluster is on that node.
if ( tc.isEntryEnabled() )
{
	Tr.exit(tc, "createDynamicClusterStopActionPlanStep", (Object)null);
}

return step;
}

	  /**
	   * Builds an executer directly from placement maps, names and the old assignment, all passed
	   * to the superclass. Timeouts and the executor query are not set here, so they keep their
	   * defaults of zero and null. The explanation reads nodeGroupConfig, which this class does
	   * not assign, so it depends on the superclass constructor having set it.
	   */
	  private PlacementPlanExecuter( 	String _nodeGroupName,
			  HashMap _dynamicCluster_HM,
			  HashMap _nodes_HM,
			  
			  String[] _dynamicClusterNames,
			  String[] _nodeNames,
			  
			  AssignmentList _instancePlacementOld)
	  {

		  super(_nodeGroupName,
				  _dynamicCluster_HM,
				  _nodes_HM,
				  
				  _dynamicClusterNames,
				  _nodeNames,
				  
				  _instancePlacementOld);
		  originatorId = "PlacementPlanExecuter_"+_nodeGroupName;
		  explanation = new PlacementChangeExplanation(nodeGroupConfig.nodeGroupName,
				  AdminServiceFactory.getAdminService().getCellName(),
				  nodeGroupConfig.useODRs);
		  placementControllerName = "PC ["+ _nodeGroupName + "]";
	  }
	  
	  /**
	   * Sets up an executer for one node group from its configuration and the three timeouts in
	   * milliseconds.
	   */
	  public PlacementPlanExecuter(String _nodeGroupName,
			  NodeGroupStateInfo.NodeGroupConfig _nodeGroupConfig,
			  int _controlCycleLengthInMilliseconds,
			  int _approvalTimeoutInMilliseconds,
			  int _changeTimeoutInMilliseconds
	  )
	  {
		  super(_nodeGroupName, _nodeGroupConfig);
		  placementControllerName = "PC ["+ _nodeGroupName + "]";
		  setTimeouts( _controlCycleLengthInMilliseconds,
				  _approvalTimeoutInMilliseconds,
				  _changeTimeoutInMilliseconds);			

		  // A node group name with characters that ObjectName rejects leaves executorONameQuery
		  // null after only printing the error.
		  strExecutorONameQuery = "WebSphere:*,type=PlacementControllerMBean,nodeGroup=" + _nodeGroupName;
		  try {
			  executorONameQuery = 
				  new ObjectName(strExecutorONameQuery);
		  } catch (MalformedObjectNameException e) {
			  e.printStackTrace();
		  }

		  keepAlive = _approvalTimeoutInMilliseconds;
		  originatorId = "PlacementPlanExecuter_"+_nodeGroupName;
		  // Unlike the private constructor, this one builds the explanation from the configuration
		  // passed in rather than from the inherited field.
		  explanation  = new PlacementChangeExplanation(_nodeGroupConfig.nodeGroupName,
				  AdminServiceFactory.getAdminService().getCellName(),
				  _nodeGroupConfig.useODRs);
	  }
	  
	  /**
	   * Replaces all three timeouts at once. Later calls such as executePlan and
	   * createTaskActionPlan read the new values; a sleep that has already started keeps the value
	   * it was given.
	   */
	  public void setTimeouts( int _controlCycleLengthInMilliseconds,
			  int _approvalTimeoutInMilliseconds,
			  int _changeTimeoutInMilliseconds
	  )
	  {
		  this.controlCycleLengthInMilliseconds = _controlCycleLengthInMilliseconds;
		  this.approvalTimeoutInMilliseconds    = _approvalTimeoutInMilliseconds;
		  this.changeTimeoutInMilliseconds      = _changeTimeoutInMilliseconds;
	  }


	  /**
	   * Simulates the given stops and starts on cloned state and returns true if all of them can be carried out.
	   */
	  
	  static boolean canExecuteAutomaticWithoutConfirmation(HashMap dynamicClusters_HMOld,
			  HashMap nodes_HM,
			  AssignmentList instancePlacementOld,
			  List stopsAndStartsList,
			  boolean ODRTest	 )
	  {
		  // ABS_EPSILON is added to the capacity bound of the start test, so an allocation that
		  // exceeds the plain bound by no more than ABS_EPSILON still passes.
		  TwoReturnValues ret = 
			  computeEPSILONs(nodes_HM);
		  float REL_EPSILON = 
			  ((Float)ret.value1).floatValue();
		  float ABS_EPSILON = 
			  ((Float)ret.value2).floatValue();

		  
		  // Each dynamic cluster and server node is replaced by its clone() result in new maps, so
		  // the caller's map objects are not the ones handed to AssignmentStateList;
		  // instancePlacementOld is passed as it is.
		  HashMap dynamicClusters_HM = 
			  new HashMap();

		  for ( Object key : dynamicClusters_HMOld.keySet() )
		  {
			  DynamicClusterNode clusterNode = (DynamicClusterNode)
			  dynamicClusters_HMOld.get(key); 
			  DynamicClusterNode clusterNodeClonedOld = (DynamicClusterNode)
			  clusterNode.clone();
			  dynamicClusters_HM.put(key, clusterNodeClonedOld);
		  }
		  
		  HashMap nodes_HMClonedOld = 
			  new HashMap();
		  
		  for ( Object key : nodes_HM.keySet() )
		  {
			  ServerNode serverNode = (ServerNode)
			  nodes_HM.get(key); 
			  ServerNode serverNodeClonedOld = (ServerNode)
			  serverNode.clone();
			  nodes_HMClonedOld.put(key, serverNodeClonedOld);
		  }
		  
		  
		  
		  
		  // ODRTest sends every trace line of this method to standard output instead of the trace
		  // component.
		  if (ODRTest)
			  System.out.println("dynamicClustersInAutomaticMode="+
					  stopsAndStartsList);
		  else
			  Tr.debug(tc, "dynamicClustersInAutomaticMode="+
					  stopsAndStartsList);


		  // The change entries are cloned too, into a Vector, before being given to
		  // AssignmentStateList.
		  Vector stopsAndStartsListClonedOld = 
			  new Vector();
		  
		  for( Object key : stopsAndStartsList ){

			  AssignmentState aState =
				  (AssignmentState)(key);

			  AssignmentState aStateClonedOld = 
				  (AssignmentState)aState.clone();
			  stopsAndStartsListClonedOld.add(aStateClonedOld);

		  }
		  
		  AssignmentStateList asl = 
			  new AssignmentStateList( dynamicClusters_HM, nodes_HMClonedOld, instancePlacementOld, stopsAndStartsListClonedOld);

		  if (ODRTest)
			  System.out.println("canExecuteAutomaticWithoutConfirmation"+
					  ": Waiting for "+ asl.stopsAndStartsHT);
		  else
			  Tr.debug(tc, "canExecuteAutomaticWithoutConfirmation"+
					  ": Waiting for "+ asl.stopsAndStartsHT);
		  // Each pass visits every entry still pending. Applying one change may alter the counts
		  // and allocations that the other tests read, so an entry rejected in one pass can pass
		  // in the next. Passes repeat until one applies nothing.
		  boolean somethingChanged = true;
		  while (somethingChanged) {
			  // Repeat passes as long as a pass changed something.
			  somethingChanged = false;
			  Enumeration enu = asl.stopsAndStartsHT.keys();
			  while ( enu.hasMoreElements() ){
				  String key = (String)enu.nextElement();
				  AssignmentState aState=
					  (AssignmentState)(asl.stopsAndStartsHT.get(key));
				  if (ODRTest)
					  System.out.println("canExecuteAutomaticWithoutConfirmation"+
							  ":    working on  "+
							  aState);
				  else
					  Tr.debug(tc, "canExecuteAutomaticWithoutConfirmation"+
							  ":    working on  "+
							  aState);
				  // Skip servers that still have applications starting or stopping.
				  int applicationFactor = 	asl.getCountOfApplicationsStartingOrStopping(aState.serverId);
				  // An entry left here stays pending; if no later pass applies it, the method
				  // returns false.
				  if (applicationFactor > 0) continue;
				  // 1: stop
				  if (  (aState.state == AssignmentState.STOP) &&
						  (
								  (asl.countOfServerNodesForDynamicCluster[aState.dynamicClusterId]) >=
									  asl.getMinInstances(aState.dynamicClusterId)
						  )
				  ) {
					  // Stop only while the dynamic cluster keeps at least minInstances.
					  somethingChanged = true;
					  // A stop is applied through two setState calls, with the values 2 and then
					  // 3; a non-null return is only traced, and the entry still counts as
					  // changed. With minInstances 2, the test above passes for a count of 3 and
					  // also for a count of 2.
					  String errpart1 = (asl.setState(aState.dynamicClusterId,
							  aState.serverId,
							  2));
					  if (errpart1 != null){
						  if (ODRTest)
							  System.out.println(errpart1);
						  else
							  Tr.debug(tc, errpart1);
					  }
					  String errpart2 = (asl.setState(aState.dynamicClusterId,
							  aState.serverId,
							  3));
					  if (errpart2 != null){
						  if (ODRTest)
							  System.out.println(errpart2);
						  else
							  Tr.debug(tc, errpart2);
					  }
					  if ( ODRTest){
						  System.out.println("canExecuteAutomaticWithoutConfirmation"+
								  ":    worked on  "+
								  aState);
						  
					  }
					  else {
						  Tr.debug(tc, "canExecuteAutomaticWithoutConfirmation"+
								  ":    worked on  "+
								  aState);
					  }
				  }

				  // 4: start
				  if ( 	aState.state == AssignmentState.START ){
					  // Both branches only trace the two tests that the start condition below
					  // evaluates, with their operands.
					  if (ODRTest){
						  System.out.println("canExecuteAutomaticWithoutConfirmation"+
								  ":    currentInstances("+
								  asl.countOfServerNodesForDynamicCluster[aState.dynamicClusterId]+
								  ") < maxInstances("+
								  ((DynamicClusterNode)(asl.dynamicClusterNodes[aState.dynamicClusterId])).getMaxInstances()
								  +")?"+
								  (
										  ((DynamicClusterNode)(asl.dynamicClusterNodes[aState.dynamicClusterId])).getMaxInstances() == - 1 ||
										  ((asl.countOfServerNodesForDynamicCluster[aState.dynamicClusterId]) <
												  ((DynamicClusterNode)(asl.dynamicClusterNodes[aState.dynamicClusterId])).getMaxInstances())

								  )	);
						  System.out.println("canExecuteAutomaticWithoutConfirmation"+
								  ":    allocatedLoadIndependentCapacity("+
								  (asl.allocatedServerLoadIndependentCapacity[aState.serverId])+
								  ") <= totalCapacity("+
								  (((ServerNode)(asl.serverNodes[aState.serverId])).loadIndependentCapacity -
										  ((DynamicClusterNode)(asl.dynamicClusterNodes[aState.dynamicClusterId])).loadIndependentDemand +
										  ABS_EPSILON)+")?"+
										  ((asl.allocatedServerLoadIndependentCapacity[aState.serverId]) <=
												  (((ServerNode)(asl.serverNodes[aState.serverId])).loadIndependentCapacity -
														  ((DynamicClusterNode)(asl.dynamicClusterNodes[aState.dynamicClusterId])).loadIndependentDemand +
														  ABS_EPSILON))
						  );
					  }
					  else {
						  Tr.debug(tc, "canExecuteAutomaticWithoutConfirmation"+
								  ": currentInstances("+
								  asl.countOfServerNodesForDynamicCluster[aState.dynamicClusterId]+
								  ") < maxInstances("+
								  ((DynamicClusterNode)(asl.dynamicClusterNodes[aState.dynamicClusterId])).getMaxInstances()
								  +")?"+
								  (
										  ((DynamicClusterNode)(asl.dynamicClusterNodes[aState.dynamicClusterId])).getMaxInstances() == - 1 ||
										  ((asl.countOfServerNodesForDynamicCluster[aState.dynamicClusterId]) <
												  ((DynamicClusterNode)(asl.dynamicClusterNodes[aState.dynamicClusterId])).getMaxInstances())

								  )	);
						  Tr.debug(tc, "canExecuteAutomaticWithoutConfirmation"+
								  ": allocatedLoadIndependentCapacity("+
								  (asl.allocatedServerLoadIndependentCapacity[aState.serverId])+
								  ") <= totalCapacity("+
								  (((ServerNode)(asl.serverNodes[aState.serverId])).loadIndependentCapacity -
										  ((DynamicClusterNode)(asl.dynamicClusterNodes[aState.dynamicClusterId])).loadIndependentDemand +
										  ABS_EPSILON)+")?"+
										  ((asl.allocatedServerLoadIndependentCapacity[aState.serverId]) <=
												  (((ServerNode)(asl.serverNodes[aState.serverId])).loadIndependentCapacity -
														  ((DynamicClusterNode)(asl.dynamicClusterNodes[aState.dynamicClusterId])).loadIndependentDemand +
														  ABS_EPSILON))
						  );
					  }
					  
				  }

				  // A start passes when maxInstances is -1, which this test treats as no limit, or
				  // the count is below it, and when the server's allocated load-independent
				  // capacity is at most its capacity minus the cluster's demand plus ABS_EPSILON.
				  // For example, capacity 2048, demand 512 and ABS_EPSILON 1 give a bound of 1537,
				  // so an allocation of 1500 passes and 1600 does not.
				  if (
						  ( 	aState.state == AssignmentState.START ) &&

						  ( 	((DynamicClusterNode)(asl.dynamicClusterNodes[aState.dynamicClusterId])).getMaxInstances() == - 1 ||
								  ((asl.countOfServerNodesForDynamicCluster[aState.dynamicClusterId]) < 
										  ((DynamicClusterNode)(asl.dynamicClusterNodes[aState.dynamicClusterId])).getMaxInstances() )
						  )  &&
						  (
						  (asl.allocatedServerLoadIndependentCapacity[aState.serverId]) <=
						  ((ServerNode)(asl.serverNodes[aState.serverId])).loadIndependentCapacity -
						  ((DynamicClusterNode)(asl.dynamicClusterNodes[aState.dynamicClusterId])).loadIndependentDemand  +
						  ABS_EPSILON
						  )
				  ) {
					  // Start only below maxInstances and while the server has capacity left.
					  somethingChanged = true;
					  // Like a stop, a start is applied as two setState calls, with the values 5
					  // and then 6, whose messages are only traced.
					  String errpart1 = (asl.setState(aState.dynamicClusterId,
							  aState.serverId,
							  5));
					  if (errpart1 != null){
						  if (ODRTest)
							  System.out.println(errpart1);
						  else
							  Tr.debug(tc, errpart1);
					  }
					  String errpart2 = (asl.setState(aState.dynamicClusterId,
							  aState.serverId,
							  6));
					  if (errpart2 != null){
						  if (ODRTest)
							  System.out.println(errpart2);
						  else
							  Tr.debug(tc, errpart2);
					  }
					  if ( ODRTest){
						  System.out.println("canExecuteAutomaticWithoutConfirmation"+
								  ":    worked on  "+
								  aState);
						  
					  }
					  else {
						  Tr.debug(tc, "canExecuteAutomaticWithoutConfirmation"+
								  ":    worked on  "+
								  aState);
					  }	
				  }
			  }

			  if ( somethingChanged){
				  if (ODRTest)
					  System.out.println("canExecuteAutomaticWithoutConfirmation"+
							  ": Waiting for "+
							  asl.stopsAndStartsHT);		
				  else
					  Tr.debug(tc, "canExecuteAutomaticWithoutConfirmation"+
							  ": Waiting for "+
							  asl.stopsAndStartsHT);		
			  }
		  }

		  // True only when the simulation applied every change; any entry still pending means the
		  // automatic changes cannot all be carried out on their own.
		  return (asl.stopsAndStartsHT.size() == 0);

	  }

	  /**
	   * Splits the stops and starts into those of supervised dynamic clusters, which need confirmation,
	   * and the rest. Returns true if any need confirmation.
	   */
	  private static boolean needToConfirm( HashMap dynamicClusters_HM,
			  String[] dynamicClusterNames,
			  List    stopsAndStartsList,
			  List stopsAndStartsListNoConfirmation,
			  List stopsAndStartsListConfirmationRequired)
	{
		int     nSupervisedDynamicClusters =
			0;
		
		Vector nodesForApproval = 
			new Vector();
		
		// Each entry's cluster is found by mapping its dynamicClusterId through
		// dynamicClusterNames into dynamicClusters_HM. Only a cluster whose operatingMode equals
		// supervised goes to the confirmation list; any other mode, including null, goes to the
		// other list. Both output lists are appended to, not cleared, so callers pass fresh ones.
		for( Object key : stopsAndStartsList ){
			
			AssignmentState aState =
				(AssignmentState)(key);
			
			if ( "supervised".equals( ((DynamicClusterNode)dynamicClusters_HM.get(dynamicClusterNames[aState.dynamicClusterId])).
					operatingMode ) 
			)
			{
				stopsAndStartsListConfirmationRequired.add(aState);
				Tr.debug(tc, "Confirmation required for "+aState);
			}
			else {
				stopsAndStartsListNoConfirmation.add(aState);
				Tr.debug(tc, "No confirmation necessary for "+aState);
			}
		}

		return (stopsAndStartsListConfirmationRequired.size() > 0);
	}
	  /**
	   * Set the configurationChanged flag and notify
	   * the Effecter thread.
	   */
	  public synchronized void setConfigurationChangeReceived(Thread myThread,
			  boolean forcedStopArg)
	  {
		  // The flag stays set until getConfigurationChangeReceived reads it, so a change that
		  // arrives while nothing waits is seen by the next executePlan call, which then returns
		  // false at once.
		  configurationChangeReceived = 
			  true;

		  // forcedStop is only ever raised here; a false argument does not clear it.
		  if (forcedStopArg)
			  forcedStop = 
				  forcedStopArg;
		  // The parameter hides the field of the same name, so the thread interrupted is the one
		  // the caller passes, and null skips the interrupt.
		  if (myThread != null) myThread.interrupt();
	  }

	  /**
	   *  Get the configurationChanged flag; clear the flag.
	   */
	  public synchronized boolean getConfigurationChangeReceived()
	  {
		  // The setter and this reader both hold the object lock, so a change cannot come in
		  // between the read and the clear and be lost.
		  boolean ret = 
			  configurationChangeReceived;

		  configurationChangeReceived = 
			  false;  // We did our job. Clear the response now that we have acted.
		  return ret;
	  }

	  /**
	   * Set the confirmationReceived flag and notify the waiting thread; if none waits, report a timeout to TaskMgr.
	   */
	  public synchronized void setConfirmationReceived(TaskActionPlan _actionPlan,
			  long _plannedTaskToken,
			  long _plannedTaskGlobalId )
	  {
		  confirmationReceived = 
			  true;

		  // The plan, token and global id are kept for sendActionPlanStatus, which reports
		  // outcomes against them; a later confirmation overwrites them.
		  actionPlan = 
			  _actionPlan;

		  plannedTaskToken = 
			  _plannedTaskToken;

		  plannedTaskGlobalId = 
			  _plannedTaskGlobalId;

		  // A waiting thread is interrupted, and executePlan reads the flag in the catch block of
		  // its wait.
		  if (expectingConfirmationThread != null)
		  {
			  Tr.debug(tc, "setConfirmationReceived, interrupting thread ...");
			  expectingConfirmationThread.interrupt();
		  }
		  else
		  {
			  Tr.debug(tc, "setConfirmationReceived, no thread to interrupt, ignoring confirmation.");
			  // With no thread waiting, the approval came too late, so the task management service
			  // is told the plan timed out, using the token and id stored just above.
			  sendActionPlanStatus(
					  TaskFactory.createTaskMessage("PC_AP_STATUS_TIMEOUT_KEY",
							  (Object[])null,
							  TraceNLS.getFormattedMessage("com.ibm.ws.xd.placement.nls.Messages",
							  "PC_AP_STATUS_TIMEOUT_KEY",
							  (Object[])null,
							  (String)null),
							  "com.ibm.ws.xd.placement.nls.Messages"), 
							  (byte) 10);
		  }
	  }

	  /**
	   * Get the confirmationReceived flag, clear the flag
	   */
	  public synchronized boolean getConfirmationReceived()
	  {
		  // Clearing the expected thread first means any confirmation after this point is answered
		  // with a timeout status rather than an interrupt.
		  expectingConfirmationThread =
			  null;

		  boolean ret = 
			  confirmationReceived;

		  confirmationReceived = 
			  false; // We did our job. Clear the response now that we have acted.

		  return ret;
	  }

	  /**
	   * Executes the automatic stops and starts, submits the supervised ones for approval and
	   * waits for approval or for the changes to finish.
	   * @param stopsAndStartsListConfirmationRequired the list of AssignmentState to execute
	   * @param currentPlacement the current placement
	   * @param newPlacement the new placement
	   * @return true if the changes were executed
	   * @throws PlacementPlanExecuterException
	   */
	  
	  public boolean executePlan(
			  List stopsAndStartsListConfirmationRequired,
			  AssignmentList currentPlacement,
			  AssignmentList newPlacement)
	  throws PlacementPlanExecuterException
	  {
		  if ( tc.isEntryEnabled() )
		  {
			  Tr.entry(tc, "executePlan");
		  }

		  // A configuration change pending on entry stops the method before anything is submitted.
		  // Setting the interrupt on the current thread passes the change on to the caller, as the
		  // end of this method also does.
		  if (getConfigurationChangeReceived() )
		  {
			  Thread.currentThread().interrupt();
			  if ( tc.isEntryEnabled() )
			  {
				  Tr.exit(tc, "executePlan configChanged on entry");
			  }

			  return false;
		  }

		  //======================================================================================
		  // Sleep on it until either confirmation received or doit finished.
		  //======================================================================================
		  boolean interruptedWait = 
			  false;

		  myThread = 
			  null;

		  ok = 
			  false;

		  boolean confirmationReceivedInTime = 
			  false;

		  // The flag is reset under the lock that setConfirmationReceived holds, so a confirmation
		  // left over from an earlier plan is not taken as approval of this one.
		  synchronized(this)
		  {
			  confirmationReceived = 
				  false;
		  }

		  actionPlan = 
			  null;
		
		// Fresh lists are made on each call because needToConfirm only appends to them.
		stopsAndStartsListNoConfirmation = 
			new Vector();
		this. stopsAndStartsListConfirmationRequired = 
			new Vector();

		  // The parameter, despite its name, holds every change; here it is split into the two
		  // fields.
		  boolean needToConfirm = 
			  needToConfirm(dynamicClusterNodes_HM,
					  dynamicClusterNames,
					  stopsAndStartsListConfirmationRequired,
					  stopsAndStartsListNoConfirmation,
					  this.stopsAndStartsListConfirmationRequired);
		  if (needToConfirm)
		  {
			  // Registered before the request is submitted, so a confirmation that arrives as soon
			  // as the request is out interrupts this thread instead of being reported as a
			  // timeout.
			  expectingConfirmationThread =
				  Thread.currentThread();

			  Tr.debug(tc, "Confirmation is required, creating taskexplanation ...");

			  TaskExplanation taskExplanation =
				  explanation.explain(currentPlacement,
						  newPlacement,
						  nodeGroupConfig);
			 
			  // If the automatic changes can all be carried out on their own, they run now and
			  // only the supervised ones wait. Otherwise every change goes into one supervised
			  // plan, and nothing runs until approval arrives.
			  if ( canExecuteAutomaticWithoutConfirmation(dynamicClusterNodes_HM,
					  serverNodes_HM,
					  instancePlacementOld,
					  stopsAndStartsListNoConfirmation,
					  false))
			  {
				  submitPlansForApproval(taskExplanation);
			  }
			  else {
				  // Nulling the automatic list keeps the worker thread below from starting, so the
				  // whole parameter list waits for approval.
				  this.stopsAndStartsListConfirmationRequired =
					  stopsAndStartsListConfirmationRequired;
				  this.stopsAndStartsListNoConfirmation = 
					  null;
				  submitPlanForApprovalAllSupervised(taskExplanation);
			  }
			 
		  }
		  else {
			  Tr.debug(tc, "No confirmation is required");
		  }

		  // The automatic changes start before the approval wait, so they go ahead while the
		  // request is pending.
		  if ( stopsAndStartsListNoConfirmation != null && stopsAndStartsListNoConfirmation.size() != 0)
		  {
			  Tr.debug(tc, "Starting new doit() Thread for automatic");
			  myThread = new Thread(this);
			  myThread.start();
		  }

		  if( needToConfirm ) {
			  try
			  {
				  Tr.debug(tc,"Waiting for approvalTimeoutWait=" + approvalTimeoutInMilliseconds);
				  // A full sleep without an interrupt means no approval arrived in time. An
				  // interrupt means either a confirmation or another interrupt, such as one from a
				  // configuration change.
				  Thread.sleep(approvalTimeoutInMilliseconds);
			  }
			  catch(InterruptedException e)
			  {
				  Tr.debug(tc, "executePlan approvalTimeoutWait Interrupted.");

				  if (getConfirmationReceived() )
				  {    
					  confirmationReceivedInTime = true;
					  Tr.debug(tc, "ConfirmationReceived=true, Setting stopsAndStart="+this.stopsAndStartsListConfirmationRequired);
					  // The approved changes are added to asl so that a doit run can carry them
					  // out.
					  asl.setStopsAndStarts(this.stopsAndStartsListConfirmationRequired);
					  Tr.debug(tc, "Added "+this.stopsAndStartsListConfirmationRequired+" back in PlacementExecuter after confirmation."  );
					  
					  // When no automatic worker was started, a new worker is started to carry out
					  // the approved changes.
					  if (myThread == null)
					  {
						  Tr.debug(tc, "Starting new doit() Thread for supervised dynamicClusters.");
						  myThread = new Thread(this);
						  myThread.start();
					  }
					  else  {
						  // While getWorking reports true, the running worker is left to take the
						  // approved changes as well. A finished worker is replaced by one whose
						  // doit gets an empty list. A live but idle worker is left as it is.
						  if (getWorking()) {
							  Tr.debug(tc, "Old doit() thread is still working, it will process for supervised dynamicClusters.");
						  }
						  else if (! myThread.isAlive() ) {
							  Tr.debug(tc, "Starting new doit() Thread for supervised dynamicClusters because automatic placement was already finished.");
							  // The automatic changes are done: this doit works on the approved entries only.
							  myThread = new Thread(() -> ok = doit(new Vector(), changeTimeoutInMilliseconds));
							  myThread.start();
						  }
						  else {
							  Tr.debug(tc, "Old doit() thread will process for supervised dynamicClusters. This should not occur!");
						  }
					  }
				  }
				  else {
					  // Interrupted without a confirmation: the automatic worker is interrupted
					  // too, and the interrupt is passed to the caller at the end.
					  if (myThread != null)
					  {
						  myThread.interrupt();
					  }
					  interruptedWait = true;
				  }
			  }
		  }

		  // Wait for the doit() thread to finish.

		  if (myThread != null)
		  {
			  boolean joinNotDone = 
				  true;

			  try
			  {
				  // Joining also makes the worker's write of ok visible to this thread.
				  myThread.join();
			  }
			  catch(InterruptedException e)
			  {
				  // Interrupted while joining: a confirmation at this point came after the
				  // approval wait, and its changes are not carried out; anything else is treated
				  // as a configuration change.
				  if (getConfirmationReceived() )
				  {    
					  Tr.debug(tc, "ExecutePlan approval received after approvalTimeoutWait. We can use the approved changes, however currently they are ignored. (doit takes longer than approval timeout)");
				  }
				  else
				  {
					  Tr.debug(tc, "Interrupted because of Config Change in PlacementControlLoop.");
					  interruptedWait = true;
				  }
				  try {
					  
					  // The worker is interrupted once and then joined again, ignoring further
					  // interrupts, until it ends or forcedStop is set; in the second case this
					  // method goes on without it.
					  if (myThread.isAlive() ) {
						  myThread.interrupt();
						  joinNotDone = true;
						  while (joinNotDone && myThread.isAlive() && !forcedStop) // Until we join succeed.
						  {
							  try
							  {
								  myThread.join();

								  joinNotDone =
									  false;
							  }
							  catch(InterruptedException i)
							  {
								  //ignore repeated interrupt
								  Tr.debug(tc, "Interrupted but waiting for Effecter.doit to complete ...");
							  }
						  }
					  }	  
				  }
				  catch (Throwable ok)
				  {
					  Tr.debug(tc, "Error handling interrupt in PlacementPlanExecuter");
				  }
			  }

			  myThread =
				  null;
		  }
		  // The catch blocks consumed the interrupt, so it is set again here for the caller to
		  // see.
		  if (interruptedWait || getConfigurationChangeReceived() )
		  {
			  Tr.debug(tc, "Pass the ConfigChange interrupt back to PlacementControlLoop. threadid=" +
					  Thread.currentThread());
			  
			  Thread.currentThread().interrupt();
			  
			  Tr.debug(tc, "Thread.currentThread().isInterrupted()=" +
					  Thread.currentThread().isInterrupted());
		  }

		  // ---------------------
		  // debugging
		  Tr.debug(tc, "stopsAndStartsListConfirmationRequired="+
				  this.stopsAndStartsListConfirmationRequired);
		  Tr.debug(tc, "stopsAndStartsListNoConfirmation="+
				  stopsAndStartsListNoConfirmation);
		  if(asl !=null)
		  {
			  Tr.debug(tc, "stopsAndStartsHT="+
					  asl.stopsAndStartsHT);
		  }
		  // Success needs doit to have returned true, asl to have no change left pending, and no
		  // entry in the automatic list with a negative state; for example, one entry left at -1
		  // turns ok false.
		  if (ok && (asl.stopsAndStartsHT.size() > 0)) ok = false;
		  if (ok && stopsAndStartsListNoConfirmation != null)
		  {
			  Iterator stopsAndStartsListNoConfirmationIter = 
				  stopsAndStartsListNoConfirmation.iterator();

			  while ( stopsAndStartsListNoConfirmationIter.hasNext() )
			  {
				  AssignmentState assignmentState = 
					  (AssignmentState)stopsAndStartsListNoConfirmationIter.next(); 

				  if (assignmentState.state < 0) 
				  {
					  ok = false;
					  break;
				  }
			  }
		  }

		  if (ok )
		  {
			  // Supervised entries are checked the same way, whether or not approval came.
			  Iterator stopsAndStartsListConfirmationRequiredIter = 
				  this.stopsAndStartsListConfirmationRequired.iterator();

			  while ( stopsAndStartsListConfirmationRequiredIter.hasNext() )
			  {
				  AssignmentState assignmentState = 
					  (AssignmentState)stopsAndStartsListConfirmationRequiredIter.next(); 

				  if (assignmentState.state < 0) 
				  {
					  ok = false;
					  break;
				  }
			  }
		  }
		  // ---------------------

		  Tr.debug(tc, "Thread.currentThread().isInterrupted()=" +
				  Thread.currentThread().isInterrupted() + " for threadid=" + Thread.currentThread());

		  // From here on, a late confirmation is answered with a timeout status.
		  expectingConfirmationThread =
			  null;

		  // Only an approved plan gets a completion or aborted status, sent against the token and
		  // id stored by setConfirmationReceived.
		  if (confirmationReceivedInTime )
		  {
			  if ( ok )
			  {             
				  sendActionPlanStatus(
						  TaskFactory.createTaskMessage("PC_AP_STATUS_COMPLETE_KEY",
								  (Object[])null,
								  TraceNLS.getFormattedMessage("com.ibm.ws.xd.placement.nls.Messages",
								  "PC_AP_STATUS_COMPLETE_KEY",
								  (Object[])null,
								  (String)null),
								  "com.ibm.ws.xd.placement.nls.Messages"), 
								  (byte) 30);
			  }
			  else
			  {
				  sendActionPlanStatus(
						  TaskFactory.createTaskMessage("PC_AP_STATUS_ABORTED_KEY",
								  (Object[])null,
								  TraceNLS.getFormattedMessage("com.ibm.ws.xd.placement.nls.Messages",
								  "PC_AP_STATUS_ABORTED_KEY",
								  (Object[])null,
								  (String)null),
								  "com.ibm.ws.xd.placement.nls.Messages"), 
								  (byte) 40);
			  }
		  } 
		  else if (needToConfirm) {
			  Tr.debug(tc, "Do not have a mechanism to send an ActionPlanStatus with Placement Aborted to TaskManager.");
			  // Approval was needed but never came, so the result is false and no exception is
			  // thrown.
			  ok = false;
		  }
		  else
		  { 
			  //=======================================================
			  // Send back an exception enclosing all the information
			  //=======================================================
			  if (!ok)
			  {
				  if ( tc.isEntryEnabled() )
				  {
					  Tr.exit(tc, "executePlan " + ok + " exception.");
				  }
				  // Only a plan that needed no approval reports failure by an exception, which
				  // carries both lists in its message.
				  throw new PlacementPlanExecuterException ("Could not execute placement for " +
						  "stopsAndStartsListNoConfirmation=" + stopsAndStartsListNoConfirmation + 
						  ", stopsAndStartsListConfirmationRequired=" + 
						  this.stopsAndStartsListConfirmationRequired );
			  }
		  }
		  if ( tc.isEntryEnabled() )
		  {
			  Tr.exit(tc, "executePlan " + ok );
		  }

		  return ok;
	  }



	  /**
	   * Reports an outcome to the task management service, identified by the plannedTaskGlobalId
	   * and plannedTaskToken of the last confirmation. A failed submission is only printed, so
	   * callers carry on either way.
	   */
	  private void sendActionPlanStatus(TaskMessage taskMessage, byte status )
	  {
		  if ( tc.isEntryEnabled() )
		  {
			  Tr.entry(tc, "sendActionPlanStatus " + "plannedTaskGlobalId=" 
					  + plannedTaskGlobalId + " plannedTaskToken=" +
					  plannedTaskToken + " message=" + taskMessage + " status=" + status);
		  }

		  ActionPlanStatus actionPlanStatus = 
			  TaskFactory.createActionPlanStatus(plannedTaskGlobalId,
					  plannedTaskToken,
					  taskMessage,
					  status);

		  TaskManagementServiceProxy taskMgrProxy = 
			  TaskManagementServiceProxyFactory.getProxy();

		  try
		  {
			  taskMgrProxy.submitTaskActionPlanStatus(actionPlanStatus);
		  }
		  catch(TaskManagementSubmissionFailedException e)
		  {
			  e.printStackTrace();
		  }

		  if ( tc.isEntryEnabled() )
		  {
			  Tr.exit(tc, "sendActionPlanStatus");
		  }
	  }

	  /**
	   * Submits every change in stopsAndStartsListConfirmationRequired as one supervised planned
	   * task, using the empty mode so that createTaskActionPlan keeps clusters of any mode. Does
	   * nothing without an explanation. Submission failures are only printed, so executePlan still
	   * waits the full approval timeout.
	   */
	  public void submitPlanForApprovalAllSupervised(TaskExplanation taskExplanation){
		  if ( tc.isEntryEnabled() )
		  {
			  Tr.entry(tc, "submitPlanForApprovalAllSupervised",
					  this );
		  }

		  if ( taskExplanation == null) {
			  Tr.debug(tc, "No explanation!!!!!!!!!!!!!");
			  return;
		  }

		  // ## submit the plan to Task manager
		  TaskReport taskReport;
		  try {
			  TaskActionPlan taskActionPlanSupervised = createTaskActionPlan(stopsAndStartsListConfirmationRequired,
					  ""); 
			  TaskMessage showApplePageMessage =  taskExplanation.getReasonCodeSupervised(placementControllerName, "No");
			  PlannedTask plannedTaskSupervised = TaskFactory.createPlannedTask(originatorId, false,
					  showApplePageMessage,
					  taskExplanation.getSeverity(),
					  taskExplanation.getTaskTargetObjects(),
					  (byte) 2,
					  taskActionPlanSupervised,
					  approvalTimeoutInMilliseconds);
			  // The report holds the single supervised planned task and carries the same
			  // originator id.
			  taskReport = TaskFactory.createTaskReport(originatorId, false, new Task[] {plannedTaskSupervised});

			  Tr.debug(tc, "taskReport="+taskReport.toString());


			  TaskManagementServiceProxyFactory.getProxy().submitTaskReport(taskReport);
		  } catch (TaskManagementSubmissionFailedException e) {
			  if (tc.isDebugEnabled())
				  Tr.debug(tc, "PlacementPlanForApproval: TaskManagementSubmissionFailedException caught: " + e.getLocalizedMessage());
			  e.printStackTrace();
		  }
		  catch (Exception e) {
			  if (tc.isDebugEnabled())
				  Tr.debug(tc, "PlacementPlanForApproval: Exception caught: " + e.getLocalizedMessage());
			  e.printStackTrace();
		  }
		  if ( tc.isEntryEnabled() )
		  {
			  Tr.exit(tc, "submitPlanForApprovalAllSupervised");
		  }
	  }

	  /**
	   * Builds separate plans for supervised and automatic clusters and submits one task report
	   * holding the supervised planned task. Whether any automatic step exists decides between the
	   * Yes and No variants of the reason messages. Returns early without an explanation, and only
	   * prints submission failures.
	   */
	  public void submitPlansForApproval(TaskExplanation taskExplanation)
	  {


		  if ( tc.isEntryEnabled() )
		  {
			  Tr.entry(tc, "submitPlansForApproval",
					  this );
		  }

		  if ( taskExplanation == null) {
			  Tr.debug(tc, "No explanation!!!!!!!!!!!!!");
			  return;
		  }


		  // ## submit the plan to Task manager
		  TaskReport taskReport;

		  try {
			  PlannedTask plannedTaskAutomatic;
			  PlannedTask plannedTaskSupervised;
			  Tr.debug(tc, "Using for MODE_SUPERVISED stopsAndStartsListConfirmationRequired=" + stopsAndStartsListConfirmationRequired);
			  TaskActionPlan taskActionPlanSupervised = createTaskActionPlan(stopsAndStartsListConfirmationRequired,
					  "supervised"); 
			  Tr.debug(tc, "Using for MODE_AUTOMATIC stopsAndStartsListNoConfirmation=" + stopsAndStartsListNoConfirmation);
			  // Null when no change belongs to a cluster whose mode is exactly automatic, for
			  // example when the list is empty.
			  TaskActionPlan taskActionPlanAutomatic = createTaskActionPlan(stopsAndStartsListNoConfirmation,
					  "automatic");
			  if ( taskActionPlanAutomatic != null )
			  {
				  TaskMessage showApplePageMessage_automatic =  taskExplanation.getReasonCodeAutomatic(placementControllerName, "Yes");
				  TaskMessage showApplePageMessage_supervised =  taskExplanation.getReasonCodeSupervised(placementControllerName, "Yes");
				  plannedTaskSupervised = TaskFactory.createPlannedTask(originatorId,
						  false,
						  showApplePageMessage_supervised,
						  taskExplanation.getSeverity(),
						  taskExplanation.getTaskTargetObjects(),
						  (byte) 2,
						  taskActionPlanSupervised,
						  approvalTimeoutInMilliseconds);
				  plannedTaskAutomatic = TaskFactory.createPlannedTask(originatorId,
						  false,
						  showApplePageMessage_automatic,
						  taskExplanation.getSeverity(),
						  taskExplanation.getTaskTargetObjects(),
						  (byte) 3,
						  taskActionPlanAutomatic,
						  approvalTimeoutInMilliseconds);
				  taskReport = TaskFactory.createTaskReport(originatorId, false, new Task[] {plannedTaskSupervised} );
				  Tr.debug(tc, "taskReport="+taskReport.toString());

			  }
			  else {
				  TaskMessage showApplePageMessage_supervised =  taskExplanation.getReasonCodeSupervised(placementControllerName, "No"); 
				  plannedTaskSupervised = TaskFactory.createPlannedTask(originatorId,
						  false,
						  showApplePageMessage_supervised,
						  taskExplanation.getSeverity(),
						  taskExplanation.getTaskTargetObjects(),
						  (byte) 2,
						  taskActionPlanSupervised,
						  approvalTimeoutInMilliseconds);
				  taskReport = TaskFactory.createTaskReport(originatorId, false, new Task[] {plannedTaskSupervised} );
				  Tr.debug(tc, "taskReport="+taskReport.toString());

			  }

			  TaskManagementServiceProxyFactory.getProxy().submitTaskReport(taskReport);
		  } catch (TaskManagementSubmissionFailedException e) {
			  if (tc.isDebugEnabled())
				  Tr.debug(tc, "PlacementPlanForApproval: TaskManagementSubmissionFailedException caught: " + e.getLocalizedMessage());
			  e.printStackTrace();
		  }
		  catch (Exception e) {
			  if (tc.isDebugEnabled())
				  Tr.debug(tc, "PlacementPlanForApproval: Exception caught: " + e.getLocalizedMessage());
			  e.printStackTrace();
		  }
		  if ( tc.isEntryEnabled() )
		  {
			  Tr.exit(tc, "submitPlansForApproval");
		  }
	  }
	  
	  /**
	   * Turns the changes whose cluster has the given operatingMode, or all of them for the empty
	   * mode, into one action plan targeting executorONameQuery. Ids are mapped to names through
	   * dynamicClusterNames and nodeNames before the maps are looked up. Returns null when no
	   * change matches.
	   */
	  TaskActionPlan createTaskActionPlan(List stopsAndStartsList, String operatingMode)
	  {
		  
		  Vector vectorOfActionPlanSteps = 
			  new Vector();
		  
		  for( Object key : stopsAndStartsList ){

			  AssignmentState aState =
				  (AssignmentState)(key);
			  DynamicClusterNode dynamicClusterNode = 
				  (DynamicClusterNode)dynamicClusterNodes_HM.get(dynamicClusterNames[aState.dynamicClusterId]);
			  ServerNode serverNode = 
				  (ServerNode)serverNodes_HM.get(nodeNames[aState.serverId]);
			  // An empty operatingMode takes every dynamic cluster.
			  if (operatingMode.equals(dynamicClusterNode.operatingMode) || operatingMode.equals(""))
			  {
				  Tr.debug(tc, "   Adding to PlacementExecuterActionPlanStep Expected:"+operatingMode+" Comparing with:"+dynamicClusterNode.operatingMode+" "+dynamicClusterNode );
				  
				  // The assignment state is passed as the step's action, so only the start and
				  // stop state values produce an operation step.
				  PlacementExecuterActionPlanStep placementExecuterActionPlanStep = 
					  new PlacementExecuterActionPlanStep ( nodeGroupName,
							  dynamicClusterNode.dynamicClusterName,
							  serverNode.serverName,
							  aState.state,
							  changeTimeoutInMilliseconds);
				  vectorOfActionPlanSteps.addElement ( 
					  
						  placementExecuterActionPlanStep.getOperation());
				  
			  }
		  }
		  if (vectorOfActionPlanSteps.size()  > 0)
		  {
	
			  // The collected steps are copied into the array form the factory takes, keeping
			  // their order.
			  ActionPlanStep[] actionPlanSteps = 
				  new ActionPlanStep[vectorOfActionPlanSteps.size()];
			  int count =
				  0;
			  for (Object object : vectorOfActionPlanSteps)
			  {
				  actionPlanSteps[count++] = (ActionPlanStep)object;
			  }
			  // The plan timeout grows with the step count; for example, 3 steps with a change
			  // timeout of 60000 ms give 180000 ms.
			  long timeout = 
				  actionPlanSteps.length * changeTimeoutInMilliseconds;

			  return TaskFactory.createTaskActionPlan( executorONameQuery,
					  timeout,
					  actionPlanSteps);
		  }
		  else {
			  return null;
		  }
	  }
	  
	  /**
	   * Worker body started by executePlan. It carries out the automatic changes through doit with
	   * the change timeout and stores the result in ok, which executePlan reads after join.
	   */
	  public void run()
	
	  {
		  if ( tc.isEntryEnabled() )
		  {
			  Tr.entry(tc, "run");
		  }

		  ok =
				  doit(stopsAndStartsListNoConfirmation,
				  changeTimeoutInMilliseconds);
		  
		  if ( tc.isEntryEnabled() )
		  {
			  Tr.exit(tc, "run");
		  }

		  return;
	  }

	  /**
	   * Shuts the explanation down once and drops it before the superclass disables the rest; a
	   * second call skips the shutdown.
	   */
	  public void disable() {
		  if (explanation != null ) {
			  explanation.shutdown();
			  explanation = null;
		  }
		  super.disable();

	  }
	  
	  /**
	   * The actionPlanStep is to start or stop a dynamic cluster member on a node.
	   */
	  public class PlacementExecuterActionPlanStep
	  implements ActionPlanStep {
		  //---------------------------------
		  // instance variables
		  //---------------------------------
		  String nodeGroupName;
		  String nodeName;
		  String dynamicClusterName;
		  /**
		   * Assignment state value that selects the operation in getOperation.
		   */
		  int action;
		  /**
		   * Passed to the start operation only.
		   */
		  int timeout;
		  //---------------------------------
		  // constructor
		  //---------------------------------
		  public PlacementExecuterActionPlanStep(
				  String _nodeGroupName,
				  String _dynamicClusterName,
				  String _nodeName,
				  int _action,
				  int _timeout
		  )
		  {
			  nodeGroupName = _nodeGroupName;
			  nodeName      = _nodeName;
			  dynamicClusterName  = _dynamicClusterName;
			  action        = _action;
			  timeout       = _timeout;
		  }
		  
		  /**
		   * Delegates to the static step builders, so the result is null in the same cases they
		   * return null, and also for any other action value.
		   */
		  public ActionPlanStep getOperation(){
			  // 4: start, 1: stop
			  if (action == 4 ) {
				  return createDynamicClusterStartActionPlanStep(nodeGroupName,
						  dynamicClusterName,
						  nodeName,
						  timeout);
			  } else if (action == 1 ){
				  return createDynamicClusterStopActionPlanStep(nodeGroupName,
						  dynamicClusterName,
						  nodeName);
			  }
			  return null;
		  }
	  }	
	  
	  public static void main(String[] args)
	  {

	  }
}
