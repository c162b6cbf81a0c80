package com.ibm.ws.xd.hamitem;

import com.ibm.ejs.ras.Tr;
import com.ibm.ejs.ras.TraceComponent;
import com.ibm.websphere.hamanager.jmx.GroupMemberState;
import com.ibm.websphere.management.exception.AdminException;
import com.ibm.ws.hamanager.saferpc.SafeRPCFactoryImpl;
import com.ibm.ws.management.util.SecurityHelper;
import com.ibm.ws.xd.hamitem.exception.GroupDisabledException;
import com.ibm.ws.xd.hamitem.exception.HAMComponentInitException;
import com.ibm.ws.xd.hamitem.exception.InterfaceNotImplementedException;
import com.ibm.ws.xd.hamitem.exception.PermanentlyDisabledException;
import com.ibm.wsspi.hamanager.AsynchOperationComplete;
import com.ibm.wsspi.hamanager.GroupMemberId;
import com.ibm.wsspi.hamanager.GroupName;
import com.ibm.wsspi.hamanager.HAException;
import com.ibm.wsspi.hamanager.HAGroupCallback;
import com.ibm.wsspi.hamanager.HAGroupLeftException;
import com.ibm.wsspi.hamanager.HAIllegalRequestException;
import com.ibm.wsspi.hamanager.HAInternalStateException;
import com.ibm.wsspi.hamanager.HAParameterRejectedException;
import com.ibm.wsspi.hamanager.bboard.BulletinBoard;
import com.ibm.wsspi.hamanager.datastack.MsgQoS;
import com.ibm.wsspi.hamanager.saferpc.RPCException;
import com.ibm.wsspi.hamanager.saferpc.RPCToken;
import com.ibm.wsspi.hamanager.saferpc.SafeRPCClientFactory;
import com.ibm.wsspi.hamanager.saferpc.SafeRPCServer;
import com.ibm.wsspi.hamanager.saferpc.SafeRPCServerCallback;
import com.ibm.wsspi.hamanager.saferpc.SafeRPCService;
import com.ibm.wsspi.xd.hamitem.HAMIConstants;
import com.ibm.wsspi.xd.hamitem.HAManagedItem;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.LinkedList;
import java.util.List;
import java.util.Properties;

import javax.security.auth.Subject;

/**
 * 
 * The HA Manager takes care of determining a group of processes.  It handles activation when
 * the active collapses (goes down).  It elects one of the processes as active.  HAManagedItemSupport
 * takes over from there.  It activates an MBean to enable method calls to other instances in the 
 * group and passes local method calls to the active instance.
 * 
 * Whenever a group collapses (the active goes down) a reelection will occur and a different member will be 
 * the active member.
 *  
 * <UL>
 *  <LI>extend this class to create a HAManaged Item</LI>
 *  <LI>all non-local method calls made to instances of this class will only run on one instance in the HA group.
 *  <LI>this class will take care of addressing the calls to the active instance, and digest the responses to return
 * to the client.
 *  <LI>If a specific method is supposed to run in the scope of all instances, return it from getListOfLocalMethods()
 *  and that call will run in the scope of the instance it's called on.
 * </UL>
 */
public abstract class HAManagedItemSupport implements HAGroupCallback, HAMIConstants {

    protected static final TraceComponent tc = Tr.register(HAManagedItem.class.getName(),
    		"hamanageditem",
    		"hamanageditemProps"
    	);
    
	/** tracks whether the mbean is set up or not */
    private boolean mBeanSetup = false;
    
    /** tracks whether this object has been permanently disabled */
    private boolean permanentlyDisabled = false;

    /** this should be set before actually activating anything, passed in from subclass */
    private final Class mBeanInterface;
    
    /** HAMItemManager instance */
    private HAMItemManager itemManager = null;

    /** HAManagedItemInfo instance with info for this HAMI */
    private HAManagedItemInfo info = null;

    /** Handle for the remote callback interface when the this is active */
    private SafeRPCServerCallback rpcCallback = null;
    
    /** Handle for remote callback interface when the this is active */
    private SafeRPCServer rpcServer = null;
    
    /** SafeRPC Service and Environment */
    private SafeRPCService safeRPCService = null;
    private SafeRPCClientFactory safeRPCClient = null;

    /** stub passed as requestRouter to the MBean */
    Object requestRouter = null;

    /** proxy that routes calls to the defined group */
    Object proxy = null;

    /** The server Subject pushed while calling into the subclass */
    private Subject subject;
    
    private LinkedList containers = new LinkedList();
    
    private Object messageLock = new Object();
    
