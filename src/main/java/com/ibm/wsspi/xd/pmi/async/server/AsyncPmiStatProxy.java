package com.ibm.wsspi.xd.pmi.async.server;

import com.ibm.websphere.pmi.stat.Stats;

/**
 * Callback interface for asynchronous PMI stats, registered through
 * AsyncPmiServer.
 */
public interface AsyncPmiStatProxy {
	/**
	 * Supplies the stats of one server read at the registered PMI name (emitterName): cell, node and server name
	 * that server.
	 *
	 * @return stats array
	 */
	Stats[] updatedStats(String cell, String node, String server, String emitterName, Stats[] contents);

	/**
	 * Notifies a change of the monitored stats hierarchy for the given PMI name.
	 */
	void updatedSubscription(String pmiName, boolean isCreating);
}
