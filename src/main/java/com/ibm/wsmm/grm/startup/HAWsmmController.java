package com.ibm.wsmm.grm.startup;

import com.ibm.ejs.ras.Tr;
import com.ibm.ejs.ras.TraceComponent;
import com.ibm.ws.xd.arfm.config.WsmmConfigFactory;
import com.ibm.ws.xd.hamitem.exception.HAMComponentInitException;
import com.ibm.ws.xd.hamitem.exception.InterfaceNotImplementedException;
import com.ibm.ws.xd.workprofiler.kappa.KappaCalculator;
import com.ibm.ws.xd.workprofiler.kappa.impl.KappaCalculatorImpl;
import com.ibm.wsmm.common.WsmmUtils;
import com.ibm.wsmm.grm.Controller;
import com.ibm.wsmm.grm.parsers.GRMConfig;
import com.ibm.wsmm.proxy.ProxyFullAdapter;
import com.ibm.wsspi.odc.ODCEvent;
import com.ibm.wsspi.odc.ODCEventEdgeChange;
import com.ibm.wsspi.odc.ODCEventType;
import com.ibm.wsspi.odc.ODCException;
import com.ibm.wsspi.odc.ODCHelper;
import com.ibm.wsspi.odc.ODCListener;
import com.ibm.wsspi.odc.ODCNode;
import com.ibm.wsspi.odc.ODCTree;
import com.ibm.wsspi.xd.hamitem.HAManagedItem;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;

/** 
 * This class is the only active object in the startup bundle of the GRM.
 * It is an HAManagedItem and is instanciated by the HAC, once the HAM
 * enable request for its Group is granted. It controls the instanciation
 * deletion of all the pieces of the GRM.
 */
public class HAWsmmController extends HAManagedItem implements HAWsmmControllerInterface, ODCListener  {

    /**
     * Passed to HAManagedItem as the interface this item exposes; must match
     * HAWsmmControllerInterface.
     */
    private static Class theInterface = HAWsmmControllerInterface.class;

    protected static final TraceComponent tc = Tr.register(HAWsmmController.class, "wsmm.ctrl", "com.ibm.wsmm.grm.startup.nls.Messages");

	// Table of lists of Controller per nodeGroup per cell
     private static Hashtable grmTables = new Hashtable();

	/**
	 * grmTables maps cell name to a Hashtable of node group name to either a Controller or the
	 * Throwable its construction threw; the table is static, so all instances share it.
	 */
	private ODCHelper odc;
	private ODCTree tree;
	private ODCEventType interestEvents[];

    /** 
    * The constructor for the HAC. Not to be mistaken with the 
    * WsmmControllerComponentImpl.start() method or the HAMItem.activate() method.
    *
    * @throws HAMComponentInitException
    * @throws InterfaceNotImplementedException
    */
    public HAWsmmController() throws HAMComponentInitException, InterfaceNotImplementedException {
        super(theInterface);
		try {
			odc = ODCHelper.getInstance();

			tree = odc.mgr.getTree("target");

			interestEvents = new ODCEventType[1];
			// Only cell-to-nodeGroup edge changes are subscribed; handleEvent checks the same edge
			// type again.
			interestEvents[0] = odc.mgr.findEdgeType(odc.cell, odc.nodeGroup);
		} catch (Exception e) {
			// Any lookup failure becomes HAMComponentInitException, so the item is never created.
			Tr.error(tc, "HAC_FindTreeFailed", e);
			e.printStackTrace();
			throw new com.ibm.ws.xd.hamitem.exception.HAMComponentInitException();
		}
	}

	protected String getMBeanType() {
		return "HAWsmmController";
	}

    /** 
    * Returns a String describing what the HAC class is and what it does.
    * This is not a MUST but is well appreciated!
    */
    public String getHAGroupDescription() {
        return "WSMMController";
    }

