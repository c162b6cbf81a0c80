/*
 * Exposes the HAManager core stack's bulletin boards, group names and group joining to the
 * managed-item manager, enables and disables groups through the local HAManager MBean, and relays
 * member and group activation notifications to the deployment manager. initialize records the node
 * and process names and, only on the deployment manager, registers the inner collaborator as an
 * MBean; start then creates the manager with HAMItemManagerImpl.initialize(this) and publishes it
 * as a service. Each CoreStack lookup is borrowed and released within a single call. Notifications
 * are built as Properties and sent through the collaborator under the server subject: the
 * deployment manager emits them as JMX notifications, and other processes invoke the deployment
 * manager's HAManagedItems MBean as the system identity.
 */
package com.ibm.ws.xd.hamitem;

import com.ibm.ejs.ras.Tr;
import com.ibm.ejs.ras.TraceComponent;
import com.ibm.websphere.hamanager.jmx.GroupData;
import com.ibm.websphere.hamanager.jmx.GroupMemberData;
import com.ibm.websphere.hamanager.jmx.GroupMemberState;
import com.ibm.websphere.management.AdminClient;
import com.ibm.websphere.management.AdminService;
import com.ibm.websphere.management.AdminServiceFactory;
import com.ibm.websphere.management.RuntimeCollaborator;
import com.ibm.websphere.management.exception.AdminException;
import com.ibm.websphere.management.exception.ConnectorException;
import com.ibm.websphere.management.exception.ConnectorNotAvailableException;
import com.ibm.ws.exception.ComponentDisabledException;
import com.ibm.ws.exception.ConfigurationError;
import com.ibm.ws.exception.ConfigurationWarning;
import com.ibm.ws.ffdc.FFDCFilter;
import com.ibm.ws.management.collaborator.DefaultRuntimeCollaborator;
import com.ibm.ws.management.util.SecurityHelper;
import com.ibm.ws.runtime.component.ComponentImpl;
import com.ibm.ws.security.core.ContextManager;
import com.ibm.ws.security.core.ContextManagerFactory;
import com.ibm.ws.xd.admin.utils.ConfigUtils;
import com.ibm.wsspi.hamanager.GroupName;
import com.ibm.wsspi.hamanager.HAGroup;
import com.ibm.wsspi.hamanager.HAGroupCallback;
import com.ibm.wsspi.hamanager.bboard.BulletinBoard;
import com.ibm.wsspi.hamanager.corestack.CoreStack;
import com.ibm.wsspi.hamanager.saferpc.SafeRPCClientFactory;
import com.ibm.wsspi.hamanager.saferpc.SafeRPCService;
import com.ibm.wsspi.xd.hamitem.HAMIConstants;

import java.io.IOException;
import java.security.PrivilegedActionException;
import java.security.PrivilegedExceptionAction;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

import javax.management.InstanceNotFoundException;
import javax.management.MBeanException;
import javax.management.MalformedObjectNameException;
import javax.management.Notification;
import javax.management.ObjectName;
import javax.management.ReflectionException;
import javax.security.auth.Subject;

/**
 * The HAManagedItemComponentImpl provides services to support the HAManagedItemService, built on the WAS
 * HAManager. It gives access to the core stack's groups and bulletin boards, enables and disables groups
 * through the HAManager MBean, and sends the activation notifications of the managed items.
 *
 */
public class HAMItemManagerComponentImpl extends ComponentImpl implements HAMIConstants {
    /**
     * Registered with the message bundle that holds the Tr.error keys used below, such as
     * ERROR_GETTING_BBOARD and ERROR_JOINING_GROUP_HAMIMGR.
     */
    protected final static TraceComponent tc = Tr.register(HAMItemManagerComponentImpl.class.getName(), "hamanageditem", "hamanageditemProps");

    private SafeRPCClientFactory fClientFactory = null;


    /**
     * Set in start from HAMItemManagerImpl.initialize(this); stays null if that call throws.
     */
    private HAMItemManagerImpl fHAMItemManager = null;
    private SafeRPCService fSafeRPCService = null;


    /**
     * Created in initialize on every process, so initialize must run before any send method; its
     * sendNotification chooses local emission or forwarding from isDmgr.
     */
    private HAManagedItemsRuntimeCollaborator mBean = null;

    private static Object setupMbeanLock = new Object();
    private static Object tearDownMbeanLock = new Object();
    /**
     * True only when initialize saw the process type DeploymentManager; read by getHAManagerMBean
     * to narrow its query and by the collaborator to pick local emission.
     */
    private boolean isDmgr = false;

    // keep the Subject to use when removing credentials
    private Subject subject;
    /**
     * nodeName and processName are read from the AdminService in initialize and copied into every
     * member-level notification; the setters below can replace them afterwards.
     */
    private String nodeName;
    private String processName;

