/*
 * Keeps a registry of clients that subscribe to EJB workload statistics, and shares their combined
 * interests with other processes through a bulletin board post. Each subscription becomes a
 * WPFStatDescriptor, stored in clientMap under a generated Long ID. Descriptors with the same PMI
 * proxy name share one descriptor group and one asynchronous PMI callback; the callback is
 * registered when the group is created and deregistered when its last descriptor leaves. Changes
 * to type, range, non-cumulative interval or EJB name take the client out of its group and
 * resubscribe it under the same ID, while partition count and cumulative interval changes stay
 * inside the group. When the published interests change, updateBB serializes the shared message
 * and writes it to the post that the constructor created.
 */
package com.ibm.ws.wpf;

import com.ibm.websphere.management.AdminServiceFactory;
import com.ibm.websphere.management.RuntimeCollaborator;
import com.ibm.websphere.pmi.stat.Stats;
import com.ibm.websphere.wpf.PartitionScope;
import com.ibm.websphere.wpf.jmx.ClientNotFoundException;
import com.ibm.websphere.wpf.jmx.WPFJMX;
import com.ibm.ws.wpf.pmi.PmiStatObject;
import com.ibm.ws.wpf.pmi.WPFActiveStatDescriptorGroup;
import com.ibm.ws.wpf.pmi.WPFAsyncPmiCallback;
import com.ibm.ws.wpf.pmi.WPFBaseStatDescriptorGroup;
import com.ibm.ws.wpf.pmi.WPFCumulativeStatDescriptorGroup;
import com.ibm.ws.wpf.pmi.WPFStatDescriptor;
import com.ibm.ws.wpf.pmi.WPFStatMessage;
import com.ibm.ws.wpf.util.WPFUtil;
import com.ibm.wsspi.hamanager.GroupName;
import com.ibm.wsspi.hamanager.HAException;
import com.ibm.wsspi.hamanager.bboard.BulletinBoard;
import com.ibm.wsspi.hamanager.bboard.BulletinBoardScope;
import com.ibm.wsspi.hamanager.bboard.SubjectPost;
import com.ibm.wsspi.hamanager.bboard.SubjectPostClosedException;
import com.ibm.wsspi.xd.pmi.async.client.AsyncPmiClient;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.HashMap;

public class WPFJMXImpl extends RuntimeCollaborator implements WPFJMX {

	/**
	 * Registers the trace component. wpfJmxImplClass has no initializer, so it is still null here;
	 * the conditional loads the class through classForName and caches it in that field, and
	 * CLASS_NAME below then finds it set and reuses it.
	 */
	static final com.ibm.ejs.ras.TraceComponent tc = com.ibm.ejs.ras.Tr.register(
			(com.ibm.ws.wpf.WPFJMXImpl.wpfJmxImplClass == null) ? (com.ibm.ws.wpf.WPFJMXImpl.wpfJmxImplClass = classForName("com.ibm.ws.wpf.WPFJMXImpl"))
					: com.ibm.ws.wpf.WPFJMXImpl.wpfJmxImplClass, "WPF", "com.ibm.ws.wpf.WPFServiceMessages");
	/**
	 * Class name used to label FFDC reports, as in CLASS_NAME followed by ".updateBB".
	 */
	private static final java.lang.String CLASS_NAME = ((com.ibm.ws.wpf.WPFJMXImpl.wpfJmxImplClass == null)
			? (com.ibm.ws.wpf.WPFJMXImpl.wpfJmxImplClass = classForName("com.ibm.ws.wpf.WPFJMXImpl"))
			: com.ibm.ws.wpf.WPFJMXImpl.wpfJmxImplClass).getName();

	/**
	 * Service that supplies the bulletin board factory in the constructor and the group manager
	 * used by findGroupForPartition.
	 */
	WPFServiceImpl service;

	/**
	 * Post on the statistic-interests subject that updateBB writes to; it stays null if the
	 * constructor could not find the board or create the post, and updateBB then skips publishing.
	 */
	private SubjectPost _sp = null;

	/**
	 * Set by the constructor; getSingleton returns the most recently constructed instance.
	 */
	private static WPFJMXImpl wpfJmx = null; // single instance

