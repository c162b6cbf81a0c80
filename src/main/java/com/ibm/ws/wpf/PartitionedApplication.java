/*
 * Manages the partitions of one application. createPartitions obtains a partition handler bean
 * through its local home, asks it for partition definitions, adds any names supplied by the HTTP
 * partition manager, and builds one PartitionGroupHandler per partition name in partitionGroups.
 * At runtime, addPartition and removePartition change that map and broadcast a PartitionCDMsg to
 * peers through the service. onCacMessage applies the same change when a peer's message arrives,
 * without sending it on again. partitionGroups is assigned only inside createPartitions, so the
 * map-reading methods depend on that call having succeeded first. Map changes and lookups happen
 * under this object's monitor.
 */
package com.ibm.ws.wpf;

import com.ibm.ejs.container.BeanMetaData;
import com.ibm.ejs.ras.Tr;
import com.ibm.ejs.ras.TraceComponent;
import com.ibm.websphere.http.wpf.interfaces.HttpPartitionManagerInterface;
import com.ibm.websphere.naming.JndiHelper;
import com.ibm.websphere.wpf.PartitionDefinition;
import com.ibm.websphere.wpf.PartitionHandlerLocal;
import com.ibm.websphere.wpf.PartitionHandlerLocalHome;
import com.ibm.websphere.wpf.PartitionManager;
import com.ibm.websphere.wpf.PartitionScope;
import com.ibm.websphere.wpf.UnknownPartitionException;
import com.ibm.ws.ffdc.FFDCFilter;
import com.ibm.ws.util.LocalHomeHelper;
import com.ibm.ws.wpf.cacmsg.PartitionCDMsg;
import com.ibm.wsspi.hamanager.GroupManager;
import com.ibm.wsspi.hamanager.HAException;
import com.ibm.wsspi.hamanager.bboard.BulletinBoardFactory;
import com.ibm.wsspi.hamanager.bboard.SubjectPost;
import com.ibm.wsspi.hamanager.bboard.SubjectPostClosedException;
import com.ibm.wsspi.hamanager.clustermessenger.ClusteredApplication;
import com.ibm.wsspi.hamanager.clustermessenger.MessageSendException;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Vector;

import javax.ejb.CreateException;
import javax.naming.Context;
import javax.naming.InitialContext;
import javax.naming.NamingException;

public class PartitionedApplication implements PartitionManager{

	private static final String CLASS_NAME = PartitionedApplication.class.getName();

	/**
	 * Supplies the peer messaging used for broadcasts, the clustered-application lookup, and the
	 * argument handed to handlers when they join a group.
	 */
	WPFServiceImpl service;
	public HttpPartitionManagerInterface	httpPartitionManager =null;
	String name;
	/**
	 * Set only when bean metadata is given to the constructor; it holds the component part of the
	 * bean's J2EE name.
	 */
	String ejbName;
	/**
	 * Becomes true only after createPartitions has built a handler for every definition.
	 */
	boolean started;
	/**
	 * Lazily filled by getCacApp and reused after that.
	 */
	ClusteredApplication cacApp;
	
	static TraceComponent tc = Tr.register(PartitionedApplication.class, "WPF", "com.ibm.ws.wpf.WPFServiceMessages");

	BeanMetaData beanMetaData;

	/**
	 * Holds a cached handler bean only when the bean's component type is 3; otherwise it stays
	 * null and a new bean is created on every call.
	 */
	PartitionHandlerLocal bean;
	PartitionHandlerLocalHome beanHome;
	   
	/**
	 * Keys are partition names and values are PartitionGroupHandler instances. It stays null until
	 * createPartitions passes its null checks.
	 */
	Map partitionGroups;

	GroupManager groupManager;

