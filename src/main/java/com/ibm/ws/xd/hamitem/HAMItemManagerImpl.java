/*
 * Keeps one process-wide manager that forwards MBean setup and teardown, bulletin board lookup,
 * notifications and group enable/disable to a component object fixed by the first call to
 * initialize; getInstance throws until that call has run. The main path is addManagedItem: it
 * takes a unique sequence number, validates the item's group ID, derives group, RPC and member
 * names from the item's class, its MBean interface, the group ID, the server ID and that number,
 * joins the HA group through the component, and wraps the names and joined group in an
 * HAManagedItemInfo. Static state shared by all callers is the instance, the component, the server
 * ID and a counter guarded by its own lock.
 */
package com.ibm.ws.xd.hamitem;

import com.ibm.ejs.ras.Tr;
import com.ibm.ejs.ras.TraceComponent;
import com.ibm.websphere.management.exception.AdminException;
import com.ibm.ws.xd.hamitem.exception.CouldNotAddHAManagedItemException;
import com.ibm.ws.xd.hamitem.exception.HAMComponentInitException;
import com.ibm.ws.xd.hamitem.exception.InvalidGroupNameStringException;
import com.ibm.wsspi.hamanager.GroupName;
import com.ibm.wsspi.hamanager.HAGroup;
import com.ibm.wsspi.hamanager.bboard.BulletinBoard;
import com.ibm.wsspi.xd.hamitem.HAMIConstants;

import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

/**
 * Singleton manager for HA Managed Items. Delegates the HA group, MBean and notification work
 * to the HAMItemManagerComponentImpl it was initialized with.
 */
public class HAMItemManagerImpl implements HAMItemManager, HAMIConstants {

    /**
     * Entry and exit tracing in this class is gated on isEntryEnabled, except in
     * validateGroupNameString, which traces entry and exit unconditionally.
     */
    protected static final TraceComponent tc = Tr.register(HAMItemManagerImpl.class.getName(), "hamanageditem",
            "hamanageditemProps");

    /**
     * Assigned only by the first successful initialize; later initialize calls leave it unchanged.
     */
    private static HAMItemManagerImpl instance = null;

    /**
     * Receives every delegated call; it is set together with instance, so any method reached
     * through getInstance sees it non-null.
     */
    private static HAMItemManagerComponentImpl componentImpl = null;

    private HashMap managedGroups = new HashMap();

    private HashMap clientFactories = new HashMap();

    /**
     * Copied from the component during initialize and embedded in every member name, so members of
     * the same group on different servers get distinct names.
     */
    private static String serverID = null;

    private static final Object idNumLock = new Object();

    /**
     * Next item number; each addManagedItem call consumes one, starting at 1, so the first add
     * gets 1 and leaves the counter at 2.
     */
    private static long idNum = 1;

    /**
     * Get the singleton instance of this class
     * 
     * @return this classes singleton instance
     * @throws HAMComponentInitException if this class was not properly initialized
     * 
     * @see #initialize(HAMItemManagerComponentImpl)
     * 
     */
    public static HAMItemManagerImpl getInstance() throws HAMComponentInitException {

        // Callers must run initialize first; otherwise this fails rather than returning null.
        if (instance == null) {
            throw new HAMComponentInitException("HAMItemManager is not initialized");
        }
        return instance;
    }

    /**
     * Initialize the singeton instance of this class
     * 
     * @param componentImpl
     * @return the new instance, or null if an instance already existed
     * @throws HAMComponentInitException
     */
    public static HAMItemManagerImpl initialize(HAMItemManagerComponentImpl componentImpl) throws HAMComponentInitException {
        if (tc.isEntryEnabled()) {
            Tr.entry(tc, "initialize");
        }
        HAMItemManagerImpl instanceTemp = null;

        // Only the first call creates the instance and records the component and server ID; a
        // second call returns null and keeps the first component, so callers can tell from the
        // null result that they did not win.
        if (instance == null) {
            HAMItemManagerImpl.componentImpl = componentImpl;
            serverID = HAMItemManagerImpl.componentImpl.getServerID();
            instanceTemp = new HAMItemManagerImpl();

            if (instanceTemp == null) {
                throw new HAMComponentInitException("Could not create instance of HAMItemManager");
            }
        }

        if (tc.isEntryEnabled()) {
            Tr.exit(tc, "initialize");
        }
        // The static field is published only after the new object exists, and never overwritten by
        // a repeat call.
        if (instanceTemp != null) {
            instance = instanceTemp;
        }
        return instanceTemp;
    }

