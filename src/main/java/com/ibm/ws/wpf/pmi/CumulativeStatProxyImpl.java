package com.ibm.ws.wpf.pmi;

import com.ibm.ejs.ras.Tr;
import com.ibm.ejs.ras.TraceComponent;
import com.ibm.websphere.pmi.stat.Stats;
import com.ibm.ws.wpf.util.WPFUtil;
import com.ibm.wsspi.xd.pmi.async.server.AsyncPmiStatProxy;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/**
 * Caches the statistics reported by each server. When <code>updatedStats</code>
 * is invoked and the sort time has come, the cached statistics are aggregated,
 * sorted based on different statistics and the top N statistics are returned.
 *
 */
public class CumulativeStatProxyImpl implements AsyncPmiStatProxy {

    static final TraceComponent tc = Tr.register(CumulativeStatProxyImpl.class, "WPF", "com.ibm.ws.wpf.WPFServiceMessages");
    
    
    protected PMIAggregator aggregator;
    protected WPFBaseStatDescriptorGroup group;
    protected int statisticType = -1;
    protected int statisticRangeType = 0;
    protected Stats[] prevStats = null;
    
    /**
     * Initial capacity of the per-server map.
     */
    private static final int HASH_SIZE = 15;

    //the key is cell/node/server, the value is Stats[]
    protected HashMap statsMap = new HashMap(HASH_SIZE);
    
    /**
     * Map key for one reporting server. Keys are equal only when cell, node and server all match,
     * so a new report from the same server replaces its earlier one.
     */
    class CellNodeServer{
    	String cell;
    	String node;
    	String server;
        public CellNodeServer(String cell, String node, String server){
            this.cell = cell;
            this.node = node;
            this.server = server;
        }
        public boolean equals(Object o){
            if (this == o) return true;
            if (o instanceof CellNodeServer){
                CellNodeServer cns = (CellNodeServer)o;
                return (this.server.equals(cns.server) && this.node.equals(cns.node) && this.cell.equals(cns.cell));
            }
            return false;
        }
        /**
         * Sum of the three hashes, consistent with equals.
         */
        public int hashCode(){
            return this.cell.hashCode() + this.node.hashCode() + this.server.hashCode();
        }
    }


    /**
     * Constructor
     */
    public CumulativeStatProxyImpl(PMIAggregator aggregator, WPFBaseStatDescriptorGroup group) {
        super();
        if (tc.isEntryEnabled())
            Tr.entry(tc, "<init>", new Object[] { aggregator, group });

        this.aggregator = aggregator;
        this.group = group;
        statisticType = this.group.getStatisticType();
        if ( tc.isDebugEnabled() )
            Tr.debug(tc, "<init>", "statistic type = " + WPFUtil.getStatisticTypeAsString(statisticType));

        //register this proxy with the group
        group.setStatProxy(this);

        if (tc.isEntryEnabled())
            Tr.exit(tc, "<init>", this);
    }

    public Stats[] updatedStats(String cell, String node, String server,
                                String emitterName, Stats[] contents) {
        if (tc.isEntryEnabled())
            Tr.entry(tc, "updatedStats", new Object[] { this, cell, node, server, emitterName });

        CellNodeServer cns = new CellNodeServer(cell, node, server);
        synchronized (statsMap){
            // Only the latest report of each server is kept; the map grows by one entry per
            // distinct server.
            statsMap.put(cns, contents);
        }
        
        //If it is time to sort the statistics
        if ( group.getNextSortTime() >= System.currentTimeMillis() ){
            
            //the sort is not ready yet, need to return the last result
            if (tc.isEntryEnabled())
                Tr.exit(tc, "updatedStats", "return the old result");
            // Until the current time passes the next sort time, the last ranking is returned
            // unchanged. This is null before the first sort.
            return prevStats;
        }
            
        //advance the next sort time
        group.advanceNextSortTime();
        ComparableStats[][] before = convertStatMapToArray();
        
        int statsType = -1;
        int statisticRangeType = -1;
        // Type 1 ranks by total time and type 0 by request count; both combine the time statistic
        // (id 1). Type 2 ranks by failed count and combines statistic 2. Any other type leaves
        // both values at -1.
        if (group.getStatisticType() == 1){
            statsType = ComparableStats.COMPARE_BY_TIME;
            statisticRangeType = 1;
        }
        else if (group.getStatisticType() == 0){
            statsType = ComparableStats.COMPARE_BY_COUNT;
            statisticRangeType = 1;
        }
        else if (group.getStatisticType() == 2) {
            statsType = ComparableStats.COMPARE_BY_FAILED_COUNT;
            statisticRangeType = 2;
        }
        ComparableStats[] result = aggregate(before, statsType, statisticRangeType);
        
        //sort the array
        Arrays.sort(result);
        int length = result.length;
        
        //take the top X elements,
        int actualSortedElem = length;
        // The result holds at most the group's maximum number of entries. Fewer partitions give a
        // shorter array.
        if (length > group.getMaximumNumber()){
        	actualSortedElem = group.getMaximumNumber();
        }

        synchronized (this) {
        // When the size is unchanged, the same array is kept and refilled in place, so an array
        // handed out earlier changes with the next sort.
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
        int start = length - actualSortedElem;
        int ix = 0;
        // Walks down from the largest value. Example: with 5 partitions and a maximum of 3, start
        // is 2 and indexes 4, 3 and 2 are copied, so prevStats[0] holds the largest value.
        for (int i = length - 1; i >= start; i--){
        	prevStats[ix++] = result[i].getStat();
        }
                
            
        if (tc.isEntryEnabled())
            Tr.exit(tc, "updatedStats", WPFUtil.populateArrayForTrace(new Object[]{ "return the sorted " + prevStats.length + " stats:" , prevStats}));

        return prevStats;
        }
    }