	/**
	 * beanMetaData may be null, and then isPartitioned returns false until
	 * setPartitionBeanMetaData supplies metadata.
	 */
	public PartitionedApplication(WPFServiceImpl service, GroupManager groupManager, String name, BeanMetaData beanMetaData) {
		if (tc.isEntryEnabled()) {
			Tr.entry(tc, "<init>", new Object[] { service, groupManager, name, beanMetaData });
		}
		this.service = service;
		cacApp=null;		
		this.name = name;
		started = false;
		this.beanMetaData = beanMetaData;
		this.groupManager = groupManager;
		if (beanMetaData != null){
		  ejbName = beanMetaData.getJ2EEName().getComponent();
		  if (tc.isDebugEnabled()) {
		    Tr.debug(tc, "<init>","ejbName is "+ejbName); 
		  }
		}
		if (tc.isEntryEnabled()) {
			Tr.exit(tc, "<init>", this);
		}
	}

	public void setPartitionBeanMetaData(BeanMetaData bmd){
		beanMetaData = bmd;		
	}
	/**
	 * The public management methods check this first and throw IllegalStateException through
	 * throwAppNotPartitioned when it is false.
	 */
	public boolean isPartitioned(){
		return (beanMetaData!=null);
	}

	/**
	 * The home is looked up once and then reused from the field. A naming failure is logged and
	 * then rethrown.
	 */
	private PartitionHandlerLocalHome getHome(InitialContext ic) throws NamingException {
		PartitionHandlerLocalHome beanHome = null;
		if (tc.isEntryEnabled()) {
			Tr.entry(tc, "WPF getHome");
		}
		try {
			if ( this.beanHome == null ){
				// The lookup is by the bean's JNDI name through LocalHomeHelper; the ic parameter
				// is not used here.
				beanHome = (PartitionHandlerLocalHome)LocalHomeHelper.lookup( beanMetaData.getJndiName());
				this.beanHome = beanHome;
			}				
			else
				beanHome= this.beanHome;
		} catch ( NamingException ne ){
			FFDCFilter.processException(ne, new StringBuffer().append(CLASS_NAME).append(".getHome").toString(), "259", this);
			Tr.error(tc, "ERR_NAMINGEX",
					new Object[] { beanMetaData.getJndiName(), ne });
			throw ne;
		}	finally {
			if (tc.isEntryEnabled()) {
				Tr.exit(tc, "WPF getStartUpHome");
			}
		}

		return beanHome;
	}

	
	/**
	 * Synchronized so that callers share one cached bean when caching applies. A CreateException
	 * is logged and rethrown, while a NamingException from getHome passes through already logged.
	 */
	private synchronized PartitionHandlerLocal getPartitionBean(InitialContext ic) throws CreateException, NamingException{

		PartitionHandlerLocal b = this.bean;
		if (tc.isEntryEnabled()) {
			Tr.entry(tc, "WPF getPartitionBean");
		}
		try {
			if ( b == null ){
    				PartitionHandlerLocalHome beanHome = getHome(ic);		
				b=beanHome.create();
				// only beans of component type 3 are cached for reuse
				if ( this.beanMetaData.getEJBComponentType () == 3 ){
					this.bean = b;
				}
			}  
		}  catch ( CreateException ce ){
			FFDCFilter.processException(ce, new StringBuffer().append(CLASS_NAME).append(".getPartitionBean").toString(), "298", this);
			Tr.error(tc, "ERR_CREATEERROR",
					new Object[] { beanMetaData.getJndiName(), ce });
			throw ce;
		}        
		finally {
			if (tc.isEntryEnabled()) {
				Tr.exit(tc, "WPF getPartitionBean");
			}
		}
		return b;}
		