    /**
     * Wraps ref in a DefaultRuntimeCollaborator keyed by refId and registers it under mBeanType
     * through ComponentImpl.registerMBean; tearDownMBean must later be given the same refId to
     * deregister it.
     */
    public void setupMBean(String mBeanType, String refId, Object ref, Properties props) throws AdminException {
        if (tc.isEntryEnabled()) {
            Tr.entry(tc, "setupMBean" + "(mbeanType: " + mBeanType + ", memberName: " + refId + "...) ");
        }

        DefaultRuntimeCollaborator rc = new DefaultRuntimeCollaborator(ref, refId);
        registerMBean(mBeanType, rc, null, refId, props);

        if (tc.isEntryEnabled()) {
            Tr.exit(tc, "setupMBean");
        }
    }

    /**
     * Counterpart of setupMBean: deregisters whatever was registered under refId.
     */
    public void tearDownMBean(String refId) throws AdminException {
        if (tc.isEntryEnabled()) {
            Tr.entry(tc, "tearDownMBean" + "(memberName: " + refId + ") ");
        }

        deregisterMBean(refId);

        if (tc.isEntryEnabled()) {
            Tr.exit(tc, "tearDownMBean");
        }
    }

    /**
     * method from ComponentImpl
     */
    public void initialize(Object config) throws ConfigurationWarning, ConfigurationError, ComponentDisabledException {
        if (tc.isEntryEnabled()) {
            Tr.entry(tc, "initialize");
        }
        // The AdminService supplies this process's identity; the names stored here become the
        // NODE_NAME and PROCESS_NAME of later notifications.
        AdminService as = AdminServiceFactory.getAdminService();
        nodeName = as.getNodeName();
        processName = as.getProcessName();

        if (tc.isDebugEnabled()) {
            Tr.debug(tc, "initializing HAManagedItemComponentImpl on node: " + nodeName + ", process: " + processName);
        }
        String processType = as.getProcessType();
        // Every process sends its notifications through this instance; on the dmgr it is the
        // registered MBean.
        mBean = new HAManagedItemsRuntimeCollaborator();
        // Only the exact type string DeploymentManager marks this process as the dmgr; any other
        // type leaves isDmgr false and registers no MBean, so notifications from that process are
        // forwarded remotely.
        if (processType.equals("DeploymentManager")) {
            isDmgr = true;
            // Create the HAManagedItem runtime MBean on the DMGR only. The other processes
            // forward their notifications to this MBean.
            setupHAManagedItemMBean();
        }

        if (tc.isEntryEnabled()) {
            Tr.exit(tc, "initialize");
        }
    }

    /**
     * Borrows the CoreStack service, asks its group manager for the server name and releases the
     * service in finally; on any exception it records FFDC and returns null, which start only
     * prints in a debug message.
     */
    public String getServerID() {
        if (tc.isEntryEnabled()) {
            Tr.entry(tc, "getServerID");
        }

        CoreStack coreStack = null;
        try {
            coreStack = (CoreStack) getService(CoreStack.class);
            return coreStack.getGroupManager().getServerName();
        }
        catch (Exception ex) {
            FFDCFilter.processException(ex, this.getClass().getName() + ".start", "62", this);
            ex.printStackTrace();
            return null;
        }
        finally {
            // The null check covers the case where getService threw before coreStack was assigned.
            if (coreStack != null) {
                releaseService(coreStack);
            }
            if (tc.isEntryEnabled()) {
                Tr.exit(tc, "getServerID");
            }
        }

    }

    /**
     * The HAManagedItems MBean only runs on the dmgr. Invoking mbeans on server processes
     * will reference this MBean when sending notifications.
     */
    private void setupHAManagedItemMBean() {
        // Registers the shared collaborator as type HAManagedItems with id HAManagedItemsMBean;
        // the remote helper's query WebSphere:*,type=HAManagedItems,process=dmgr locates it from
        // other processes.
        if (tc.isEntryEnabled()) {
            Tr.entry(tc, "setupHAManagedItemMBean");
        }
        // registerMBean is from ComponentImpl

        registerMBean("HAManagedItems", mBean, null, "HAManagedItemsMBean", null);
        if (tc.isEntryEnabled()) {
            Tr.exit(tc, "setupHAManagedItemMBean");
        }
    }

