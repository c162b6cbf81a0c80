/*
 * Represents one partition of a partitioned application as a member of an HA manager group, and
 * moves that partition on or off this server when the group tells it to. The constructor builds a
 * group name from the cluster, application, partition and scope, then joins the group with this
 * object as the callback. The HA manager then drives memberIsActivated and memberDeactivate.
 * Activation loads the partition into the application, joins the partition cluster through the
 * adapter and registers the partition with the request interceptor; deactivation reverses these
 * steps. The isActive flag links the two paths, stop deactivates and leaves the group, and the
 * record methods feed a PMI module that is created on first use.
 */
package com.ibm.ws.wpf;

import com.ibm.ejs.ras.Tr;
import com.ibm.ejs.ras.TraceComponent;
import com.ibm.websphere.wpf.PartitionDefinition;
import com.ibm.websphere.wpf.PartitionScope;
import com.ibm.ws.dcs.common.DCSMessage;
import com.ibm.ws.ffdc.FFDCFilter;
import com.ibm.ws.pmi.server.PmiRegistry;
import com.ibm.ws.wpf.plugin.WPFServerRequestInterceptor;
import com.ibm.ws.wpf.pmi.WPFPmiModule;
import com.ibm.ws.wpf.wlmservice.PartitionWLM;
import com.ibm.ws.wpf.wlmservice.XDClusterAdaptor;
import com.ibm.wsspi.hamanager.AsynchOperationComplete;
import com.ibm.wsspi.hamanager.GroupManager;
import com.ibm.wsspi.hamanager.GroupMemberId;
import com.ibm.wsspi.hamanager.GroupName;
import com.ibm.wsspi.hamanager.HAException;
import com.ibm.wsspi.hamanager.HAGroup;
import com.ibm.wsspi.hamanager.HAGroupCallback;
import com.ibm.wsspi.hamanager.HAGroupLeftException;
import com.ibm.wsspi.hamanager.HAIllegalRequestException;
import com.ibm.wsspi.hamanager.HAInternalStateException;
import com.ibm.wsspi.hamanager.HAParameterRejectedException;
import com.ibm.wsspi.hamanager.NoPolicyDefinedForGroupException;

import java.rmi.RemoteException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.StringTokenizer;

import javax.ejb.CreateException;
import javax.naming.InitialContext;
import javax.naming.NamingException;

/**
 * Handlers are ordered and compared by their partition definitions, so two handlers for the same
 * partition are equal.
 */
