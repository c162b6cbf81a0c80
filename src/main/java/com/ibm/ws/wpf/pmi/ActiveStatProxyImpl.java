package com.ibm.ws.wpf.pmi;

import com.ibm.ejs.ras.Tr;
import com.ibm.ejs.ras.TraceComponent;
import com.ibm.websphere.pmi.stat.Stats;
import com.ibm.ws.wpf.util.WPFUtil;
import com.ibm.wsspi.xd.pmi.async.server.AsyncPmiStatProxy;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Reports per-interval activity instead of running totals. Each sort subtracts the values saved at
 * the previous sort before ranking.
 */
public class ActiveStatProxyImpl extends CumulativeStatProxyImpl implements AsyncPmiStatProxy{
    static final TraceComponent tc = Tr.register(ActiveStatProxyImpl.class, "WPF", "com.ibm.ws.wpf.WPFServiceMessages");
    
    //save the previous PMI data so that delta can be calculated. 
    private ComparableStats[] prevComparableStats = null;
    

	public ActiveStatProxyImpl(PMIAggregator aggregator, WPFBaseStatDescriptorGroup group) {
		super(aggregator, group);
		statisticRangeType = 1;
		
	}
	
	public synchronized Stats[] updatedStats(String cell, String node, String server,
			String emitterName, Stats[] contents) {
		
		if (tc.isEntryEnabled())
			Tr.entry(tc, "updatedStats", new Object[] { this, cell, node, server, emitterName });
		
		CellNodeServer cns = new CellNodeServer(cell, node, server);
		synchronized (statsMap){
			statsMap.put(cns, contents);
		}
		
		//If it is time to sort the statistics
		if ( group.getNextSortTime() >= System.currentTimeMillis() ){
			
			//the sort is not ready yet, need to return the last result
			if (tc.isEntryEnabled())
				Tr.exit(tc, "updatedStats", "No need to sort, return the old result");
			return prevStats;
		}
			
		//advance the next sort time
		group.advanceNextSortTime();
		ComparableStats[][] before = convertStatMapToArray();
		
		int statsType = -1;
		int statisticRangeType = -1;
		if (group.getStatisticType() == 1){
			statsType = ComparableStats.COMPARE_BY_TIME;
			statisticRangeType = 1;
		}
		else if (group.getStatisticType() == 0){
			statsType = ComparableStats.COMPARE_BY_COUNT;
			statisticRangeType = 1;
		}
		else if (group.getStatisticType() == 2){
			statsType = ComparableStats.COMPARE_BY_FAILED_COUNT;
			statisticRangeType = 2;
		}
		ComparableStats[] result = aggregate(before, statsType, statisticRangeType);
		int totalPartitions = result.length;
		
		// The first sort has no baseline yet. It returns an empty array rather than null and only
		// stores the totals.
		if (prevComparableStats == null){
			//first call: save the statistics as the baseline
			prevComparableStats = result;
			if ( tc.isDebugEnabled() ) {
				Tr.debug(tc, "updatedStats", "saved previous stats:");
				Tr.debug(tc, "updatedStats", prevComparableStats);
			}
			if (tc.isEntryEnabled())
				Tr.exit(tc, "updatedStats", "First time to get the statistics. Return empty array");
			return new Stats[0];
		}
		else{
			//subtract the previous value.
			//make copy before it is changed
			ComparableStats[] copy = new ComparableStats[result.length];
			for (int i = result.length - 1; i >= 0; i--)
				copy[i] = result[i].cloneComparableStats();
			int prev = 0;
			int len = prevComparableStats.length;
			for (int i=0; i < totalPartitions; i++){
				//Two lists are both sorted. Each partition is unique in the list
				for (int j = prev; j < len; j++){
					if (prevComparableStats[j].getStat().getName().equals(result[i].getStat().getName())){
						prev = j;
						break;
					}
				}
				if (prev < len && prevComparableStats[prev].getStat().getName().equals(result[i].getStat().getName())){
					ArrayList stats = new ArrayList(1);
					stats.add(result[i].getStat().getStatistic(1).delta(prevComparableStats[prev].getStat().getStatistic(1)));
					stats.add(result[i].getStat().getStatistic(2).delta(prevComparableStats[prev].getStat().getStatistic(2)));
					
					result[i].getStat().setStatistics(stats);
					prev ++;
				}
			}
			
			//delete the old statistics
			for (int i = prevComparableStats.length - 1; i >= 0; i--)
				prevComparableStats[i] = null;
			
			// put the copy back.
			prevComparableStats = copy;
			
		}
		
		// This sort uses the statistic comparison type that aggregate set, so the ranking is by
		// the deltas, not by name.
		Arrays.sort(result);
		
		int actualSortedElem = totalPartitions;
		if (totalPartitions > group.getMaximumNumber()){
			actualSortedElem = group.getMaximumNumber();
		}

		if (prevStats != null && prevStats.length != actualSortedElem){
			//the number of top X partitions is different from last time. We have to 
			//create the variable from scratch.
			for (int i = prevStats.length - 1; i >= 0; i--)
				prevStats[i] = null;
			prevStats = null;
		}
		
		if (prevStats == null){
			prevStats = new Stats[actualSortedElem];
		}

		
		//take the top X elements, Both array are sorted, the End index is larger than start index
		int start = totalPartitions - actualSortedElem;
		int ix = 0;
		for (int i = totalPartitions - 1; i >= start; i--){
			prevStats[ix++] = result[i].getStat();
		}
				
			
		if (tc.isEntryEnabled())
			Tr.exit(tc, "updatedStats", WPFUtil.populateArrayForTrace(new Object[]{ "return the sorted " + prevStats.length + " stats:" , prevStats}));

		return prevStats;
	}

	public void updatedSubscription(String cellName, boolean subscribed) {
		// nothing to do
		
	}

}
