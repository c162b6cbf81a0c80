package com.ibm.ws.xd.placement.controller.impl;

import com.ibm.ejs.ras.Tr;
import com.ibm.ejs.ras.TraceComponent;
import com.ibm.websphere.management.AdminService;
import com.ibm.websphere.management.AdminServiceFactory;
import com.ibm.websphere.management.exception.AdminException;
import com.ibm.websphere.management.exception.DocumentNotFoundException;
import com.ibm.websphere.management.exception.RepositoryException;
import com.ibm.websphere.management.repository.ConfigChangeNotifier;
import com.ibm.websphere.management.repository.ConfigRepositoryEvent;
import com.ibm.websphere.management.repository.ConfigRepositoryFactory;
import com.ibm.websphere.management.repository.ConfigRepositoryListener;
import com.ibm.websphere.management.repository.DocumentContentSource;
import com.ibm.websphere.models.config.appplacement.AppPlacementController;
import com.ibm.websphere.models.config.appplacement.AppplacementPackage;
import com.ibm.websphere.resource.WASResourceSetImpl;
import com.ibm.ws.security.core.ContextManager;
import com.ibm.ws.security.core.ContextManagerFactory;
import com.ibm.ws.taskmanagement.task.TaskActionPlan;
import com.ibm.ws.xd.hamitem.exception.HAMComponentInitException;
import com.ibm.ws.xd.hamitem.exception.InterfaceNotImplementedException;
import com.ibm.ws.xd.placement.common.PlmtUtils;
import com.ibm.ws.xd.placement.controller.PlacementController;
import com.ibm.ws.xd.placement.sensors.impl.PlacementSensorFactory;
import com.ibm.wsspi.hamanager.HAGroupLeftException;
import com.ibm.wsspi.hamanager.HAIllegalRequestException;
import com.ibm.wsspi.hamanager.HAInternalStateException;
import com.ibm.wsspi.xd.hamitem.HAManagedItem;

import java.io.IOException;
import java.io.InputStream;
import java.security.PrivilegedActionException;
import java.security.PrivilegedExceptionAction;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Properties;

import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.ecore.EPackage;
import org.eclipse.emf.ecore.resource.Resource;
import org.eclipse.emf.ecore.resource.ResourceSet;

/**
 * 
 * This class implements the PlacementController interface.
 */
