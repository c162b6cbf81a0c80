package com.ibm.wsspi.xd.pmi.async.server;

import com.ibm.websphere.pmi.stat.Stats;

/**
 * Callback interface for asynchronous PMI stats, registered through
 * AsyncPmiServer.
 */
public interface AsyncPmiStatProxy {
	/**
	 * Supplies stats objects for the given PMI name.
	 *
	 * @return stats array
	 */
	Stats[] updatedStats(String pmiName, String asyncStatsProxyId, String statName, String serverName, Stats[] oldUpdatedStats);

	/**
	 * Notifies a change of the monitored stats hierarchy for the given PMI name.
	 */
	void updatedSubscription(String pmiName, boolean isCreating);
}