    /**
     * Creates the manager, passing this component so it can reach the group and notification
     * methods, and only then publishes HAMItemManager as a service. On any exception it records
     * FFDC, logs ERROR_STARTING_HAMANAGEDITEM_COMPONENT and returns, so the service is never
     * added.
     */
    public void start() {
        if (tc.isEntryEnabled()) {
            Tr.entry(tc, "start");
        }
        Object serv = null;
        Object server = null;

        try {
            // Create and initialize the HAMItemManager Implementation
            fHAMItemManager = HAMItemManagerImpl.initialize(this);
            // addService follows the manager's creation, so a failure in
            // HAMItemManagerImpl.initialize leaves no published service.
            addService(HAMItemManager.class);

            Tr.debug(tc, "HAMItemManagerComponentImpl was successfully started on server: " + getServerID());
        }
        catch (Exception ex) {
            FFDCFilter.processException(ex, this.getClass().getName() + ".start", "62", this);
            Tr.error(tc, "ERROR_STARTING_HAMANAGEDITEM_COMPONENT", ex);
            return;
        }
        finally {
            releaseService(server);
            releaseService(serv);
            if (tc.isEntryEnabled()) {
                Tr.exit(tc, "start");
            }
        }
    }

    /****************************************************
	 *             Class methods
     ****************************************************/
    public BulletinBoard getBulletinBoard(String groupName) {
        if (tc.isEntryEnabled()) {
            Tr.entry(tc, "getBulletinBoard(" + groupName + ")");
        }
        // Same borrow, use, release pattern as getServerID: the bulletin board is looked up by
        // name from the CoreStack's factory; any failure is logged as ERROR_GETTING_BBOARD and
        // null is returned, so callers must handle null.
        CoreStack cs = null;
        try {
            cs = (CoreStack) getService(com.ibm.wsspi.hamanager.corestack.CoreStack.class);
            return cs.getBulletinboardFactory().findBulletinBoard(groupName);
        }
        catch (Exception ex) {
            Tr.error(tc, "ERROR_GETTING_BBOARD", new Object[] { groupName, ex });
            return null;
        }
        finally {
            if (cs != null) {
                releaseService(cs);
            }
            if (tc.isEntryEnabled()) {
                Tr.exit(tc, "getBulletinBoard");
            }
        }
    }

    /**
     * Hands the property map to the core stack's group manager to build a GroupName; on failure
     * logs ERROR_CREATING_GROUPNAME with the map and returns null.
     */
    public GroupName createGroupName(Map props) {
        if (tc.isEntryEnabled()) {
            Tr.entry(tc, "createGroupName");
        }
        CoreStack cs = null;
        try {
            cs = (CoreStack) getService(com.ibm.wsspi.hamanager.corestack.CoreStack.class);

            return cs.getGroupManager().createGroupName(props);
        }
        catch (Exception ex) {
            Tr.error(tc, "ERROR_CREATING_GROUPNAME", new Object[] { props, ex });
            return null;
        }
        finally {
            if (cs != null) {
                releaseService(cs);
            }
            if (tc.isEntryEnabled()) {
                Tr.exit(tc, "createGroupName");
            }
        }
    }
	/**
	 * Join the group and register the groupCallback
	 * @param groupName	The name of the group to join
	 * @param memberProps	The properties specific to the member of the group.
	 * @param groupCallback	Callback object for handling various HA events relevent to the group
	 * @return the joined group, or null if joining failed
	 */
    public HAGroup joinGroup(GroupName groupName, Map memberProps, HAGroupCallback groupCallback) {
        if (tc.isEntryEnabled()) {
            Tr.entry(tc, "joinGroup" + ", groupId: " + groupName
                         + ", memberProps: " + memberProps);
        }

        // The CoreStack is released in finally even when the join succeeds; this happens after
        // joinGroup has already returned the HAGroup.
        CoreStack cs = null;
        try {
            cs = (CoreStack) getService(com.ibm.wsspi.hamanager.corestack.CoreStack.class);

            // join the group
            return cs.getGroupManager().joinGroup(groupName, memberProps, groupCallback);
        }
        catch (Exception ex) {
            Tr.error(tc, "ERROR_JOINING_GROUP_HAMIMGR", new Object[] { groupName, memberProps, ex });
            return null;
        }
        finally {
            if (cs != null) {
                releaseService(cs);
            }
            if (tc.isEntryEnabled()) {
                Tr.exit(tc, "joinGroup");
            }
        }
    }

    /**
     * Pushes the server subject, sends a member notification of type
     * websphere.hamanageditem.activated and pops the subject in finally, so the pop runs even if
     * sending throws. sendNotification pushes and pops the subject once more inside this pair.
     */
    public void sendActivatedNotification(HAManagedItemSupport mSupport, String serverName) {
        if (tc.isEntryEnabled()) {
            Object args[] = { "memberName: " + mSupport.getMemberName(),
                             "groupname: " + mSupport.getGroupName(),
                             "serverName:" + serverName };
            Tr.entry(tc, "sendActivatedNotification", args);
        }
        try {
            setServerCredentials();
            try {
                sendNotification(mSupport, "websphere.hamanageditem.activated", serverName);
            }
            finally {
                unsetServerCredentials();
            }
        }
        finally {
            if (tc.isEntryEnabled()) {
                Tr.exit(tc, "sendActivatedNotification");
            }
        }
    }