    /**
     * HAManagedItemSupport constructor.
     * 
     * this constructor does not call init on the subclass.
     * 
     * @param anInterface
     * @throw HAMComponentInitException - wraps around root cause if there is a failure
     * during object creation.
     */
    protected HAManagedItemSupport(Class anInterface) throws HAMComponentInitException,InterfaceNotImplementedException
    {
    	if (tc.isEntryEnabled())
    		Tr.entry(tc, "HAManagedItemSupport(Class)");
    	
    	try{
    		if (anInterface.isAssignableFrom(getClass()) == false)
    			throw new InterfaceNotImplementedException(anInterface, this.getClass());
    		this.mBeanInterface = anInterface;
    		constructorHelper(anInterface);
    	}
    	catch(InterfaceNotImplementedException e)
	     {
    		cleanup();
    		throw e;
	     }
    	catch(Exception e)
    	{
    		cleanup();
    		throw new HAMComponentInitException("Could not init component", e);
    	}finally{
    		if (tc.isEntryEnabled())
    			Tr.exit(tc, "HAManagedItemSupport(Class)");
    	}
    }
    
    /**
     * 
     * HAManagedItemSupport constructor.
     * 
     * @param anInterface - The interface class of the mbean that will represent this instance
     * @param init - an array of objects to send to the subclass init method.
     * @throw HAMComponentInitException - wraps around root cause if there is a failure
     * during object creation.
     * 
     */
    protected HAManagedItemSupport(Class anInterface, Object[]init) throws HAMComponentInitException,InterfaceNotImplementedException
    {
    	if (tc.isEntryEnabled())
    		Tr.entry(tc, "HAManagedItemSupport(Class, Object[])");
    	
    	try{
    		if (anInterface.isAssignableFrom(getClass()) == false)
    			throw new InterfaceNotImplementedException(anInterface, this.getClass());
    		this.mBeanInterface = anInterface;
    		init(init);
    		constructorHelper(anInterface);
    	}
    	 catch(InterfaceNotImplementedException e)
	     {
	    	cleanup();
	    	throw e;
	     }
    	catch(Exception e)
    	{
    		cleanup();
    		throw new HAMComponentInitException("Could not init component", e);
    	}finally{
    		if (tc.isEntryEnabled())
    			Tr.exit(tc, "HAManagedItemSupport(Class, Object[])");
    	}
    }
    
    /**
     * 
     * constructorHelper
     * 
     * This method should be called by only one of the constructors to perform common init tasks
     * 
     * @param anInterface
     * @throws Exception
     * 
     */
	private void constructorHelper(Class anInterface) throws Exception 
	{
		if (tc.isEntryEnabled())
			Tr.entry(tc, "constructorHelper");
		try{
		this.itemManager = HAMItemManagerImpl.getInstance();
    	//register me with HAMItemManager.
		this.info = itemManager.addManagedItem(this, anInterface);
		//get a Bulletin Board reference
		BulletinBoard board = itemManager.getBulletinBoard(info.getRpcName());
		//create a SafeRPCService using the Bulletin Board
		this.safeRPCService = new SafeRPCFactoryImpl(board, info.getServerName());
		//create a SafeRPCClient
		this.safeRPCClient = safeRPCService.createClientFactory(info.getRpcName());
		//create the RPC sink
		this.rpcServer = safeRPCService.createServer(info.getRpcName());
		//create the RPC proxy
		this.proxy = getRPCProxy(anInterface);
		//create the stub
        this.requestRouter = createStub(anInterface);
        //create the mbean
        setupMBean();
        
        Tr.debug(tc, "state of member is", new Object[]{this.info.getHagroup().getMemberState(), getMemberName()});
		}
    finally{
    	if (tc.isEntryEnabled())
			Tr.exit(tc, "constructorHelper");
    	}
		
	}

	/**
     * getMBeanType
     * @return - a String containing the type of mbean to use for this HAMI
     */
    protected abstract String getMBeanType();
    
	
	private void setServerCredentials(){
		this.subject = SecurityHelper.getServerSubject();
		if (this.subject != null){
			SecurityHelper.pushInvocationSubject(subject);
		}
	}
	
	private void unsetServerCredentials(){
		if (this.subject != null){
			SecurityHelper.popInvocationSubject(subject);
		}
	}
	
