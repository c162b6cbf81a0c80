/*
 * Tracks applications that contain a partition handler session bean and drives their partitions
 * through the server and application lifecycle. initialize registers this component as a
 * collaborator and listener with the EJB container, web container, metadata service, application
 * manager and server state, but not in the deployment manager or node agent. start then gets the
 * HA core stack's group manager and bulletin board factory, passes them to the applications known
 * so far, activates an MBean and, on managed processes, a PMI aggregator, and creates a clustered
 * component for messaging. Metadata, deployment, bean-install and stopping callbacks add, start,
 * bind, stop and remove entries in the shared applications map, keyed by application name.
 */
package com.ibm.ws.wpf;

import com.ibm.ejs.container.BeanMetaData;
import com.ibm.ejs.ras.Tr;
import com.ibm.ejs.ras.TraceComponent;
import com.ibm.etools.ejb.EJBJar;
import com.ibm.websphere.csi.BeforeActivationCollaborator;
import com.ibm.websphere.csi.CSIException;
import com.ibm.websphere.csi.CollaboratorCookie;
import com.ibm.websphere.csi.EJBConfigData;
import com.ibm.websphere.csi.EJBKey;
import com.ibm.websphere.csi.EJBMethodInfo;
import com.ibm.websphere.csi.EJBModuleInitializationCollaborator;
import com.ibm.websphere.csi.EJBModuleMetaData;
import com.ibm.websphere.management.AdminServiceFactory;
import com.ibm.websphere.management.MBeanFactory;
import com.ibm.websphere.pmi.PerfModules;
import com.ibm.websphere.wpf.PartitionHandlerLocalHome;
import com.ibm.ws.exception.RuntimeError;
import com.ibm.ws.exception.RuntimeWarning;
import com.ibm.ws.ffdc.FFDCFilter;
import com.ibm.ws.runtime.component.ComponentImpl;
import com.ibm.ws.runtime.deploy.DeployedModule;
import com.ibm.ws.runtime.deploy.DeployedObject;
import com.ibm.ws.runtime.deploy.DeployedObjectEvent;
import com.ibm.ws.runtime.deploy.DeployedObjectListener;
import com.ibm.ws.runtime.metadata.ComponentMetaData;
import com.ibm.ws.runtime.metadata.MetaDataEvent;
import com.ibm.ws.runtime.metadata.MetaDataListener;
import com.ibm.ws.runtime.metadata.MetaDataSlot;
import com.ibm.ws.runtime.metadata.ModuleMetaData;
import com.ibm.ws.runtime.service.ApplicationMgr;
import com.ibm.ws.runtime.service.EJBContainer;
import com.ibm.ws.runtime.service.MetaDataService;
import com.ibm.ws.runtime.service.Server;
import com.ibm.ws.runtime.service.WLM;
import com.ibm.ws.webcontainer.WebContainerService;
import com.ibm.ws.webcontainer.metadata.WebModuleMetaData;
import com.ibm.ws.webcontainer.webapp.collaborator.WebAppCollaboratorConfig;
import com.ibm.ws.webcontainer.webapp.collaborator.WebAppInitializationCollaborator;
import com.ibm.ws.wpf.pmi.PMIAggregator;
import com.ibm.wsspi.hamanager.GroupManager;
import com.ibm.wsspi.hamanager.HAException;
import com.ibm.wsspi.hamanager.bboard.BulletinBoardFactory;
import com.ibm.wsspi.hamanager.clustermessenger.ClusterMember;
import com.ibm.wsspi.hamanager.clustermessenger.ClusterMessengerService;
import com.ibm.wsspi.hamanager.clustermessenger.ClusteredAppComponent;
import com.ibm.wsspi.hamanager.clustermessenger.ClusteredAppComponentListener;
import com.ibm.wsspi.hamanager.clustermessenger.ClusteredApplication;
import com.ibm.wsspi.hamanager.clustermessenger.MessageSendException;
import com.ibm.wsspi.hamanager.corestack.CoreStack;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.Serializable;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.naming.Context;
import javax.naming.InitialContext;
import javax.naming.NamingException;

/**
 * Every callback lands on this one instance, so the fields are shared across container threads;
 * getApplication and the map removals in handleModuleMetaData and stopping synchronize on this.
 */