    /**
     * Mirror of sendActivatedNotification with type websphere.hamanageditem.deactivated; the same
     * member, group, process and node properties are sent.
     */
    public void sendDeactivatedNotification(HAManagedItemSupport mSupport, String serverName) {
        if (tc.isEntryEnabled()) {
            Object args[] = { "memberName: " + mSupport.getMemberName(),
                             "groupname: " + mSupport.getGroupName(),
                             "serverName:" + serverName };
            Tr.entry(tc, "sendDeactivatedNotification", args);
        }
        try {
            setServerCredentials();
            try {
                sendNotification(mSupport, "websphere.hamanageditem.deactivated", serverName);
            }
            finally {
                unsetServerCredentials();
            }
        }
        finally {
            if (tc.isEntryEnabled()) {
                Tr.exit(tc, "sendDeactivatedNotification");
            }
        }
    }

    /**
     * Sends a group-level notification whose type is chosen by the caller. Unlike sendNotification
     * it carries only the group name, implementation class, MBean interface name and group
     * identifier, with no member, server, process or node entries.
     */
    public void sendGroupNotification(HAManagedItemSupport mSupport, String serverName, String notificationType) {
        if (tc.isEntryEnabled()) {
            Object args[] = { "invoking memberName: " + mSupport.getMemberName(),
                             "groupname: " + mSupport.getGroupName(),
                             "serverName:" + serverName };
            Tr.entry(tc, "sendGroupDisabledNotification", args);
        }
        try {
            Properties notificationProps = new Properties();
            // Properties is a Hashtable, so a null group name, group identifier or interface name
            // makes put throw NullPointerException and the notification is not sent.
            notificationProps.put("GROUP_ID", mSupport.getGroupName());
            notificationProps.put("CLASS_NAME", mSupport.getClass().getName());
            notificationProps.put("INTERFACE_NAME", mSupport.getMBeanInterface().getName());
            notificationProps.put("GROUP_IDENTIFIER", mSupport.getGroupID());
            setServerCredentials();
            mBean.sendNotification(notificationProps, notificationType);
            unsetServerCredentials();
        }
        finally {
            if (tc.isEntryEnabled()) {
                Tr.exit(tc, "sendGroupDisabledNotification");
            }
        }
    }

    /**
     * Builds the member-level payload that dmgr listeners receive as user data, then sends it
     * under the server subject. Every value must be non-null, because Properties rejects nulls; a
     * null serverName, for example, throws before anything is sent.
     */
    private void sendNotification(HAManagedItemSupport mSupport, String type, String serverName) {
        if (tc.isEntryEnabled()) {
            Object args[] = { "MemberName: " + mSupport.getMemberName(),
                             "GroupName: " + mSupport.getGroupName(),
                             "ServerName: " + serverName + ", Notification Type: " + type };
            Tr.entry(tc, "sendNotification", args);
        }
        try {

            Properties notificationProps = new Properties();
            notificationProps.put("MEMBER_NAME", mSupport.getMemberName());
            notificationProps.put("GROUP_ID", mSupport.getGroupName());
            notificationProps.put("SERVER_NAME", serverName);
            notificationProps.put("CLASS_NAME", mSupport.getClass().getName());
            notificationProps.put("INTERFACE_NAME", mSupport.getMBeanInterface().getName());
            notificationProps.put("GROUP_IDENTIFIER", mSupport.getGroupID());
            // PROCESS_NAME and NODE_NAME name the process that sends the notification, taken from
            // initialize, while SERVER_NAME is whatever the caller passed.
            notificationProps.put("PROCESS_NAME", processName);
            notificationProps.put("NODE_NAME", nodeName);
            setServerCredentials();
            mBean.sendNotification(notificationProps, type);
            unsetServerCredentials();
        }
        finally {
            if (tc.isEntryEnabled()) {
                Tr.exit(tc, "sendNotification");
            }
        }
    }

    /**
     * Invokes the HAManager MBean's disableGroup operation with the GroupName as its only
     * argument, with the signature given by GroupName's class name. It returns true only if the
     * MBean was found and invoke returned normally; false if no MBean matched (nothing is invoked)
     * or if the call threw (logged as ERROR_DISABLING_GROUP).
     */
    protected boolean disableGroup(GroupName groupName) {
        if (tc.isEntryEnabled()) {
            Object[] _args = new Object[] { groupName };
            Tr.entry(tc, "disableGroup", _args);
        }
        boolean success = false;
        try {
            Properties statusProps = new Properties();
            ObjectName objectName = getHAManagerMBean();
            AdminService adminService = AdminServiceFactory.getAdminService();
            // A null name means getHAManagerMBean found no match or failed, so success stays false
            // without an error being logged here.
            if (objectName != null) {
                adminService.invoke(objectName, "disableGroup", new Object[] { groupName }, new String[] { GroupName.class.getName() });
                success = true;
            }

        }
        catch (Exception ex) {
            Tr.error(tc, "ERROR_DISABLING_GROUP", new Object[] { groupName, ex });
            return false;
        }
        finally {
            if (tc.isEntryEnabled()) {
                Object _args[] = { new Boolean(success) };
                Tr.exit(tc, "disableGroup, success?:", _args);
            }
        }
        return success;
    }