	/**
     * disables the group this HAManagedItem is a part of, calls groupDisabled and broadcasts
     * the new group state to the other members.
     * 
     * @param message - a String explaining why this group was disabled.
     * 
	 * @throws HAInternalStateException
	 * @throws HAGroupLeftException
	 * @throws HAIllegalRequestException
	 * @throws AdminException
     */
    public final void disableGroup(String message)throws HAIllegalRequestException, HAGroupLeftException, HAInternalStateException, AdminException{
    	if (tc.isEntryEnabled()) Tr.entry(tc, "disableGroup", new Object[] {getMemberName(), message});
    	try{
	    	//check to see if the group is currently marked as disabled
	    	if (isGroupDisabled()){
	    		Tr.debug(tc, "group already disabled, returning.", getGroupName());
	    		return;
	    	}
    	
	    	// if not, disable the group
	    	itemManager.disableGroup(info.getHagroup().getGroupName());
	    	setServerCredentials();
	    	try{
	    		groupDisabled();
	    	}finally{
	    		unsetServerCredentials();
	    	}
	    	
	    	// purpose 1: state broadcast
	    	sendGroupStateMessage(true, MSG_PURPOSE_STATE_BROADCAST);
	    	itemManager.sendGroupDisabledNotification(this, getGroupName());
    	}
    	finally{
    		if (tc.isEntryEnabled()) Tr.exit(tc, "disableGroup");
    	}
    }
    
    public final void enableGroup(String message)throws HAIllegalRequestException, HAGroupLeftException, HAInternalStateException, AdminException{
    	if (tc.isEntryEnabled()) Tr.entry(tc, "enableGroup", new Object[] {getMemberName(), message});
    	try{
	    	
	    	//check to see if the group is currently marked as disabled, if not, return
	    	if (!isGroupDisabled()){
	    		return;
	    		}
	    	
	    	// if so, enable the group
	    	itemManager.enableGroup(info.getHagroup().getGroupName());
	    	
	    	setServerCredentials();
	    	try{
	    		groupEnabled();
	    	}finally{
	    		unsetServerCredentials();
	    	}
	    	
	    	// purpose 1: state broadcast
	    	sendGroupStateMessage(false, MSG_PURPOSE_STATE_BROADCAST);
	    	itemManager.sendGroupEnabledNotification(this, getGroupName());
    	}
    	finally{
    		if (tc.isEntryEnabled()) Tr.exit(tc, "enableGroup");
    	}
    }
    
    /**
     * disables this working instance of the HAMItem
     * 
     * @param message - explaination of the reason for this instance's disablement
     * 
     * @throws AdminException
     * @throws HAGroupLeftException 
     * @thros HAIllegalRequestException
     * @throws HAInternalStateException
     * 
     * @see AdminException
     * @see HAIllegalRequestException
     * @see HAInternalStateException
     * @see HAGroupLeftException
     */
    protected final void disableItem(String message)throws HAIllegalRequestException, HAGroupLeftException, HAInternalStateException, AdminException{
    	if (tc.isEntryEnabled()) Tr.entry(tc, "disableItem: " + getMemberName() + ", reason: " + message);
    	
    	//if this has been permanently disabled, it can't be resumed
    	if (permanentlyDisabled)
    		return;
    		
    	//first deactivate the item
    	setServerCredentials();
    	try{
    		itemDeactivated();
    		deactivate();
    	}finally{
    		unsetServerCredentials();
    	}
    	
    	boolean wasDisabledAlready = isMemberDisabled();
    	
    	//disable the group member
    	this.info.getHagroup().disableMember(message);
    	//ensure this only gets called once after disable
    	if (!wasDisabledAlready)
    		itemDisabled();
    	
    	if (tc.isEntryEnabled()) Tr.exit(tc, "disableItem");
    }
    
    /**
     * enables this working instance of the HAMItem.
     * 
     * It is possible to enable an item that has explicitly been disabled by a call to {@link HAManagedItemSupport#disableItem(String)}
     * Once disabled, this item can be enabled by a call to this method.
     * 
     * @throws AdminException
     * @throws HAException 
     * @throws HAGroupLeftException 
     * @thros HAIllegalRequestException
     * @throws HAInternalStateException
     * @see AdminException
     * @see HAIllegalRequestException
     * @see HAInternalStateException
     * @see HAGroupLeftException
     * @see HAException
     */
    protected final void enableItem()throws HAIllegalRequestException, HAGroupLeftException, HAInternalStateException, HAException, AdminException, GroupDisabledException{
    	if (tc.isEntryEnabled()) Tr.entry(tc, "enableItem", getMemberName());
    	
    	//if this has been permanently disabled, it can't be resumed
    	if (permanentlyDisabled){
    		String message = "member: " + getMemberName() + " has been permanently disabled.  It cannot be enabled.";
    		Tr.debug(tc, message);
    		throw new PermanentlyDisabledException(message);
    	}
        	
    	if (this.info.getHagroup().getMemberState().equals(GroupMemberState.GROUP_DISABLED)){
    		String message = "GroupName: " + getGroupName() + " is currently disabled.  The group must be enabled before any member may be.";
    		Tr.debug(tc, message);
    		throw new GroupDisabledException(message);
    	}
    	
    	//only enable the group member if it is currently disabled
    	if (isMemberDisabled()){
    		//enable the group member
    		this.info.getHagroup().enableMember();
    	}
    	
    	//enable the item
    	setServerCredentials();
    	try{
    		itemEnabled();
    	}finally{
    		unsetServerCredentials();
    	}
    	
    	
    	if (tc.isEntryEnabled()) Tr.exit(tc, "enableItem");
    }
    
