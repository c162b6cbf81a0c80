package com.ibm.ws.wpf.pmi;

import com.ibm.ejs.ras.Tr;
import com.ibm.ejs.ras.TraceComponent;

/**
 * Descriptor group whose next sort time advances by a fixed update interval.
 */
public class WPFActiveStatDescriptorGroup extends WPFBaseStatDescriptorGroup {
	static final TraceComponent tc      
	= Tr.register(com.ibm.ws.wpf.pmi.WPFActiveStatDescriptorGroup.class,
			"WPF",
			"com.ibm.ws.wpf.WPFServiceMessages");
	/**
	 * Set by both constructors, so -1 is never seen after construction.
	 */
	private int updateInterval = -1;
	
	
	///////////////////////////////////////////////////////////////////////
	
	public WPFActiveStatDescriptorGroup(String ejb, int statType, int updateInterval) {
		// This constructor always uses range type 1.
		super(ejb, statType, 1);
		this.updateInterval = updateInterval;
	}
	
	public WPFActiveStatDescriptorGroup(WPFStatDescriptor desc) {
		super(desc.getEjbName(), desc.getStatisticType(), 
				desc.getStatisticRangeType());
		this.updateInterval = desc.getUpdateInterval();
	}
	
	///////////////////////////////////////////////////////////////////////
	
	public void advanceNextSortTime() {
		// Missed sorts are not replayed. With interval 5000, nextSortTime 10000 and now 22000, the
		// sum 15000 is in the past, so the time jumps to 22000.
		nextSortTime += updateInterval;
		// check the difference between nextSortTime and now. if nextSortTime is
		// before now then we have "missed" a sort update and should set its value
		// to be now.
		if(nextSortTime < System.currentTimeMillis()) {
			nextSortTime = System.currentTimeMillis();
		}
	}
	
	///////////////////////////////////////////////////////////////////////
	
	public int getUpdateInterval() {
		return updateInterval;
	}
}
