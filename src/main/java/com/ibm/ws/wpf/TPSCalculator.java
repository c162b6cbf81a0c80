package com.ibm.ws.wpf;

/**
 * A class to model the Transactions Per Second for some set of events. Event are reported by calling the transactionProcessed method. 
 * The class records samples and can be interrogated to determine recent transaction rates. 
 */
public class TPSCalculator {
	int orderCounter;
	long sampleInterval_ms;
	long sampleStartTime_ms;
	TPSSample[] samples;
	int lastRateIdx;

	/**
	 * The samples form a ring of numberOfSamples slots. Zero slots makes the modulo in
	 * transactionProcessed divide by zero once an interval has passed.
	 */
	public TPSCalculator(long sampleInterval_ms, int numberOfSamples) {		
		samples = new TPSSample[numberOfSamples];
		for ( int i=0;i<numberOfSamples;i++){
		  samples[i] = new TPSSample();
		}
		this.sampleInterval_ms = sampleInterval_ms;
		lastRateIdx = 0;
		sampleStartTime_ms = System.currentTimeMillis();
	}

    /**
     * A sample closes only when a transaction arrives after the interval has passed, and that
     * transaction counts toward the next sample. With a 1000 ms interval, a 3500 ms silence still
     * closes just one sample.
     */
    public synchronized void transactionProcessed(long processingTime) {
		long time = System.currentTimeMillis();
		if ((time - sampleStartTime_ms) > sampleInterval_ms) {
			samples[lastRateIdx].recordSample(orderCounter, time, sampleInterval_ms, sampleStartTime_ms);
			lastRateIdx++;
			lastRateIdx %= samples.length;
			sampleStartTime_ms = time;
			orderCounter = 0;
		}
		orderCounter++;
	}

    /**
     * After close, the other methods fail with NullPointerException.
     */
    public synchronized void close()
    {
     samples = null; 
    }
    
	public synchronized int[] getHistory() {
		int[] history = new int[samples.length];
		int index = 0;
		long time = System.currentTimeMillis();

		// Starts at lastRateIdx, the oldest slot, so the history runs oldest first; with 4 slots
		// and lastRateIdx 2 the order is 2, 3, 0, 1.
		for (int i = lastRateIdx; i < lastRateIdx + samples.length; i++) {			
			int sampleIdx = i % samples.length;
			history[index++] = samples[sampleIdx].getActualRate(time, sampleInterval_ms, samples.length);
		}
		return history;
	}
}