    /**
     * init
     * 
     * Subclasses should use init to register any necessary resources
     * 
     * this method is called by the constructor that takes an init array, before the constructor completes
     * 
     * @param init an array of objects that are registered with this HAMItem
     */
    public abstract void init(Object[]init);

    /**
     * cleanup
     * 
     * Classes extending this class should release their resources here.
     * this is called when construction of the HAMI fails.
     * 
     */
    public abstract void cleanup();
    
    public final Class getMBeanInterface(){
    	return this.mBeanInterface;
    }
    
    /**
     * called when this instance of the HAManagedItemSupport becomes active
     */
    protected abstract void activate();
    
    /**
     * called when a deactivate event occurs, OR when an item disable event occurs.
     */
    protected abstract void deactivate();
    
    protected abstract void itemEnabled();
    
    /**
     * called when this instance is administratively shutdown.  This should
     * clean up any leased resources that will enable processing on another
     * instance of a similar type to get off the ground and working.
     * 
     * Class specific code will go in here to clean up any groups or labels or other resources
     * 
     */
    protected abstract void itemDisabled();
    
    /**
     * groupDisabled will be called on each instance of the HAMI when the group is disabled.
     * groupDisabled implies all the resources in this group are completely offline and shutdown
     * so one can safely delete the group / label for the group.
     */
    protected abstract void groupDisabled();
    
    /**
     * groupEnabled will be called each instance of the HAMI when the group is enabled.
     */
    protected abstract void groupEnabled();
    
    /**
     * list of local methods.
     * 
     * Concerning Method:
     * 
     * 	from javadoc:
     * 
     *  Compares this Method against the specified object. Returns true if the objects are the same. 
     *  Two Methods are the same if they were declared by the same class and have the same name 
     *  and formal parameter types and return type.
     * 
     * so there's no need to save method signature.
     * 
     */
    protected abstract List getListOfLocalMethods();
    
    /**
     * getGroupIdentifier
     * 
     * Subclasses should implement this method if you want a groupID different than the default.
     * 
     * This string is used to distinguish the HAGroups.
     * 
     * This value defaults to returning "Default"
     * 
     * If the # character is present, it is replaced with ## by getGroupID.
     * 
     * @return - a String that is the string representing your HAMI groupID that will help the HAGroups admin find it
     */
    public String getGroupIdentifier(){
    	return "Default";
    }
    
    /**
     * this method escapes the # sign and replaces spaces with #
     * 
     * @return String escaped version of the groupID
     */
    public final String getGroupID(){
    	String result = getGroupIdentifier();
    	Tr.debug(tc, "getGroupID: groupIdentifier is:", result);
    	//first replace all # characters with ##
    	result = result.replaceAll("#", "##");
    	//replace all spaces with #
    	result = result.replaceAll(" ", "#");
    	
    	Tr.debug(tc, "getGroupID: returning:", result);
    	return result;
    }
    
    /**
     * This method will return a description of the HAManagedItemSupport object group
     * 
     * This allows the MBean representing this HAMI to obtain some descriptive data on the subclass field objects.
     * 
     * If there were a FileMDB that created a group for a certain FileSystem, for instance, it would only be
     * necessary that the subclass return a description as follows.....
     * 
     *     <pre><code>
     *     String result = "<mdb>"
     *     	+ "<labelname>" + fileSystemLabel + "</labelname>"
     *     	+ "<spoolPath>" + fileSpoolBasePath + "</spoolPath>"
     *     	+ "</mdb>";
     *     return result;
     *     </code></pre>
     * 
     * The default is an empty String.
     */
    public String getHAGroupDescription(){
    	return "";
    }
    
    /**
     * Allows a {@link HAManagedItemSupport} subclass to place properties
     * in the MBean associated with the HAManagedItem.
     */
    public Properties getMBeanProperties() {
    	return null;
    }
    