		/**
		 * Returns false rather than throwing when any exception occurs, the declared ones
		 * included, because the broad catch below logs it and converts it into a false result.
		 */
		public synchronized boolean createPartitions(InitialContext ic) throws NamingException, CreateException, HAException  {
			if (tc.isEntryEnabled()) {
				Tr.entry(tc, "WPF createPartitions "+name) ;
			}
			try {

				PartitionHandlerLocal b = getPartitionBean(ic);	
				if (tc.isDebugEnabled()) {
					Tr.debug(tc, "WPF getPartitions for "+name); 
				}

				PartitionDefinition[] ps = b.getPartitions();
				
				// The merge runs only when an HTTP manager is set and the bean returned a non-null
				// array. If the bean returns null, HTTP partitions are never consulted.
				if ( httpPartitionManager != null && ps != null ){
					if (tc.isDebugEnabled()) {
					  Tr.debug(tc, "Retrieving partitions from Servlets/configuration");
					}
					    	    
				    httpPartitionManager.getExpressions(getApplicationName());			    
				    
					Vector pv= httpPartitionManager.getPartitions(getApplicationName());
					// For example, 2 bean definitions and 3 HTTP names give an array of 5: the
					// bean's go in slots 0–1, and the HTTP ones go in slots 2–4 with class "_DFLT"
					// and cluster scope.
					PartitionDefinition[] p1 = new PartitionDefinition[pv.size()+ps.length];
						    
					int cnt=0;
					for ( int i=0;i<ps.length; i++){
						p1[cnt++] = ps[i];					    	
				    }

				    for ( int i=0; i<pv.size();i++){
				    	p1[cnt++] = createPartitionDefinition((String)pv.elementAt(i));
				    }
			    	ps = p1;
				}				
				
				// With no definitions the method succeeds without creating handlers, so started
				// stays false and partitionGroups keeps its earlier value, which is null on a
				// first call.
				if (ps == null) {
					return true;
				}  

				// The whole array is checked before the map is created, so a null entry leaves
				// partitionGroups and started unchanged.
				for (int i = 0; i < ps.length; i++) {
					if (ps[i] == null) {
						Tr.error(tc, "ERROR_NULL_PARTITION", new Object[]{getApplicationName()});
						return false;
					}
				}
				partitionGroups = new HashMap();
				for (int i = 0; i < ps.length; i++) {
					// Passing false means no message goes to peers for these start-up partitions.
					// createPartition skips names already in the map, so a name that appears in
					// both the bean and HTTP lists gets one handler, built from the first
					// definition.
					createPartition(ps[i], false);
				}
				started = true;
				return true;

			} catch (Exception e) {
				FFDCFilter.processException(e, new StringBuffer().append(CLASS_NAME).append(".createPartitions").toString(), "347", this);
				Tr.error(tc, "ERR_INVOKE",new Object[] { name, e });
				return false;
			} finally {
				if (tc.isEntryEnabled()) {
					Tr.exit(tc, "WPF createPartitions "+name); 
				}
			}
		}


		public String getApplicationName() {
			return name;
		}

		/**
		 * Delegates to the handler bean, and naming or creation failures from getPartitionBean
		 * propagate to the caller.
		 */
		public boolean partitionLoadEvent(InitialContext ic, String partitionName)
		throws NamingException, CreateException {
			if (tc.isEntryEnabled()) {
				Tr.entry(tc, "WPF partitionLoadEvent "+partitionName); 
			}
			
			PartitionHandlerLocal b = getPartitionBean(ic);				
			if (tc.isDebugEnabled()) {
				Tr.debug(tc, "WPF invoking partitionLoadEvent for "+partitionName); 
			}

			return b.partitionLoadEvent(partitionName);

		}

		public void partitionUnloadEvent(InitialContext ic,String partitionName)
		throws NamingException, CreateException {
			
			if (tc.isEntryEnabled()) {
				Tr.entry(tc, "WPF partitionUnloadEvent "+partitionName);
			}
			
			PartitionHandlerLocal b = getPartitionBean(ic);
			if (tc.isDebugEnabled()) {
				Tr.debug(tc, "WPF invoking partitionUnloadEvent for "+partitionName); 
			}
			
			b.partitionUnloadEvent(partitionName);
		}

