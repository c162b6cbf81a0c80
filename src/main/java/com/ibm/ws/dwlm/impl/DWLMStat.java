package com.ibm.ws.dwlm.impl;

/**
 * This class represents an in memory Dynamic Workload Management statistic.
 */
public class DWLMStat {

    /**
     * Constant for this object's statistic ID.
     */
    public final int id;

    /**
     * Constant for this object's statistic value.
     */
    public final float value;

    /**
     * Constant for this object's toString() value, computed once in the
     * constructor.
     */
    public final String toString;

    /**
     * Constructor for DWLMStat which only accepts and initializes the final
     * constants id and value.
     *
     * @param statId the statistic's ID
     * @param statValue the statistic's value
     */
    public DWLMStat( int statId, float statValue ) {
        this.id = statId;
        this.value = statValue;
        // The fields are final, so the text is built once here and toString() only returns it. For
        // example, id 3 and value 1.5 give "stat[3]=1.5".
        StringBuffer buf = new StringBuffer();
        buf
            .append( "stat[" )
            .append( Integer.toString( statId ) )
            .append( "]=" )
            .append( Float.toString( statValue ) );
        toString = buf.toString();
    }

    /**
     * toString method for this instance.
     */
    public String toString() {
        return toString;
    }

}
