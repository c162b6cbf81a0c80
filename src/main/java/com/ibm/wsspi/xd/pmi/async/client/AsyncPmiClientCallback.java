package com.ibm.wsspi.xd.pmi.async.client;

import com.ibm.websphere.pmi.stat.Stats;

/**
 * Callback invoked with updated PMI statistics for a registered stat interest.
 */
public interface AsyncPmiClientCallback {
	/**
	 * The first four parameters mirror those of registerStatInterest, so one callback can tell its
	 * registrations apart.
	 */
	public  void updatedStats(String interestedSide, String interestedEntity, String targetEntity, String type, Stats stats[]);
}
