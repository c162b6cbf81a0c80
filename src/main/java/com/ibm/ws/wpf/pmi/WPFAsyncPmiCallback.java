/*
 * Receives asynchronous PMI statistics updates and keeps only the most recent array. Each
 * updatedStats call replaces the stored reference, and getStats returns that same array, or null
 * before the first update. Readers such as PmiStatObject lock on this object while reading. The
 * callback id stays -1 until it is set.
 */
package com.ibm.ws.wpf.pmi;

import com.ibm.ejs.ras.Tr;
import com.ibm.ejs.ras.TraceComponent;
import com.ibm.websphere.pmi.stat.Stats;
import com.ibm.ws.wpf.WPFJMXImpl;
import com.ibm.wsspi.xd.pmi.async.client.AsyncPmiClientCallback;

public class WPFAsyncPmiCallback implements AsyncPmiClientCallback {
	
	static final TraceComponent tc = Tr.register(
			WPFAsyncPmiCallback.class,
			"WPF",
			"com.ibm.ws.wpf.WPFServiceMessages");

	private WPFJMXImpl mBean;
	private int callbackId = -1;
	private Stats[] stats = null;
	
	public WPFAsyncPmiCallback(WPFJMXImpl mBean) {
		this.mBean = mBean;
	}
	
    /**
     * Called when the statistics were updated. The new statistics are kept
     * and can be retrieved with <code>getStats</code>.
     */
	public void updatedStats(String module, String component, String callbackKey, String statType,
			Stats[] newStats) {
		if (tc.isEntryEnabled()) {
			Tr.entry(tc, "updatedStats", new Object[] { this, module, component, callbackKey,
					statType });
		}
		
		// The module, component, key and type arguments are only traced; only the array itself is
		// kept.
		stats = newStats;
		if (tc.isEntryEnabled()) {
			Tr.exit(tc, "updatedStats");
		}
	}
	
	public Stats[] getStats() {
		return stats;
	}
	
	public int getCallbackId() {
		return callbackId;
	}
	
	public void setCallbackId(int id) {
		callbackId = id;
	}
	
}