    public final boolean isActiveInHAGroup(){
    	if (tc.isDebugEnabled()) Tr.debug(tc, "isActiveInHAGroup - state is/returning:", new Object[]{info.getHagroup().getMemberState(), new Boolean(info.getHagroup().getMemberState().equals(GroupMemberState.ACTIVATED))});
    	
    	return info.getHagroup().getMemberState().equals(GroupMemberState.ACTIVATED);
    }
    
    /**
     * Creates an InvocationHandler stub that will be passed to the MBean instance.
     * when a JMX request is made, the InvocationHandler decides where to route the method
     * 
     * @param anInterface the class the MBean implements
     * @return the stub that will be set on the MBean where execution of the method will take place.
     */
    private Object createStub(Class anInterface){
        return Proxy.newProxyInstance(this.getClass().getClassLoader(),                                              
                                     new Class[] {anInterface},
                                     new IncomingRequestRouter());
    }
    
    public final String getMemberName(){
    	return info.getMemberName();
    }
    
    public final String getGroupName(){
    	if (info != null)
    		return info.getGroupName();
    	else
    		return null;
    }
    
    private Object getRPCProxy(Class anInterface){
    	return this.safeRPCClient.createRPCProxy(anInterface, 100000L);
    }
    
    protected final String getServerName() {
        return info.getServerName();
    }
    
    public boolean isAlive(GroupName groupName) {
        return true;
    }
  
    /**
     * memberDeactivate
     * 
     * method called when the group's admin calls memberDeactivate on this mBean.
     */
    public final void memberDeactivate(GroupName groupName, AsynchOperationComplete aoc, Object obj)
    {
    	if (tc.isEntryEnabled()) Tr.entry(tc, "memberDeactivate: " + getMemberName());
    	GroupMemberState state = null;
    	try{
    		//get the state of this instance of the HAMI before doing the deactivation
	    	state = this.info.getHagroup().getMemberState();
	    	
	    	//first call the subclass to do deactivation processing
	    	itemDeactivated();
	    	setServerCredentials();
	    	try{
	    		deactivate();
	    	}finally{
	    		unsetServerCredentials();
	    	}
	    	
	    	//if the state is disabled, the subclass is also told it was disabled
	    	if (state.equals(GroupMemberState.DISABLED)){
	    		setServerCredentials();
	    		try{
	    			itemDisabled();
	    		}finally{
	    			unsetServerCredentials();
	    		}
	    	}
	    	
			aoc.success(obj, null);
		}
		catch (Throwable e) {
			try {
				aoc.failed(obj, e.getMessage(), e, null);
			} catch (HAParameterRejectedException e2) {
				//logging best attempt
				Tr.error(tc, "ERROR_DEACTIVATING_MEMBER", new Object[]{getMemberName(), state, e});
			}
		}
    	finally{
    		if (tc.isEntryEnabled()) Tr.exit(tc, "memberDeactivate");
    	}
    }
    
    /**
     * Removes the rpc sink and sends the deactivated notification.
     */
    private final void itemDeactivated(){
    	if (tc.isEntryEnabled()) Tr.entry(tc, "itemDeactivated: " + getMemberName());
    	
    	try{
    		//remove the rpc sink
    		if (rpcServer != null){
    			rpcServer.removeSink(mBeanInterface);
    		}
    	}finally{
    		rpcCallback = null;
    	}
    	
    	itemManager.sendDeactivatedNotification(this, getServerName());
    	
    	if (tc.isEntryEnabled()) Tr.exit(tc, "itemDeactivated");
    }

    /**
     * 
     * method called when the group's admin calls memberIsActivated on the mBean.
     * 
     */
    public final void memberIsActivated(GroupName group, AsynchOperationComplete aoc, Object obj)
    {
    	if (tc.isEntryEnabled()) Tr.entry(tc, "memberIsActivated: " + getMemberName());
    	try{
    		this.info.getHagroup().getMemberState();
    		if (this.info.getHagroup().getMemberState().equals(GroupMemberState.DISABLED)){
    			//we just got activated.  The state didn't go through the enabled state so call itemEnabled
    			//at this point
    			Tr.debug(tc, "THIS MEMBER THOUGHT IT WAS DISABLED, BUT WAS ACTIVATED.", getMemberName());
    			itemEnabled();
    		}
    		itemActivated();
    		setServerCredentials();
    		try{
    			activate();
    		}finally{
    			unsetServerCredentials();
    		}
    		
    		itemManager.sendActivatedNotification(this, getServerName());
    		
			aoc.success(obj, null);
		}
		catch (Throwable e) {
			try {
				aoc.failed(obj, e.getMessage(), e, null);
			} catch (HAParameterRejectedException e2) {
				//logging best attempt
				Tr.error(tc, "ERROR_ACTIVATING_MEMBER", new Object[]{getMemberName(), e});
			}
		}
		if (tc.isEntryEnabled()) Tr.exit(tc, "memberIsActivated");
	}
    