public class WPFServiceImpl extends ComponentImpl implements MetaDataListener, DeployedObjectListener, EJBModuleInitializationCollaborator,PropertyChangeListener, BeforeActivationCollaborator,WebAppInitializationCollaborator,ClusteredAppComponentListener{

   /**
    * Message keys such as FATAL_NO_SERVICE and INFO_INITIALIZED used below are resolved against
    * the message bundle registered here.
    */
   static final TraceComponent tc = Tr.register(WPFServiceImpl.class, "WPF", "com.ibm.ws.wpf.WPFServiceMessages");

   private static final String CLASS_NAME =
      WPFServiceImpl.class.getName();

   static final boolean devMode = true;

   /**
    * Maps an application name to its PartitionedApplication. getApplication fills it;
    * handleModuleMetaData on undeploy, stopping and propertyChange remove entries; onMessage and
    * stateChanged look entries up.
    */
   Map applications;   //Hashmap being used here.
   /**
    * Reserved for ModuleMetaData in registerWithVariousServices, and only if all required services
    * were found.
    */
   MetaDataSlot md_slot;
   InitialContext ic;
   GroupManager groupManager;
   /**
    * Obtained in start only to create wpfCAC; released again in start's finally block.
    */
   ClusterMessengerService clusterMsgService;
   /**
    * Created in start with this as listener; sendMessageToAll sends through it, so it must not be
    * used before start has set it.
    */
   ClusteredAppComponent wpfCAC;
   WLM wlmService;
   /**
    * Read from the WLM service in start; stays null if that lookup fails.
    */
   String clusterNameOfProcess;
   BulletinBoardFactory bbFactory;
   
   /**
    * Set to true in initialize only for processes that are neither DeploymentManager nor
    * NodeAgent; start uses it to decide whether to build the PMI aggregator.
    */
   boolean managedProcess = false;
   // the core stack used to interact with the HA Manager
   CoreStack coreStack;
   
   /**
    * Created only in start on a managed process, so it stays null elsewhere.
    */
   private PMIAggregator aggregator = null;
   private String processType = null;
   
	public WPFServiceImpl() {
		super();
		// A plain HashMap has no locking of its own, which is why the callers that add or remove
		// entries synchronize on this.
		applications = new HashMap();
		if (tc.isDebugEnabled()) Tr.debug(tc, "WPF Service constructed");
	}
	
	/**
	 * Reads the system property "com.ibm.websphere.wpf." plus propName. For example, propName "x"
	 * with -Dcom.ibm.websphere.wpf.x=5 returns 5 and logs the override. If the property is unset,
	 * defaultVal is returned. If the value is not a number, an error is logged and defaultVal is
	 * returned.
	 */
	int getIntProperty(String propName, int defaultVal) {
	   if (tc.isDebugEnabled()) Tr.debug(tc, "WPF getIntProperty ( "+propName +":"+defaultVal+ ")");
	   int retval = defaultVal;
	   
	   String temp = System.getProperty("com.ibm.websphere.wpf." + propName);
	   
	   if (temp != null) {
	      try {
	         retval = Integer.parseInt(temp);
	         Tr.info(tc, "INFO_CMD_LINE_PROP_OVERRIDE", new Object[] {propName, "" + retval});
	      } catch (Exception e) {
	         FFDCFilter.processException(e, 
	            CLASS_NAME + ".getIntProperty", 
	            "135",
	            this);
	         Tr.error(tc, "ERR_BAD_INT_CMD_PROPERTY", propName);
	      }
	   }
	   return retval;
	}
	
	private void overrideProperties() {
	   
	}
	
	/**
	 * Reports a missing service at fatal level, with logString as the message argument.
	 */
	private void trace(String logString) {
		Tr.fatal(tc, "FATAL_NO_SERVICE", logString);
	}
	