    /**
     * Sets up the MBean of the given type for the given member through the component.
     */
    public void setupMBean(String mbeanType, String mbeanName, Object mbeanHandler, Properties deploymentProps)
            throws AdminException {
        if (tc.isEntryEnabled()) {
            Tr.entry(tc, "setupMBean(mBeanType: " + mbeanType + ", memberName: " + mbeanName + ", props: "
                            + deploymentProps + ")");
        }
        componentImpl.setupMBean(mbeanType, mbeanName, mbeanHandler, deploymentProps);
        if (tc.isEntryEnabled()) {
            Tr.exit(tc, "setupMBean");
        }
    }

    /**
     * Tears down the MBean of the given member through the component.
     */
    public void tearDownMBean(String mbeanName) throws AdminException {
        if (tc.isEntryEnabled()) {
            Tr.entry(tc, "tearDownMBean(memberName: " + mbeanName + ")");
        }
        componentImpl.tearDownMBean(mbeanName);
        if (tc.isEntryEnabled()) {
            Tr.exit(tc, "tearDownMBean");
        }
    }

    /**
     * Returns the bulletin board for the given name from the component.
     */
    public BulletinBoard getBulletinBoard(String id) {

        if (tc.isEntryEnabled()) {
            Tr.entry(tc, "getServerID(rpcName: " + id + ")");
        }

        if (tc.isEntryEnabled()) {
            Tr.exit(tc, "getServerID");
        }

        // The trace above carries the name getServerID, but the result comes straight from the
        // component for the given key.
        return componentImpl.getBulletinBoard(id);
    }

    /**
     * Returns null until initialize has run.
     */
    public String getServerID() {
        if (tc.isEntryEnabled()) {
            Tr.entry(tc, "getServerID");
        }

        if (tc.isEntryEnabled()) {
            Tr.exit(tc, "getServerID");
        }
        return serverID;
    }

    /**
     * Builds the group, bulletin board, RPC and member names for the item and joins its HA group.
     */
    public HAManagedItemInfo addManagedItem(
                                            HAManagedItemSupport jmxHandler,
                                            Class mBeanInterface) throws CouldNotAddHAManagedItemException {
        if (tc.isEntryEnabled()) {
            Tr.entry(tc, "addManagedItem(jmxHandler, mBeanInterface: " + mBeanInterface + ")");
        }
        Object retVal = null;

        String memberName = null;
        try {

            long itemNum;
            // The lock makes concurrent adds draw distinct numbers; the number is drawn before
            // validation, so a rejected item still uses one and numbering can have gaps.
            synchronized (idNumLock) {
                itemNum = idNum++;
            }

            String groupAlias = jmxHandler.getGroupID();

            // Runs before any name is built, so an invalid group ID leaves memberName null and
            // ends up in the catch below.
            validateGroupNameString(groupAlias);

            String intermediateName;
            String groupName;

            // For example class com.x.Item, interface com.x.ItemMBean, group ID g1, server srv and
            // number 3 give group HAMItemGroup:com.x.Item_com.x.ItemMBean_g1, RPC
            // HAMItemRPC:HAMItemGroup:com.x.Item_com.x.ItemMBean_g1 and member
            // HAMItemMember:com.x.Item_com.x.ItemMBean_g1_srv_3. Items sharing class, interface
            // and group ID on any server therefore share one group and differ only in member name.
            intermediateName = jmxHandler.getClass().getName() + "_" +
                               mBeanInterface.getName() + "_" +
                               groupAlias;

            groupName = "HAMItemGroup:" + intermediateName;
            // The bulletin board name is the same fixed value for every item, unlike the group and
            // RPC names.
            String bbName = "HAMItemBBoard";
            String rpcName = "HAMItemRPC:" + groupName;
            String myServer = serverID;

            memberName = "HAMItemMember:" + intermediateName +
                         "_" + myServer + "_" + itemNum;

            // joinGroup swallows its own failures and returns null, so the info built below can
            // hold a null group without this method throwing.
            HAGroup groupMember =
                            joinGroup(memberName, groupName, jmxHandler);

            retVal = new HAManagedItemInfo(groupName,
                                           bbName,
                                           rpcName,
                                           myServer,
                                           memberName,
                                           groupMember);
        } catch (Exception e) {
            // Any failure here, including an invalid group ID, is rethrown as
            // CouldNotAddHAManagedItemException with the original as cause.
            Tr.debug(tc, "Exception adding HAManagedItem", e);

            // make sure the exception message carries a member name
            if (memberName == null || memberName.equals("")) {
                memberName = "unknown name";
            }

            throw new CouldNotAddHAManagedItemException("Could not add HAManagedItem: [" +
                                                        memberName + "]",
                                                        e);
        } finally {
            if (tc.isEntryEnabled()) {
                Tr.exit(tc, "addManagedItem(jmxHandler, mBeanInterface");
            }
        }
        return (HAManagedItemInfo) retVal;
    }

