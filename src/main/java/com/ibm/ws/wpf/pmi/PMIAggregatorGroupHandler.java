/*
 * Links a PMI aggregator to the high-availability manager. On construction it joins an HA group
 * whose name comes from the process's cluster name and a fixed type, and it registers itself as
 * the group callback. The HA manager then drives it: memberIsActivated starts aggregation and
 * reports success, memberDeactivate clears the active flag and reports success, and the other
 * callbacks only trace. Join failures are recorded and rethrown, so a failed join also fails the
 * constructor.
 */
package com.ibm.ws.wpf.pmi;

import com.ibm.ejs.ras.Tr;
import com.ibm.ejs.ras.TraceComponent;
import com.ibm.ws.ffdc.FFDCFilter;
import com.ibm.ws.wpf.Messages;
import com.ibm.ws.wpf.WPFServiceImpl;
import com.ibm.wsspi.hamanager.AsynchOperationComplete;
import com.ibm.wsspi.hamanager.GroupManager;
import com.ibm.wsspi.hamanager.GroupMemberId;
import com.ibm.wsspi.hamanager.GroupName;
import com.ibm.wsspi.hamanager.HAException;
import com.ibm.wsspi.hamanager.HAGroup;
import com.ibm.wsspi.hamanager.HAGroupCallback;
import com.ibm.wsspi.hamanager.HAParameterRejectedException;
import com.ibm.wsspi.hamanager.NoPolicyDefinedForGroupException;

import java.util.HashMap;
import java.util.Map;

public class PMIAggregatorGroupHandler implements HAGroupCallback {

	private static final TraceComponent tc = Tr.register(
			PMIAggregatorGroupHandler.class,
			"WPF",
			"com.ibm.ws.wpf.WPFServiceMessages");

	private static final String className = PMIAggregatorGroupHandler.class
			.getName();

	/** The PMI Aggregator. */
	PMIAggregator aggregator;

	/** The Group Name. */
	GroupName groupName;

	/** The HA group joined by the aggregator. */
	private HAGroup group;

	/** The group manager. */
	private GroupManager gm;

	/** <code>true</code> if the aggregator is active. */
	private boolean isActive;

	/** The WPF object. */
	private WPFServiceImpl wpf;

	public PMIAggregatorGroupHandler(WPFServiceImpl wpf,
			PMIAggregator aggregator) throws HAException {
		if (tc.isEntryEnabled()) {
			Tr.entry(tc, "<init>", new Object[] { gm, aggregator });
		}

		this.aggregator = aggregator;
		this.wpf = wpf;
		// If the WPF service returns no group manager, no group is joined here and the handler
		// stays unjoined until joinGroup is called with a manager.
		gm = this.wpf.getGroupManager();
		if (gm != null) {
			joinGroup(gm);
		}

		if (tc.isEntryEnabled()) {
			Tr.exit(tc, "<init>", this);
		}

	}

	@Override
	public void memberMayActivate(GroupName groupName) {
		if (tc.isDebugEnabled()) {
			Tr.debug(tc, "memberMayActivate", new Object[] { this, groupName });
		}

	}

	@Override
	public void memberMayActivateCancelled(GroupName groupName) {
		if (tc.isDebugEnabled()) {
			Tr.debug(tc, "memberMayActivateCancelled", new Object[] { this,
					groupName });
		}

	}

	@Override
	public void memberIsActivated(GroupName groupName,
			AsynchOperationComplete complete, Object correlatorArg) {
		if (tc.isEntryEnabled()) {
			Tr.entry(tc, "memberIsActivated", new Object[] { groupName,
					complete, correlatorArg });
		}
		// Aggregation starts before completion is reported, and it is not undone if the success
		// report is rejected.
		aggregator.startAggregation();
		try {
			isActive = true;
			// Reporting success with the same correlator tells the HA manager that activation
			// finished. If the manager rejects it, the catch reports failure instead, and a
			// rejection of that failure report is only recorded.
			complete.success(correlatorArg, null);
		} catch (HAParameterRejectedException e) {
			FFDCFilter.processException(e, className + ".memberIsActivated",
					"126", this);

			try {
				complete.failed(correlatorArg, "Create Exception", e, null);
			} catch (HAParameterRejectedException e1) {
				FFDCFilter.processException(e1, className
						+ ".memberIsActivated", "131", this);
			}
		}
		if (tc.isEntryEnabled()) {
			Tr.exit(tc, "memberIsActivated");
		}

	}