	/**
	 * Only non-DeploymentManager, non-NodeAgent processes register with the runtime services, add
	 * the PMI module info and get managedProcess set. Other processes skip all of this, and start
	 * later skips the aggregator for them.
	 */
	public void initialize(Object arg) {
		   if (tc.isEntryEnabled()) Tr.entry(tc, "WPF initialize", new Object[] {this, arg});
		   
		   // register with the runtime services and the PMI module on all servers
		   // except the deployment manager and node agents
		   processType = AdminServiceFactory.getAdminService().getProcessType();
		   if(!processType.equals("DeploymentManager") &&
				   !processType.equals("NodeAgent") ){
			   registerWithVariousServices();
			   PerfModules.addModuleInfo("wpfModule", "com.ibm.ws.wpf.pmi.");
			   managedProcess =true;
		   }
			
		 	if (tc.isEntryEnabled()) Tr.exit(tc, "WPF initialize");
	}
	
	/**
	 * Looks up five runtime services and registers this object with them only when every one is
	 * present, so callbacks never arrive from a partial set. Any exception during lookup or
	 * registration is recorded through FFDC and logged as ERR_INITERR, and is not rethrown to
	 * initialize.
	 */
	boolean registerWithVariousServices() {
	      if (tc.isEntryEnabled()) Tr.entry(tc, "registerWithVariousServices", this);
	      ApplicationMgr am = null;
	      MetaDataService md = null;
		  boolean initialized = true;
	      com.ibm.ws.runtime.service.EJBContainer ejbContainer = null;
	      WebContainerService wContainer =null;
	      Server server = null;
	      // in the event of an error we do not continue with the registration
		  // process.  The most likely exception scenario is a NullPointException
		  // due to a service not being started.
  	      try {
		      ejbContainer = (EJBContainer) getService(com.ibm.ws.runtime.service.EJBContainer.class);
		      if (ejbContainer == null) trace("No EJBContainer service");
		      md = (MetaDataService) getService(MetaDataService.class);
		      if (md == null) trace("No meta data service");
		      am = (ApplicationMgr) getService(ApplicationMgr.class);
		      if (am == null) trace("No application mgr service");
		      server = (Server) getService(Server.class);
		      if (server == null) trace("No server service");
		      wContainer = (WebContainerService)getService(WebContainerService.class);
		      if (wContainer ==null) trace("No web container service");
		      

		      /* If one of these services is not available, then we can't continue */
		      if ((wContainer != null) && (ejbContainer != null) && (md != null) && ((am != null) && (server != null)))
		      {
				  // The casts pick the addCollaborator overload for each collaborator interface,
				  // so the container calls both starting/stopping and beanInstalled/preInvoke on
				  // this object.
				  ejbContainer.addCollaborator((EJBModuleInitializationCollaborator)this);
				  ejbContainer.addCollaborator((BeforeActivationCollaborator)this);
				  //adding the web module initialization collaborator

 				  wContainer.addWebAppCollaborator(this);
				  md_slot = md.reserveSlot(ModuleMetaData.class);
				  md.addMetaDataListener(this);
				  
				  am.addDeployedObjectListener(this);
				  // Only "state" changes of the server reach propertyChange, which acts on the
				  // STOPPING value.
				  server.addPropertyChangeListener("state",(PropertyChangeListener)this);
		      }
		      else
		      {
			  	  Object[] logArgs = new Object[4];
			  	  logArgs[0] = ejbContainer;
			  	  logArgs[1] = md;
			  	  logArgs[2] = am;
			  	  logArgs[3] = server;
			  	  Tr.fatal(tc, "FATAL_NO_SERVICE", logArgs);
    	      }
  	      } catch (Exception e) {
  	      	  FFDCFilter.processException(e, CLASS_NAME + ".registerWithVariousServices", "64", this);
              Object[] logArgs2 = new Object[1];
              logArgs2[0] = e;
              Tr.fatal(tc, "ERR_INITERR", logArgs2);
  	      } finally {
		      // Each service that was obtained is released here, whether registration succeeded,
		      // was skipped or threw.
		      try
		      {
		      	  if (ejbContainer != null) releaseService(ejbContainer);
		      	  if (am != null) releaseService(am);
		      	  if (md != null) releaseService(md);
		      	  if (server != null) releaseService(server);
		      	  if(wContainer !=null) releaseService(wContainer);		      	  
		      }
		      finally
		      {
		          if (tc.isEntryEnabled()) Tr.exit(tc, "registerWithVariousServices", new Boolean(initialized));
		      }
  	      }
  		  return initialized;

	   }
	