	/**
	 * An ID stays a key here from subscription until unsubscribeWPFPMI removes it; the lookup
	 * methods throw ClientNotFoundException for an ID that is absent.
	 */
	private HashMap clientMap = new HashMap(); // Client ID vs. PmiStatObject

	/**
	 * Last ID handed out; getCurrentID pre-increments it, so the first subscription gets 1.
	 */
	private static long currentID = 0;

	/**
	 * Holds one typical descriptor per group in descriptorGroupMap; an entry is added when a group
	 * is created and removed when the group's last descriptor leaves.
	 */
	private static final ArrayList descriptorList = new ArrayList(); // typical descriptor of each descriptor group

	/**
	 * Message serialized by updateBB; it is built from descriptorList and receives the server name
	 * in the constructor.
	 */
	private static final WPFStatMessage message = new WPFStatMessage(descriptorList);

	/**
	 * Initial capacity for descriptorGroupMap; the map grows past it as needed.
	 */
	private static final int HASH_SIZE = 5;
	/**
	 * key = PMI proxy name, value = descriptor group.
	 */
	HashMap descriptorGroupMap = new HashMap(HASH_SIZE);

	/**
	 * Initial capacity only; the StringBuffer expands if the cell, node and process names together
	 * are longer.
	 */
	private static final int STR_BUFFER_SIZE = 60;
	/**
	 * Identifies this process as cell#node#process; for example, cell cellA, node node1 and
	 * process server1 give "cellA#node1#server1".
	 */
	private final String serverName = new StringBuffer(STR_BUFFER_SIZE)
			.append(AdminServiceFactory.getAdminService().getCellName()).append("#")
			.append(AdminServiceFactory.getAdminService().getNodeName()).append("#")
			.append(AdminServiceFactory.getAdminService().getProcessName()).toString();

	/**
	 * Cache for the Class object, filled by the static initializers of tc and CLASS_NAME.
	 */
	static Class wpfJmxImplClass;

	/**
	 * Finds the bulletin board and creates the post before publishing this instance. Any exception
	 * from the lookup is reported through FFDC and the error log but not rethrown, so construction
	 * still completes, with _sp left null.
	 */
	public WPFJMXImpl(WPFServiceImpl pService) {
		super();
		if (tc.isEntryEnabled())
			com.ibm.ejs.ras.Tr.entry(tc, "WPFJMXImpl", new Object[] { this, pService });

		service = pService;

		BulletinBoard bb = null;
		BulletinBoardScope scope = BulletinBoardScope.getDefault();
		try {
			bb = pService.bbFactory.findBulletinBoard("wpfStatisticInterestsBB");
			// register a subject post with the bulletin board
			_sp = bb.createPost(bb.createSubject(scope, "wpfStatisticInterestsSubject"));
		} catch (Exception ex) {
			com.ibm.ws.ffdc.FFDCFilter.processException(ex, new StringBuffer().append(CLASS_NAME).append(".<init>").toString(), "132", this);
			if (tc.isEntryEnabled())
				com.ibm.ejs.ras.Tr.exit(tc, "WPFJMXImpl", ex);
			com.ibm.ejs.ras.Tr.error(tc, "FATAL_UNEX_EXCEPT", ex);
		}

		// Assigned even when the board setup failed; getSingleton then returns this instance and
		// its board updates are skipped.
		wpfJmx = this;
		// Stored in the shared static message, so each serialized post carries this process's
		// name.
		message.setServerName(serverName);
		if (tc.isEntryEnabled())
			com.ibm.ejs.ras.Tr.exit(tc, "WPFJMXImpl");
	}

	/**
	 * Returns null until the constructor has run.
	 */
	public static WPFJMXImpl getSingleton() {
		if (tc.isDebugEnabled())
			com.ibm.ejs.ras.Tr.debug(tc, "getSingleton", wpfJmx);
		return wpfJmx;
	}