    /**
     * Same flow as disableGroup, calling the MBean's enableGroup operation; failures are logged as
     * ERROR_ENABLING_GROUP and return false.
     */
    protected boolean enableGroup(GroupName groupName) {
        if (tc.isEntryEnabled()) {
            Object[] _args = new Object[] { groupName };
            Tr.entry(tc, "enableGroup", _args);
        }
        boolean success = false;
        try {
            Properties statusProps = new Properties();
            ObjectName objectName = getHAManagerMBean();
            AdminService adminService = AdminServiceFactory.getAdminService();
            if (objectName != null) {
                adminService.invoke(objectName, "enableGroup", new Object[] { groupName }, new String[] { GroupName.class.getName() });
                success = true;
            }
        }
        catch (Exception ex) {
            Tr.error(tc, "ERROR_ENABLING_GROUP", new Object[] { groupName, ex });
            return false;
        }
        finally {
            if (tc.isEntryEnabled()) {
                Object _args[] = { new Boolean(success) };
                Tr.exit(tc, "enableGroup, success?:", _args);
            }
        }

        return success;
    }
    
    /**
     * Finds the HAManager MBean through the local AdminService and returns its ObjectName, or null
     * when nothing matches or the query throws (logged as ERROR_GETTING_HAMGRMBEAN). Callers treat
     * null as "not available".
     */
    private ObjectName getHAManagerMBean() {
    		try {
			ObjectName queryName;
			// On the dmgr the pattern is narrowed to process=dmgr; elsewhere any HAManager MBean
			// visible to the local admin service can match.
			if (isDmgr)
				queryName = new ObjectName("WebSphere:*,type=HAManager,process=dmgr");
			else 	
				queryName = new ObjectName("WebSphere:*,type=HAManager");
			AdminService adminService = AdminServiceFactory.getAdminService();
			Set mBeans = adminService.queryNames(queryName, null);
			if (mBeans.isEmpty())
			{
				Tr.debug(tc,
				"HAManagedItemsRuntimeCollaborator:getHAManagerMBean: Could not find HAManager MBean on the dmgr");
				return null;
			}
			// queryNames returns an unordered Set, so if several MBeans match, an arbitrary one is
			// used.
			return (ObjectName) mBeans.iterator().next();
		}
		catch (Exception e)
		{
			Tr.error(tc, "ERROR_GETTING_HAMGRMBEAN", e);
		}
		return null;
    }
    /**
     * Stores the server subject in the instance field so that unsetServerCredentials pops that
     * same subject; when no subject is returned, nothing is pushed. Each call must be paired with
     * a later unsetServerCredentials on the same thread.
     */
    private void setServerCredentials() {
        this.subject = SecurityHelper.getServerSubject();
        if (subject != null) {
            SecurityHelper.pushInvocationSubject(subject);
        }
    }
    /**
     * Pops only when the most recent setServerCredentials stored a non-null subject, which keeps
     * pushes and pops balanced.
     */
    private void unsetServerCredentials() {
        /**
        * remove the credentials from the thread
        */
        if (subject != null) {
            SecurityHelper.popInvocationSubject(subject);
        }

    }
    public String getNodeName() {
        return nodeName;
    }
    public String getProcessName() {
        return processName;
    }
    /**
     * Changing the node or process name after initialize changes the values carried by later
     * notifications.
     */
    public void setNodeName(String nodeName) {
        this.nodeName = nodeName;
    }
    public void setProcessName(String processName) {
        this.processName = processName;
    }

    
    /**
     * One instance exists in every process, but it is registered as an MBean only on the dmgr.
     * Being an inner class, it reads the outer isDmgr flag and uses getHAManagerMBean for its
     * group queries.
     */
    public class HAManagedItemsRuntimeCollaborator extends RuntimeCollaborator {
        /**
         * On the dmgr it wraps props as the user data of a JMX Notification of the given type,
         * sourced from this MBean and stamped with the current time; elsewhere it forwards them.
         * Exceptions are logged as ERROR_SENDING_NOTIFICATION and swallowed. This is also the
         * operation that remote processes invoke by name with the signature Properties, String, so
         * its name and parameters must stay unchanged.
         */
        public void sendNotification(Properties props, String type) {
            if (tc.isEntryEnabled()) {
                Object args[] = { props, type };
                Tr.entry(tc, "sendNotification", args);
            }
            try {
                /**
                * send a local notification if this member is on the dmgr, else send a remote notification
                */
                if (isDmgr) {
                    // getObjectName supplies the name under which setupHAManagedItemMBean
                    // registered this collaborator; only the dmgr registers it, and only the dmgr
                    // takes this branch.
                    Notification notification = new Notification(type, getObjectName(), System.currentTimeMillis());
                    notification.setUserData(props);
                    sendNotification(notification);
                }
                else {
                    sendRemoteNotification(props, type);
                }

            }
            catch (Exception ex) {
                Tr.error(tc, "ERROR_SENDING_NOTIFICATION", new Object[] { type, props, ex });
                return;
            }
            finally {
                if (tc.isEntryEnabled()) {
                    Tr.exit(tc, "sendNotification");
                }
            }

        }
        /**
         * sends the notification while running as the system identity
         * @param notification
         */
        @SuppressWarnings("unused")
        private void sendNotificationHelper(final Notification notification) {

            Tr.entry(tc, "sendNotificationHelper");
            // Runs the local send through ContextManager.runAsSystem by wrapping the notification
            // in NotificationHelperClass; a PrivilegedActionException is only traced at debug
            // level and the notification is dropped.
            ContextManager cm = ContextManagerFactory.getInstance();
            Object props = null;
            try {
                cm.runAsSystem(new NotificationHelperClass(notification));

            }
            catch (PrivilegedActionException pae) {
                Tr.debug(tc, "error sending notification", pae);
                return;
            }
            finally {
                Tr.exit(tc, "sendNotificationHelper");
            }

        }
        /**
         * Privileged action that holds one notification and emits it from the enclosing
         * collaborator when run as the system identity; it always returns null.
         */
        private class NotificationHelperClass implements PrivilegedExceptionAction {
            private Notification notification = null;
            public NotificationHelperClass(Notification notification) {
                this.notification = notification;
            }
            public Object run() throws InstanceNotFoundException,
                                       MBeanException,
                                       ReflectionException,
                                       ConnectorException
            {

                Tr.entry(tc, "NotificationHelperClass:run");

                try {
                    // The Notification argument selects the inherited
                    // RuntimeCollaborator.sendNotification(Notification), not the Properties
                    // overload declared above, so there is no recursion.
                    sendNotification(notification);
                }
                finally {
                    Tr.exit(tc, "NotificationHelperClass:run");
                }
                return null;

            }
        }
        /**
         * Performs the forwarding as the system identity through RemoteNotificationHelperClass.
         * Checked exceptions from run arrive wrapped in PrivilegedActionException and are traced
         * at debug level, other exceptions are logged as ERROR_SENDING_REMOTE_NOTIFICATION, and
         * none reaches the caller.
         */
        private void sendRemoteNotification(Properties props, String type) {
            if (tc.isEntryEnabled()) {
                Object args[] = { props, type };
                Tr.entry(tc, "sendRemoteNotification", args);
            }
            try {
                ContextManager cm = ContextManagerFactory.getInstance();
                cm.runAsSystem(new RemoteNotificationHelperClass(props, type));
            }
            catch (PrivilegedActionException pae) {
                Tr.debug(tc, "PrivelegedActionException while sending remote notification", pae);
                return;
            }
            catch (Exception ex) {
                Tr.error(tc, "ERROR_SENDING_REMOTE_NOTIFICATION", new Object[] { type, props, ex });
                return;
            }
            finally {
                if (tc.isEntryEnabled()) {
                    Tr.exit(tc, "sendRemoteNotification");
                }
            }

        }
        /**
         * Privileged action that carries one payload and type to the dmgr's HAManagedItems MBean;
         * it always returns null.
         */
        private class RemoteNotificationHelperClass implements PrivilegedExceptionAction {
            private Properties props;
            private String type;
            public RemoteNotificationHelperClass(Properties props, String type) {
                this.type = type;
                this.props = props;
            }
            public Object run() throws MalformedObjectNameException,
                                       InstanceNotFoundException,
                                       MBeanException,
                                       ReflectionException,
                                       ConnectorException
            {

                Tr.entry(tc, "RemoteNotificationHelperClass:run");
                // get remote connection to dmgr
                AdminClient client = null;
                try {
                    try {

                        // If this throws AdminException or IOException, client stays null and the
                        // notification is dropped. Only a ConnectorNotAvailableException cause or
                        // an IOException produces a debug trace; any other AdminException is
                        // dropped silently.
                        client = ConfigUtils.getDMGRAdminClient();
                    }
                    catch (AdminException e) {

                        Throwable t = e.getCause();

                        if (t != null && t instanceof ConnectorNotAvailableException) {
                            Tr
                                .debug(tc, "could not get connector to DMGR, not sending remote notification");
                        }
                    }
                    catch (IOException ioe) {
                        Tr.debug(tc, "could not get connector to DMGR, not sending remote notification");
                    }

                    // There is no queue or retry: without a client the payload is lost.
                    if (client != null) {
                        // get dmgr haManagedItemsMbean
                        ObjectName dmgrHAManagedMBeanQueryName = new ObjectName("WebSphere:*,type=HAManagedItems,process=dmgr");

                        // This pattern matches the HAManagedItems MBean registered by
                        // setupHAManagedItemMBean, restricted to the dmgr process.
                        Set haMgrMbeanSet = client.queryNames(dmgrHAManagedMBeanQueryName, null);

                        if (haMgrMbeanSet.isEmpty())
                            Tr.debug(tc, "Could not find HAManagedItems MBean on the dmgr");
                        else {
                            // The invoke reaches the dmgr collaborator's public
                            // sendNotification(Properties, String); because isDmgr is true there,
                            // it emits the notification locally instead of forwarding it again.
                            client.invoke((ObjectName) haMgrMbeanSet.iterator().next(),
                                          "sendNotification",
                                          new Object[] { props, type },
                                          new String[] { "java.util.Properties", "java.lang.String" });
                        }
                    }

                }
                finally {
                    Tr.exit(tc, "RemoteNotificationHelperClass:run");
                }

                return null;

            }
        }

