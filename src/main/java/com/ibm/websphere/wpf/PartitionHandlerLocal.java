package com.ibm.websphere.wpf;

import javax.ejb.EJBLocalObject;

/**
 * A local EJB component interface, obtained through PartitionHandlerLocalHome.create(). As an
 * EJBLocalObject, it is callable only within the same JVM, not remotely.
 */
public interface PartitionHandlerLocal extends EJBLocalObject {

    /**
     * Gets the partitions on this appserver.
     * @return an array of PartitionDefinitions.
     */
    public PartitionDefinition[] getPartitions();

    /**
     * This method is invoked upon partition load event. This call is performed by 
     * WPF asynchronously. The ObjectManager should load necessary software on the
     * underlying Appserver and begin advertising the partition as available for 
     * execution.
     * @param partitionName String partition name
     * @return boolean indicating success
     */
    public boolean partitionLoadEvent(String partitionName);

    /**
     * This method is invoked upon partition unload event.
     * @param partitionName String partition name
     */
    public void partitionUnloadEvent(String partitionName);

    /**
     * This method should return whether a partition (corresponding to the partition name)
     * is managed by the Object Manager of that partition.
     * @param partitionName String partition name
     * @return boolean indicating whether the partition is alive
     */
    public boolean isPartitionAlive(String partitionName);

} // end- PartitionHandlerLocal