	/**
	 * Looks up the client's PmiStatObject and returns the statistics it holds; an unknown ID
	 * throws ClientNotFoundException instead of returning null.
	 */
	public Stats[] getWPFPMIStats(Long clientID) throws ClientNotFoundException {
		if (tc.isEntryEnabled())
			com.ibm.ejs.ras.Tr.entry(tc, "getWPFPMIStats", new Object[] { this, clientID });
		
		PmiStatObject pmiStatObj = (PmiStatObject) clientMap.get(clientID);
		if (pmiStatObj == null) {
			if (tc.isEntryEnabled())
				com.ibm.ejs.ras.Tr.exit(tc, "setPartitionCount", "Exception - ID " + clientID + " not found!");
			throw new ClientNotFoundException("ID " + clientID + " not found!");
		}
		
		if (tc.isEntryEnabled())
			com.ibm.ejs.ras.Tr.exit(tc,"getWPFPMIStats");
		return pmiStatObj.getStats();
	}

	/**
	 * Public entry point: joins the application and EJB names with '#' (MyApp and MyBean give
	 * "MyApp#MyBean"), unboxes the Integers and assigns a fresh ID. A null Integer argument throws
	 * NullPointerException on intValue().
	 */
	public Long subscribeWPFPMI(String j2eeAppName, String ejbName, Integer type, Integer range, Integer numPartition,
			Integer time) {
		return subscribeWPFPMI(j2eeAppName + "#" + ejbName, type.intValue(), range.intValue(), numPartition.intValue(), time.intValue(), getCurrentID());
	}

	/**
	 * Resubscribes a descriptor under the ID it already has; the setters use this after taking a
	 * client out of its old group.
	 */
	private Long subscribeWPFPMI(WPFStatDescriptor desc, long clientID) {
		return subscribeWPFPMI(desc.getEjbName(), desc.getStatisticType(), desc.getStatisticRangeType(), desc.getNumberOfPartition(), desc.getUpdateInterval(), clientID);
	}

	/**
	 * Builds a descriptor and files it under the group for its PMI proxy name, creating that group
	 * and its asynchronous PMI registration when none exists. clientMap.put replaces any entry
	 * with the same ID, which is how a resubscribed client keeps its ID. The synchronized setters
	 * that call this method already hold the same monitor, and Java monitors are reentrant, so the
	 * nested call does not block.
	 */
	private synchronized Long subscribeWPFPMI(String ejbName, int type, int range, int numPartition, int time, long clientID) {
		if (tc.isEntryEnabled()) {
			com.ibm.ejs.ras.Tr.entry(tc, "subscribeWPFPMI", new Object[] { this, ejbName, WPFUtil.getStatisticTypeAsString(type),
					WPFUtil.getStatisticRangeTypeAsString(range), new Integer(numPartition), new Integer(time), new Long(clientID) });
		}
		WPFStatDescriptor desc = new WPFStatDescriptor();

		desc.setEjbName(ejbName);
		desc.setNumberOfPartition(numPartition);
		desc.setStatisticRangeType(range);
		desc.setStatisticType(type);
		desc.setUpdateInterval(time);
		desc.setClientId(clientID);

		Long key = new Long(clientID);
		// Descriptors with equal proxy names share one group, so this string decides whether a new
		// registration is needed.
		String pmiProxyString = desc.getPMIProxyName();
		WPFBaseStatDescriptorGroup group = (WPFBaseStatDescriptorGroup) descriptorGroupMap.get(pmiProxyString);

		if (group == null) {
			// this is the first client for this PMI proxy, create a descriptor group and an Async PMI Client
			group = createStatDescriptorGroup(desc);
			group.addDescriptor(desc);

			descriptorGroupMap.put(pmiProxyString, group);

			
			// Registers interest in the proxy and stores the returned ID on the callback; the
			// removal paths pass that ID to deregisterStatProxyInterest.
			WPFAsyncPmiCallback callbk = new WPFAsyncPmiCallback(this);
			callbk.setCallbackId(AsyncPmiClient.registerStatProxyInterest(pmiProxyString, callbk));
			PmiStatObject pmiStat = new PmiStatObject(callbk, desc);
			// put the callback and its corresponding WPFStatDescriptor into the client map
			clientMap.put(key, pmiStat);
			
			// Later subscribers to the same proxy reuse this callback through group.getCallback().
			group.setCallback(callbk);

			// add this new group into the descriptor group list and update the bulletin board
			descriptorList.add(group.getTypicalDescriptor());
			updateBB();
		} else {
			// this is not the first client for this PMI proxy, reuse the group's callback
			boolean needUpdate = group.addDescriptor(desc);
			// Joining an existing group does not touch descriptorList, so the board is reposted
			// only when addDescriptor reports a change.
			if (needUpdate) {
				updateBB();
			}
			PmiStatObject pmiStat = new PmiStatObject(group.getCallback(), desc);
			clientMap.put(key, pmiStat);
		}
		if (tc.isEntryEnabled()) {
			com.ibm.ejs.ras.Tr.exit(tc, "subscribeWPFPMI", key);
		}

		return key;
	}