	/**
	 * Runs in three stages: the HA setup with MBean and aggregator, then the cluster messenger
	 * component, then the INFO_INITIALIZED message. Each of the first two stages catches its own
	 * failures, so a failure in the HA stage does not stop the messenger component from being
	 * created.
	 */
	public void start() {
		if (tc.isEntryEnabled()) Tr.entry(tc, "WPF start", this);

		try{
			try{
			wlmService = (WLM) getService(WLM.class);
			// If the WLM or core stack lookup returns null, the dereference throws and the generic
			// catch below logs FATAL_NO_SERVICE for GroupManager.
			clusterNameOfProcess = wlmService.getClusterName();
			
			// get the CORE Stack from the HA Manager
			coreStack = (CoreStack)
				getService(CoreStack.class);
			bbFactory = coreStack.getBulletinboardFactory();
			groupManager = coreStack.getGroupManager();
			
			// hand the group manager to the applications registered so far
			if(!applications.isEmpty()){
				Iterator iter = applications.values().iterator();
				while (iter.hasNext()){
					PartitionedApplication pApp = (PartitionedApplication)iter.next();
					pApp.setGroupManager(groupManager, bbFactory);
				}						
			}
			// register the WPF MBean
			startManagement();
			
			// create the PMI aggregator only on managed processes
			if(managedProcess){
				aggregator = new PMIAggregator(this);
				aggregator.setBBFactory(bbFactory);
				// The aggregator's handler joins the HA group through the same group manager that
				// the applications use.
				aggregator.getHandler().joinGroup(groupManager);
			}
			
			}catch (HAException e) {   
				FFDCFilter.processException(e, CLASS_NAME + ".start", "282", this);         
				       Tr.error(tc, "FATAL_UNEX_EXCEPT", e);

			} catch (Exception ie) {
				FFDCFilter.processException(ie, CLASS_NAME + ".start", "287", this);
				   Tr.fatal(tc, "FATAL_NO_SERVICE", "GroupManager" );// FFDC
			}
		} finally {
			if (wlmService != null) {
				releaseService(wlmService);
			}
			// A null core stack here means the lookup failed, so the fatal message names
			// CoreStack.
			if (coreStack != null) {
				releaseService(coreStack);
			} else {
				Tr.fatal(tc, "FATAL_NO_SERVICE", "CoreStack");
			}
		}
		
		try{
			clusterMsgService = (ClusterMessengerService) getService(ClusterMessengerService.class);
			// The component is registered under this class's name, with this as the listener, so
			// onMessage, membersChanged and onMessageException are delivered here.
			wpfCAC = clusterMsgService.createAppComponent(WPFServiceImpl.this.getClass().getName(), this);
		}
		catch(Exception noClusterService){
			FFDCFilter.processException(noClusterService, CLASS_NAME + ".start", "318", this);
			Tr.fatal(tc, "FATAL_NO_SERVICE", "ClusterMessengerService");
		}
		finally {
			if (clusterMsgService != null) {
				releaseService(clusterMsgService);
			}
		}
			
		Tr.info(tc, "INFO_INITIALIZED");
		if (tc.isEntryEnabled()) Tr.exit(tc, "WPF start", this);
	}
   
   /**
    * Creates the InitialContext once and returns the cached instance afterwards. It is
    * synchronized so that concurrent first callers do not create two contexts.
    */
   public synchronized InitialContext getInitialContext() throws NamingException {
	   if (tc.isEntryEnabled()) Tr.entry(tc, "WPF getInitialContext", this);
	   if(ic == null) {
		   ic = new InitialContext();
	   }
	   if (tc.isEntryEnabled()) Tr.exit(tc, "WPF getInitialContext", ic);
	   return ic;
   }
   