    /**
     * Rejects a null or empty name, and otherwise any comma, equals sign, space or vertical bar,
     * or a leading underscore. Every violation found is appended to one message, so "_a b" yields
     * "space [ ] first character was underscore [_]" in a single InvalidGroupNameStringException
     * instead of failing on the first.
     */
    private static void validateGroupNameString(String groupName)
                    throws InvalidGroupNameStringException {
        Tr.entry(tc, "validateGroupNameString", groupName);
        Boolean returnValue = Boolean.TRUE;
        try {
            String results = "";

            // The null and zero-length cases are checked first so that charAt(0) below is only
            // reached on a non-empty string.
            if (groupName == null) {
                results = "string was null";
            } else if (groupName.length() < 1) {
                results = "string was 0 length";
            } else {
                if (groupName.indexOf(",") != -1) {
                    results += "comma [,] ";
                }

                if (groupName.indexOf("=") != -1) {
                    results += "equals [=] ";
                }

                if (groupName.indexOf(" ") != -1) {
                    results += "space [ ] ";
                }

                if (groupName.indexOf("|") != -1) {
                    results += "vertical bar [|] ";
                }

                if (groupName.charAt(0) == '_') {
                    results += "first character was underscore [_]";
                }
            }

            if (results.length() != 0) {
                throw new InvalidGroupNameStringException(groupName, results);
            }

        } catch (InvalidGroupNameStringException igns) {
            Tr.debug(tc, "group name string could not be validated", igns);
            throw igns;
        } finally {
            Tr.exit(tc, "validateGroupNameString", returnValue);
        }
    }

    /**
     * Builds the group name properties (GROUP_ID, a fixed GROUP_CLASS and the
     * DefaultNoQuorumOneOfNPolicy policy) and the member property MEMBER_NAME, then joins through
     * the component with the item itself passed as handler. Any exception is logged as
     * ERROR_JOINING_GROUP and null is returned instead of propagating.
     */
    private HAGroup joinGroup(String groupMember,
                              String groupName,
                              HAManagedItemSupport jmxHandler) {
        if (tc.isEntryEnabled()) {
            Tr.entry(tc, "joinGroup(memberName: " +
                         groupMember +
                         ", groupName: " + groupName + ")");
        }
        HAGroup aGroup = null;
        try {
            Map groupNameProps = new HashMap();

            groupNameProps.put("GROUP_ID", groupName);
            groupNameProps.put("GROUP_CLASS", "HAMANAGEDITEM_GROUP_CLASS");
            groupNameProps.put("policy", "DefaultNoQuorumOneOfNPolicy");

            GroupName hamGroupName = componentImpl.createGroupName(groupNameProps);

            Map memberProps = new HashMap();
            memberProps.put("MEMBER_NAME", groupMember);

            aGroup = componentImpl.joinGroup(hamGroupName, memberProps, jmxHandler);
        } catch (Exception e) {
            Tr.error(tc, "ERROR_JOINING_GROUP", new Object[] {
                                                               groupName,
                                                               e });
        } finally {
            if (tc.isEntryEnabled()) {
                Tr.exit(tc, "joinGroup(memberName, groupName)");
            }
        }
        return aGroup;
    }