	/**
	 * Changes the partition count in place: the client stays in its group and keeps its callback,
	 * and the result of modifyNumPartition decides whether the board is reposted. An unchanged
	 * value returns before the group is touched.
	 */
	public synchronized void setPartitionCount(Integer newValue, Long clientID) throws ClientNotFoundException {
		if (tc.isEntryEnabled()) {
			com.ibm.ejs.ras.Tr.entry(tc, "setPartitionCount", new Object[] { this, newValue, clientID });
		}

		PmiStatObject pmiStat = (PmiStatObject) clientMap.get(clientID);
		if (pmiStat == null) {
			if (tc.isEntryEnabled())
				com.ibm.ejs.ras.Tr.exit(tc, "setPartitionCount", "Exception - ID " + clientID + " not found!");
			throw new ClientNotFoundException("ID " + clientID + " not found!");
		}

		if (pmiStat.getStatDescriptor().getNumberOfPartition() == newValue.intValue()) {
			if (tc.isEntryEnabled())
				com.ibm.ejs.ras.Tr.exit(tc, "setPartitionCount", "Partition count value is not changed.");
			return;
		}

		// The group receives the cloned descriptor with the new count; this method does not put a
		// new PmiStatObject into clientMap.
		WPFStatDescriptor desc = pmiStat.getStatDescriptor().cloneDescriptor();
		desc.setNumberOfPartition(newValue);
		WPFBaseStatDescriptorGroup group = (WPFBaseStatDescriptorGroup) descriptorGroupMap.get(desc.getPMIProxyName());
		boolean needUpdate = group.modifyNumPartition(desc);
		if (needUpdate) {
			updateBB();
		}
		if (tc.isEntryEnabled()) {
			com.ibm.ejs.ras.Tr.exit(tc, "setPartitionCount");
		}

	}

	/**
	 * A type change can move the client to another PMI proxy. The client therefore leaves its
	 * group, which is dropped with its registration if the client was its last member, and then
	 * resubscribes with the new type.
	 */
	public synchronized void setStatisticsType(Integer newValue, Long clientID) throws ClientNotFoundException {
		if (tc.isEntryEnabled()) {
			com.ibm.ejs.ras.Tr.entry(tc, "setStatisticsType", new Object[] { this, newValue, clientID });
		}

		PmiStatObject pmiStat = (PmiStatObject) clientMap.get(clientID);
		if (pmiStat == null) {
			if (tc.isEntryEnabled())
				com.ibm.ejs.ras.Tr.exit(tc, "setStatisticsType", "Exception - ID " + clientID + " not found!");
			throw new ClientNotFoundException("ID " + clientID + " not found!");
		}

		if (pmiStat.getStatDescriptor().getStatisticType() == newValue.intValue()) {
			if (tc.isEntryEnabled())
				com.ibm.ejs.ras.Tr.exit(tc, "setStatisticsType", "Statistic type is not changed.");
			return;
		}

		// A bad value throws here, before the client leaves its group.
		pmiStat.getStatDescriptor().cloneDescriptor().setStatisticType(newValue);
		// The client is taken out of its old group and resubscribed under the same ID, so it may
		// land in another group. The board is updated here once the resubscribe has finished.
		WPFStatDescriptor desc = pmiStat.getStatDescriptor().cloneDescriptor();
		String proxyString = desc.getPMIProxyName();
		WPFBaseStatDescriptorGroup group = (WPFBaseStatDescriptorGroup) descriptorGroupMap.get(proxyString);
		// With one descriptor left, removeDescriptor is not called; the whole group, its typical
		// descriptor and its PMI registration are removed instead.
		if (group.getNumberOfDescriptors() == 1) {
			// this descriptor is the last one in its group, de-register the Async PMI Client and delete this group from map
			if (tc.isDebugEnabled())
				com.ibm.ejs.ras.Tr.debug(tc, "setStatisticsType", "Last element int the group. De-register the Async PMI Client and remove the whole group");
			AsyncPmiClient.deregisterStatProxyInterest(proxyString, group.getCallback().getCallbackId());
			descriptorList.remove(group.getTypicalDescriptor());
			descriptorGroupMap.remove(proxyString);
		} else {
			// there are other descriptors in this group, simply remove this descriptor
			group.removeDescriptor(desc);
		}
		// Set after the removal step, so the old group and proxy name are looked up with the
		// values the client was registered under.
		desc.setStatisticType(newValue);
		subscribeWPFPMI(desc, desc.getClientId());
		// Reposts even when subscribeWPFPMI already did, because leaving the old group may have
		// removed a typical descriptor from descriptorList.
		updateBB();
		if (tc.isEntryEnabled()) {
			com.ibm.ejs.ras.Tr.exit(tc, "setStatisticsType");
		}

	}