   public void metaDataCreated(MetaDataEvent event) throws RuntimeWarning, RuntimeError {
      if (tc.isEntryEnabled()) Tr.entry(tc, "WPF metaDataCreated", new Object[] {event, event.getMetaData()});
      try {
      // Only module-level metadata is handled; component and other metadata events pass through.
      if (event.getMetaData() instanceof ModuleMetaData) {
         handleModuleMetaData(event, true);
      }
      }finally {
		   if (tc.isEntryEnabled()) Tr.exit(tc, "WPF metaDataCreated");
      }
   }
   /**
    * The destroy callback declares no exceptions, so warnings and errors from the removal path are
    * recorded through FFDC and swallowed.
    */
   public void metaDataDestroyed(MetaDataEvent event) {
	   if (tc.isEntryEnabled()) Tr.entry(tc, "WPF metaDataDestroyed", new Object[] {this, event});
	   if(event.getMetaData() instanceof ModuleMetaData)
	   {
		   //			check if the module destroyed is related to the application being deleted.
		   try
		   {
			   handleModuleMetaData(event,false);
		   }
		   catch (RuntimeWarning rw)    
		   {
			   FFDCFilter.processException(rw, CLASS_NAME + ".metaDataDestroyed", "474", this);// FFDC
		   }
		   catch(RuntimeError re)
		   { 
			   FFDCFilter.processException(re, CLASS_NAME + ".metaDataDestroyed", "477", this);
		   }
	   }
	   if (tc.isEntryEnabled()) Tr.exit(tc, "WPF metaDataDestroyed");
   }
   /**
    * Returns the entry for name and creates it on first use. For example, ("appA", bmd1) creates
    * an entry, a later ("appA", null) returns the same entry unchanged, and ("appA", bmd2)
    * replaces its bean metadata. Because beanInstalled and web-app starting pass null, any
    * application that installs a bean or starts a web module gets an entry; stateChanged only
    * creates partitions when isPartitioned is true.
    */
   public synchronized PartitionedApplication getApplication(String name, BeanMetaData bmd) {
	   if (tc.isEntryEnabled()) Tr.entry(tc, "WPF getApplication", new Object[] {this, name, bmd});
	   PartitionedApplication app = null;

	   if (applications.containsKey(name) == false) {
		   app = new PartitionedApplication(this, groupManager, name, bmd);
		   applications.put(name, app);
	   }
	   else {
		   app = (PartitionedApplication) applications.get(name);
		   if(bmd != null){
			   app.setPartitionBeanMetaData(bmd);
		   }
	   }
	   if (tc.isEntryEnabled()) Tr.exit(tc, "WPF getApplication", app);
	   return app;
   }
   