    /**
     * adds the rpc sink so this instance can service remote calls.
     * 
     * @throws HAException
     */
    private void itemActivated() throws HAException{
    	if (tc.isEntryEnabled()) Tr.entry(tc, "itemActivated: " + getMemberName());
    	//create the rpc sink
		rpcCallback = new CallBack();
		rpcServer.addSink(mBeanInterface, rpcCallback);
    	if (tc.isEntryEnabled()) Tr.exit(tc, "itemActivated");
    }
    
    private boolean methodShouldRunLocally(Method method){
    	Tr.entry(tc, "methodShouldRunLocally", method);
    	boolean result = false;
    	try{
	    	if (method != null){
	    		List localMethodList = getListOfLocalMethods();
	    		Tr.debug(tc, "list of local methods:", localMethodList);
	    		if (localMethodList != null){
	    			if (localMethodList.contains(method)){
	    				result = true;
	    			}
	    		}
	    	}
    	}finally{
    		Tr.exit(tc, "methodShouldRunLocally", new Boolean(result));
    	}
    	return result;
    }
    
    /**
     * Inner class to implement dynamic proxy
     */
    private class IncomingRequestRouter implements InvocationHandler {
        public Object invoke(Object proxy, final Method method, final Object[] args)
            throws Throwable {
            if (tc.isEntryEnabled()) Tr.entry(tc, "IncomingRequestRouter.invoke", new Object[]{getMemberName(), method});
            try{
            Object result = null;
	            final Object handlerObject;
	            //A remote method is a method NOT marked by the implementing class as having local scope.
	            boolean sinkAddedToServerAndIsActive = isActiveInHAGroup();
	            if (!sinkAddedToServerAndIsActive && !methodShouldRunLocally(method)){
	            	if (info.getHagroup().getMemberState().equals(GroupMemberState.GROUP_DISABLED)){
	            		Tr.debug(tc, "attempted to execute a non-local method on HAManagedItem whose group was disabled.  Item/Group:", new Object[]{getMemberName(), getGroupName()});
	            		throw new GroupDisabledException("An attempt was made to execute a non-local method on an HAManagedItem whose group was disabled.  This is not allowed.  The disabled group is: " + getGroupName());
	            	}
	            	if (HAManagedItemSupport.this.proxy != null){
		            	if (tc.isDebugEnabled()) Tr.debug(tc, "IncomingRequestRouter.invoke: using a proxy to the active instance as the handler");
		                handlerObject = HAManagedItemSupport.this.proxy;
	            	}
	            	else{
	            		Tr.debug(tc, "received request for HAManagedItem that could not be serviced.  Proxy was null.");
	            		return null;
	            	}
	            }           
	            else {
	            	if (tc.isDebugEnabled()) Tr.debug(tc, "IncomingRequestRouter.invoke: using this HAManagedItem as the handler");
	                handlerObject = HAManagedItemSupport.this;
	            }
	                        
	            
	                try{
	                	result = method.invoke(handlerObject, args);
	                }
	                catch(InvocationTargetException e){
	                	Throwable cause = e.getTargetException();
	                	String handler = "null";
	                	//in the case of it being a proxy, we don't know the exact impl calling the method.
	            		//in the case of local execution, the handler and implementer are the same
	            		
	                	if (handlerObject != null)
	                		handler = handlerObject.getClass().getName();
	                	Tr.error(tc, "ERROR_INVOKING_JMX_REQUEST", new Object[]{method, handler, e});
	                	Tr.debug(tc, "method, handler, handler class:", new Object[]{method, handler});
	                	Tr.debug(tc, "Target Exception is being thrown back to client", e);
	                	throw e.getTargetException();
	                }
	                
	                Tr.debug(tc, "returning value: ", result);
	                return result;
            }finally{
            	if (tc.isEntryEnabled()) Tr.exit(tc, "IncomingRequestRouter.invoke");
            }
        }
    }
    
    private class CallBack implements SafeRPCServerCallback{

