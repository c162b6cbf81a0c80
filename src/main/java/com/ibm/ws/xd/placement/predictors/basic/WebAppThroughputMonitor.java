package com.ibm.ws.xd.placement.predictors.basic;

import com.ibm.ejs.ras.Tr;
import com.ibm.ejs.ras.TraceComponent;
import com.ibm.websphere.management.statistics.CountStatistic;
import com.ibm.websphere.pmi.stat.Stats;
import com.ibm.ws.xd.workprofiler.impl.PMICollector;

import java.util.HashMap;
import java.util.Map;

/**
 * this class registers with PMI to collect the request count from a particular 
 * node/server/cluster.  the updatedStats() method will be called by PMI periodically.
 */
public class WebAppThroughputMonitor extends PMICollector {
	private static final TraceComponent tc = Tr.register(WebAppThroughputMonitor.class, "WebAppThroughputMonitor", null);

	private long lastRequestCount = 0;
	private long lastSampleTime = 0;
	private boolean initialized = false;
	
	private String fClusterName = null;
	private Map fServers = new HashMap();
	
	DataReceiver monitor;
	
	public WebAppThroughputMonitor(String pmiModuleName, String pmiModuleType, String refreshPrefix, String clusterName, DataReceiver monitor) {
		super(refreshPrefix, pmiModuleName, pmiModuleType, refreshPrefix, "webAppModule");

		fClusterName = clusterName;
		this.monitor = monitor;
	}



	public void updatedStats(String prefix, String nodeName, String serverName, String clusterName, Stats[] statsList) {
		if (tc.isEntryEnabled()) Tr.entry(tc, "updateStats " + prefix + " " + nodeName + " " + serverName);
		try {

			// Make sure we got some stats
			if (statsList.length == 0) {
				if (tc.isDebugEnabled())
					Tr.debug(tc, "Node " + nodeName + " Server " + serverName + " gave no stats");
				// The baseline is kept, so the next delta spans the skipped sample too.
				return;
			}

			// Compute the number of transactions
			
			long sampleTime = System.currentTimeMillis();

			CountStatistic stat = (CountStatistic)statsList[0].getStatistic(11); //ServletRequestCount
			
			//only report once a previous sample exists
			if (initialized) {
				//delta request count and time since the last sample
				long totalRequests = stat.getCount() - lastRequestCount;
				// The period is in milliseconds of wall-clock time since the previous accepted
				// sample.
				long period = sampleTime - lastSampleTime;
				// For example, a count of 1500 after 1200, taken 60000 ms apart, gives (300,
				// 60000).
				ThroughputData data = new ThroughputData((float)totalRequests, (float)period);

				if (tc.isDebugEnabled()) {
					Tr.debug(tc,"Node " + nodeName + " cluster " + fClusterName + "(" + serverName + ")" + ":" + " totalRequests=" + totalRequests + " period=" + period);
				}
				// The data is reported under the server name, which the aggregator uses as the
				// monitor key.
				monitor.updateStats(serverName, data);
			}

			// Update variables for the next iteration
			lastSampleTime = sampleTime;
			lastRequestCount = stat.getCount();
			initialized = true;
		} catch(Exception e) {
			// Any failure is logged at debug level only. The baseline stays unchanged, so the next
			// delta covers both intervals.
			if (tc.isDebugEnabled()) Tr.debug(tc, "WebAppThrougputMonitor.updateStats() exception: ", e);
		}
		if (tc.isEntryEnabled()) Tr.exit(tc, "updateStats");
	}

	public String getClusterName() {
		return fClusterName;
	}
} //end class