    /**
     * The trace reads the member and group name from the item, while the group name passed on to
     * the component is the parameter; exceptions from the component propagate, and finally only
     * closes the trace.
     */
    public void sendActivatedNotification(HAManagedItemSupport hamiObj,
                                          String groupName) {
        if (tc.isEntryEnabled()) {
            Tr.entry(tc, "sendActivatedNotification(memberName: " +
                         hamiObj.getMemberName() +
                         ", groupName: " + hamiObj.getGroupName() + ")");
        }
        try {
            componentImpl.sendActivatedNotification(hamiObj, groupName);
        } finally {
            if (tc.isEntryEnabled()) {
                Tr.exit(tc, "sendActivatedNotification(memberName, groupName)");
            }
        }
    }

    public void sendDeactivatedNotification(HAManagedItemSupport hamiObj,
                                            String groupName) {
        if (tc.isEntryEnabled()) {
            Tr.entry(tc, "sendDeactivatedNotification(memberName: " +
                         hamiObj.getMemberName() +
                         ", groupName: " + hamiObj.getGroupName() + ")");
        }

        try {
            componentImpl.sendDeactivatedNotification(hamiObj, groupName);
        } finally {
            if (tc.isEntryEnabled()) {
                Tr.exit(tc, "sendDeactivatedNotification(memberName, groupName)");
            }
        }
    }

    /**
     * Sent through the component's generic group notification with the type
     * websphere.hamanageditem.groupdisabled; the enabled variant below differs only in its type
     * string.
     */
    public void sendGroupDisabledNotification(HAManagedItemSupport groupMemberThatWasAlreadyMarkedToShutdown,
                                              String groupName) {
        if (tc.isEntryEnabled()) {
            Tr.entry(
                     tc,
                     "sendGroupDisabledNotification",
                     new Object[] {
                                    "invoking memberName: " +
                                                    groupMemberThatWasAlreadyMarkedToShutdown.getMemberName(),
                                    "groupName: " + groupMemberThatWasAlreadyMarkedToShutdown.getGroupName() });
        }

        try {
            componentImpl.sendGroupNotification(groupMemberThatWasAlreadyMarkedToShutdown,
                                                groupName,
                                                "websphere.hamanageditem.groupdisabled");
        } finally {
            if (tc.isEntryEnabled()) {
                Tr.exit(tc, "sendGroupDisabledNotification(memberOfDisabledGroup, groupName)");
            }
        }
    }

    /**
     * Uses the type websphere.hamanageditem.groupenabled with the same component call as the
     * disabled notification.
     */
    public void sendGroupEnabledNotification(HAManagedItemSupport secondGroupMember,
                                             String groupName) {
        if (tc.isEntryEnabled()) {
            Tr.entry(
                     tc,
                     "sendGroupEnabledNotification",
                     new Object[] {
                                    "invoking memberName: " +
                                                    secondGroupMember.getMemberName(),
                                    "groupName: " + secondGroupMember.getGroupName() });
        }

        try {
            componentImpl.sendGroupNotification(secondGroupMember,
                                                groupName,
                                                "websphere.hamanageditem.groupenabled");
        } finally {
            if (tc.isEntryEnabled()) {
                Tr.exit(tc, "sendGroupEnabledNotification(memberOfEnabledGroup, groupName)");
            }
        }
    }

    /**
     * Returns the component's answer; if the component throws, the exception propagates and the
     * false default is never returned, since finally only ends the trace.
     */
    public boolean enableGroup(GroupName groupName) {
        if (tc.isEntryEnabled()) {
            Tr.entry(
                     tc,
                     "enableGroup",
                     new Object[] {
                                    groupName });
        }

        boolean returnValue = false;

        try {
            returnValue = componentImpl.enableGroup(groupName);
        } finally {
            if (tc.isEntryEnabled()) {
                Tr.exit(tc, "enableGroup(groupName)");
            }
        }

        return returnValue;
    }

    /**
     * Mirrors enableGroup: the component's result is returned as is, and a component exception
     * passes through after the exit trace.
     */
    public boolean disableGroup(GroupName groupName) {
        if (tc.isEntryEnabled()) {
            Tr.entry(
                     tc,
                     "disableGroup",
                     new Object[] {
                                    groupName });
        }

        boolean returnValue = false;

        try {
            returnValue = componentImpl.disableGroup(groupName);
        } finally {
            if (tc.isEntryEnabled()) {
                Tr.exit(tc, "disableGroup(groupName)");
            }
        }

        return returnValue;
    }
}
