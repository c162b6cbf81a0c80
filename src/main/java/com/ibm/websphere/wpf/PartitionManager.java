package com.ibm.websphere.wpf;

import com.ibm.websphere.http.wpf.interfaces.HttpPartitionManagerInterface;

import java.util.Map;

/******************************************************************
 * The PartitionManager provides the administrative interface to a WebSphere
 * Application Server installation for support of run-time partitioned 
 * applications. Applications that utilize run-time partitioning should use
 * the PartitionManager for managing a partitioned application on an appserver.
 * The partition container is accessed by performing a JNDI lookup:
 * javax.naming.InitialContext.lookup(PartitionManager.JNDI_NAME)
 *
 * @ibm-spi
 */
public interface PartitionManager
{

	/**
	 * JNDI name under which the <code>PartitionManager</code> is bound.
	 */
	public static final String JNDI_NAME                               = "java:comp/websphere/wpf/PartitionManager";

	/**
	 * This parameter is passed into the <code>reportPartitionFault</code> as a 
	 * way of indicating that the caller believes that it would be safer to 
	 * unload the current partition instance, so that at its next use, it is 
	 * reloaded in a known ok state (however, the caller believes other 
	 * pre-existing partition instances of the same class are ok).  
	 */
	public static final int FAULT_GRACEFUL=0; 

	/**
	 * This parameter is passed into the <code>reportPartitionFault</code> as a 
	 * way of indicating that the caller believes that something is seriously
	 * wrong in the partition, such that all its in-process requests should be 
	 * terminated, and future uses directed to another appserver. 
	 */
	public static final int FAULT_PANIC   =1; 

	/**
	 * Adds the partition to the local partition manager.
	 *
	 * @param partition The partition definition to add.
	 */
	public void addPartition(PartitionDefinition partition);

	/**
	 * Removes the partition from the local partition manager.
	 * 
	 * @param partitionClassName The name of the partition to remove.
	 * 
	 * @exception UnknownPartitionException Thrown if the requested partition 
	 * is not known to this partition manager.
	 */
	public void removePartition(String partitionClassName) throws UnknownPartitionException;

	/**
	 * Disables the partition so that resources can be reclaimed.If more 
	 * than one partition have the same partition class, they are all
	 * disabled.
	 * 
	 * @param partitionName The name of the partition to disable.
	 * 
	 * @exception UnknownPartitionException Thrown if the requested partition 
	 * is not known to this partition manager.
	 */
	public void disablePartition(String partitionName) throws UnknownPartitionException;

	/**
	 * Returns the set of partition classes defined to the local partition 
	 * manager.
	 * 
	 * @return The list of partition class names. May return a zero-length 
	 * array but not null.
	 */
	public String[] getPartitions();

	/**
	 * Returns the name of this application.
	 * 
	 * @return The application name currently assigned to this PartitionManager.
	 */
	public String getApplicationName();

	/**
	 * Reports a partition fault to the partition manager.  Label as faulty the
	 * partition instance associated with the EJB that is currently being 
	 * executed (that resulted in the fault being reported).
	 *
	 * @param partitionName The faulty partition name (a hint, for machines
	 * that may be hosting multiple partition instances of this class).
     * @param urgency - can be (minimal to maximal): 
	 *   - FAULT_GRACEFUL (signal from the EJB code that something with 
	 *     this partition isn't right, and this partition should 
     *     unloaded on this machine at the convenience of this machine). 
	 *   - FAULT_PANIC (signal from the EJB code that something with this 
	 *     partition isn't right, and this partition should die SOON (i.e.
	 *     current transactions will be mercilessly shot). 
	 */
	public void reportPartitionFault(String partitionName, int urgency);

	/**
	 * Reports that this partition has been used for an amount of time for this 
	 * request.  For any given request, multiple calls may be made to this 
	 * method.
	 *
	 * @param partitionName The partition name
	 * @param fValue The amount of time spent with the partition.
	 */
	public void reportTransactionComplete(String partitionName, long fValue);

	/**
	 * Reports that this partition was accessed and the request associated with 
	 * the partition failed to complete successfully.  If multiple partitions 
	 * exist on the same EJB Container, exactly one call must be made.
	 *
	 * @param partitionName The partition name
	 */
	public void reportTransactionFailed(String partitionName);


	/**
	 * Creates a partition definition with the specified partition name. The 
	 * partition class and scope are set based on the attributes of any partition
	 * definitions in an EJB module or application with the same partition name 
	 * in the application named by getApplicationName() on this server. If 
	 * multiple partition definitions exist with the same name, a partition 
	 * definition in any EJB module is used. If no partition definition exists
	 * for this partition name, IllegalArgumentException is thrown.
	 *
	 * @return A ready to use partition definition.
	 * @throws IllegalArgumentException is thrown when no partition definition 
	 * was found for the partition name.
	 */
	public PartitionDefinition createPartitionDefinition( String partitionName ) throws IllegalArgumentException;


	/**
	 * Creates a partition definition. The partition class and scope are set based on 
	 * the attributes of any partition definitions in an EJB module or application with 
	 * the same partition name in the application named by getApplicationName() on this 
	 * server. If multiple partition definitions exist with the same name, a partition 
	 * definition in any EJB module is used. If no partition definition exists for this 
	 * partition name, IllegalArgumentException is thrown. 
	 *
	 * @param partitionName The partition name
	 * @param partitionClass The partition class
	 * @param scope The scope for the partition
	 * @return A ready to use partition definition.
	 * @throws IllegalArgumentException is thrown when no partition definition was found 
	 * for the partition name.
	 */
	public PartitionDefinition createPartitionDefinition( 
							String partitionName, 
							String partitionClass, 
							PartitionScope scope ) 
	  throws IllegalArgumentException;


   	/**
	* Creates a partition definition. The partition class, scope, and 
	* attributes are set based on the attributes of any partition definitions in 
	* an EJB or application with the same partition name in the application 
	* named by getApplicationName() on this server. If multiple partition 
	* definitions exist with the same name, a partition definition in any EJB 
	* module is used. If no partition definition exists for this partition name, 
	* IllegalArgumentException is thrown. If attributes is null, then the 
	* attributes from such partition definition are used. If attributes is not 
	* null,then they are merged with the attributes from such partition 
	* definitions after overriding them.
	 * 
	 * @return A partition definition. The partition definition may need 
	 * additional updates for its various Exception Levels before it is ready 
	 * for use.
	 * 
	 * @throws IllegalArgumentException is thrown when no partition definition was 
	 * found for the partition name.
	 */
	public PartitionDefinition createPartitionDefinition( 
							String partitionName, 
							String partitionClass, 
							PartitionScope scope, 
							Map attributes ) 
    throws IllegalArgumentException;

   	/**
	* This is provided for the WPF HTTP support.
	*/ 
	void setHttpPartitionManager(HttpPartitionManagerInterface httpPartitionManager);

} // end- PartitionManager