	/**
	 * Uses the same leave-and-resubscribe sequence as setStatisticsType. When subscribeWPFPMI has
	 * to create a group, createStatDescriptorGroup picks the group class from the new range, so
	 * range 0 yields a cumulative group and any other value an active one.
	 */
	public synchronized void setStatisticsRange(Integer newValue, Long clientID) throws ClientNotFoundException {
		if (tc.isEntryEnabled()) {
			com.ibm.ejs.ras.Tr.entry(tc, "setStatisticsRange", new Object[] { this, newValue, clientID });
		}

		PmiStatObject pmiStat = (PmiStatObject) clientMap.get(clientID);
		if (pmiStat == null) {
			if (tc.isEntryEnabled())
				com.ibm.ejs.ras.Tr.exit(tc, "setStatisticsRange", "Exception - ID " + clientID + " not found!");
			throw new ClientNotFoundException("ID " + clientID + " not found!");
		}

		if (pmiStat.getStatDescriptor().getStatisticRangeType() == newValue.intValue()) {
			if (tc.isEntryEnabled())
				com.ibm.ejs.ras.Tr.exit(tc, "setStatisticsRange", "Statistcs range value is not changed");
			return;
		}

		// A bad value throws here, before the client leaves its group.
		pmiStat.getStatDescriptor().cloneDescriptor().setStatisticRangeType(newValue);
		WPFStatDescriptor desc = pmiStat.getStatDescriptor().cloneDescriptor();
		String proxyString = desc.getPMIProxyName();
		WPFBaseStatDescriptorGroup group = (WPFBaseStatDescriptorGroup) descriptorGroupMap.get(proxyString);

		if (group.getNumberOfDescriptors() == 1) {
			// this descriptor is the last one in its group, de-register the Async PMI Client and delete this group from map
			if (tc.isDebugEnabled()) {
				com.ibm.ejs.ras.Tr.debug(tc, "setStatisticsRange", "Last element int the group. De-register the Async PMI Client and remove the whole group");
			}
			AsyncPmiClient.deregisterStatProxyInterest(proxyString, group.getCallback().getCallbackId());
			descriptorList.remove(group.getTypicalDescriptor());
			descriptorGroupMap.remove(proxyString);
		} else {
			// there are other descriptors in this group, simply remove this descriptor
			group.removeDescriptor(desc);
		}
		// Applied after removal, so the old group is found under the proxy name the client was
		// registered with.
		desc.setStatisticRangeType(newValue);
		subscribeWPFPMI(desc, desc.getClientId());
		updateBB();
		if (tc.isEntryEnabled()) {
			com.ibm.ejs.ras.Tr.exit(tc, "setStatisticsRange");
		}
	}