		/**
		 * The answer comes entirely from the handler bean's isPartitionAlive.
		 */
		public boolean isAlive(InitialContext ic,String partitionName)
		throws NamingException, CreateException {

			if (tc.isEntryEnabled()) {
				Tr.entry(tc, "WPF isAlive "+partitionName); 
			}
			
			PartitionHandlerLocal b = getPartitionBean(ic);				
			if (tc.isDebugEnabled()) {
				Tr.debug(tc, "WPF isAlive for "+partitionName); 
				}

			return b.isPartitionAlive(partitionName);

		}

		/**
		 * Stops every handler and then empties the map. A null or empty map is skipped, so calling
		 * this before createPartitions or calling it twice does nothing.
		 */
		public void stop() {
			
			if (tc.isEntryEnabled()) {
				Tr.entry(tc, "WPF stop"); 
			}
			if (partitionGroups != null && !partitionGroups.isEmpty()) {
				Iterator i = partitionGroups.values().iterator();
				while (i.hasNext()) {
					PartitionGroupHandler partitionGroupHandler = (PartitionGroupHandler)i.next();
					partitionGroupHandler.stop();
				}
			partitionGroups.clear();
			}
			if (tc.isEntryEnabled()) {
				Tr.exit(tc, "WPF stop");
			}
		}

		public void bind(Context context) throws NamingException {
				
			// Uses rebind, so a second bind replaces the earlier binding instead of failing.
			JndiHelper.recursiveRebind(context,"comp/websphere/wpf/PartitionManager",this);
		}

		/**
		 * The new manager is used by handlers created later, and each existing handler is asked to
		 * join its group through it. An HAException from any join stops the loop and propagates.
		 */
		public void setGroupManager(GroupManager gm, BulletinBoardFactory bbf) throws HAException {
			if (tc.isEntryEnabled()) {
				Tr.entry(tc, "WPF setGroupManager"); 
			}
			
	    	this.groupManager = gm;
	
			if (partitionGroups != null && !partitionGroups.isEmpty()) {
				Iterator i = partitionGroups.values().iterator();
				while (i.hasNext()) {				
					PartitionGroupHandler pgh = (PartitionGroupHandler)i.next();		
				
					pgh.joinGroup(service, gm);
				}
			}		
			if (tc.isEntryEnabled()) {
				Tr.exit(tc, "WPF setGroupManager"); 
			}
		}
		
		ClusteredApplication getCacApp() {
			if (tc.isEntryEnabled()) {
				Tr.entry(tc, "WPF getCacApp");
			}			
			// A failed lookup leaves the field null, so each later call retries it and logs the
			// error again.
			if (cacApp == null) {	
				cacApp = service.getWpfCAC().findApplication(getApplicationName());
				if (cacApp == null) {
					Tr.error(tc, "ERROR_NO_CAC_APP",getApplicationName());
				} 
			} 
			return cacApp;
		}
		
	/**
	 * Objects that are not PartitionCDMsg are ignored. Changes are applied with sendToPeers false
	 * so a received message is not broadcast again, and an HAException is logged as fatal rather
	 * than rethrown.
	 */
	public void onCacMessage(Object o) {
			if (tc.isEntryEnabled()) {
				Tr.entry(tc, "WPF onCacMessage");
			}

			if (o instanceof PartitionCDMsg) {

				PartitionCDMsg partitionMessage = (PartitionCDMsg) o;

				try {
					if (partitionMessage.isCreated()) {
						Tr.info(tc, "INFO_NEW_PARTITION_RCV", new Object[]{getApplicationName(), partitionMessage.getPartitionName()});
						createPartition(partitionMessage.getPartitionName(), false);
					} else {
						Tr.info(tc, "INFO_DEL_PARTITION_RCV", new Object[]{getApplicationName(), partitionMessage.getPartitionName()});
						removePartition(partitionMessage.getPartitionName(), false);
					}
				} catch (HAException e) {
					FFDCFilter.processException(e, new StringBuffer().append(CLASS_NAME).append(".onCacMessage").toString(), "472", this);
				    Tr.fatal(tc, "FATAL_UNEX_EXCEPT", e);}
			


			}

		}