    /** 
    * Method called by the HAC to activate the instance.
    *
    * Start the GRM for the known nodegroups.
    */
    protected void activate() {
        if (tc.isEntryEnabled())Tr.entry(tc, "activate");

		try {
			// Walks the cells and their node groups while holding the tree's monitor.
			synchronized(tree) {
				ODCNode[] cells = tree.getRoot().getNodes(odc.cell);
				for (int i=0; i<cells.length; i++) {
					String cellName = cells[i].getName();
					ODCNode[] nodeGroups = cells[i].getNodes(odc.nodeGroup);
					// Every cell gets an "Unassigned" controller before its named node groups.
					innerAddNodeGroup("Unassigned", cellName, true);
					for (int j=0; j<nodeGroups.length; j++)
						innerAddNodeGroup(nodeGroups[j].getName(), cellName, true);
				}
			}
		} catch (ODCException e) {
			Tr.error(tc, "HAC_ReadTreeFailed", e);
			e.printStackTrace();
			// Returning here skips addListener, so later node group changes are never seen;
			// controllers created before the failure stay running.
			return;
		}

		// Registered only after the initial walk; an add event for a group already present does
		// nothing, because innerAddNodeGroup skips existing entries.
		tree.addListener(this);

        if (tc.isEntryEnabled())Tr.exit(tc, "activate");
    }

    /** 
    * Method called by the HAC to deactivate the instance.
    *
    * Stop the GRM for the known nodegroups.
    */
    protected void deactivate() {
        if (tc.isEntryEnabled())Tr.entry(tc, "deactivate");

		// Removed first so no event can add a controller while the tables are being emptied.
		tree.removeListener(this);

		// Terminate all the controllers
		Iterator cellIt = grmTables.keySet().iterator();

		while (cellIt.hasNext()) {
			String cell = (String)cellIt.next();
			Hashtable table = (Hashtable)grmTables.get(cell);

			Iterator nodeGroupIt = table.keySet().iterator();
			while (nodeGroupIt.hasNext()) {
				String nodeGroup = (String)nodeGroupIt.next();
				Object cont = table.get(nodeGroup);
				// Entries are removed before shutdown. Throwable entries are dropped without a
				// call, and the per-cell tables stay in grmTables, empty.
				nodeGroupIt.remove();
				if (cont != null && cont instanceof Controller) {
					Controller controller = (Controller)cont;

					Tr.info(tc, "HAC_HamStopping", new Object[] {cell, nodeGroup});

					controller.shutdown();
				}
			}
		}

        if (tc.isEntryEnabled())Tr.exit(tc, "deactivate");
    }

	/*
	 *	Instanciate a controller for the given node group
	 * 
	 *	@param nodeGroup The name of the nodegroup
	 * 	@param cell The name of the cell
	 * 	@param ham Indicates if we are in HAM or ODC mode
	 */
	private void innerAddNodeGroup(String nodeGroup, String cell, boolean ham) {
		if (tc.isEntryEnabled())Tr.entry(tc, "addNodeGroup", new Object[] {cell, nodeGroup, new Boolean(ham)});

		Hashtable table = (Hashtable)grmTables.get(cell);
		if (table == null)
			grmTables.put(cell, table = new Hashtable());

		// Creates a controller only if the group has no entry. A stored Throwable counts as an
		// entry, so a failed group is not retried until it is removed.
		if (table.get(nodeGroup) == null) {
			Tr.info(tc, ham?"HAC_HamStarting":"HAC_OdcStarting", new Object[] {cell, nodeGroup});

			// Instanciate a ProxyAdapter
			KappaCalculator kappa = new KappaCalculatorImpl();
			ProxyFullAdapter proxy = new ProxyFullAdapter(nodeGroup, cell, tree, kappa);

			// Create a GRM config
			GRMConfig config = WsmmConfigFactory.innerGetOdcCtl(cell, nodeGroup, proxy);

			// Runs after the config is built, since kappa is initialized with both config and
			// proxy.
			kappa.init(config, proxy, "HAWsmmController");

			// Instanciate a Controller
			try {
				table.put(nodeGroup, new Controller(proxy, config));
			} catch (Throwable e) {
				Tr.error(tc, "HAC_ControllerFailed", new Object[] {nodeGroup, cell, WsmmUtils.fmt(e)});
				// The Throwable takes the controller's place, so the speed getters report -3 for
				// this group.
				table.put(nodeGroup, e);
			}
		}

		if (tc.isEntryEnabled())Tr.exit(tc, "addNodeGroup");
	}