	/**
	 * The current range type decides the path. A cumulative descriptor (range 0) is updated inside
	 * its group. Any other range leaves its group and resubscribes, as the other setters do.
	 */
	public synchronized void setStatisticsInterval(Integer newValue, Long clientID) throws ClientNotFoundException {
		if (tc.isEntryEnabled()) {
			com.ibm.ejs.ras.Tr.entry(tc, "setStatisticsInterval", new Object[] { this, newValue, clientID });
		}

		PmiStatObject pmiStat = (PmiStatObject) clientMap.get(clientID);
		if (pmiStat == null) {
			if (tc.isEntryEnabled())
				com.ibm.ejs.ras.Tr.exit(tc, "setStatisticsInterval", "Exception - ID " + clientID + " not found!");
			throw new ClientNotFoundException("ID " + clientID + " not found!");
		}

		if (pmiStat.getStatDescriptor().getUpdateInterval() == newValue.intValue()) {
			if (tc.isEntryEnabled()) {
				com.ibm.ejs.ras.Tr.exit(tc, "setStatisticsInterval", "Interval is unchanged.");
			}
			return;
		}

		// A bad value throws here, before the client leaves its group.
		pmiStat.getStatDescriptor().cloneDescriptor().setUpdateInterval(newValue);
		WPFStatDescriptor desc = pmiStat.getStatDescriptor().cloneDescriptor();
		String proxyString = desc.getPMIProxyName();
		WPFBaseStatDescriptorGroup group = (WPFBaseStatDescriptorGroup) descriptorGroupMap.get(proxyString);

		// Example: a range-0 client moving from interval 10 to 30 keeps its callback and its
		// clientMap entry. A client with range 1 goes through removal and subscribeWPFPMI, and the
		// board is then always reposted.
		if (desc.getStatisticRangeType() == 0) {
			// cumulative statistic: keep the Async PMI client registration and only change the update interval
			desc.setUpdateInterval(newValue);
			boolean needUpdate = ((WPFCumulativeStatDescriptorGroup) group).modifyUpdateInterval(desc);
			if (needUpdate) {
				updateBB();
			}
		} else {
			if (group.getNumberOfDescriptors() == 1) {
				// this descriptor is the last one in its group, de-register the Async PMI Client and delete this group from map
				if (tc.isDebugEnabled()) {
					com.ibm.ejs.ras.Tr.debug(tc, "setStatisticsInterval", "Last element int the group. De-register the Async PMI Client and remove the whole group");
				}
				AsyncPmiClient.deregisterStatProxyInterest(proxyString, group.getCallback().getCallbackId());
				descriptorList.remove(group.getTypicalDescriptor());
				descriptorGroupMap.remove(proxyString);
			} else {
				// there are other descriptors in this group, simply remove this descriptor
				group.removeDescriptor(desc);
			}
			// Applied after removal, so the old group is found under the proxy name the client was
			// registered with.
			desc.setUpdateInterval(newValue);
			subscribeWPFPMI(desc, desc.getClientId());
			updateBB();
		}
		if (tc.isEntryEnabled()) {
			com.ibm.ejs.ras.Tr.exit(tc, "setStatisticsInterval");
		}

	}

