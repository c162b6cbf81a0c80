/*
 * Groups stat descriptors that share an EJB name, statistic type and range type. It tracks the
 * largest partition count among them in maximumNumber and mirrors it into a typical descriptor
 * cloned from the first descriptor added. The add, remove and modify methods return true when the
 * maximum changes, which lets callers react. The first add schedules the first sort time, and
 * subclasses supply the update interval and how the sort time advances. Mutating methods and the
 * list accessors synchronize on the instance.
 */
package com.ibm.ws.wpf.pmi;

import com.ibm.ejs.ras.Tr;
import com.ibm.ejs.ras.TraceComponent;
import com.ibm.ws.wpf.util.WPFUtil;

import java.util.ArrayList;

public abstract class WPFBaseStatDescriptorGroup {
	static final TraceComponent tc      
	= Tr.register(com.ibm.ws.wpf.pmi.WPFBaseStatDescriptorGroup.class,
			"WPF",
			"com.ibm.ws.wpf.WPFServiceMessages");
	
	
	protected ArrayList list = null;
	private static final int ARRAYLIST_SIZE = 3;
	protected String ejbName = null;
	protected int statisticType = 0;
	protected int statisticRangeType = 0;
	protected int maximumNumber = 0;
	protected long nextSortTime = 0L;
	protected String pmiPath;
	protected CumulativeStatProxyImpl statProxy;
	protected WPFAsyncPmiCallback callback;
	protected WPFStatDescriptor typicalDescriptor = null;
	
	///////////////////////////////////////////////////////////////////////

	public WPFBaseStatDescriptorGroup(String ejbName, int statisticType, int statRange)
	{
		if (tc.isEntryEnabled()) {
        	Tr.entry(tc, "<init>", new String[]{ejbName, 
        			WPFUtil.getStatisticTypeAsString(statisticType), 
        			WPFUtil.getStatisticRangeTypeAsString(statRange)});
        }
        
		this.ejbName = ejbName;
		this.statisticType = statisticType;		
		this.statisticRangeType = statRange;
		// For example, EJB name "Foo" gives the PMI path "wpfModule,Foo".
		this.pmiPath = "wpfModule," + this.ejbName;
		// The capacity of 3 is only an initial sizing hint, and the list still grows as needed.
		list = new ArrayList(ARRAYLIST_SIZE);

		if (tc.isEntryEnabled()) {
			Tr.exit(tc, "<init>");
		}
	}

	///////////////////////////////////////////////////////////////////////

	public WPFBaseStatDescriptorGroup(WPFStatDescriptor desc)
	{
		this(desc.getEjbName(), desc.getStatisticType(), 
				desc.getStatisticRangeType());
	}

	///////////////////////////////////////////////////////////////////////

	public synchronized boolean addDescriptor(WPFStatDescriptor  desc)
	{
		if (tc.isEntryEnabled()) {
			Tr.entry(tc, "addDescriptor", new Object[] { this, desc });
		}
		
		list.add(desc);
		
		// Only the first descriptor ever added is cloned. Later changes touch only the clone's
		// partition count, and the clone survives removals.
		if (typicalDescriptor == null) {
			typicalDescriptor = desc.cloneDescriptor();
		}
		
		boolean changed = false;
		int numberOfPartition = desc.getNumberOfPartition();
		// Only a larger count raises the maximum. For example, with a maximum of 4, adding a
		// descriptor with 6 sets the maximum to 6 and returns true, while adding one with 4
		// returns false.
		if (numberOfPartition > maximumNumber) {
			if (tc.isDebugEnabled()) {
				Tr.debug(tc, "addDescriptor", "The maximum transaction count partition number is set to " + numberOfPartition);
			}
			maximumNumber =  numberOfPartition;
			changed=  true;
			typicalDescriptor.setNumberOfPartition(maximumNumber);
		}

		// A value of zero means nothing is scheduled yet, so the first add sets the time to now
		// plus that descriptor's interval; later adds and removals leave it unchanged.
		if (nextSortTime == 0L) {
			nextSortTime = System.currentTimeMillis() + desc.getUpdateInterval();
		}
		
		if (tc.isEntryEnabled()) {
			Tr.exit(tc, "addDescriptor", new Boolean(changed));
		}
		return changed;
	}
	
	///////////////////////////////////////////////////////////////////////

	public synchronized boolean removeDescriptor(WPFStatDescriptor  desc)
	{
		if (tc.isEntryEnabled()) {
			Tr.entry(tc, "removeDescriptor", new Object[] { this, desc });
		}
		
		boolean changed = false;

		// ArrayList.remove drops the first element equal to desc, and nothing is removed if there
		// is no equal element.
		list.remove(desc);

		// Emptying the group resets the maximum to 0 and always reports a change, while the
		// typical descriptor and the sort time keep their values.
		if (list.size() == 0) {
			maximumNumber = 0;
			if (tc.isEntryEnabled()) {
				Tr.exit(tc, "removeDescriptor", Boolean.TRUE);
			}
			return true;
		}

		// recalculate the maximum partition number
		int numberOfPartition = desc.getNumberOfPartition();
		// A rescan is needed only when the removed count equals the maximum. For example, with 3
		// and 5 remaining after removing 8, the maximum becomes 5 and the method returns true;
		// removing a 5 while another 5 remains gives 5 again and returns false.
		if (numberOfPartition == maximumNumber) {
			maximumNumber = 0;
			for(int i=list.size()-1; i>=0;i--) {
				WPFStatDescriptor descriptor = (WPFStatDescriptor) list.get(i);
				if (descriptor.getNumberOfPartition() > maximumNumber) {
					maximumNumber = descriptor.getNumberOfPartition();
				}
			}
			if (tc.isDebugEnabled()) {
				Tr.debug(tc, "removeDescriptor", "The maximum transaction count partition number is set to " + maximumNumber);
			}
			if(numberOfPartition > maximumNumber) {
				changed = true;
				typicalDescriptor.setNumberOfPartition(maximumNumber);
			}
		}

		if (tc.isEntryEnabled()) {
			Tr.exit(tc, "removeDescriptor", new Boolean(changed));
		}
		return changed;
	}

