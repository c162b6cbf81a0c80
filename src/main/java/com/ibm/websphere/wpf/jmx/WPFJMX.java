/*
 * Declares the operations of a JMX management bean for per-client statistics subscriptions.
 * subscribeWPFPMI returns a Long client id, and each setter, getter, stats query and unsubscribe
 * takes that id and may throw ClientNotFoundException. It also resolves a partition's class, name,
 * alias and scope to a GroupName.
 */
package com.ibm.websphere.wpf.jmx;

import com.ibm.websphere.pmi.stat.Stats;
import com.ibm.websphere.wpf.PartitionScope;
import com.ibm.wsspi.hamanager.GroupName;

public interface WPFJMX {
	public String MBEANID = "WPF"; 	
	public String MBEANNAME = MBEANID + "MBean";	
	
	public void setPartitionCount(Integer count, Long clientId) throws ClientNotFoundException;
	public void setStatisticsType (Integer type, Long clientId) throws ClientNotFoundException; 
	public void setStatisticsRange(Integer range, Long clientId) throws ClientNotFoundException; 
	public void setStatisticsInterval(Integer interval, Long clientId) throws ClientNotFoundException; 
	public void setEJBName(String ejbName, Long clientId) throws ClientNotFoundException; 
	
	/**
	 * Only this call sets statTypeId; no later method in this interface changes it.
	 */
	public Long subscribeWPFPMI(String name, String ejbName, Integer type, Integer range, Integer interval, Integer statTypeId);
	public void unsubscribeWPFPMI(Long clientId) throws ClientNotFoundException;
	
	public Integer getStatisticsType (Long clientId) throws ClientNotFoundException; 
	public Stats[] getWPFPMIStats(Long clientId) throws ClientNotFoundException;
	
	public GroupName findGroupForPartition(String className, String partitionName, String alias, PartitionScope scope);
	
}