	/**
	 * An equal name returns early; otherwise the client leaves its current group and resubscribes
	 * under its ID with the new name. The stored name is compared with String.equals, so a null
	 * newValue never counts as unchanged.
	 */
	public synchronized void setEJBName(String newValue, Long clientID) throws ClientNotFoundException {
		if (tc.isEntryEnabled()) {
			com.ibm.ejs.ras.Tr.entry(tc, "setEJBName", new Object[] { this, newValue, clientID });
		}

		PmiStatObject pmiStat = (PmiStatObject) clientMap.get(clientID);
		if (pmiStat == null) {
			if (tc.isEntryEnabled()) {
				com.ibm.ejs.ras.Tr.exit(tc, "setEJBName", "Exception - ID cannot be found.");
			}
			throw new ClientNotFoundException("ID " + clientID + " not found!");
		}

		if (pmiStat.getStatDescriptor().getEjbName().equals(newValue)) {
			if (tc.isEntryEnabled()) {
				com.ibm.ejs.ras.Tr.exit(tc, "setEJBName", "EJB name is unchanged.");
			}
			return;
		}

		WPFStatDescriptor desc = pmiStat.getStatDescriptor().cloneDescriptor();
		String proxyString = desc.getPMIProxyName();
		WPFBaseStatDescriptorGroup group = (WPFBaseStatDescriptorGroup) descriptorGroupMap.get(proxyString);

		if (group.getNumberOfDescriptors() == 1) {
			// this descriptor is the last one in its group, de-register the Async PMI Client and delete this group from map
			if (tc.isDebugEnabled())
				com.ibm.ejs.ras.Tr.debug(tc, "setEJBName", "Last element int the group. De-register the Async PMI Client and remove the whole group");
			AsyncPmiClient.deregisterStatProxyInterest(proxyString, group.getCallback().getCallbackId());
			descriptorList.remove(group.getTypicalDescriptor());
			descriptorGroupMap.remove(proxyString);
		} else {
			// there are other descriptors in this group, simply remove this descriptor
			group.removeDescriptor(desc);
		}
		// Applied after removal, so the old group is found under the proxy name the client was
		// registered with.
		desc.setEjbName(newValue);
		subscribeWPFPMI(desc, desc.getClientId());
		updateBB();
		if (tc.isEntryEnabled()) {
			com.ibm.ejs.ras.Tr.exit(tc, "setEJBName");
		}

	}

	/**
	 * Removes the client from its group, then from clientMap. If it was the group's last
	 * descriptor, the PMI registration and typical descriptor are removed and the board is always
	 * reposted; otherwise the result of removeDescriptor decides.
	 */
	public synchronized void unsubscribeWPFPMI(Long clientID) throws ClientNotFoundException {
		if (tc.isEntryEnabled()) {
			com.ibm.ejs.ras.Tr.entry(tc, "unsubscribeWPFPMI", new Object[] { this, clientID });
		}

		PmiStatObject pmiStat = (PmiStatObject) clientMap.get(clientID);
		if (pmiStat == null) {
			if (tc.isEntryEnabled()) {
				com.ibm.ejs.ras.Tr.exit(tc, "unsubscribeWPFPMI", "Exception - ID cannot be found.");
			}
			throw new ClientNotFoundException("ID " + clientID + " not found!");
		}

		WPFStatDescriptor desc = pmiStat.getStatDescriptor().cloneDescriptor();

		String proxyString = desc.getPMIProxyName();
		WPFBaseStatDescriptorGroup group = (WPFBaseStatDescriptorGroup) descriptorGroupMap.get(proxyString);

		if (group.getNumberOfDescriptors() == 1) {
			// this descriptor is the last one in its group, de-register the Async PMI Client and delete this group from the map
			if (tc.isDebugEnabled())
				com.ibm.ejs.ras.Tr.debug(tc, "unsubscribeWPFPMI", "Last element int the group. De-register the Async PMI Client and remove the whole group");
			AsyncPmiClient.deregisterStatProxyInterest(proxyString, group.getCallback().getCallbackId());
			descriptorList.remove(group.getTypicalDescriptor());
			descriptorGroupMap.remove(proxyString);
			updateBB();
		} else {
			// there are other descriptors in this group, simply remove this descriptor
			boolean needUpdate = group.removeDescriptor(desc);
			if (needUpdate) {
				updateBB();
			}
		}

		// remove this client from clientMap
		clientMap.remove(clientID);
		if (tc.isEntryEnabled()) {
			com.ibm.ejs.ras.Tr.exit(tc, "unsubscribeWPFPMI");
		}

	}

	/**
	 * Range type 0 selects the cumulative group; every other value, including negative ones,
	 * selects the active group.
	 */
	private WPFBaseStatDescriptorGroup createStatDescriptorGroup(WPFStatDescriptor desc) {
		if (desc.getStatisticRangeType() == 0) {
			return new WPFCumulativeStatDescriptorGroup(desc);
		} else {
			return new WPFActiveStatDescriptorGroup(desc);
		}
	}