public class PartitionGroupHandler implements HAGroupCallback,
                                              Comparable
{
    private static final TraceComponent tc =
                   Tr.register(PartitionGroupHandler.class,"WPF", "com.ibm.ws.wpf.WPFServiceMessages");

    private static final String CLASS_NAME =
                  PartitionGroupHandler.class.getName();

    /**
     * Set by joinGroup from createGroupNameForPartition; stays null if no group manager was given
     * to the constructor.
     */
    GroupName groupName;
    /**
     * Non-null only after a successful join; disablePartition and stop use it to act on this
     * member.
     */
    HAGroup group;
    PartitionedApplication application;
    PartitionDefinition myPartitionName;
    /**
     * Shared by all handlers and computed once from the server name; it is read and written only
     * while holding the class lock in createGroupNameForPartition.
     */
    static String nodeName;
    /**
     * Taken from PartitionWLM at construction and fetched again on each activation, so
     * memberIsActivated uses the current adapter.
     */
    XDClusterAdaptor adapter;
    /**
     * Set to true in memberIsActivated once the partition has loaded, and cleared by deactivate
     * before unloading, so it guards against unloading twice.
     */
    boolean isActive;
    /**
     * Created on the first recorded operation while PMI is enabled, and removed in stop.
     */
    WPFPmiModule pmi;

    /**
     * Joins the group only when a group manager is supplied; otherwise group stays null and stop
     * skips the leave. An HAException from the join propagates out of the constructor.
     */
    public PartitionGroupHandler(GroupManager groupManager,
                                 PartitionedApplication application,
                                 PartitionDefinition partitionDefinition) throws HAException
    {
        this.myPartitionName = partitionDefinition;
        this.application = application;
        this.adapter = PartitionWLM.getAdapter();
        if (tc.isEntryEnabled()) Tr.entry(tc, "PartitionGroupHandler.<INIT>", new Object[] {partitionDefinition.getPartitionName()});

        if (tc.isDebugEnabled()) Tr.debug(tc, "PartitionGroupHandler.<INIT>", new Object[] {"New partition routing cluster adapter", adapter});

        if (groupManager != null)
            joinGroup(application.getService(), groupManager);

        this.isActive = false;
        if (tc.isEntryEnabled()) Tr.exit(tc, "PartitionGroupHandler.<INIT>");
    }

    /**
     * Returns the {@link GroupName} for the given partition.
     */
    public static GroupName createGroupNameForPartition(WPFServiceImpl service, GroupManager groupManager, String applicationName, PartitionDefinition partitionDefinition)
    throws HAException
    {

        if (tc.isEntryEnabled()) Tr.entry(tc, "WPF createGroupNameForPartition("+applicationName+":"+partitionDefinition.getPartitionName()+")");

        // Builds the key/value map from which the group manager forms the group name; the same
        // inputs give the same map.
        Map map = new HashMap();

        String cluster = service.getClusterNameOfProcess();
        // The cluster key is added only when the process belongs to a cluster, so unclustered
        // servers produce names without it.
        if (cluster != null) map.put("IBM_hc",cluster);

        // Fixed keys mark this as a partition group and identify the application, partition name
        // and partition class.
        map.put("-gt","-p");
        map.put("-pa",applicationName);
        map.put("-pn",partitionDefinition.getPartitionName());
        map.put("-pc",partitionDefinition.getPartitionClass());
        // Node-scoped partitions get "-ps" "-n" plus the node name, so each node has its own
        // group; any other scope gets "-ps" "-c" and no node key.
        if (PartitionScope.K_NODE.equals(partitionDefinition.getScope()))
        {
            map.put("-ps","-n");
            synchronized (PartitionGroupHandler.class)
            {
                if (nodeName == null)
                {
                    // Node name is the second backslash-separated token of the server name
                    StringTokenizer st = new StringTokenizer(groupManager.getServerName(),"\\");
                    // Skips the first token. For a server name "cellA\nodeB\server1" the tokens
                    // are cellA, nodeB, server1, so nodeName becomes nodeB. A name with fewer than
                    // two tokens makes nextToken throw NoSuchElementException.
                    st.nextToken();
                    nodeName = st.nextToken();
                }
                map.put("-pnn",nodeName);
            }
        }
        else
        {
            map.put("-ps","-c");
        }

        // User attributes are put after the fixed keys, so a user key that matches one of them,
        // such as "-pn", replaces the fixed value.
        Map m = partitionDefinition.getAttributeMap();
        if (m != null)
        {
            Set s = m.entrySet();
            for(Iterator i=s.iterator();i.hasNext();)
            {
                // Copy the user-defined attributes into the group name
                Map.Entry e = (Map.Entry) i.next();
                map.put(e.getKey(),e.getValue());
                if (tc.isDebugEnabled())
                    Tr.debug(tc,"WPF User Map Attributes ("+e.getKey()+":"+e.getValue()+")");
            }
        }

        // The finished map is turned into the group name by the group manager.
        GroupName ret = groupManager.createGroupName(map);

        if (tc.isDebugEnabled()) Tr.debug(tc,"WPF Group name for partition constructed",new Object[]{partitionDefinition.getPartitionName(), ret.toString()});

        return ret;
    }

    /**
     * Asks the HA manager to disable this member for the given reason. The three HA exceptions are
     * only traced at debug level and then swallowed, so callers never see a failure.
     */
    void disablePartition(String reason)
    {
        if (tc.isEntryEnabled()) Tr.entry(tc,"WPF disablePartition("+application+":"+myPartitionName.getPartitionName()+")");
        try
        {
            group.disableMember(reason);
        } catch (HAGroupLeftException e)
        {
            // No FFDC Code Needed
            if (tc.isDebugEnabled()) Tr.debug(tc,"WPF disablePartition failed for", new Object[]{myPartitionName.getPartitionName(), e});
        } catch (HAIllegalRequestException e)
        {
            // No FFDC Code Needed
            if (tc.isDebugEnabled()) Tr.debug(tc,"WPF disablePartition failed for", new Object[]{myPartitionName.getPartitionName(), e});
        } catch (HAInternalStateException e)
        {
            // No FFDC Code Needed
            if (tc.isDebugEnabled()) Tr.debug(tc,"WPF disablePartition failed for", new Object[]{myPartitionName.getPartitionName(), e});
        }
        if (tc.isEntryEnabled()) Tr.exit(tc,"WPF disablePartition("+application+":"+myPartitionName.getPartitionName()+")");
    }
    /**
     * Joins the HA group for this partition, unless already joined.
     */
    void joinGroup(WPFServiceImpl service, GroupManager groupManager) throws HAException
    {
        // The debug flag is read once here and reused for every trace in this method.
        boolean trace = tc.isDebugEnabled();

        if (tc.isEntryEnabled()) Tr.entry(tc,"WPF joinGroup");

        // A second call on a joined handler does nothing except trace, so joinGroup is safe to
        // call more than once.
        if (group == null)
        {
            groupName = createGroupNameForPartition(service,
                                                    groupManager,
                                                    application.getApplicationName(),
                                                    myPartitionName);

            Map preferenceOrdering = new HashMap();
            // Placeholder preference ordering
            preferenceOrdering.put("A","B");

            try
            {
                if (trace) Tr.debug(tc,"WPF Attempting join group for", new Object[]{myPartitionName.getPartitionName()});

                // Passing this registers the handler as the group's callback, and the HA manager
                // then calls the member* methods on it.
                group = groupManager.joinGroup(groupName,preferenceOrdering,this);

                if (trace) Tr.debug(tc,"WPF Join succeeded for", new Object[]{myPartitionName.getPartitionName()});
            }
            catch (NoPolicyDefinedForGroupException e)
            {
                // A missing policy is caught first, so it gets an FFDC record and a fatal message
                // before being rethrown; any other HAException is only traced and rethrown.
                FFDCFilter.processException(e, CLASS_NAME + ".joinGroup", "150", this);

                // This is bad - a policy should be defined.
                if (trace) Tr.debug(tc,"WPF Join failed for", new Object[]{myPartitionName.getPartitionName(), e});

                Tr.fatal(tc,"FATAL_NO_HAM_POLICY");
                throw e;
            }
            catch (HAException e)
            {
                if (trace) Tr.debug(tc,"WPF Join failed for", new Object[]{myPartitionName.getPartitionName(), e});

                throw e;
            }
        }
        else
            if (trace) Tr.debug(tc,"WPF Currently in group");

        if (tc.isEntryEnabled()) Tr.exit(tc,"WPF joinGroup");
    }
    /**
     * May activated member
     */
    public void memberMayActivate(GroupName name)
    {
        // Ignore - no point checking to activate
    }
    /**
     * May activated member cancelled
     */
    public void memberMayActivateCancelled(GroupName name)
    {
        // Ignore - no point checking to activate
    }
    /**
     * Activate member
     */
    public void memberIsActivated(GroupName name, AsynchOperationComplete asynchOperationComplete,Object handle)
    {
        // Loads the partition and reports the outcome to the HA manager through
        // asynchOperationComplete: success, failure with no exception, or failure carrying the
        // caught exception.
        if (tc.isEntryEnabled()) Tr.entry(tc,"WPF memberIsActivated", new Object[]{myPartitionName.getPartitionName()});

        try
        {
            // relocatable partition - actual EJB will be added to local home here
            InitialContext ctx = new InitialContext();

            if (tc.isDebugEnabled())
            {
                Tr.debug(tc,"WPF invoking partitionLoadEvent for "+myPartitionName.getPartitionName());
                Tr.debug(tc,"INFO_PARTITION_ACTIVATING", new Object[]{application.getApplicationName(), myPartitionName.getPartitionName()});
            }
            // The partition is counted as loaded if either the EJB home or the HTTP partition
            // manager accepts it. For example, an EJB load that returns false together with an
            // HTTP activation that returns true still leads to success.
            boolean addedToEJBHome = application.partitionLoadEvent(ctx,myPartitionName.getPartitionName());
            boolean addedToHTTPLocator = false;
            // The HTTP partition manager is optional; without it only the EJB home result counts.
            if (application.httpPartitionManager != null)
            {
                addedToHTTPLocator = application.httpPartitionManager.activatePartition(application.getApplicationName(),myPartitionName.getPartitionName());
            }
            if (addedToEJBHome || addedToHTTPLocator)
            {
                // isActive is set as soon as the partition is loaded, so a later deactivate
                // unloads it even if a step below throws.
                isActive = true;
                if (tc.isDebugEnabled()) Tr.debug(tc, "INFO_PARTITION_ACTIVATED", new Object[]{application.getApplicationName(), myPartitionName.getPartitionName()});
                adapter = PartitionWLM.getAdapter();
                // The cluster is joined using the partition name's bytes in the platform default
                // charset; disjoinCluster must use the same bytes.
                adapter.joinCluster(myPartitionName.getPartitionName().getBytes());
                WPFServerRequestInterceptor.registerData(myPartitionName.getPartitionName());
                // Success is reported to the HA manager only after the cluster join and
                // interceptor registration. If either of those throws, the catch below calls failed.
                asynchOperationComplete.success(handle,null);
            }
            else
            {
                // Neither target accepted the partition, so the HA manager is told that activation
                // failed, and isActive stays false.
                Tr.error(tc, "ERROR_APP_PROBLEM_ACTIVATING_PARTITION", new Object[]{application.getApplicationName(), myPartitionName.getPartitionName()});
                asynchOperationComplete.failed(handle,"Application failed", null);
            }
        }
        catch (Exception e)
        {
            // Any exception from loading, joining, registering or reporting success ends up here.
            // If the failed call is itself rejected, that is ignored, so this callback never
            // throws.
            FFDCFilter.processException(e, CLASS_NAME+".memberIsActivated", "215", this);

            Tr.error(tc,"ERROR_PROBLEM_ACTIVATING_PARTITION", new Object[]{application.getApplicationName(), myPartitionName.getPartitionName(), e});
            try
            {
                asynchOperationComplete.failed(handle,"Create Exception", e, null);
            } catch (HAParameterRejectedException e2)
            {
                // No FFDC Code Needed
            }
        }
        finally
        {
           if (tc.isEntryEnabled()) Tr.exit(tc,"WPF memberIsActivated", new Object[]{myPartitionName.getPartitionName()});
        }
    }
    /**
     * Deactivate member
     */
    public void memberDeactivate(GroupName name,
                                 AsynchOperationComplete asynchOperationComplete,
                                 Object handle)
    {
        if (tc.isEntryEnabled()) Tr.entry(tc,"WPF memberDeactivate", new Object[]{myPartitionName.getPartitionName()});

        try
        {
            // deactivate also returns true when the partition was not active, so success is
            // reported even when there was nothing to unload.
            if (deactivate())
            {
                try
                {
                    // Success is reported before the cluster disjoin and the interceptor removal.
                    // If success is rejected, the fatal message is logged and the two cleanup
                    // steps below are skipped in this method.
                    asynchOperationComplete.success(handle,null);
                    // When deactivate unloaded the partition, it has already disjoined the cluster
                    // and removed the data, so these calls repeat that work.
                    adapter.disjoinCluster(myPartitionName.getPartitionName().getBytes());
                    WPFServerRequestInterceptor.removeData(myPartitionName.getPartitionName());
                } catch (HAParameterRejectedException e2)
                {
                    Tr.fatal(tc, "FATAL_UNEX_EXCEPT", new Object[]{e2});
                }
                catch (Exception e2)
                {
                    // Just remove the data and move on
                    WPFServerRequestInterceptor.removeData(myPartitionName.getPartitionName());
                }
            }
            else
            {
                try
                {
                    // deactivate returns false only after a CreateException or NamingException
                    // during unload.
                    asynchOperationComplete.failed(handle,"Create Exception", null, null);
                } catch (HAParameterRejectedException e2)
                {
                    FFDCFilter.processException(e2, CLASS_NAME+ ".memberDeactivate", "272", this);
                    Tr.fatal(tc, "FATAL_UNEX_EXCEPT", new Object[]{e2});
                }
            }
        }
        finally
        {
           Tr.exit(tc,"WPF memberDeactivate", new Object[]{myPartitionName.getPartitionName()});
        }


    }

    /**
     * Returns true when nothing was active or when the unload finished, and false only when a
     * CreateException or NamingException was caught. Used by both memberDeactivate and stop.
     */
    private boolean deactivate()
    {
        if (tc.isEntryEnabled()) Tr.entry(tc,"WPF deactivate");
        boolean ret = false;

        try
        {
            if (isActive)
            {
                // The flag is cleared before any unload step, so if a later step throws, a second
                // call does nothing instead of unloading again.
                isActive = false;

                // relocatable partition - actual EJB will be removed to local home here
                InitialContext ctx = new InitialContext();
                if (tc.isDebugEnabled()) Tr.debug(tc,"WPF invoking partitionUnloadEvent for "+myPartitionName.getPartitionName());
                application.partitionUnloadEvent(ctx,myPartitionName.getPartitionName());

                if (application.httpPartitionManager != null)
                {
                    application.httpPartitionManager.deactivatePartition(application.getApplicationName(), myPartitionName.getPartitionName());
                }
                // A RemoteException from the cluster disjoin does not stop deactivation; the
                // interceptor data is still removed and ret still becomes true.
                try
                {
                    adapter.disjoinCluster(myPartitionName.getPartitionName().getBytes());
                    WPFServerRequestInterceptor.removeData(myPartitionName.getPartitionName());
                } catch (RemoteException e2)
                {
                     FFDCFilter.processException(e2, this.getClass().getName(), "272", this);
                     // need to remove data template even if exception thrown regardless
                     WPFServerRequestInterceptor.removeData(myPartitionName.getPartitionName());
                }
            }
            ret = true;
        }
        catch (CreateException e2)
        {
            FFDCFilter.processException(e2, CLASS_NAME+".deactivate", "297", this);

            // this is fatal
            Tr.error(tc,"FATAL_UNEX_EXCEPT", new Object[]{e2} );
        }
        catch (NamingException e2)
        {
            FFDCFilter.processException(e2, CLASS_NAME+".deactivate", "303", this);

            // this is fatal
            Tr.error(tc,"FATAL_UNEX_EXCEPT", new Object[]{e2}  );
        }

        return ret;
    }

    /**
     * Group Membership Change event
     */
    public void membershipChanged(GroupName name, GroupMemberId[] members)
    {
        // Membership changes are only traced; the entry trace has no matching exit.
        if (tc.isEntryEnabled()) Tr.entry(tc,"WPF membershipChanged");
        // Ignore.

    }

    /**
     * Liveness check
     */
    public boolean isAlive(GroupName name)
    {

        // application.isAlive is consulted, and the method also returns false when a
        // CreateException or NamingException is caught.
        boolean ret = true;

        if (tc.isEntryEnabled()) Tr.entry(tc,"WPF isAlive", new Object[]{name});
        // The result comes from application.isAlive for this partition; the initial true is always
        // replaced unless an exception is caught.
        try
        {
            InitialContext ctx = new InitialContext();
            if (tc.isDebugEnabled()) Tr.debug(tc,"WPF invoking partitionUnloadEvent for "+myPartitionName.getPartitionName());
            ret = application.isAlive(ctx,myPartitionName.getPartitionName());
        }
        catch (CreateException e2)
        {
            FFDCFilter.processException(e2, CLASS_NAME+".deactivate", "297", this);

            // this is fatal
            Tr.error(tc,"FATAL_UNEX_EXCEPT", new Object[]{e2});
            // The early returns report the member as dead and skip the exit trace.
            return false;
        }
        catch (NamingException e2)
        {
            FFDCFilter.processException(e2, CLASS_NAME+".deactivate", "303", this);

            // this is fatal
            Tr.error(tc,"FATAL_UNEX_EXCEPT", new Object[]{e2});
            return false;
        }
        if (tc.isEntryEnabled()) Tr.exit(tc,"WPF isAlive:" + ret);


        return ret;
    }
    /**
     * Message arrives
     */
    public void onMessage(GroupMemberId sendingMember, byte[] messageBody)
    {
        // Ignore
    }
    /**
     * Group Cleanup
     */
    public void stop()
    {
        if (tc.isEntryEnabled()) Tr.entry(tc,"WPF stop");

        try
        {
            // The result of deactivate is ignored, so stop continues to leave the group even if
            // the unload failed.
            this.deactivate();
            // Leaves only when a group was joined, which is not the case if the constructor had no
            // group manager.
            if (group != null)
                group.leave();
        }
        catch (HAInternalStateException e)
        {
            FFDCFilter.processException(e, CLASS_NAME+".stop", "343", this);

            // Should NEVER happen - but...
            Tr.fatal(tc,"FATAL_UNEX_EXCEPT", new Object[]{e});
        } catch (HAGroupLeftException e)
        {
            FFDCFilter.processException(e, CLASS_NAME+".stop", "348", this);

            // Should NEVER happen - but...
            Tr.fatal(tc,"FATAL_UNEX_EXCEPT", new Object[]{e});
        }

        // PMI module is created lazily and may not exist
        if (pmi != null)
            pmi.removeInstance();
    }

    /**
     * Records one successful operation's duration. Nothing is recorded and no module is created
     * while PMI is disabled.
     */
    public void recordOperation(long duration)
    {

        if (!PmiRegistry.isDisabled())
        {
            if (pmi == null)
            {
                // The module is keyed by "application#ejbName" and the partition name, and is
                // reused for every later record on this handler.
                pmi = new WPFPmiModule(application.getApplicationName()+"#"+application.ejbName,myPartitionName.getPartitionName());
            }
            pmi.recordTransaction(duration);
        }
    }
    public PartitionDefinition getPartitionDefinition() {
        if (tc.isEntryEnabled()) Tr.entry(tc,"WPF getPartitionDefinition");
        return myPartitionName;
    }
    /**
     * Equality follows compareTo, so it depends only on the partition definitions.
     */
    public boolean equals(Object o) {
        return compareTo(o) == 0;
    }
    public int hashCode() {
        // A constant hash stays consistent with the definition-based equals, but every handler
        // falls into the same hash bucket.
        return 0;
    }

    public int compareTo(Object obj) {
        // The cast means only PartitionGroupHandler instances may be compared, and the order is
        // that of the partition definitions.
        PartitionGroupHandler myObj = (PartitionGroupHandler)obj;

        return this.myPartitionName.compareTo(myObj.myPartitionName);
    }
    public boolean isActive(){return isActive;}

    public void onMessage(DCSMessage message)
    {
    }
    /**
     * Counts one failed operation; the PMI module is created the same way, and under the same
     * condition, as in recordOperation.
     */
    public void recordOperationFailed()
    {

        if (!PmiRegistry.isDisabled())
        {
            if (pmi == null)
            {
                pmi = new WPFPmiModule(application.getApplicationName()+"#"+application.ejbName,myPartitionName.getPartitionName());
            }
            pmi.recordFailedTransaction();
        }


    }

}