    public void updatedSubscription(String cellName, boolean subscribed) {
        // nothing to do
    }
    
    /**
     * Builds one row per server from the sub-stats of that server's first Stats. A null report or
     * a null first entry gives an empty row.
     */
    protected synchronized ComparableStats[][] convertStatMapToArray(){
        if (tc.isEntryEnabled())
            Tr.entry(tc, "convertStatMapToArray", this);
        synchronized (statsMap) {


        //Get the number of servers. If there are multiple clusters, there are many partitions with the same names
        if ( tc.isDebugEnabled() )
            Tr.debug(tc, "convertStatMapToArray", "map size is " + statsMap.size());

        ComparableStats[][] cStats = new ComparableStats[statsMap.size()][];
        
        int counter = 0;
        Set set = statsMap.entrySet();
        Iterator iter = set.iterator();
        
        while (iter.hasNext()){
            Map.Entry entry = (Map.Entry)iter.next();
            
            Stats[] stats = (Stats[])entry.getValue();
            
            int totalPartitionCount = 0;
            Stats[] partitionStats = null;
            if (stats != null && stats[0] != null){
	            partitionStats = stats[0].getSubStats();
	
	            if (partitionStats != null){
	                totalPartitionCount = partitionStats.length;
	            }
	            if (totalPartitionCount == 0){
	                if ( tc.isDebugEnabled() ) {
	                    Tr.debug(tc, "convertStatMapToArray", "No partition stats");
	                }
	            }
	
	            if ( tc.isDebugEnabled() )
	                Tr.debug(tc, "convertStatMapToArray", "EJB name is " + stats[0].getName());
            }
            else{
                if ( tc.isDebugEnabled() )
                    Tr.debug(tc, "convertStatMapToArray", "No EJB stats.");
            }

            //the first level index is for cluster. The second level index is for partition in the cluster.
            //Since there may be many clusters, there may be many partitions with the same names.
            cStats[counter] = new ComparableStats[totalPartitionCount];
            for (int i = 0; i < totalPartitionCount; i++){
                cStats[counter][i] = new ComparableStats(partitionStats[i]);
            }

            counter ++;
        }
        
        if ( tc.isEntryEnabled() )
            Tr.exit(tc, "convertStatMapToArray");

        return cStats;
        }
    }

    /**
     * @param statsType comparison type set on the merged stats
     * @param statsRangeType id of the statistic that is combined when two stats have the same name
     * @return the merged stats
     *
     */
    protected static ComparableStats[] aggregate(ComparableStats[][] input, int statsType, int statsRangeType){

    	if (tc.isEntryEnabled())
    		Tr.entry(tc, "aggregate", WPFUtil.getComparisonTypeAsString(statsType));

    	int totalPartitions = 0;
    	int length = input.length;
    	for (int i = 0; i < length; i++){
    		totalPartitions += input[i].length;
    	}

    	// Every entry is cloned, so merging adds into copies and the cached server reports stay as
    	// they were.
    	ComparableStats[] before = new ComparableStats[totalPartitions];
    	int counter = 0;

    	for (int a = 0; a < length; a++){
    		for (int b = 0; b < input[a].length; b++){
    			before[counter++] = input[a][b].cloneComparableStats();
    		}
    	}

    	//sort the lists since merge sort is used.
    	Arrays.sort(before);

    	if ( tc.isDebugEnabled() )
    		Tr.debug(tc, "aggregate", "The number of total stats is " + totalPartitions);

    	//start merge algorithm
    	int amountMerged = 0;

    	// The clones compare by name, so equal names sit next to each other. i marks the last kept
    	// entry, amountMerged counts absorbed ones, and the next candidate is at i+amountMerged+1.
    	// A match adds only its statsRangeType statistic into before[i]; the other statistic keeps
    	// before[i]'s value. A new name moves down to i+1. Example: names A, A, B give one merge,
    	// leaving A (summed) and B, so the result has 2 entries.
    	for (int i=0; i+amountMerged+1 < before.length; ){
    		//behavior based on comparing the name
    		int result = before[i].compareTo(before[i+amountMerged+1]);

    		if (result == 0){
    			//the same statistics. Add them together.
    			amountMerged += 1; 
    			before[i].getStat().getStatistic(statsRangeType).combine(before[i+amountMerged].getStat().getStatistic(statsRangeType));
    		}
    		else{
    			//set a fixed comparison type when it is not equal
    			before[i].setComparisonType(statsType);
    			i++;	
    			before[i] = before[i+amountMerged];
    		}
    	}

    	//the last remaining element also needs the fixed comparison type
    	if (totalPartitions - amountMerged > 0){
    		// Empty input skips this and returns an empty array.
    		before[totalPartitions - amountMerged - 1].setComparisonType(statsType);
    	}

    	//copy the remaining elements
    	ComparableStats[] after = new ComparableStats[totalPartitions - amountMerged];

    	if ( tc.isDebugEnabled() ) {
    		Tr.debug(tc, "aggregate", "the number of merged partitions are " + amountMerged);
    	}
    	System.arraycopy(before, 0, after, 0, totalPartitions - amountMerged);


    	return after;
    }
}
