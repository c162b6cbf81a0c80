package com.ibm.ws.xd.placement.predictors.basic;

/**
 * this interface is for an object to accept aggregated stats data from
 * the data aggregator.
 */
public interface DataReceiver {
	//receive aggregated stats
	public void updateStats(String ngName, ThroughputData tpd);
}