    	public void handleRPC(RPCToken rpcToken) {
    		if (tc.isEntryEnabled()) Tr.entry(tc,"CallBack.handleRPC: ", new Object[]{getMemberName(), rpcToken.getRPCMethod()});
    		
    		try{
		    	rpcToken.getRPCMethod();
		    	Object result = rpcToken.getRPCMethod().invoke(HAManagedItemSupport.this, rpcToken.getArgs());
		    	rpcToken.complete(result);
    		}
    		catch (Throwable e) {
    			e.printStackTrace();
    			try {
    				rpcToken.exception(e);
    			} catch (RPCException e1) {
    				// Best attempt logging of problem
    				Tr.error(tc, "ERROR_HANDLING_RPC", e);
    			}
		    }
    		
    		if (tc.isEntryEnabled()) Tr.exit(tc, "CallBack.handleRPC");
    	}
    	
    }
    
    /**
     * onMessage
     * 
     * This is the method that is called when this HAMI has received a message from another HAMI in it's group.
     * State broadcast messages update the group disabled state of this instance.
     */
	public void onMessage(GroupMemberId memberId, byte[] msg)
	{
		Tr.entry(tc, "onMessage");
		try{
			if (tc.isDebugEnabled()) Tr.debug(tc, "Received HAManager message.", new Object[]{"receiver: " + getMemberName(), "sender server: " + memberId.getServerName(), "sender member: " + memberId.getMemberProperties()});
			
			HAMIMessage haMessage = null;
			
			try{
				haMessage = (HAMIMessage)(new ObjectInputStream(new ByteArrayInputStream(msg))).readObject();
				
				Tr.debug(tc, "Message was: ", haMessage);
				}
			catch(Exception e){
				Tr.error(tc, "ERROR_DESERIALIZING_HAMIMSG", e);
				return;
			}
			
			if (haMessage.isStateBroadcast()){
				Tr.debug(tc, "Message was of purpose BROADCAST_STATE, setting groupDisabled to:", haMessage.getData());
				handleGroupDisabledChange(haMessage.getData());
			}
		}finally{
			Tr.exit(tc, "onMessage");
		}
    }
	
	/**
	 * This method will be called from one context only.  the onmessage method of this class
	 * 
	 * it sets the servercredentials, then
	 * 
	 * if the group is now disabled, it calls the disable method
	 * 
	 * if the group is now enabled and this item is not permanently disabled, it calls the enabled method
	 * 
	 * then it removes the servercredentials.
	 * 
	 * @param newGroupDisabledState - the boolean value representing the new state of groupDisabled
	 */
	private final void handleGroupDisabledChange(boolean newGroupDisabledState){
		Tr.entry(tc, "handleGroupDisabledChange", new Boolean(newGroupDisabledState));
		try{
			//deal with a change in state from enabled to disabled or vice versa
			setServerCredentials();
			if ((newGroupDisabledState != true) && !permanentlyDisabled){
				//group is enabled, call groupEnabled()
				groupEnabled();
			}
			else if (newGroupDisabledState == true){
				//group is disabled, call groupDisabled()
				groupDisabled();
			}
		}
		catch (Exception e) {
			//logging best attempt at output
			Tr.error(tc, "ERROR_SETTING_GROUP_DISABLED", new Object[]{new Boolean(newGroupDisabledState), e});
		}finally{
			unsetServerCredentials();
			Tr.exit(tc, "handleGroupDisabledChange");
		}
	}
	
	
	private MCMessageContainer addNewMCMessageContainer(GroupMemberId[]membership){
		MCMessageContainer result = new MCMessageContainer(membership);
		containers.add(result);
		return result;
	}
	
	private void removeMessageContainer(MessageContainer msg){
		Tr.debug(tc, "Removing message container");
		containers.remove(msg);
	}

	
	public void memberMayActivate(GroupName groupName) {
	}

	public void memberMayActivateCancelled(GroupName groupName) {
	}

	public void membershipChanged(GroupName groupName, GroupMemberId[] activeMemberId) {
	}
	
	private void sendGroupStateMessage(boolean isGroupDisabled, int purpose){
		if (tc.isEntryEnabled()) Tr.entry(tc, "sendGroupStateMessage", new Object[]{new Boolean(isGroupDisabled), new Integer(purpose)});

		try{
			HAMIMessage msg = new HAMIMessage(purpose, new Boolean(isGroupDisabled));
			
			ObjectOutputStream oos = null;
			
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			
			oos = new ObjectOutputStream(baos);
			
			oos.writeObject(msg);
			
			byte[]arry = baos.toByteArray();
			
			info.getHagroup().sendMessage(MsgQoS.NORMAL_NOSELF, arry);
		}
		catch (Exception e) {
			Tr.error(tc, "ERROR_BROADCASTING_STATE", new Object[]{new Boolean(isGroupDisabled), e});
		}finally{
			Tr.exit(tc, "sendGroupStateMessage");
		}
	}
	
