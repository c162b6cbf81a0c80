package com.ibm.ws.xd.placement.controller.impl;

import com.ibm.ejs.ras.Tr;
import com.ibm.ejs.ras.TraceComponent;
import com.ibm.websphere.management.AdminServiceFactory;
import com.ibm.websphere.security.WSSecurityException;
import com.ibm.ws.security.core.ContextManagerFactory;
import com.ibm.ws.xd.admin.utils.ConfigUtils;
import com.ibm.wsspi.nodedetect.NodeDetectFactory;
import com.ibm.wsspi.nodedetect.NodeDetectInfo;

import javax.security.auth.Subject;

/********************************************************************
 * NodeConfigUtils provides ability to retrieve wsnode properties such as memory
 * and speed and to retrieve nodeAgent configuration.
 ********************************************************************/
public class NodeConfigUtils {

	private static TraceComponent tc = Tr.register(NodeGroupStateInfo.class, "NodeConfigUtils", null);

	/**
	 * Sets the server subject as the invocation subject when one is available. A security
	 * exception is only logged, and construction still succeeds.
	 */
	public NodeConfigUtils() {

		try {
			Subject serverSubject = 
			    ContextManagerFactory.getInstance().getServerSubject();
			Tr.debug(tc,"Retrieved serverSubject from ContextManagerFactory="+serverSubject);

			if (serverSubject != null) {
			    	ContextManagerFactory.getInstance().setInvocationSubject(serverSubject);
			}
		} catch (WSSecurityException e) {
			Tr.debug(tc,"Error using ContextManagerFactory or setting invocationSubject.");
			e.printStackTrace();
		}

	}

	public float getNodeAgentMemoryUsage( String node) {
		String cellNameValue = AdminServiceFactory.getAdminService().getCellName();
		// Reads the configured maximum heap of the server named "nodeagent" on the given node in
		// this cell.
		return ConfigUtils.getMaxHeapSize( cellNameValue, node, "nodeagent");
	}

	/**
	 * Queries NodeDetectFactory on every call; nothing is cached. Falls back to 2560 when the node
	 * has no detection info.
	 */
	public float getNodeMemory(String nodeName) {
		
		if (tc.isEntryEnabled())
			Tr.entry(tc,"getNodeMemory: "+nodeName);

		// default used when no node detection info is available
		float memory = 2560;
		NodeDetectInfo nodeInfo =  NodeDetectFactory.getInstance().getNodeDetectInfo(nodeName);
		if (nodeInfo != null) {
			memory = nodeInfo.getSystemMemory();
		}
		if (tc.isEntryEnabled())
			Tr.exit(tc,"getNodeMemory: "+memory);
		return memory;
	}

	/**
	 * Queries NodeDetectFactory on every call; falls back to 5324 when the node has no detection
	 * info.
	 */
	public  float getNodeSpeed(String nodeName) {
		
		if (tc.isEntryEnabled())
			Tr.entry(tc,"getNodeSpeed: "+nodeName);
		// default used when no node detection info is available
		float speed = 5324;     
		NodeDetectInfo nodeInfo =  NodeDetectFactory.getInstance().getNodeDetectInfo(nodeName);
		if (nodeInfo != null) {
			speed = nodeInfo.getSystemSpeed();
		}		
		if (tc.isEntryEnabled())
			Tr.exit(tc,"getNodeSpeed: "+speed);
		return speed;
	}
	
	/**
	 * Determine if the node is in maintenance mode.
	 * 
	 * @param nodeName
	 *            the node of interest
	 * @return true if in maintenance mode, false if not
	 */
	public boolean isMaintenanceMode(String nodeName) {
		
		if (tc.isEntryEnabled())
			Tr.entry(tc,"isMaintenanceMode: "+nodeName);
		// default used when no node detection info is available
		boolean maintenance = false;
		NodeDetectInfo nodeInfo =  NodeDetectFactory.getInstance().getNodeDetectInfo(nodeName);
		if (nodeInfo != null) {
			maintenance = nodeInfo.getMaintenanceMode();
		}		
		if (tc.isEntryEnabled())
			Tr.exit(tc,"isMaintenanceMode:"+nodeName);
		return maintenance;
	}
	
}
