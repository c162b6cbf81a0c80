/*
 * Wraps one PMI Stats object and orders it against another by a selectable key: its name, the
 * total time or count of statistic 1, or the count of statistic 2. Sorting is ascending, so the
 * largest values end at the tail of a sorted array. The key can be changed after construction, so
 * the same wrapper can be sorted first by name and later by a value. cloneComparableStats builds a
 * separate copy that holds only statistics 1 and 2.
 */
package com.ibm.ws.wpf.pmi;

import com.ibm.ejs.ras.Tr;
import com.ibm.ejs.ras.TraceComponent;
import com.ibm.websphere.management.statistics.CountStatistic;
import com.ibm.websphere.management.statistics.TimeStatistic;
import com.ibm.websphere.pmi.stat.CountStatisticImpl;
import com.ibm.websphere.pmi.stat.Stats;
import com.ibm.websphere.pmi.stat.StatsImpl;
import com.ibm.websphere.pmi.stat.TimeStatisticImpl;

import java.util.ArrayList;

/**
 * A ComparableStats object contains one Stats object. It can compare two object
 * based on different statistics we are interested.
 * 
 */
public class ComparableStats implements Comparable {
	static final TraceComponent tc = Tr.register(ActiveStatProxyImpl.class, "WPF", "com.ibm.ws.wpf.WPFServiceMessages");
    /**
     * These codes select the branch in compareTo, and any other value makes every comparison
     * return 0.
     */
    public static final int COMPARE_BY_NAME = 0;
    public static final int COMPARE_BY_TIME = 1;
    public static final int COMPARE_BY_COUNT = 2;
    public static final int COMPARE_BY_FAILED_COUNT = 3;
    
    private Stats stat = null;

    private int comparisonType = COMPARE_BY_NAME;
    
    /**
     * cloneComparableStats takes deltas against these fresh statistics with ids 1 and 2 to build
     * the copy's values, instead of reusing the source's statistic objects.
     */
    private static final TimeStatisticImpl zeroTimeStatistic = new TimeStatisticImpl(1);
    
    private static final CountStatisticImpl zeroCountStatistic = new CountStatisticImpl(2);

    /**
     * Constructor
     */
    public ComparableStats(Stats stat) {
        super();
        this.stat = stat;
    }

    /**
     * Constructor
     */
    public ComparableStats(Stats stat, int comparisonType) {
        super();
        this.stat = stat;
        this.comparisonType = comparisonType;
    }

    /**
     * 
     * @see java.lang.Comparable#compareTo(Object)
     */
    public int compareTo(Object other) {
        // The same instance returns 0 before the cast, whatever the comparison type.
        if (this == other) {
            if ( tc.isDebugEnabled() )
                 Tr.debug(tc, "compareTo", "Two objects are equal in compareTo");
            return 0;
        }
        
        // The argument must be a ComparableStats, or a ClassCastException is thrown.
        ComparableStats otherStat = (ComparableStats)other;
        
        switch (comparisonType) {
	        case COMPARE_BY_NAME:
	            // Name order uses String.compareTo, so "P10" sorts before "P2".
	            return stat.getName().compareTo(otherStat.getStat().getName());
	        case COMPARE_BY_TIME:{
	        	// Totals of 50 and 80 give -1, which places the larger one after it in an
	        	// ascending sort.
	        	long value1 = ((TimeStatistic)stat.getStatistic(1)).getTotalTime();
	        	long value2 = ((TimeStatistic)otherStat.getStat().getStatistic(1)).getTotalTime();
	            if (value1 < value2){
	            	return -1;
	            }
	            else if (value1 > value2){
	                return 1;
	            }
	            else{
	                return 0;
	            }
	        }
	        case COMPARE_BY_COUNT:{
	        	// Count ordering reads the count kept by the time statistic (id 1), not the count
	        	// statistic (id 2).
	        	long value1 = ((TimeStatistic)stat.getStatistic(1)).getCount();
	        	long value2 = ((TimeStatistic)otherStat.getStat().getStatistic(1)).getCount();
	            if (value1 < value2){
	            	return -1;
	            }
	            else if (value1 > value2){
	                return 1;
	            }
	            else{
	                return 0;
	            }
	        }
	        case COMPARE_BY_FAILED_COUNT:{	
	        	// This branch reads the count statistic with id 2.
	        	long value1 = ((CountStatistic)stat.getStatistic(2)).getCount();
	        	long value2 = ((CountStatistic)otherStat.getStat().getStatistic(2)).getCount();
	            if (value1 < value2){
	            	return -1;
	            }
	            else if (value1 > value2){
	                return 1;
	            }
	            else{
	                return 0;
	            }
	        }
        }
        // This line is reached only for an unrecognised comparison type, and such objects compare
        // as equal.
        return 0;

    }

    /**
     * Gets the stat.
     */
    public Stats getStat() {
        return stat;
    }

    /**
     * @return Returns the comparison type
     */
    public int getComparisonType() {
        return comparisonType;
    }
    
    /**
     * @param comparisonType comparison type to set
     */
    public void setComparisonType(int comparisonType) {
        this.comparisonType = comparisonType;
    }

    /**
     * 
     * 
     * @see java.lang.Object#toString()
     */
    public String toString() {
        return stat.toString();
    }
    /**
     * @return Returns a new ComparableStats with a copy of the time and count statistics
     * and the same name
     */
    public ComparableStats cloneComparableStats() {
    	ArrayList stats = new ArrayList(1);
    	stats.add(stat.getStatistic(1).delta(zeroTimeStatistic));
    	stats.add(stat.getStatistic(2).delta(zeroCountStatistic));
    	
        // Only the name, the type and the two statistics are carried over; no other statistics or
        // sub-stats are set on the copy.
        Stats newStats = new StatsImpl(stat.getName(), stat.getType());    
        newStats.setStatistics(stats);
    	      
        // The clone starts with COMPARE_BY_NAME, whatever this object's comparison type is.
        return new ComparableStats(newStats);
    }
}