	@Override
	public void memberDeactivate(GroupName groupName,
			AsynchOperationComplete complete, Object correlatorArg) {
		if (tc.isEntryEnabled()) {
			Tr.entry(tc, "memberDeactivate", new Object[] { groupName,
					complete, correlatorArg });
		}

		try {
			// Only the flag is cleared; aggregation is not stopped by this method.
			isActive = false;
			complete.success(correlatorArg, null);
		} catch (HAParameterRejectedException e) {
			FFDCFilter.processException(e, className + ".memberDeactivate",
					"154", this);
			try {
				complete.failed(correlatorArg, "Create Exception", e, null);
			} catch (HAParameterRejectedException e1) {
				FFDCFilter.processException(e1, className + ".memberDeactivate",
						"160", this);
			}
		}
		if (tc.isEntryEnabled()) {
			Tr.exit(tc, "memberDeactivate");
		}
	}

	@Override
	public void membershipChanged(GroupName groupName, GroupMemberId[] mbrs) {
		if (tc.isDebugEnabled()) {
			Tr.debug(tc, "membershipChanged", new Object[] { groupName });
		}

	}

	@Override
	public boolean isAlive(GroupName groupName) {
		// Always answers alive, so this check never reports the member as unhealthy to the HA
		// manager.
		return true;
	}

	@Override
	public void onMessage(GroupMemberId mbrId, byte[] payload) {
		if (tc.isDebugEnabled()) {
			Tr.debug(tc, "onMessage", new Object[] { mbrId, payload });
		}
	}

	public void joinGroup(GroupManager groupManager) throws HAException {
		if (tc.isEntryEnabled()) {
			Tr.entry(tc, "joinGroup", new Object[] { this, groupManager });
		}
		boolean isDebugEnabled = tc.isDebugEnabled();
		// A non-null group means a join already succeeded, so repeated calls skip creating a name
		// and joining again.
		if (group == null) {
			groupName = createGroupNameForAggregator(wpf, groupManager);
			Map<String, Object> properties = new HashMap<String, Object>();
			properties.put("A", "B");

			try {
				if (isDebugEnabled) {
					Tr.debug(tc, "Attempting join group for the PMI aggregator");
				}

				// This handler becomes the callback for the group, and the returned HAGroup is
				// kept so that later joinGroup calls do nothing.
				group = groupManager.joinGroup(groupName, properties,
						this);

				if (isDebugEnabled) {
					Tr.debug(tc, "Join succeeded for the PMI aggregator");
				}

			} catch (NoPolicyDefinedForGroupException e) {
				FFDCFilter.processException(e, className
						+ ".joinGroup", "209", this);

				if (isDebugEnabled) {
					Tr.debug(tc, "Join failed for the PMI aggregator",
							e);
				}

				// A missing policy also logs a fatal message before the exception is rethrown;
				// other HA failures are only recorded and rethrown.
				Tr.fatal(tc, Messages.getMsg("FATAL_NO_HAM_POLICY"));
				throw e;
			} catch (HAException e) {
				FFDCFilter.processException(e, className
						+ ".joinGroup", "216", this);

				if (isDebugEnabled) {
					Tr.debug(tc, "Join failed for the PMI aggregator",
							e);
				}

				throw e;
			}
		}

		if (tc.isEntryEnabled()) {
			Tr.exit(tc, "joinGroup");
		}
	}

	/**
	 * Builds the group name from a property map that always has type "wpfPMIAggregator" and has
	 * "IBM_hc" set to the cluster name when there is one. Aggregators in one cluster therefore
	 * request the same properties, while a process with no cluster name gets a name with the type
	 * key alone.
	 */
	public static GroupName createGroupNameForAggregator(
			WPFServiceImpl wpfImpl, GroupManager groupManager)
			throws HAException {

		if (tc.isEntryEnabled()) {
			Tr.entry(tc, "createGroupNameForAggregator", new Object[] {
					wpfImpl, groupManager });
		}

		Map<String, String> props = new HashMap<String, String>();

		String clusterName = wpfImpl.getClusterNameOfProcess();

		// Add an IBM_hc entry if present
		if (clusterName != null) {
			props.put("IBM_hc", clusterName);
		}

		props.put("type", "wpfPMIAggregator");

		GroupName groupName = groupManager.createGroupName(props);

		if (tc.isEntryEnabled()) {
			Tr.exit(tc, "createGroupNameForAggregator", groupName);
		}

		return groupName;
	}

}