	/**
	 * Serializes the whole shared message with Java object serialization and replaces the post's
	 * content with the bytes, so each call sends the full current set of typical descriptors
	 * rather than a change. IO and closed-post failures are reported and swallowed, so the map and
	 * list changes made by callers stand even when the board was not updated.
	 */
	private void updateBB() {
		
		if (tc.isEntryEnabled()) {
			com.ibm.ejs.ras.Tr.entry(tc, "updateBB", WPFUtil.displayArrayList(descriptorList));
		}
		try {
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			ObjectOutputStream oos = new ObjectOutputStream(baos);
			oos.writeObject(message);
			oos.flush();
			byte[] msgBytes = baos.toByteArray();
			// Skipped when the constructor failed to create the post.
			if (_sp != null) {
				_sp.updatePost(msgBytes);
			}

		} catch (IOException ioe) {
			com.ibm.ws.ffdc.FFDCFilter.processException(ioe, new StringBuffer().append(CLASS_NAME).append(".updateBB").toString(), "715", this);
			if (tc.isDebugEnabled()) {
				com.ibm.ejs.ras.Tr.exit(tc, "updateBB", ioe);
			}

			com.ibm.ejs.ras.Tr.error(tc, "FATAL_UNEX_EXCEPT", ioe);
		} catch (SubjectPostClosedException ex) {
			com.ibm.ws.ffdc.FFDCFilter.processException(ex, new StringBuffer().append(CLASS_NAME).append(".updateBB").toString(), "723", this);
			if (tc.isDebugEnabled()) {
				com.ibm.ejs.ras.Tr.exit(tc, "updateBB", ex);
			}
			// the subject post is closed and cannot easily be recovered,
			// so report the error to the user.
			com.ibm.ejs.ras.Tr.error(tc, "FATAL_UNEX_EXCEPT", ex);
		}
		
		if (tc.isDebugEnabled()) {
			com.ibm.ejs.ras.Tr.exit(tc, "updateBB");
		}		
	}

	/**
	 * Pre-increment, so successive calls return 1, 2, 3 and so on.
	 */
	private synchronized long getCurrentID() {
		return ++currentID;
	}

	/**
	 * Builds a partition definition from the given name, type and scope and asks
	 * PartitionGroupHandler for its group name; an HAException is reported through FFDC and turned
	 * into a null result.
	 */
	public GroupName findGroupForPartition(String cgName, String partitionName, String partitionType, PartitionScope scope) {
		PartitionDefinitionImpl def = new PartitionDefinitionImpl(partitionName, partitionType, scope, null);
		try {
			return PartitionGroupHandler.createGroupNameForPartition(service, service.getGroupManager(), cgName, def);
		} catch (HAException ex) {
			com.ibm.ws.ffdc.FFDCFilter.processException(ex, new StringBuffer().append(CLASS_NAME).append(".findGroupForPartition").toString(), "45", this);
			return null;
		}
	}

	/**
	 * Returns the client's current statistic type boxed as an Integer, or throws
	 * ClientNotFoundException for an unknown ID.
	 */
	public java.lang.Integer getStatisticsType(Long clientID) throws ClientNotFoundException {
		if (tc.isEntryEnabled()) {
			com.ibm.ejs.ras.Tr.entry(tc, "getStatisticsType", new Object[] { this, clientID });
		}

		PmiStatObject pmiStat = (PmiStatObject) clientMap.get(clientID);
		if (pmiStat == null) {
			if (tc.isEntryEnabled())
				com.ibm.ejs.ras.Tr.exit(tc, "getStatisticsType", "Exception - ID " + clientID + " not found!");
			throw new ClientNotFoundException("ID " + clientID + " not found!");
		}

		Integer result = new Integer(pmiStat.getStatDescriptor().getStatisticType());

		if (tc.isEntryEnabled()) {
			com.ibm.ejs.ras.Tr.exit(tc, "getStatisticsType", result);
		}

		return result;

	}

	/**
	 * Turns ClassNotFoundException into NoClassDefFoundError with the original as its cause, so a
	 * failure inside the static initializers of tc or CLASS_NAME surfaces as an Error.
	 */
	static Class classForName(String className) {
		try {
			return Class.forName(className);
		} catch (ClassNotFoundException e) {
			throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(e);
		}
	}

}
