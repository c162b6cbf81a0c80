package com.ibm.websphere.wpf;

import java.io.Serializable;
import java.util.Map;

/**
 * The PartitionDefinition interface serves as a container for attributes of a 
 * WPFPlugin partition. All interfaces and classes which are part of a partition 
 * definition must be Serializable.
 * 
 * @see PartitionManager
 *
 * @ibm-spi
 */
public interface PartitionDefinition extends Serializable,Comparable
{
  /**
   * If this pattern is used for the partition class it means that the 
   * "Default" classification partition will be used to fulfill the partition
   * request.
   */
  public static String DEFAULT_CLASSIFICATION = "_DFLT";
  
  /**
   * Returns the name of the partition.
   * @return String name. Cannot be null.
   */
  public String getPartitionName();
  
  /**
   * Returns the class of the partition. This is the classification of the 
   * partition used to find the appropriate WebTop appserver which has runtime
   * affinity to this class. 
   * <P>
   * There is no requirement that the partition class be the same through out
   * the life of the partition. However, doing so may help efficiency of fulfilling
   * requests for the partition.
   * @return String clazz. May be null, in which case the DEFAULT_CLASSIFICATION
   * is used.
   */
  public String getPartitionClass();
  
  /**
   * Return the scope of the partition, node or cluster. 
   * @return PartitionScope scope. Cannot be null. 
   */
  public PartitionScope getScope();
  
  /**
   * Returns the attributes associated with the partition as a java.util.Map.
   * Changing the map does not dynamically update the actual attributes.
   * <P> 
   * A null map indicates no attributes, an empty map indicates the default
   * attributes are requested.
   *
   * @return Map attributes. May be null.
   */
  public Map getAttributeMap();
  
  /**
   * Sets the partition alias. The purpose of the partition alias is to reuse a 
   * partition that has been declaratively assigned to an application. 
   * The alias identifies the partition that is to be reused. The partition name 
   * should not include the alias, 
   * i.e., the partition name for a declaratively assigned partition obtained 
   * through the application deployment descriptor should be in the format:
   * "&lt;application name&gt;&lt;partition name&gt;" and not 
   * "&lt;application name&gt;&lt;partition name&gt;&lt;partition alias&gt;"<p>
   * Only top level partitions can be aliased. Components of composite 
   * partitions cannot be aliased. 
   */
  public void setPartitionAlias(String partitionAlias);
  
  /**
   * Returns the partition alias.
   */
  public String getPartitionAlias();
  
} // end- PartitionDefinition