	/*
	 *	Shutdown the controller for the given node group
	 * 
	 *	@param nodeGroup The name of the nodegroup
	 * 	@param cell The name of the cell
	 * 	@param ham Indicates if we are in HAM or ODC mode
	 */
	private void removeNodeGroup(String nodeGroup, String cell, boolean ham) {
		if (tc.isEntryEnabled())Tr.entry(tc, "removeNodeGroup");

		Tr.info(tc, ham?"HAC_HamStopping":"HAC_OdcStopping", new Object[] {cell, nodeGroup});

		Hashtable table = (Hashtable)grmTables.get(cell);
		if (table != null) {
			// Removes a stored Throwable as well; only a Controller is shut down.
			Object obj = table.remove(nodeGroup);
			if (obj != null && obj instanceof Controller)
				((Controller)obj).shutdown();
		}

		if (tc.isEntryEnabled())Tr.exit(tc, "removeNodeGroup");
	}
	
	/*
	 *	Defines the ODC events that we are interested to be notified about
	 */
	public ODCEventType[] interestEventTypes() {
		return interestEvents;
	}

	/*
	 *	Reacts to ODC events : new nodegroups have been defined for a cell.
	 */
	public void handleEvent(ODCEvent event) throws Exception {
		if (tc.isEntryEnabled())Tr.entry(tc, "handleEvent", event);

		ODCHelper odc = ODCHelper.getInstance();

		if (event instanceof ODCEventEdgeChange) {
			ODCEventEdgeChange change = (ODCEventEdgeChange) event;
			// Other edge types are logged as warnings and ignored.
			if (change.getEventType() == odc.mgr.findEdgeType(odc.cell, odc.nodeGroup)) {
				String nodeGroup = change.getDstNode().getName();
				// The edge runs from the cell (source) to the node group (destination).
				String cell = change.getSrcNode().getName();
				// Every change that is not an add is handled as a removal.
				if (change.isAdd()) {
					if (tc.isDebugEnabled()) Tr.debug(tc, " Node group " + nodeGroup + " has been added for cell " + cell);
					innerAddNodeGroup(nodeGroup, cell, false);
				}
				else {
					if (tc.isDebugEnabled()) Tr.debug(tc, " Node group " + nodeGroup + " has been removed for cell " + cell);
					removeNodeGroup(nodeGroup, cell, false);
				}
			} else {
				Tr.warning(tc, "HAC_UnknownEdge", event);
			}
		} else {
			Tr.warning(tc, "HAC_UnknownChange", event);
		}

		if (tc.isEntryEnabled())Tr.exit(tc, "handleEvent");
	}

	/**
	 * This method is to be called by the HAM to retrieve the needed speed, computed by the controller
	 * responsible for the specified {@param nodeGroup} in the specified {@param cell}.
	 * 
	 * @param cell The cell name 
	 * @param nodeGroup The nodegroup name
	 * 
	 * @return The neeeded speed for this nodegroup
	 */
    public float getNeededSpeed(String cell, String nodeGroup) {
		if (tc.isEntryEnabled())Tr.entry(tc, "getNeededSpeed", new Object[] {cell, nodeGroup});

		// The default error code is -1
		float ret = -1;

		// Get the corresponding controller 
		Hashtable table = (Hashtable)grmTables.get(cell);
		Object obj = null;
		if (table != null)
			obj = table.get(nodeGroup);

		// Returns -1 when the cell or node group is unknown, -3 when its controller failed to
		// build, otherwise the controller's value.
		if (obj != null) {
			// The controller may be a Throwable
			if (obj instanceof Throwable)
				ret = -3;
			else
				ret = ((Controller)obj).getNeededSpeed();
		}

		if (tc.isEntryEnabled())Tr.exit(tc, "getNeededSpeed", new Object[] {cell, nodeGroup, new Float(ret)});

        return ret;
    }