public class PlacementControllerImpl extends HAManagedItem implements
		PlacementController, ConfigRepositoryListener {
		private static Class theInterface = com.ibm.ws.xd.placement.controller.PlacementController.class;
	/** Trace component. */
	private static TraceComponent tc = Tr.register(com.ibm.ws.xd.placement.controller.impl.PlacementControllerImpl.class,
			"PlacementCtrl", "com.ibm.ws.xd.placement.nls.Messages");

	private NodeGroupStateInfo nodeGroupStateInfo;

	private PlacementControlLoop plmtCntrl;

	private String nodeGroupName;
	
	private boolean isODR = false;

	private boolean isEnabled;

	/**
	 * These are the interface methods returned by getListOfLocalMethods, built once when the class
	 * loads. If one lookup fails, the list keeps only the methods added before it.
	 */
	private static final ArrayList localExecutingMethods;
	static {

		localExecutingMethods = new ArrayList();
		Tr.debug(tc, "creating list of locally executing methods");
		try {
			Class pcIntf = com.ibm.ws.xd.placement.controller.PlacementController.class;
			// An empty parameter array selects the no-argument overloads, so disable(boolean) is
			// not in this list.
			localExecutingMethods.add(pcIntf.getMethod("enable", new Class[0]));
			localExecutingMethods.add(pcIntf.getMethod("isEnabled", new Class[0]));
			localExecutingMethods.add(pcIntf.getMethod("disable", new Class[0]));
		} catch (NoSuchMethodException ex) {
			Tr.debug(tc, "error creating list of locally executing methods", ex);
		}
		Tr.debug(tc,
				"finished creating list of locally executing methods",
				localExecutingMethods);
	}

	public PlacementControllerImpl(String ng) throws HAMComponentInitException, InterfaceNotImplementedException {
		// The node group name goes to the superclass as a one-element array, which init later
		// reads as inits[0]. A null name throws NullPointerException in the String copy.
		super(theInterface, new Object[]{new String(ng)});
	}

	/**
	 * Group-state errors are printed and swallowed, so the caller gets no failure signal. The loop
	 * itself is started only in activate.
	 */
	public void enable() {

		

		try {
			this.enableGroup("enable");
		} catch (HAIllegalRequestException e) {
			
			e.printStackTrace();
		} catch (HAGroupLeftException e) {
			
			e.printStackTrace();
		} catch (HAInternalStateException e) {
			
			e.printStackTrace();
		}catch (AdminException e) {
			
			e.printStackTrace();
		}

		
	}

	/**
	 * Runs under the instance lock. A loop is built only when the configuration enable flag is
	 * true and no loop exists, so repeated calls do nothing more. A failure before plmtCntrl is
	 * assigned leaves it null, so a later activate retries.
	 */
	public void activate() {

		if (tc.isEntryEnabled()) {
			Tr.entry(tc, "activate");
		}

		if (tc.isDebugEnabled()) {
			Tr.debug(tc, this.nodeGroupName);
		}

		Tr.debug(tc, "Placement Controller is activated");

		

		synchronized (this) {
			AppPlacementController appplCntrlConfig = null;
			try {
				appplCntrlConfig = getConfiguration();
				
				// This field keeps the configuration flag; the public isEnabled() does not read
				// it.
				this.isEnabled = appplCntrlConfig.isEnable();
				
				if (this.isEnabled) {
					if (this.plmtCntrl == null) {

						// (re-)start plmtCntrl
						try {

							// Order matters here. Monitoring is enabled before the state info is
							// built, and the loop is built on that state info. The listener is
							// registered last, so config events are only handled once a loop is in
							// place.
							PlacementSensorFactory.getPlacementSensor().enableAppServerStateMonitoring(this.nodeGroupName);
							this.nodeGroupStateInfo = new NodeGroupStateInfo(this.nodeGroupName);
							this.plmtCntrl = new PlacementControlLoop(this.nodeGroupStateInfo, appplCntrlConfig);

							// register the config listener

							ConfigRepositoryFactory.getConfigRepository().addListener(this);

							Tr.debug(tc, "PlacementController started for node group "+ this.nodeGroupName);

						} catch (Throwable ex) {
							PlmtUtils.printStackTrace(ex);
							Object[] arg = { this.nodeGroupName, ex};
							Tr.error(tc, "PC_EnableErr", arg);

						}
						
						Tr.info(tc,"PC_Enabled",this.nodeGroupName);
					} else {
						Tr.debug(tc, "PlacementController is already activated for "+ this.nodeGroupName);
					}
				} else {
					Tr.debug(tc, "PlacementController is not enabled for "+ this.nodeGroupName);
				}
			} catch (com.ibm.websphere.management.exception.RepositoryException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		if (tc.isEntryEnabled()) {
			Tr.exit(tc, "activated");
		}

	}

	public void disable() {
		this.disable(true);
	}

	/**
	 * When updateGroup is false only local state is torn down. groupDisabled and deactivate pass
	 * false because the group is already going down. Teardown runs even if disableGroup threw.
	 */
	public void disable(boolean updateGroup) {

		if (tc.isEntryEnabled()) {
			Tr.entry(tc, "disable");
		}

		try {
			if (updateGroup) {
				this.disableGroup("disable");
			}
		} catch (HAIllegalRequestException e) {
			
			e.printStackTrace();
		} catch (HAGroupLeftException e) {
			
			e.printStackTrace();
		} catch (HAInternalStateException e) {
			
			e.printStackTrace();
		}catch (AdminException e) {
			
			e.printStackTrace();
		}
		this.tearDownController();
			
		Tr.info(tc,"PC_Disabled",this.nodeGroupName);

		if (tc.isEntryEnabled()) {
			Tr.exit(tc, "disable");
		}
	}

	
	/**
	 * This tears down locally without calling disableGroup again.
	 */
	public void groupDisabled() {
		Tr.entry(tc, "groupDisabled");

		this.disable(false);

		Tr.exit(tc, "groupDisabled");

	}

	
	/**
	 * Nothing is started here; the loop is created only by activate.
	 */
	public void groupEnabled() {
		Tr.entry(tc, "groupEnabled");

		Tr.exit(tc, "groupEnabled");

	}

	/**
	 * 
	 * This method stops the controller loop
	 */
	protected void tearDownController() {

		synchronized (this) {

			if (this.plmtCntrl != null) {
				this.plmtCntrl.stop();
			}
			this.plmtCntrl = null;
			if (this.nodeGroupStateInfo != null) {
				this.nodeGroupStateInfo.disable();
			}
			this.nodeGroupStateInfo = null;
			// remove the config listener
			ConfigRepositoryFactory.getConfigRepository().removeListener(this);
		}
	}

	
	protected String getMBeanType() {

		return "PlacementControllerMBean";
	}

	public String getGroupIdentifier() {
		return this.nodeGroupName;
	}

	/**
	 * Returns the properties that are added to the MBean.
	 * 
	 * @return the properties that should be added to the MBean
	 */
	public Properties getMBeanProperties() {
		if (tc.isEntryEnabled()) {
			Tr.entry(tc, "getMBeanProperties");
		}

		Properties props = new Properties();
		props.put("nodeGroup",this.nodeGroupName);
		if (tc.isEntryEnabled()) {
			Tr.exit(tc, "getMBeanProperties");
		}

		return props;
	}

	/**
	 * This method is used to initialize the component with the node group
	 * name passed as the first element.
	 */

	public void init(Object[] inits) {

		if (tc.isEntryEnabled()) {
			Tr.entry(tc, "init");
		}

		// An empty array leaves nodeGroupName null, and the config path then contains the text
		// "null".
		if (inits.length < 1) {
			return;
		}

		this.nodeGroupName = new String((String) inits[0]);

		AdminService adminService = null;
		
		String cellName = null;

		if (tc.isDebugEnabled()) {
			Tr.debug(tc, this.nodeGroupName);
		}

		if (tc.isEntryEnabled()) {
			Tr.exit(tc, "init");
		}
	}

	protected void deactivate() {
		if (tc.isEntryEnabled()) {
			Tr.entry(tc, "deactivate");
		}

		this.disable(false);

		if (tc.isEntryEnabled()) {
			Tr.exit(tc, "deactivate");
		}
	}

	/**
	 * Unlike deactivate, this skips disable, so no PC_Disabled message is logged before the
	 * superclass is permanently disabled.
	 */
	protected void destroy() {

		if (tc.isEntryEnabled()) {
			Tr.entry(tc, "destroy");
		}

		this.tearDownController();
		super.permanentlyDisable();

		if (tc.isEntryEnabled()) {
			Tr.exit(tc, "destroy");
		}
	}

	/*
	 * @see
	 * com.ibm.ws.xd.placement.controller.PlacementController#disableNode(java
	 * .lang.String)
	 */
	public void disableNode(String nodeName) {
		if (tc.isEntryEnabled()) {
			Tr.entry(tc, "disableNode");
		}
		// The state info exists only between a successful activate and teardown. Node events
		// outside that window are dropped with only a debug trace.
		if (this.nodeGroupStateInfo != null) {
			this.nodeGroupStateInfo.nodeRemoved(this.nodeGroupName, new String[]{nodeName});
		} else {
			if (tc.isDebugEnabled()) {
				Tr
						.debug(tc,
								"nodegroupState is not initialized, cannot disableNode "
										+ nodeName);
			}

		}
		if (tc.isEntryEnabled()) {
			Tr.exit(tc, "disableNode");
		}

	}

	/*
	 * @see
	 * com.ibm.ws.xd.placement.controller.PlacementController#enableNode(java
	 * .lang.String)
	 */
	public void enableNode(String nodeName) {
		if (tc.isEntryEnabled()) {
			Tr.entry(tc, "enableNode");
		}

		if (this.nodeGroupStateInfo != null) {
			this.nodeGroupStateInfo.nodeAdded(this.nodeGroupName, new String[]{nodeName});
		} else {
			if (tc.isDebugEnabled()) {
				Tr
						.debug(tc,
								"nodegroupState is not initialized, cannot enableNode "
										+ nodeName);
			}

		}

		if (tc.isEntryEnabled()) {
			Tr.exit(tc, "enableNode");
		}

	}

	/*
	 * @see com.ibm.ws.xd.placement.controller.PlacementController#isEnabled()
	 */
	public boolean isEnabled() {
		if (tc.isEntryEnabled()) {
			Tr.entry(tc, "isEnabled");
		}
		// This reports the HA group state, not the enable flag read from apcservice.xml into the
		// isEnabled field by activate.
		boolean retVal=this.isGroupDisabled()?false:true;

		if (tc.isEntryEnabled()) {
			Tr.exit(tc, "isEnabled " + retVal);
		}
		return retVal;
	}

	/**
	 * This method is called to inform the PlacementController that a Dynamic
	 * Cluster is added
	 * 
	 * @param clusterName -
	 *            name of the cluster
	 */
	public void enableDynamicCluster(String clusterName) {
		if (tc.isEntryEnabled()) {
			Tr.entry(tc, "enableDynamicCluster: " + clusterName);
		}

		// As with node events, a cluster change arriving while no state info exists is lost.
		if (this.nodeGroupStateInfo != null) {
			this.nodeGroupStateInfo.dynamicClusterAdded(this.nodeGroupName, new String[]{clusterName});
		} else {
			if (tc.isDebugEnabled()) {
				Tr
						.debug(tc,
								"nodegroupState is not initialized, cannot enableDynamicCluster "
										+ clusterName);
			}

		}

		if (tc.isEntryEnabled()) {
			Tr.exit(tc, "enableDynamicCluster");
		}
	}

	/**
	 * This method is called to inform the PlacementController that a Dynamic
	 * Cluster is removed
	 * 
	 * @param clusterName -
	 *            name of the cluster
	 */
	public void disableDynamicCluster(String clusterName) {
		if (tc.isEntryEnabled()) {
			Tr.entry(tc, "disableDynamicCluster: " + clusterName);
		}

		if (this.nodeGroupStateInfo != null) {
			this.nodeGroupStateInfo.dynamicClusterRemoved(this.nodeGroupName, new String[]{clusterName});
		} else {
			if (tc.isDebugEnabled()) {
				Tr
						.debug(tc,
								"nodegroupState is not initialized, cannot enableDynamicCluster "
										+ clusterName);
			}

		}

		if (tc.isEntryEnabled()) {
			Tr.exit(tc, "disableDynamicCluster: " + clusterName);
		}
	}

	//
	// Util methods
	//

	AppPlacementController getConfiguration()
			throws RepositoryException, IOException {

		if (tc.isEntryEnabled()) {
			Tr.entry(tc, "getConfiguration");
		}

		// The matching exit trace for this entry is written inside ConfigurationHelperClass.run.
		ContextManager cm = ContextManagerFactory.getInstance();

		
		Object returnValue = null;
		try {
			// The configuration is read under the system identity. If the action throws, the
			// PrivilegedActionException is traced and its repository or I/O cause is rethrown.
			returnValue = cm.runAsSystem(new ConfigurationHelperClass(
					nodeGroupName));
		} catch (PrivilegedActionException e) {
			Tr.debug(tc, "error setting operational mode", e);
			Exception cause = e.getException();
			if (cause instanceof RepositoryException) {
				throw (RepositoryException) cause;
			}
			if (cause instanceof IOException) {
				throw (IOException) cause;
			}
		}

		return (AppPlacementController) returnValue;

	}

	/** Transactional methods of ConfigRepositoryListener interface **/

	// Methods that control transaction boundaries

	/**
	 * Called when a transaction starts.
	 * <p>
	 * This method must be called on the caller's thread and must return control
	 * synchronously before the transaction begins. The listener must not
	 * perform any long-running activity such as disk or network I/O in
	 * onChangeStart, or performance of the entire node will suffer greatly. The
	 * listener may inspect the <code>event</code> object for entities being
	 * changed. The recommended use of this method is to:
	 * <ol>
	 * <li>Obtain repository lock (reentrant lock per transaction).</li>
	 * <li>Initialize transactional context for change (sets up a transaction
	 * per member of a group). Do not change any transient state.
	 * </ol>
	 * 
	 * @param event
	 *            the event about to be changed.
	 * 
	 * @ibm-api
	 */
	public void onChangeStart(ConfigRepositoryEvent event) {
		// not needed, changes are handled in onChangeCompletion
	}

	/**
	 * Called when it is safe to update transient state in memory.
	 * <p>
	 * Performs actions related to transaction completion such as:
	 * <ol>
	 * <li>Persist in-memory information into configuration data structures</li>
	 * <li>Update transient state that may affect correctness of future
	 * persistence operations (such as create of a new entry).</li>
	 * <li>Complete the transactional context (group is notified on completion
	 * and releases repository lock).</li>
	 * <li>Update transient states</li>
	 * </ol>
	 * 
	 * @param event
	 */
	public void onChangeCompletion(ConfigRepositoryEvent event) {

		if (tc.isEntryEnabled()) {
			Tr.entry(tc, "onChangeCompletion", new Object[] { event, this });
		}

		// We are only interested in the changes of the apcservice.xml file

		String configFileName = "cells/"
				+ AdminServiceFactory.getAdminService()
						.getCellName() + "/nodegroups/" + this.nodeGroupName
				+ "/apcservice.xml";

		// Changes to any other document are ignored. A matching update or add reloads the whole
		// configuration, even when no loop is running.
		ConfigChangeNotifier[] changes = event.getChanges();
		if (changes != null) {
			for (int i = 0; i < changes.length; i++) {
				// change types 2 and 0 mean the document was updated or added
				if (changes[i].getUri().equals(configFileName)
						&& ((changes[i].getChangeType() == 2)||(changes[i].getChangeType() == 0))) {
					// reload the config file and update the plcmt ctrl
					try {
						AppPlacementController appplCntrlConfig = getConfiguration();

						// With no running loop the reloaded configuration is discarded; activate
						// reads it again when the loop starts.
						synchronized (this) {
							if (this.plmtCntrl != null) {
								this.plmtCntrl.setConfiguration(appplCntrlConfig);
							}
						}
					} catch (RepositoryException e) {
						
						e.printStackTrace();
					} catch (IOException e) {
						
						e.printStackTrace();
					}
				}
			}
		}

		if (tc.isEntryEnabled()) {
			Tr.exit(tc, "onChangeCompletion");
		}

	}

	// Epochs
	/**
	 * Called when the repository epoch has been updated.
	 * <p>
	 * Called on a new thread to refresh caches and reparent objects as needed.
	 * Listeners which take different actions based on deploying applications at
	 * master and member scope need to override this method to flush any cached
	 * state and reparent objects as appropriate based on the current epoch's
	 * scope.
	 * </p>
	 * 
	 * @ibm-api
	 */
	public void onRepositoryEpochRefresh() {
		// not needed
	}

	/** Lock Notifications **/
	/**
	 * Called when repository is locked.
	 * <p>
	 * Called on a new thread when a repository lock escalates within a
	 * transactional context. The calling thread may perform long-running
	 * synchronous I/O as needed to respond to the call.
	 * </p>
	 * 
	 * @see ConfigRepositoryLockEscalateRequestListener
	 * 
	 * @ibm-api
	 */
	public void onRepositoryLock() {
		// not needed
	}

	/**
	 * Called when repository is unlocked.
	 * <p>
	 * Called on a new thread when a repository lock de-escalates within a
	 * transactional context. The calling thread may perform long-running
	 * synchronous I/O as needed to respond to the call.
	 * </p>
	 * 
	 * @see ConfigRepositoryLockEscalateRequestListener
	 * 
	 * @ibm-api
	 */
	public void onRepositoryUnlock() {
		// not needed
	}

	// END - ConfigRepositoryListener interface methods

	@SuppressWarnings("unchecked")
	
	/**
	 * 
	 * This class is used to read the configuration file programmatically
	 */
	private class ConfigurationHelperClass implements PrivilegedExceptionAction {
		private String ngName;

		public ConfigurationHelperClass(String ngName) {
			this.ngName = ngName;
		}

		public Object run() throws RepositoryException, IOException {

			String configFileName = "cells/"
					+ AdminServiceFactory.getAdminService()
							.getCellName() + "/nodegroups/" + this.ngName
					+ "/apcservice.xml";

			try {
				// The document is looked up by repository path. Its URI only names the EMF
				// resource; the content is loaded from the extracted source.
				DocumentContentSource archive = ConfigRepositoryFactory
						.getConfigRepository().extract(configFileName);
				@SuppressWarnings("deprecation")
				ResourceSet resourceset = new WASResourceSetImpl();

				// get the resource

				Resource resource = resourceset.createResource(URI
						.createFileURI(archive.getDocument().getURI()));
				InputStream in = archive.getSource();
				try {
					resource.load(in, new HashMap());
				} finally {
					in.close();
				}
				// The first root object of the document is taken as the configuration. An empty
				// document makes get(0) throw, and any other root type fails the cast.
				AppPlacementController appplCtrlConfig = (AppPlacementController) resource
						.getContents().get(0);
				if (tc.isEntryEnabled()) {
					Tr.exit(tc, "getConfiguration");
				}
				return appplCtrlConfig;

			}

			// If the file can't be found then instantiate the APC and return it
			catch (DocumentNotFoundException e) {

				Tr.debug(tc, "File " + configFileName + " was not found: " + e);

				// Instantiate the Appplacement factory
				EPackage.Registry reg = EPackage.Registry.INSTANCE;

				EPackage ePkg = reg
						.getEPackage("http://www.ibm.com/websphere/appserver/schemas/6.0/appplacement.xmi");

				AppplacementPackage apcPkg = (AppplacementPackage) ePkg;

				// Create the default APC
				AppPlacementController apc = apcPkg.getAppplacementFactory()
						.createAppPlacementController();
				if (apc == null) {
					Tr.debug(tc, "APC == null");
				}

				// return we created.
				if (tc.isEntryEnabled()) {
					Tr.exit(tc, "getConfiguration");
				}

				return apc;
			}

		}

	}

	/**
	 * This returns null when no loop is running. IllegalArgumentException from the loop reaches
	 * the caller unchanged.
	 */
	public String findBestLocation(String serverName,String applicationName) throws IllegalArgumentException {
		if (tc.isEntryEnabled()) {
			Tr.entry(tc, "findBestLocation: " + serverName + " " + applicationName);
		}
		String retVal=null;
		
		synchronized (this) {
			try {
				if(this.plmtCntrl!=null){
					retVal=this.plmtCntrl.findBestLocation(serverName, applicationName);
				}
			} catch (IllegalArgumentException e) {
				
				throw e;
			}
		}
	
		if (tc.isEntryEnabled()) {
			Tr.exit(tc, "findBestLocation: " + retVal);
		}		
		return retVal;
	}
	
	/**
	 * Check if the serverName is in use or not
	 * @param serverName
	 * @return true if server is in use, false otherwise
	 */
	public boolean isNodeInUse(String serverName) {
		if (tc.isEntryEnabled()) {
			Tr.entry(tc, "isNodeInUse: " + serverName);
		}
		// With no running loop this defaults to true, so callers treat the server as in use until
		// a loop exists to say otherwise.
		boolean retVal=true;
		
		synchronized (this) {
			try {
				if(this.plmtCntrl!=null){
					retVal=this.plmtCntrl.isNodeInUse(serverName);
				}
			} catch (IllegalArgumentException e) {
				
				throw e;
			}
		}
	
		if (tc.isEntryEnabled()) {
			Tr.exit(tc, "isNodeInUse: " + serverName +"="+retVal);
		}		
		return retVal;
    }

    public void recomputePlacement() {
        synchronized (this) {
            if (this.plmtCntrl != null) {
                this.plmtCntrl.recomputePlacement();
            }
        }
    }

    /**
     * With no running loop this and the setters below do nothing, and the values are not kept for
     * a loop started later.
     */
    public synchronized void execute(TaskActionPlan taskActionPlan, long taskId, long planId) {
        if (this.plmtCntrl != null) {
            this.plmtCntrl.execute(taskActionPlan, taskId, planId);
        }

    }
    
    
    public synchronized void setMinTimeBetweenPlacementChange(int minTimeIndBetweenPlcmtChangeInMin, int maxTimeIndBetweenPlcmtChangeInMin){
        if (this.plmtCntrl != null) {
            this.plmtCntrl.setMinTimeBetweenPlacementChange(minTimeIndBetweenPlcmtChangeInMin, maxTimeIndBetweenPlcmtChangeInMin);
        }
    }
    
    public synchronized void setServerOperationTimeOut(int serverOperationTimeOut){
        if (this.plmtCntrl != null) {
            this.plmtCntrl.setServerOperationTimeOut(serverOperationTimeOut);
        }
    }
    
    public synchronized void setApprovalTimeOut(int approvalTimeOutInMin){
        if (this.plmtCntrl != null) {
            this.plmtCntrl.setApprovalTimeOut(approvalTimeOutInMin);
        }
    }
    
    public int getMinTimeBetweenPlacementChangeInMin(){
        if (this.plmtCntrl != null) {
            return this.plmtCntrl.getMinTimeBetweenPlacementChangeInMin();
        }        
        // -1 means no loop is running; the other getters below use the same value.
        return -1;
    }
    
    public int getServerOperationTimeOut(){
        if (this.plmtCntrl != null) {
            return this.plmtCntrl.getServerOperationTimeOut();
        }        
        return -1;
    }
    
    public int getApprovalTimeOut(){
        if (this.plmtCntrl != null) {
            return this.plmtCntrl.getApprovalTimeOut();
        }        
        return -1;
    }
    
    /**
     * This returns the shared static list itself, so any change by a caller affects every
     * instance.
     */
    protected List getListOfLocalMethods() {
		Tr.entry(tc, "getListOfLocalMethods");
		try {
			return localExecutingMethods;
		} finally {
			Tr.exit(tc, "getListOfLocalMethods");
		}
	}
}