	///////////////////////////////////////////////////////////////////////

	public final String getEjbName() {
		return ejbName;
	}

	///////////////////////////////////////////////////////////////////////
		
	public final synchronized ArrayList getList() {
		return list;
	}
	
	///////////////////////////////////////////////////////////////////////
	
	public final synchronized int getNumberOfDescriptors() {
		return list.size();
	}

	///////////////////////////////////////////////////////////////////////

	public final String getPmiPath() {
		return pmiPath;
	}

	///////////////////////////////////////////////////////////////////////

	public final int getStatisticRangeType() {
		return statisticRangeType;
	}

	///////////////////////////////////////////////////////////////////////

	public final int getStatisticType() {
		return statisticType;
	}

	///////////////////////////////////////////////////////////////////////
	
	public final long getNextSortTime() {
		return nextSortTime;
	}

	///////////////////////////////////////////////////////////////////////
	
	public abstract void advanceNextSortTime();

	///////////////////////////////////////////////////////////////////////
	
	public final int getMaximumNumber() {
		return maximumNumber;
	}

	///////////////////////////////////////////////////////////////////////

	public CumulativeStatProxyImpl getStatProxy() {
		return statProxy;
	}

	///////////////////////////////////////////////////////////////////////

	public void setStatProxy(CumulativeStatProxyImpl statProxy) {
		this.statProxy = statProxy;
	}

	///////////////////////////////////////////////////////////////////////

	public abstract int getUpdateInterval();
	
	///////////////////////////////////////////////////////////////////////
	
	public synchronized boolean modifyNumPartition(WPFStatDescriptor desc) {
		if (tc.isEntryEnabled()) {
			Tr.entry(tc, "modifyNumPartition", new Object[] { this, desc });
		}
		
		boolean maxReduced = false;
		boolean changed = false;
		
		// Finds the first descriptor, scanning from the end, whose client id equals desc's, and
		// copies desc's partition count into it. If no client id matches, the maximum stays the
		// same and false is returned.
		for (int i = list.size() - 1; i >= 0; i--) {
			WPFStatDescriptor descriptor = (WPFStatDescriptor) list.get(i);
			if (descriptor.getClientId() == desc.getClientId()) {
				int oldParNumber = descriptor.getNumberOfPartition();
				int number = desc.getNumberOfPartition();
				// Only one desc or full partition number
				if (list.size() == 1 || number >= maximumNumber) {
					maximumNumber = number;
					changed = true;
					if (tc.isDebugEnabled()) {
						Tr.debug(tc, "modifyNumPartition", "maximum number is set to " + maximumNumber);
					}
				} else if (oldParNumber == maximumNumber) {
					maxReduced = true;
					changed = true;
				}
				descriptor.setNumberOfPartition(number);
				break;
			}
		}
		
		if (maxReduced) {
			// Starting at -1 lets any count, including 0, become the new maximum.
			maximumNumber = -1;
			for (int i = list.size() - 1; i >= 0; i--) {
				WPFStatDescriptor descriptor = (WPFStatDescriptor) list.get(i);
				int number = descriptor.getNumberOfPartition();
				if (number > maximumNumber) {
					maximumNumber = number;
				}
			}
			if (tc.isDebugEnabled()) {
				Tr.debug(tc, "modifyNumPartition", "maximum number is set to " + maximumNumber);
			}
		}
		
		// The typical descriptor is synced on every call, even when no descriptor matched.
		typicalDescriptor.setNumberOfPartition(maximumNumber);

		if (tc.isEntryEnabled()) {
			Tr.exit(tc, "modifyNumPartition", new Boolean(changed));
		}
		return changed;
	}
	
	///////////////////////////////////////////////////////////////////////
	
	public WPFStatDescriptor getTypicalDescriptor() {
		return typicalDescriptor;
	}

	///////////////////////////////////////////////////////////////////////

	public void setTypicalDescriptor(WPFStatDescriptor typicalDescriptor) {
		this.typicalDescriptor = typicalDescriptor;
	}

	///////////////////////////////////////////////////////////////////////

	public WPFAsyncPmiCallback getCallback() {
		return callback;
	}

	///////////////////////////////////////////////////////////////////////

	public void setCallback(WPFAsyncPmiCallback callback) {
		this.callback = callback;
	}
	
	///////////////////////////////////////////////////////////////////////

}