        /**
         * asks the HAManagerMBean for the group and returns the member, server, group and node
         * names of its active member
         * @param groupId
         */
        public Properties getActiveServerName(String groupId) {
            if (tc.isEntryEnabled()) {
                Object args[] = { groupId };
                Tr.entry(tc, "HAManagedItemsRuntimeCollaborator:getActiveServerName, groupId: " + groupId, args);
            }
            // p starts empty and is returned unchanged whenever the MBean, a unique group or an
            // active member is not found, or a call fails, so callers must test for keys rather
            // than for null. On success it holds SERVER_NAME, GROUP_ID and NODE_NAME, plus
            // MEMBER_NAME when the member carries it.
            Properties p = new Properties();
            try {

                ObjectName queryName = getHAManagerMBean();
                AdminService adminService = AdminServiceFactory.getAdminService();
                if (queryName != null) {

                    GroupData[] groups = null;
                    // Groups are matched by their GROUP_ID property; the three arguments are a
                    // String, an Integer and a Boolean, and the signature array must list those
                    // same types for the MBean operation to resolve.
                    groups = (GroupData[]) adminService.invoke(queryName,
                                                               "queryGroupState",
                                                               new Object[] { "GROUP_ID=" + groupId,
                                                                             Integer.valueOf(2),
                                                                             Boolean.TRUE },
                                                               new String[] { String.class.getName(),
                                                                             Integer.class.getName(),
                                                                             Boolean.class.getName() });

                    GroupMemberData activeMemberData = null;
                    if (groups == null) {
                        Tr.debug(tc, "QueryGroupState call to HAManager MBean returned null");
                    }
                    else {
                        // Only a single match is used; zero or several matches leave
                        // activeMemberData null, so p is returned empty.
                        if (groups.length == 1) {
                            Tr.debug(tc, "Found a single match to groupID");
                            GroupData group = groups[0];
                            activeMemberData = findActiveMemberData(group);
                        }
                        else {
                            if (groups.length == 0) {
                                Tr.debug(tc, "No groups matched: " + "GROUP_ID" + "=" + groupId);
                                // The full group listing costs another MBean call, so it runs only
                                // when debug tracing is on.
                                if (tc.isDebugEnabled()) {
                                    outputCurrentGroupNames(adminService, queryName);
                                }
                            }
                            else {
                                Tr.debug(tc, "Multiple groups matched groupId: " + groupId);
                            }
                        }
                        String memberName = null;
                        if (activeMemberData != null) {
                            Tr.debug(tc, "Found data for active member");
                            Map memberProps = activeMemberData.getMemberProperties();
                            if (memberProps != null) {
                                memberName = (String) memberProps.get("MEMBER_NAME");
                            }
                            if (memberName != null) {
                                p.put("MEMBER_NAME", memberName);
                            }
                            else {
                                Tr
                                    .debug(tc,
                                           "HAManagedItemsRuntimeCollaborator:getActiveMemberName: MEMBER_NAME property was not found on returned GroupMemberData object.");
                            }
                            // Properties rejects null values, so a member without a server or node
                            // name makes this put throw; the catch below then returns p holding
                            // only the entries added so far.
                            p
                                .put("SERVER_NAME",
                                     activeMemberData.getServerName());
                            p.put("GROUP_ID", groupId);
                            p.put("NODE_NAME", activeMemberData
                                .getNodeName());
                        }
                        else {
                            Tr.debug(tc, "Did not find data for active member");
                        }

                    }
                }
                else {
                    Tr.debug(tc, "Could not find HAManager MBean");
                }
            }
            catch (Exception ex) {
                Tr.error(tc, "ERROR_GETTING_ACTIVE_SERVERNAME", new Object[] { groupId, ex });
                return p;
            }
            finally {
                if (tc.isEntryEnabled()) {
                    Tr.exit(tc, "HAManagedItemsRuntimeCollaborator:getActiveServerName");
                }
            }
            return p;

        }
        /**
         * Asks the same MBean for all groups using the pattern "*" and traces each group's name
         * and state; any exception is traced at debug level and does not affect the caller's
         * result.
         */
        private void outputCurrentGroupNames(AdminService adminService, ObjectName queryName) {
            Tr.entry(tc, "outputCurrentGroupNames", queryName);
            try {

                // trace out all group names
                GroupData[] groups = (GroupData[]) adminService.invoke(queryName,
                                                                       "queryGroupState",
                                                                       new Object[] { "*",
                                                                                     Integer.valueOf(100),
                                                                                     Boolean.TRUE },
                                                                       new String[] { String.class.getName(),
                                                                                     Integer.class.getName(),
                                                                                     Boolean.class.getName() });
                if (groups != null)
                    Tr.debug(tc, "found " + groups.length + " groups");

                for (int i = 0; i < groups.length; i++) {
                    Tr.debug(tc, "Group " +
                                 " NAME: " + groups[i].getGroupName()
                                 + " STATE: " +
                                 groups[i].getGroupState());

                }
            }
            catch (Exception e) {
                Tr.debug(tc, "error outputting current group names", e);
            }
            Tr.exit(tc, "outputCurrentGroupNames");
        }

