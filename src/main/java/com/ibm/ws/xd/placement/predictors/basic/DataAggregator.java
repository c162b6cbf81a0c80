package com.ibm.ws.xd.placement.predictors.basic;

import com.ibm.ejs.ras.Tr;
import com.ibm.ejs.ras.TraceComponent;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Vector;

/**
 * the purpose of this class is to collect ThroughputData from a list of monitors
 * when it has collected data from every monitor, it will pass the aggregated
 * data to the DataReceiver.  
 */
public class DataAggregator {
    HashMap monitors;
    Vector monitorsToReport; //the list of monitors that we're waiting for data from
    HashMap collectedData;
    DataReceiver receiver;
    String name; // the name this aggregator's data goes to its receiver under

    private static TraceComponent tc = Tr.register(BasicDemandPredictor.class,  "DataAggregator", null);

    public DataAggregator(DataReceiver receiver) {
    	this.receiver = receiver;
    	monitors = new HashMap();
    	collectedData = new HashMap(); 
    	monitorsToReport = new Vector(); 
    }
    
    //reset the aggregator to start collecting data again
	public void reset(){
		if (tc.isEntryEnabled()) Tr.entry(tc, "reset");
		synchronized(monitors){
		this.monitorsToReport = new Vector();
		for (Iterator i = monitors.keySet().iterator(); i.hasNext(); ){
			this.monitorsToReport.add((String)i.next()); 
		}
		this.collectedData = new HashMap();
		}
		if (tc.isEntryEnabled()) Tr.exit(tc, "reset");
	}
    
    //add a monitor to the list of monitors to be polled
    public void addMonitor(String name, Object o){
    	if (tc.isEntryEnabled()) Tr.entry(tc, "addMonitor: " + name);
    	// A duplicate name is ignored, so each name is awaited only once per round.
    	synchronized(monitors){
    	if (!monitors.containsKey(name)){
    		monitors.put(name, o);
    		monitorsToReport.add(name); 
    	}
    	}
    	if (tc.isEntryEnabled()) Tr.exit(tc, "addMonitor"); 
    }
    
    //remove a monitor from the list of monitors to be polled
    public void removeMonitor(String name){
    	if (tc.isEntryEnabled()) Tr.entry(tc, "removeMonitor " + name);
    	synchronized(monitors){
    	if (monitors.containsKey(name)){
    		monitors.remove(name);
    		// A pending round can complete only on the next updateStats call, even if this monitor
    		// was the last one awaited.
    		monitorsToReport.remove(name); 
    	}
    	}
    	if (tc.isEntryEnabled()) Tr.exit(tc, "removeMonitor");
    }
    
    /**
     * add the throughput data for a single AppEnv.
     * @param appEnvName the app env name of the data
     * @param tpd the data to be added
     */
	public void updateStats(String appEnvName, ThroughputData tpd) {
		if (tc.isEntryEnabled()) Tr.entry(tc, "updateStats " + appEnvName + " " + tpd);
		synchronized(monitors){
			// A second report from the same name before the round completes is summed into its
			// entry and does not restart the wait.
			if (collectedData.containsKey(appEnvName)) {
				((ThroughputData)collectedData.get(appEnvName)).add(tpd);
			} else {
				collectedData.put(appEnvName, tpd);
				monitorsToReport.remove(appEnvName);
			}
			// The round completes only when every registered name has reported at least once.
			// Names that are not registered are still collected and included.
			if (monitorsToReport.isEmpty()){
				Tr.debug(tc, "all data collected");
				// Starting at (0, 0) lets aggregate keep the largest interval among the reports.
				ThroughputData aggregatedData = new ThroughputData(0, 0); 
				for (Iterator j = collectedData.values().iterator(); j.hasNext(); ){
					aggregatedData.aggregate((ThroughputData)j.next());
				}
				// The data goes on under this aggregator's own name (its node or cluster).
				receiver.updateStats(name, aggregatedData);
				// This starts a new round that waits for every registered monitor again, with no
				// carried-over data.
				this.reset();
			}
		}
		if (tc.isEntryEnabled()) Tr.exit(tc, "updateStats"); 
	}
}
