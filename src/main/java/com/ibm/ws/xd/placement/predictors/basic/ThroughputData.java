package com.ibm.ws.xd.placement.predictors.basic;

import com.ibm.ejs.ras.Tr;
import com.ibm.ejs.ras.TraceComponent;

/**
 * this class holds throughput stats over a time interval. 
 */
public class ThroughputData {
	public float requestCount;
	public float timeInterval;

    private static TraceComponent tc = Tr.register(BasicDemandPredictor.class,  "ThroughputData", null);
	
	public ThroughputData(float requestCount, float timeInterval){
		this.requestCount = requestCount;
		this.timeInterval = timeInterval;
	}
	
	/**
	 * Summing both fields suits consecutive intervals from one source.
	 */
	public void add(ThroughputData t){
		if (tc.isEntryEnabled()) Tr.entry(tc, "add " + this + " " + t);
		this.requestCount += t.requestCount;
		this.timeInterval += t.timeInterval;
		if (tc.isEntryEnabled()) Tr.exit(tc, "add " + this);
	}
	
	//aggregate another throughput data
	//do this by keeping the maximum time interval
	//and summing the request counts
	public void aggregate(ThroughputData t){
		if (tc.isEntryEnabled()) Tr.entry(tc, "aggregate " + this + " " + t);
		this.requestCount += t.requestCount;
		this.timeInterval = Math.max(this.timeInterval, t.timeInterval); 
		if (tc.isEntryEnabled()) Tr.exit(tc, "aggregate " + this);
	}
	
	public float getThroughput(){
		// A zero interval gives Infinity or NaN, not an exception. (15, 1000) gives 0.015 per
		// millisecond.
		return requestCount/timeInterval;
	}
	
	public void reset(){
		this.requestCount = 0;
		this.timeInterval = 0;
	}
	
	public String toString(){
		return "(" + requestCount + ", " + timeInterval + ")"; 
	}
}