	/**
	 * Does nothing when the name is already present. The handler is stored before peers are told,
	 * so a send failure throws HAException while the local handler stays in place. When
	 * sendToPeers is true, pd must be a PartitionDefinitionImpl for the cast below to succeed.
	 */
	private synchronized void createPartition(PartitionDefinition pd, boolean sendToPeers) throws HAException  {
		if (tc.isEntryEnabled()) {
			Tr.entry(tc, "WPF createPartition", new Object[] { pd.getPartitionName(), new Boolean(sendToPeers) }); 
		}
		
		if (!partitionGroups.containsKey(pd.getPartitionName())) {
			PartitionGroupHandler pgh = new PartitionGroupHandler(groupManager, this, pd);
			partitionGroups.put(pd.getPartitionName(), pgh);
			if (sendToPeers) {
				PartitionCDMsg pm = new PartitionCDMsg((PartitionDefinitionImpl) pd, true);
				try {
					service.sendMessageToAll(this, pm);
				} catch (MessageSendException e) {
					FFDCFilter.processException(e, new StringBuffer().append(CLASS_NAME).append(".createPartition").toString(), "499", this);
					Tr.error(tc, "FATAL_UNEX_EXCEPT", e);
					throw new HAException("Cannot send message to peers to create partition",e);
				}
			}
		}
		if (tc.isEntryEnabled()) {
			Tr.exit(tc, "WPF createPartition");
		}
	}

	/**
	 * An unknown name is a no-op. Otherwise the handler is removed and stopped before peers are
	 * notified, so a send failure still leaves the partition removed locally.
	 */
	private synchronized void removePartition(PartitionDefinition pd, boolean sendToPeers) throws HAException  {
		if (tc.isEntryEnabled()) {
			Tr.entry(tc, "WPF removePartition");
		}
		
		if (partitionGroups.containsKey(pd.getPartitionName())) {
			PartitionGroupHandler pgh = (PartitionGroupHandler) partitionGroups.remove(pd.getPartitionName());
			pgh.stop();
			if (sendToPeers) {	
				PartitionCDMsg pm = new PartitionCDMsg((PartitionDefinitionImpl) pd, false);
				try {
					service.sendMessageToAll(this, pm);
				} catch (MessageSendException e) {
					FFDCFilter.processException(e, new StringBuffer().append(CLASS_NAME).append(".removePartition").toString(), "526", this);
					Tr.error(tc, "FATAL_UNEX_EXCEPT", e);
					throw new HAException("Cannot send message to peers to remote partition",e);
				}
			}
		}
		if (tc.isEntryEnabled()) {
			Tr.exit(tc, "WPF removePartition");
		}
	}

	/**
	 * pd must be non-null when the application is partitioned, because its name is read at once. A
	 * duplicate name throws IllegalArgumentException, and a failed broadcast is turned into
	 * IllegalStateException.
	 */
	public synchronized void addPartition(PartitionDefinition pd) {
		if (tc.isEntryEnabled()) {
			if (pd != null) {
				Tr.entry(tc, "WPF addPartition", new Object[] { pd }); 
			} else {
				Tr.entry(tc, "WPF addPartition(null)"); 
			}
		}
		
		if (isPartitioned()){
		try {
			if (partitionGroups.containsKey(pd.getPartitionName())) {
				throw new IllegalArgumentException("Partition already exists:"+pd);
			}

			createPartition(pd, true);
			Tr.info(tc, "INFO_NEW_PARTITION_REQ",new Object[] {getApplicationName(), pd});
		} catch (HAException e) {
			FFDCFilter.processException(e, getClass().getName(), "125", this);
			Tr.fatal(tc, "FATAL_UNEX_EXCEPT", e);
			throw new IllegalStateException("Unexpected exception");
		    }
		} else {
			throwAppNotPartitioned();
		}
		if (tc.isEntryEnabled()) {
			Tr.exit(tc, "WPF addPartition");
		}
	}