   /**
    * Processes only modules whose deployment descriptor is an EJBJar. It scans their beans for
    * those with component type 2 whose local home class name equals PartitionHandlerLocalHome's
    * name. When newModule is true, the first match registers the application with that bean's
    * metadata. When it is false, each match removes the application's entry.
    */
   public void handleModuleMetaData(MetaDataEvent event, boolean newModule) throws RuntimeWarning, RuntimeError {
      if (tc.isEntryEnabled()) Tr.entry(tc, "WPF handleModuleMetaData", new Object[] {this, event, new Boolean(newModule)});      
      boolean isDebugEnabled = tc.isDebugEnabled(); 
      // Compared against each bean's localHomeInterfaceClassName, not against a remote home.
      String handlerRemoteHomeName = PartitionHandlerLocalHome.class.getName();
      
      DeployedModule dmd = (DeployedModule) event.getDeployedObject();
      String appName = dmd.getDeployedApplication().getName();
      
      if (isDebugEnabled) Tr.debug(tc, "WPF handleModuleMetaData:App name is "+appName+". module name is "+dmd.getName());      

      String moduleName = dmd.getName();
      PartitionedApplication papp = null;
      if (dmd.getDeploymentDescriptor() instanceof EJBJar) {
		  ModuleMetaData ejbmmd = (ModuleMetaData) event.getMetaData();
		 ComponentMetaData[] cmds = ejbmmd.getComponentMetaDatas();
		 BeanMetaData bmd = null; 
		  
		 for (int i = 0; i < cmds.length; i++ ) {
			 bmd = (BeanMetaData)cmds[i];
			 if (bmd.getEJBComponentType()  == 2  ) {
				 String remoteHomeName = bmd.localHomeInterfaceClassName;
				 
				 if ((remoteHomeName != null) && (remoteHomeName.equals(handlerRemoteHomeName))) {
					 if (isDebugEnabled) {
						// This info-level message is only produced when debug tracing is enabled.
						String beanName = bmd.getJ2EEName().getComponent();
						Tr.info(tc, "WPF Found partition handler bean "+beanName+" in "+
							appName+" module " + moduleName);
					 }
			
					//Partitionable Application being deployed - Add to the List of Partitionable.
					if(newModule){
					//assumes only the first EJB is about partition handler bean rest are ignored
			    	if (papp == null){
			    		papp = getApplication(appName, bmd);
			    	}
					}
					//it means an application is being undeployed - remove it from the list
				    else{
				    	// Synchronized on this so the removal cannot interleave with
				    	// getApplication's check-then-put.
				    	synchronized (this) {
				    		applications.remove(appName);
				    	}
				    }
	    	 }
				else {
		    	if (isDebugEnabled) Tr.debug(tc, "WPF Skipping bean. Not a startup bean:"+bmd.getJ2EEName());				   
				}
			} else {
			   if (isDebugEnabled) Tr.debug(tc, "WPF Skipping bean. Not a session bean:"+bmd.getJ2EEName());
			}
		}
      } // end of ejb-jar processing
      if (tc.isEntryEnabled()) Tr.exit(tc, "WPF handleModuleMetadata"); 		
   } 

   
   public void stateChanged(DeployedObjectEvent event) throws RuntimeError, RuntimeWarning {
      boolean isEntryEnabled = tc.isEntryEnabled();
	  if (isEntryEnabled) Tr.entry(tc, "WPF stateChanged", event);
      try{
    	  // Only the STARTED transition of an EAR file triggers partition creation. The
    	  // application is found by the deployed object's name, and it must be registered and
    	  // partitioned.
    	  if (event.getNewValue() == "STARTED") {
    		  DeployedObject mds = (DeployedObject) event.getSource();
    		  if(mds.getModuleFile().isEARFile()){
    			  Tr.debug(tc, "EAR Started");
    			  PartitionedApplication papp = (PartitionedApplication) applications.get(mds.getName());
    			  if(papp != null &&papp.isPartitioned() ==true){
    				  //Start the Partition Application Now.
    				  InitialContext ic = getInitialContext();
    				  try{
    					  // A false result throws a RuntimeWarning, which the catch below also
    					  // catches, so both that case and any other exception leave as a
    					  // RuntimeError after ERROR_CANT_START_APPLICATION is logged.
    					  if (!papp.createPartitions(ic)){
    						  throw new RuntimeWarning("WPF Partition Bean failed to start.");
    					  }
    				  }catch(Exception e)
    				  {
    					  Tr.error(tc, "ERROR_CANT_START_APPLICATION", new Object[] {mds.getName()});
    					  throw new RuntimeError("WPF Application failed to start", e);
    				  }
    			  } //papp.isPartitioned == true
    		  } //EAR File Started
    	  } //app Started
      }catch(NamingException ne){     
    	  // A NamingException from getInitialContext is recorded and swallowed, so the application
    	  // start is not failed by it.
    	  FFDCFilter.processException(ne, CLASS_NAME + ".stateChanged", "228", this);
      } 
      finally{
	      if (isEntryEnabled) Tr.exit(tc, "WPF stateChanged");
      }
   }

   //EJBModuleInitializationCollaborator
	public void started(EJBModuleMetaData mmd) {}

	/**
	 * Nothing to do when an EJB module starts; partitions are created when the EAR reaches STARTED
	 * in stateChanged.
	 */
	public void starting(EJBModuleMetaData mmd) {
	}
	public void stopped(EJBModuleMetaData mmd) {}
	
