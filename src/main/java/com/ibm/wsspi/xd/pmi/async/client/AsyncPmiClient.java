package com.ibm.wsspi.xd.pmi.async.client;

import com.ibm.ws.xd.pmi.async.client.AsyncPmiSubscriptionHandler;

/**
 * <p>Client API for subscribing to asynchronous PMI statistics updates.
 * All calls are delegated to a shared {@link AsyncPmiSubscriptionHandler}.</p>
 */
public class AsyncPmiClient {
	/**
	 * One handler, created when the class loads, is shared by every caller; all register and
	 * deregister calls go through this single instance.
	 */
	static private  AsyncPmiSubscriptionHandler collector = new AsyncPmiSubscriptionHandler();
	

	/**
	 * This method deregisters a previously registered stat interest.
     * @param interestedSide, The side which is interested in the stats.
     * @param interestedEntity, The entity which is interested in the stats.
     * @param targetEntity, The entity whose stats are queried.
     * @param type, The type of the stats.
     * @param intId, The identifier returned by the registerStatInterest call.
	*/
	static public void deregisterStatInterest(String interestedSide, String interestedEntity, String targetEntity, String type, int intId) {
		collector.deregisterStatInterest(interestedSide, interestedEntity, targetEntity, type, intId);	
	}

	/**
	 * This method registers interest in stat updates.
     * @param interestedSide, The side which is interested in the stats.
     * @param interestedEntity, The entity which is interested in the stats.
     * @param targetEntity, The entity whose stats are queried.
     * @param type, The type of the stats.
     * @param callback, The callback invoked with updated stats.
     * @return int, The identifier for the registered callback.
	*/	
	static public int registerStatInterest(String interestedSide, String interestedEntity, String targetEntity, String type, AsyncPmiClientCallback callback) {
		return collector.registerStatInterest(interestedSide, interestedEntity, targetEntity, type, callback);	
	}

	/**
	 * Unlike registerStatInterest, this takes no side, target or type. The returned int is what
	 * deregisterStatProxyInterest expects.
	 */
	static public int registerStatProxyInterest(String interestedEntity, AsyncPmiClientCallback callback) {
		return collector.registerStatProxyInterest(interestedEntity, callback);	
	}
	
	/**
	 * The int named callback is not a callback object; pass the value registerStatProxyInterest
	 * returned.
	 */
	static public void deregisterStatProxyInterest(String interestedEntity, int callback) {
		collector.deregisterStatProxyInterest(interestedEntity, callback);	
	}
}
