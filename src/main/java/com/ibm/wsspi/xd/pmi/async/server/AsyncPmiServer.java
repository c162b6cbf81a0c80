package com.ibm.wsspi.xd.pmi.async.server;

import com.ibm.ws.xd.pmi.async.server.Publisher;

/**
 * 通过静态方法来注册,反注册统计节点.
 *
 */
public class AsyncPmiServer {

	/**
	 * Stays null until setPublisher runs; every other method here dereferences it, so calling any
	 * of them earlier throws NullPointerException.
	 */
	private static Publisher _pub = null;

	/**
	 * Replaces the one shared publisher for all callers.
	 */
	public static void setPublisher(Publisher pub) {
		_pub = pub;
	}

	public static void registerAsyncStatsProxy(String id, String nodeName,
			AsyncPmiStatProxy asyncStatsProxy) {
		_pub.registerAsyncStatsProxy(id, nodeName, asyncStatsProxy);
	}

	public static void registerAsyncStatsProxy(String id, String nodeRef,
			AsyncPmiStatProxy asyncStatsProxy, int minimumInterval) {
		// minimumInterval is passed on unchecked; any range rule belongs to the publisher.
		_pub.registerAsyncStatsProxy(id, nodeRef, asyncStatsProxy, minimumInterval);
	}

	public static void deregisterAsyncStatsProxy(String id) {
		_pub.deregisterAsyncStatsProxy(id);
	}

	/**
	 * Register a PMI path to be monitored.
	 * @param nodeRef -- a string specifying a stats hierarchy node.
	 */
	public static void registerPMIPath(String nodeRef) {
		_pub.registerPMIPath(nodeRef);
	}

	/**
	 * Register a PMI path to be monitored.
	 * @param nodeRef -- a string specifying a stats hierarchy node.
	 */
	public static void registerPMIPath(String nodeRef, int minimumInterval) {
		_pub.registerPMIPath(nodeRef, minimumInterval);
	}

	/**
	 * Deregister a PMI path previously registered with registerPMIPath.
	 * @param nodeRef -- a string specifying a stats hierarchy node.
	 */
	public static void deregisterPMIPath(String nodeRef) {
		_pub.deregisterPMIPath(nodeRef);
	}

}
