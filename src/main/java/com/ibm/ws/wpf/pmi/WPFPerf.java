/*
 * Declares the two statistic ids and the recording calls a transaction-performance module
 * implements.
 */
package com.ibm.ws.wpf.pmi;

public interface WPFPerf
{
    // datastatistic id constants
    public final static int RESPONSE_TIME = 1;
    public final static int FAILED_TRANSACTION_COUNT = 2;

    public void recordTransaction(long response_time);
    public void recordFailedTransaction();
}