	/**
     * setupMBean
     * sets up an MBean that will route JMX requests for this instance of the HAMIT 
     * 
     * This is called once per constructor call.
     * 
     * All calls for a JMX method on this MBean can be made against any instance in the group
     * and they get redirected to the active instance.
     */
	private void setupMBean() throws AdminException {
		if (tc.isEntryEnabled())Tr.entry(tc, "setupMBean: " + getMemberName());
		
		this.itemManager.setupMBean(getMBeanType(), getMemberName(), this.requestRouter, getMBeanProperties());
		mBeanSetup = true;
		
		if (tc.isEntryEnabled()) Tr.exit(tc, "setupMBean");
	}
	
	/**
     * tearDownMBean tears down the MBean for this HA managed item instance.
     */
    private void tearDownMBean() throws AdminException {
    	if (tc.isEntryEnabled())Tr.entry(tc, "tearDownMBean: " + getMemberName());
    	
    	mBeanSetup = false;
    	// tear down the MBean
    	itemManager.tearDownMBean(getMemberName());
    	
    	if (tc.isEntryEnabled()) Tr.exit(tc, "tearDownMBean");
    }
    
    public final void permanentlyDisable(){
    	if (tc.isEntryEnabled())Tr.entry(tc, "permanentlyDisable: " + getMemberName());
    	
    	safeRPCService = null;
    	
    	//remove the rpc sink and send the deactivated notification
    	itemDeactivated();
    	
    	try{
	    	if (this.mBeanSetup == true){
	    		tearDownMBean();
	    	}
    	} catch(AdminException e){
    		//logging call - proceed in shutting down
    		Tr.error(tc, "ERROR_TEARING_DOWN_MBEAN", new Object[]{getMemberName(), e});
    	}
    	
    	try{
    	Tr.debug(tc, "HAManagedItem: " + getMemberName() + " attempting to close safeRPC Client.");
    	this.safeRPCClient.close();
    	Tr.debug(tc, "HAManagedItem: " + getMemberName() + " closed safeRPC Client.");

    	}catch (RPCException e) {
    		Tr.error(tc, "ERROR_PERMANENTLY_DISABLING_HAMI", new Object[]{getMemberName(), e});
			Tr.error(tc, "permanentlyDisable: RPCException: " + e.getMessage());   
		}
    	
    	try{
    		Tr.debug(tc, "HAManagedItem: " + getMemberName() + " attempting to leave HA Group.");
    		this.info.getHagroup().leave();
    		Tr.debug(tc, "HAManagedItem: " + getMemberName() + " left HA Group.");
    	}
    	catch(Throwable e){
    		//logging call
    		Tr.error(tc, "ERROR_PERMANENTLY_DISABLING_HAMI", new Object[]{getMemberName(), e});
    	}
    	finally{	
    		//FINALLY KILL THE HAMANAGEDITEMINFO
    		this.info = null;
    		permanentlyDisabled = true;
    		if (tc.isEntryEnabled()) Tr.exit(tc, "permanentlyDisable");
    	}
    }
    
    
    /**
     * finalize
     * 
     * called when this object is garbage collected.
     * 
     */
    public void finalize(){
    	if (tc.isEntryEnabled())Tr.entry(tc, "finalize: " + getMemberName());
    	
    	if (!isPermanentlyDisabled()){
    		 Tr.debug(tc, "finalizing member that was not permanently disabled.  MemberName:", getMemberName());
    	}
    	
    	if (tc.isEntryEnabled()) Tr.exit(tc, "finalize");
    }
    
    /**
     * isPermaentlyDisabled returns a boolean declaring whether
     * this instance of HAManagedItemSupport has been permanently disabled.
     */
    public final boolean isPermanentlyDisabled()
    {
    	return this.permanentlyDisabled;
    }
    
    public final boolean isGroupDisabled(){
    	Tr.entry(tc, "isGroupDisabled");
    	Boolean result = null;
    	try{
	    	result = new Boolean(info.getHagroup().getMemberState().equals(GroupMemberState.GROUP_DISABLED));
	    	return result.booleanValue();
    	}finally{
    		Tr.exit(tc, "isGroupDisabled", result);
    	}
    }
    
    /**
     * Allows a {@link HAManagedItemSupport} subclass to query the state of the HAManaged Item.
     */
    public final boolean isMemberDisabled(){
    	return this.info.getHagroup().getMemberState().equals(GroupMemberState.DISABLED);
    }
}