	/**
	 * Removal is broadcast to peers through the private overload, using the definition held by the
	 * existing handler.
	 */
	public synchronized void removePartition(String s) throws UnknownPartitionException{
		if (tc.isEntryEnabled()) {
			if (s != null) {
				Tr.entry(tc, "WPF removePartition(" + s + ")");
			} else {
				Tr.entry(tc, "WPF removePartition(null)");
			}
		}
	if (isPartitioned()){
		if (!partitionGroups.containsKey(s)) {
			throw new UnknownPartitionException(s);
		}

		PartitionGroupHandler pgh = (PartitionGroupHandler) partitionGroups.get(s);
		try {
			removePartition(pgh.getPartitionDefinition(), true);
		} catch (HAException e) {
			throw new IllegalStateException("Cannot remove partition");
		}
		
		Tr.info(tc, "INFO_DEL_PARTITION_REQ",new Object[] { getApplicationName(),s});
	} else {
		throwAppNotPartitioned();
	}
	if (tc.isEntryEnabled()) {
		Tr.exit(tc, "WPF removePartition");
	}
	}

	/**
	 * Only the local handler is disabled, with a reason string built from the name. No message is
	 * sent to peers.
	 */
	public synchronized void disablePartition(String name) throws UnknownPartitionException {
		if (tc.isEntryEnabled()) {
			if (name != null) {
				Tr.entry(tc, "WPF disablePartition(" + name + ")");
			} else {
				Tr.entry(tc, "WPF disablePartition(null)");
			}
		}
		if (isPartitioned()){
		
		if (!partitionGroups.containsKey(name)) {
			throw new UnknownPartitionException(name);
		}
		PartitionGroupHandler pgh = (PartitionGroupHandler) partitionGroups.get(name);
		pgh.disablePartition("Disabling : "+name);
		Tr.info(tc, "Disabeled Partition "+getApplicationName()+":"+name);
	} else {
		throwAppNotPartitioned();
	}
	if (tc.isEntryEnabled()) {
		Tr.exit(tc, "WPF disablePartition");
	}
	}
	
	/**
	 * Apart from the partitioned check, the name and severity are only written to the trace.
	 */
	public void reportPartitionFault(String name, int severity) {
		if (tc.isEntryEnabled()) {
			if (name != null) {
				Tr.entry(tc, "WPF reportPartitionFault(" + this.name + ":" + severity + ")");
			} else {
				Tr.entry(tc, "WPF reportPartitionFault(name," + severity + ")");
			}
		}
		
		if (!isPartitioned())
			throwAppNotPartitioned();

		if (tc.isEntryEnabled()) {
			Tr.exit(tc, "reportPartitionFault");
		}
	}

	/**
	 * Always throws, so code after a call to this in the same branch never runs.
	 */
	private void throwAppNotPartitioned()
	{
		throw new IllegalStateException("Application is not partitioned");
	}
	/**
	 * Only the map lookup is synchronized. A name with no handler throws IllegalArgumentException.
	 */
	public void reportTransactionComplete(String partitionName, long time) {
		// The handler's recordOperation runs outside the lock, so timing work does not hold this
		// object's monitor.
		if (isPartitioned()){
			PartitionGroupHandler pgh;
			synchronized (this) {
				pgh = (PartitionGroupHandler) partitionGroups.get(partitionName);
			}
			if (pgh == null) {
				throw new IllegalArgumentException("Partition "+partitionName+" does not exist.");
			}
			pgh.recordOperation(time);
		} else {
			throwAppNotPartitioned();
		}
	}

	/**
	 * Follows the same steps as reportTransactionComplete but records a failure, and it has no
	 * time argument.
	 */
	public void reportTransactionFailed(String partitionName) {
		if (isPartitioned()){
			PartitionGroupHandler pgh;
			synchronized (this) {
				pgh = (PartitionGroupHandler) partitionGroups.get(partitionName);
			}
			if (pgh == null) {
				throw new IllegalArgumentException("Partition "+partitionName+" does not exist.");
			}
			pgh.recordOperationFailed();
		} else {
			throwAppNotPartitioned();
		}
	}
	