	/**
	 * When an EJB module of a registered application stops, the application is stopped and
	 * removed, so a second module of the same application finds no entry and does nothing.
	 */
	public void stopping(EJBModuleMetaData mmd) {
	   boolean isEntryEnabled = tc.isEntryEnabled();
	   boolean isDebugEnabled = tc.isDebugEnabled();
	   if (isEntryEnabled) Tr.entry(tc, "WPF stopping", mmd);
	   try
	   {
		   String appName = mmd.getApplicationMetaData().getName();
		   if (isDebugEnabled) Tr.debug(tc, "WPF handleModuleMetaData:App name is "+appName);
		   PartitionedApplication papp = (PartitionedApplication) applications.get(appName);
		   if(papp != null){
			   {
				   // Makes sure the cached context exists before stop runs; the returned value is
				   // not used here.
				   getInitialContext();
				   papp.stop();
				   synchronized (this) {
					   applications.remove(appName);
				   }
			   }
		   }
	   }
	   catch(NamingException ne){
		   FFDCFilter.processException(ne, CLASS_NAME + ".stopping", "630", this);
	   } 
      finally{
          if (isEntryEnabled) Tr.exit(tc, "WPF stopping");
      }
	}
	/**
	 * Acts only when the event comes from the Server service and the new value is STOPPING. It
	 * then stops every registered application and empties the map. The Server service obtained
	 * here is released in the finally block.
	 */
	public void propertyChange(PropertyChangeEvent pce) {
		boolean isEntryEnabled = tc.isEntryEnabled();
		boolean isDebugEnabled = tc.isDebugEnabled();
		if (isEntryEnabled) Tr.entry(tc, "WPF propertyChange", new Object[] {pce});
		Server s = (Server) getService(Server.class);
		try {
		   if ((pce.getSource() == s) && (pce.getNewValue().equals("STOPPING"))) {
			   if (isDebugEnabled) Tr.debug(tc, "WPF Stopping all Startup Beans");      
			   // The keys are copied into an array first, so the removals inside the loop do not
			   // disturb an iterator over the map itself.
			   String[] applicationNames = new String[applications.keySet().size()];
			   applications.keySet().toArray(applicationNames);
			   getInitialContext();
			   for (int i = 0; i < applicationNames.length; i++) {
				   String appName = applicationNames[i];
				   PartitionedApplication papp = (PartitionedApplication) applications.get(appName);	
				   papp.stop();
				   applications.remove(appName);
			   }
			}
		}
		catch (NamingException ne) {
		   FFDCFilter.processException(ne, CLASS_NAME + ".propertyChange", "393", this);

		} 
		finally {
			if(s != null){
				releaseService(s);
			}
			if (isEntryEnabled) Tr.exit(tc, "WPF propertyChange");
		}
	}

	/**
	 * Binds the application into the bean's java namespace context, creating the map entry if
	 * needed. Any failure is recorded and rethrown as CSIException. No cookie is returned, so the
	 * later invocation callbacks receive null.
	 */
	public CollaboratorCookie beanInstalled(EJBConfigData config) throws CSIException {
	   if (tc.isEntryEnabled()) Tr.entry(tc, "WPF beanInstalled", new Object[] {this, config});
	   Context ctx = config.getJavaNameSpaceContext();
	   try{
		   String appName  = config.getEJBComponentMetaData().getModuleMetaData().getApplicationMetaData().getName();
		   PartitionedApplication papp = getApplication(appName, null);
		   if(tc.isDebugEnabled()) Tr.debug(tc,"WPF EJB App Name is '" + appName+"'");
		   if (papp != null){
			   papp.bind(ctx);
		   }
	   }       
	   catch (Exception e) {
		   FFDCFilter.processException(e, CLASS_NAME + ".beanInstalled", "713", this);
		   throw new CSIException("Problem in WPF", e);
	   }
	   if (tc.isEntryEnabled()) Tr.exit(tc, "WPF beanInstalled");
	   return null;
	}

	public void beanUninstalled(CollaboratorCookie cookie) throws CSIException {
	}

	public void postInvoke(EJBKey key, EJBMethodInfo methodInfo, CollaboratorCookie cookie, CollaboratorCookie preInvokeCookie) throws CSIException {
	}

	/**
	 * No per-invocation work is done, so no cookie is produced.
	 */
	public CollaboratorCookie preInvoke(EJBKey key, EJBMethodInfo methodInfo, CollaboratorCookie cookie) throws CSIException {
		   return null;
	}

	//Methods from WebAppInitializationCollaborator
	
	public void started(WebAppCollaboratorConfig config) {
		
	}