	/**
	 * This method is to be called by the HAM to retrieve the current speed, computed by the controller
	 * responsible for the specified {@param nodeGroup} in the specified {@param cell}.
	 * 
	 * @param cell The cell name 
	 * @param nodeGroup The nodegroup name
	 * 
	 * @return The current speed for this nodegroup
	 */
    public float getCurrentSpeed(String cell, String nodeGroup) {
		if (tc.isEntryEnabled())Tr.entry(tc, "getCurrentSpeed", new Object[] {cell, nodeGroup});

		// The default error code is -1
		float ret = -1;

		// Get the corresponding controller 
		Hashtable table = (Hashtable)grmTables.get(cell);
		Object obj = null;
		if (table != null)
			obj = table.get(nodeGroup);

		// Same codes as getNeededSpeed: -1 unknown, -3 failed controller.
		if (obj != null) {
			// The controller may be a Throwable
			if (obj instanceof Throwable)
				ret = -3;
			else
				ret = ((Controller)obj).getCurrentSpeed();
		}

		if (tc.isEntryEnabled())Tr.exit(tc, "getCurrentSpeed", new Object[] {cell, nodeGroup, new Float(ret)});

        return ret;
    }

	/**
	 * Returns a map with keys "nodeNames" and "nodeSpeeds", each holding a list or null. Both are
	 * null when there is no working controller or both arrays are empty.
	 */
	public HashMap getWebMembership(String cellName, String nodeGroup) {

		if (tc.isEntryEnabled())Tr.entry(tc, "getWebMembership", new Object[] {cellName, nodeGroup});

		ArrayList mNodes = null;
		ArrayList mSpeeds = null;

		// Get the corresponding controller 
		Hashtable table = null;
		Object obj = null;
		table = (Hashtable)grmTables.get(cellName);
		
		if (table != null)
			obj = table.get(nodeGroup);

		if ((null != obj) && (! (obj instanceof Throwable))) {
	
			Controller controller = (Controller)obj;	
			Controller.NodesAndSpeeds nsm = controller.getMembershipNodesAndSpeeds();
		
			// An empty array is treated the same as null.
			if ((null != nsm.nodeSpeeds) && (nsm.nodeSpeeds.length > 0)) {
				mSpeeds = new ArrayList();
	   		for (int i=0;i<nsm.nodeSpeeds.length;i++) {
		   		mSpeeds.add(new Float(nsm.nodeSpeeds[i]));
		   	}
	  		}
	
			if ((null != nsm.nodeNames) && (nsm.nodeNames.length > 0)) {
	    		mNodes = new ArrayList(Arrays.asList(nsm.nodeNames));
	  		}
		
	 	}

		// Note that if the above fails, we just make up error returns
		if ((null == mNodes) && (null != mSpeeds)) {
			// When only speeds exist, a single empty name is returned so both keys hold lists. The
			// two lists can then differ in length.
			mNodes = new ArrayList(Arrays.asList(new String[]{""})); // empty node name
   	}
	
		if ((null == mSpeeds) && (null != mNodes)) {
			// When only names exist, a single -1 speed is returned.
			mSpeeds = new ArrayList(Arrays.asList(new Float[]{new Float(-1)})); // "down" error code
		}
	
		HashMap memberMap = new HashMap();
		memberMap.put("nodeNames",mNodes);
		memberMap.put("nodeSpeeds",mSpeeds);

		if (tc.isEntryEnabled())Tr.exit(tc, "getWebMembership", new Object[] {cellName, nodeGroup, memberMap});

		return memberMap;

 	}
}