        /**
         * builds the HAMItem group id from the class, interface and group id and looks up its active member
         * @param className
         * @param mBeanInterfaceName
         * @param groupId
         */
        public Properties getActiveServerName(String className, String mBeanInterfaceName, String groupId) {
            
            String escapedGroupID = null;
            String originalGroupId = groupId;
            if (groupId == null) // match the default case in the caller
                groupId = "Default";
            // escape all # and spaces using #
            escapedGroupID = groupId.replaceAll("#", "##");
            escapedGroupID = escapedGroupID.replaceAll(" ", "#");
            
            
            Tr.debug(tc, "getActiveServerName: (className, mBeanInterfaceName, groupId, escapedGroupId", new Object[] {className, mBeanInterfaceName, originalGroupId, escapedGroupID } );
           String temp =
                className + "_" + mBeanInterfaceName + "_" + escapedGroupID;
                temp = "HAMItemGroup" + ":"+temp;
            return getActiveServerName(temp);
        }

        /**
         * Resolves the HAManager MBean again and calls retrieveGroupMembers for the group's
         * GroupName. The first member in array order whose state is ACTIVATED or ACTIVATING is
         * returned, so a member that is still activating counts as active. It returns null if the
         * MBean is missing, the result is null, no member qualifies or a call throws; errors here
         * are only traced at debug level.
         */
        private GroupMemberData findActiveMemberData(GroupData group) {
            if (tc.isEntryEnabled()) {
                Object[] _args = new Object[] { group };
                Tr.entry(tc, "HAManagedItemsRuntimeCollaborator:getActiveMemberData", _args);
            }
            GroupMemberData activeMemberData = null;
            GroupMemberData[] members = null;
            ObjectName queryName = getHAManagerMBean();
            GroupName groupName = group.getGroupName();
            try {
                AdminService adminService = AdminServiceFactory.getAdminService();
                if (queryName != null) {
                    members = (GroupMemberData[]) adminService.invoke(queryName,
                                                                      "retrieveGroupMembers",
                                                                      new Object[] { groupName },
                                                                      new String[] { GroupName.class.getName() });
                }

                if (members != null) {
                    for (int i = 0; i < members.length; i++) {

                        if (tc.isDebugEnabled())
                            Tr.debug(tc, "Checking member: " + members[i].getServerName() + ", state: " + members[i].getMemberState());
                        GroupMemberState state = members[i].getMemberState();
                        // Both ACTIVATED and ACTIVATING are accepted, so during a failover the
                        // incoming member is reported before its activation finishes.
                        if (state.equals(GroupMemberState.ACTIVATED) ||
                            state.equals(GroupMemberState.ACTIVATING)) {
                            Tr.debug(tc, "found active member: " + members[i].getServerName());
                            activeMemberData = members[i];
                            break;
                        }
                    }
                }
                else
                    Tr
                        .debug(tc,
                               "HAManager MBean's retrieveGroupMembers operation returned null");

            }
            catch (Exception ex) {
                Tr.debug(tc, "ERROR_FINDING_ACTIVE_MEMBERDATA", new Object[] { groupName, ex });
                return null;
            }
            finally {
                if (tc.isEntryEnabled()) {
                    Tr.exit(tc, "HAManagedItemsRuntimeCollaborator:getActiveMemberData", new Object[] { activeMemberData });
                }
            }
            return activeMemberData;
        }

    }


}