	/**
	 * Does the same binding as beanInstalled for a web module's namespace, but failures are only
	 * recorded and logged, not thrown.
	 */
	public void starting(WebAppCollaboratorConfig config) {
		   WebModuleMetaData moduleMetaData = config.getWebModuleMetaData();
		   Context ctx = moduleMetaData.getJavaNameSpaceContext();
		   String appName = moduleMetaData.getModuleMetaData().getApplicationMetaData().getName();
		   PartitionedApplication papp = getApplication(appName, null);
		   if(tc.isDebugEnabled()) Tr.debug(tc,"starting", "WPF Web Application is '" + appName+"'");           
		   try{
			   if (papp != null){
				   papp.bind(ctx);
			   }
		   }catch(Exception e)
		   {
		   		FFDCFilter.processException(e, CLASS_NAME + ".starting", "783", this);
				Tr.error(tc, "FATAL_UNEX_EXCEPT", e);           	
		   }
	}

	public void stopped(WebAppCollaboratorConfig config) {
		
	}

	public void stopping(WebAppCollaboratorConfig config) {
		
	}

	/**
	 * Membership changes need no action here.
	 */
	public void membersChanged(
			ClusteredApplication app, 
			ClusterMember[] members) {
		// membership changes are ignored
		
	}
	
	public void onMessage(
			ClusteredApplication aApp, 
			ClusterMember mem, 
			Object msg) {
			if (tc.isEntryEnabled()) Tr.entry(tc, "WPF onMessage", new Object[] {this, aApp, mem, msg});
			// Messages are routed to the registered application whose name matches the clustered
			// application's name; messages for unknown names are dropped.
			if(applications.containsKey(aApp.getApplicationName())){
				PartitionedApplication aPApp = (PartitionedApplication)applications.get(aApp.getApplicationName());
				aPApp.onCacMessage(msg);
			}
			if (tc.isEntryEnabled()) Tr.exit(tc, "WPF onMessage");
	}
	
	public void sendMessageToAll (
			PartitionedApplication pApp,
			Serializable data) 
			throws MessageSendException{

			if (tc.isEntryEnabled()) Tr.entry(tc, "WPF sendMessageToAll", new Object[] {this, pApp, data});
			// Uses the component created in start; a MessageSendException from send propagates to
			// the caller.
			wpfCAC.send(pApp.getCacApp(), data);
			if (tc.isEntryEnabled()) Tr.exit(tc, "WPF sendMessageToAll");
	}

	public ClusteredAppComponent getWpfCAC() {
		return wpfCAC;
	}

	public void onMessageException(
			ClusteredApplication aClusteredApplication, 
			ClusterMember aMember, 
			byte[] aMessage, 
			Throwable aThrowable) {
			// A message that could not be delivered is only logged; no application is notified.
			Tr.error(tc, "FATAL_UNEX_EXCEPT", aThrowable);
		
	}
	
	
	/**
	 * This method returns the groupManager object used by the Partition Components
	 * @return aGroupManager object that points to the HAManage Group represented as part 
	 * of unit of work
	 */
	public GroupManager getGroupManager() {
		if (tc.isDebugEnabled()) Tr.debug(tc, "getGroupManager", new Object[] {this, groupManager});
		// Null until start has obtained the core stack's group manager.
		return groupManager;
	}

	/**
	 * Starts the WPF Managment functionality.
	 */
    private void startManagement() throws RuntimeWarning, RuntimeError {
        if (tc.isEntryEnabled()) Tr.entry(tc, "WPF startManagement", new Object[] {this});
        MBeanFactory factory = AdminServiceFactory.getMBeanFactory();

        WPFJMXImpl mbean = new WPFJMXImpl(this);
        final String WPF_URI = "WPF";
        final String WPF_MBEAN_KEY = "WPFMBean";
        try {
            factory.activateMBean(WPF_MBEAN_KEY, mbean, WPF_URI, "com/ibm/ws/management/descriptor/xml/WPF.xml");
        } catch (Throwable e) {
      	  FFDCFilter.processException(e, CLASS_NAME + ".startManagement", "855", this);
            throw new RuntimeError("unable to start WPF Mbean", e);
        }
        
        if (tc.isEntryEnabled()) Tr.exit(tc, "WPF startManagement");
    }
	public String getClusterNameOfProcess() {
		if (tc.isDebugEnabled()) Tr.debug(tc, "getClusterNameOfProcess", clusterNameOfProcess);
		// Null if start could not read the cluster name from WLM.
		return clusterNameOfProcess;
	}
	public BulletinBoardFactory getBbFactory() {
		// Set in start from the core stack; null before that or if the lookup failed.
		return bbFactory;
	}
}
