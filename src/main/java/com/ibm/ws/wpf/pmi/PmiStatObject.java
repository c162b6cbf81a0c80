package com.ibm.ws.wpf.pmi;

import com.ibm.websphere.pmi.stat.Stats;

/**
 * Pairs a callback holding the latest PMI stats with a descriptor that caps how many partitions
 * are returned.
 */
public class PmiStatObject {
	
	private WPFAsyncPmiCallback callback;
	private WPFStatDescriptor desc;
	
	public PmiStatObject(WPFAsyncPmiCallback callback, WPFStatDescriptor desc){
		this.callback = callback;
		this.desc = desc;
	}
	
	public Stats[] getStats() {
		Stats[] newStatsArray = null;
		
		int maximumNumber = desc.getNumberOfPartition();
		Stats[] statsFromPmi = null;
		
		// Holds the callback's lock while the array is read and copied. Other code synchronizing
		// on the same callback is shut out meanwhile.
		synchronized (callback)
		{
			statsFromPmi = callback.getStats();
			// Returns at most the descriptor's partition count. With 5 requested and 3 available,
			// 3 are copied; with 8 available, only the first 5 are.
			if (statsFromPmi != null) {
				// get the minimum between these two values
				int maxPartitionLength = Math.min(maximumNumber, statsFromPmi.length);
				
				// create a new array the size of the descriptor
				newStatsArray = new Stats[maxPartitionLength];
				
				// copy data from the non-null pmi array into the newly sized array
				System.arraycopy(statsFromPmi, 0, newStatsArray, 0, maxPartitionLength);
			} else {
				// No stats yet gives an empty array, never null.
				newStatsArray = new Stats[0];
			}		
		}
				
		return newStatsArray;		
	}

	///////////////////////////////////////////////////////////////////////

	public void setCallbackObject(WPFAsyncPmiCallback asyncCallbackObject)
	{
		this.callback = asyncCallbackObject;
	}
	
	public void setStatDescriptor(WPFStatDescriptor statDescriptor)
	{
		this.desc = statDescriptor;
	}		
	
	public WPFAsyncPmiCallback getCallbackObject()
	{
		return callback;
	}
	
	public WPFStatDescriptor getStatDescriptor()
	{
		return desc;
	}		
	
}