	// Histogram

	void postIntArrayToBB(SubjectPost tpsPost, int hist[]) {

		// Java serialization turns the int array into bytes. Closing the stream before toByteArray
		// flushes any buffered data, and the bytes replace the post's content. Failures are logged
		// as fatal and not rethrown.
		try {
			// Convert the int array into a byte array.
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			ObjectOutputStream oos = new ObjectOutputStream(bos);
			oos.writeObject(hist);
			oos.close();
			tpsPost.updatePost(bos.toByteArray());
		} catch (SubjectPostClosedException spce) {
			FFDCFilter.processException(spce, new StringBuffer().append(CLASS_NAME).append(".postIntArrayToBB").toString(), "21", this);
			Tr.fatal(tc, "FATAL_UNEX_EXCEPT", spce);
		} catch (IOException e) {
			FFDCFilter.processException(e, new StringBuffer().append(CLASS_NAME).append(".postIntArrayToBB").toString(), "215", this);
			Tr.fatal(tc, "FATAL_UNEX_EXCEPT", e);
		}
	}

	//Create objects

	public PartitionDefinition createPartitionDefinition(String name, String pclass, PartitionScope scope, Map props){
		if (tc.isEntryEnabled()) {
			if (pclass != null && name != null && scope != null) {
				Tr.entry(tc, "WPF createPartitionDefinition(" + name + ":" + pclass + ")",
						new Object[] { scope });
			} else {
				Tr.entry(tc, "WPF createPartitionDefinition(partitionName:partitionClass:partitionScope)");
			}
		}
		PartitionDefinition pd = null;
		try {
			// props may be null, which is what the three-argument overload passes.
			pd = new PartitionDefinitionImpl(name, pclass, scope, props);
		}
		catch ( IllegalArgumentException e ) {
			// Any IllegalArgumentException from the constructor is reported as a null-name error
			// for this application and then rethrown.
			Tr.error(tc, "ERROR_NULL_PARTITION_NAME",new Object[]{getApplicationName()});
			throw e;
		}
		if (tc.isEntryEnabled()) {
			Tr.exit(tc, "createPartitionDefinition", pd);
		}
		return pd;
	}

	public PartitionDefinition createPartitionDefinition(String name, String pclass, PartitionScope scope){
		return createPartitionDefinition(name, pclass, scope, null);
	}

	public PartitionDefinition createPartitionDefinition(String name)
	{
		if (tc.isEntryEnabled()) {
			Tr.entry(tc, "WPF createPartitionDefinition(" + name + ")");
		}
		// Applies the defaults used for partition names that come from the HTTP manager: class
		// "_DFLT" and cluster scope.
		PartitionDefinition pd = createPartitionDefinition(name, "_DFLT", PartitionScope.K_CLUSTER);
		if (tc.isEntryEnabled()) {
			Tr.exit(tc, "createPartitionDefinition", pd);
		}
		return pd;
	}
	
	public String[] getPartitions(){
		if (tc.isEntryEnabled()) {
			Tr.entry(tc, "WPF getPartitions");
		}	

		// Returns a copy of the current names in HashMap iteration order, which is unspecified.
		// The copy does not follow later changes to the map.
		String[] a = new String[partitionGroups.size()];
		partitionGroups.keySet().toArray(a);
		if (tc.isEntryEnabled()) {
			Tr.exit(tc, "getPartitions");
		}
		return a;
	}

	
	public WPFServiceImpl getService()
	{
		return service;
	}
	//Http 

	public void setHttpPartitionManager( HttpPartitionManagerInterface hpm)
	{
		if (tc.isEntryEnabled()) {
			Tr.entry(tc, "setHttpPartitionManager");
		}
	  // Once this is set, the next createPartitions call merges in the HTTP manager's partitions.
	  this.httpPartitionManager = hpm;
		if (tc.isEntryEnabled()) {
			Tr.exit(tc, "setHttpPartitionManager");
		}
	};
	
}
