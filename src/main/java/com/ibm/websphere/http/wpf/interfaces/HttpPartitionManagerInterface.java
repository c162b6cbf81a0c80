package com.ibm.websphere.http.wpf.interfaces;

import java.util.Vector;

/**
 * The HTTP side of partitioning, set on an application's PartitionManager: it supplies partitions named in the
 * servlet configuration and activates or deactivates them in its locator.
 */
public interface HttpPartitionManagerInterface {
    /** The partition expressions configured for the application. */
    Vector getExpressions(String applicationName);

    /** The names (Strings) of the partitions configured for the application. */
    Vector getPartitions(String applicationName);

    /** Makes the partition routable here; false if the locator does not serve it. */
    boolean activatePartition(String applicationName, String partitionName);

    void deactivatePartition(String applicationName, String partitionName);
}
