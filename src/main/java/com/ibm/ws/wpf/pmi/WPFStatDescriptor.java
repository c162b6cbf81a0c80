package com.ibm.ws.wpf.pmi;

import com.ibm.ejs.ras.Tr;
import com.ibm.ejs.ras.TraceComponent;

import java.io.Serializable;
import java.util.StringTokenizer;

/**
 * A WPFStatDescriptor instance contains a statistic definition of a
 * WPF entity performance data. It is equivalent to a PMI Proxy
 * in the PMI domain, adding the functionality of transporting
 * statistic definitions between cluster members.
 * 
 */

public class WPFStatDescriptor implements Serializable {

  static final TraceComponent tc = Tr.register(WPFStatDescriptor.class,
      "WPF",
      "com.ibm.ws.wpf.WPFServiceMessages");

  // this section defines the various WPF statistic type definitions.
  public static final int TRANSACTION_COUNT = 0;
  public static final int RESPONSE_TIME = 1;
  public static final int FAILED_TRANSACTION_COUNT = 2;

  // this section defines the various WPF statistic range type definitions.
  public static final int CUMULATIVE = 0;
  public static final int ACTIVE = 1;

  /**
   * This is the initial capacity of the string buffers, which grow when a name is longer.
   */
  private static final int STRING_BUFFER = 65;

  // token indices and count used when parsing a subject name
  private static final int STR_SIZE_1 = 1;
  private static final int STR_SIZE_2 = 2;
  private static final int STR_SIZE_3 = 3;
  private static final int STR_SIZE_4 = 4;
  private static final int STR_SIZE_5 = 5;
  private static final int STR_SIZE_6 = 6;
  private static final int STR_SIZE_7 = 7;

  // set up descriptive name of each statistic type
  public static final String[] STATISTIC_TYPE_STRINGS = {
      "TRANSACTION_COUNT",
      "RESPONSE_TIME",
      "FAILED_TRANSACTION_COUNT"
  };

  // set up descriptive text for each statistic range type
  public static final String[] STATISTIC_RANGE_TYPE_STRINGS = {
      "CUMULATIVE",
      "ACTIVE"
  };

  /**
   * The separator both builds names here and splits them in createWPFStatDescriptorFromSubject, so
   * changing it affects both.
   */
  public final static String WPF_SEPARATOR = ";";

  /**
   * This instance variable contains the ejbName.
   */
  private String ejbName;

  /**
   * This instance variable contains the statisticType.
   */
  private int statisticType = TRANSACTION_COUNT;

  /**
   * This instance variable contains the statistic range type for this
   * WPFStatDescriptor instance.
   */
  private int statisticRangeType = CUMULATIVE;

  /**
   * This instance variable contains the number of partitions, if any, defined
   * for this WPFStatDescriptor instance.
   */
  private int numberOfPartition;

  /**
   * This instance variable contains the update interval, which is the time in
   * milliseconds after which the registered client will be updated. It only
   * applies to statistics of CUMULATIVE statistic range type.
   */
  private int updateInterval;

  /**
   * This instance variable contains the clientId of the client. It only needs
   * this variable to uniquely identify client for every use of this
   * WPFStatDescriptor instance.
   */
  private long clientId;

  /**
   * This package-visible flag is neither read nor written in this class.
   */
  boolean marked = false;

  /**
   * Default constructor. Fields not set here keep their default values.
   */
  public WPFStatDescriptor() {
  }



  /**
   * This is the common constructor for this class.
   *
   * @param      ejbName_          The name of the EJB.
   * @param      statisticType_    The statistic type of the performance data.
   * @param      statisticRange_   The statistic range type of the performance data.
   * @param      partitionNumber_  The number of the client's partition for partitioned EJB.
   * @param      updateInterval_   The update interval of the statistics.
   * @param      clientId_         The clientId of the client.
   */
  public WPFStatDescriptor(String ejbName_,
                           int statisticType_,
                           int statisticRange_,
                           int partitionNumber_,
                           int updateInterval_,
                           long clientId_) {
    // Unlike the setters, this constructor checks nothing, so any value is stored as given.
    ejbName = ejbName_;
    statisticType = statisticType_;
    statisticRangeType = statisticRange_;
    numberOfPartition = partitionNumber_;
    updateInterval = updateInterval_;
    clientId = clientId_;
  }

  /**
   * Get the EJB name.
   * @return The name of the EJB.
   */
  public final String getEjbName() {
    return ejbName;
  }

  /**
   * Get the number of partitions.
   *
   * @return The number of partitions.
   */
  public final int getNumberOfPartition() {
    return numberOfPartition;
  }

  /**
   * Get the statistic range type.
   *
   * @return The statistic range type.
   */
  public final int getStatisticRangeType() {
    return statisticRangeType;
  }

  /**
   * Get the statistic type.
   *
   * @return The statistic type.
   */
  public final int getStatisticType() {
    return statisticType;
  }

  /**
   * Get the update interval.
   *
   * @return The update interval.
   */
  public final int getUpdateInterval() {
    return updateInterval;
  }

  /**
   * Set the EJB name.
   */
  public final void setEjbName(String bean_) {
    if (bean_ == null || bean_.trim().length() == 0) {
      throw new IllegalArgumentException("The EJB name can not be null or empty string.");
    } else {
      ejbName = bean_;
    }
  }

  /**
   * Set the number of partitions.
   */
  public final void setNumberOfPartition(int number_) {
    if (number_ <= 0) {
      throw new IllegalArgumentException("The number of partitions has to be postive.");
    } else {
      numberOfPartition = number_;
    }
  }

  /**
   * Set the statistic range type.
   */
  public final void setStatisticRangeType(int range_) {
    // Only CUMULATIVE (0) and ACTIVE (1) are accepted.
    if (range_ == 0 || range_ ==1) {
      statisticRangeType = range_;
    } else {
      throw new IllegalArgumentException("The statistic range type can only be"+0+" or "+ 1);
    }
  }

  /**
   * Set the statistic type.
   */
  public final void setStatisticType(int type_) {
    // Only TRANSACTION_COUNT (0), RESPONSE_TIME (1) and FAILED_TRANSACTION_COUNT (2) are accepted.
    if (type_ == 0 || type_ == 1 || type_ == 2) {
      statisticType = type_;
    } else {
      throw new IllegalArgumentException("The statistic type can only be "+0+" or "+ 1);
    }
  }

  /**
   * Set the update interval.
   */
  public final void setUpdateInterval(int interval_) {
    if (interval_ <= 0) {
      throw new IllegalArgumentException("The update interval has to be postive.");
    } else {
      updateInterval = interval_;
    }
  }



  /**
   * Returns the PMI proxy name of the WPFStatDescriptor.
   * This string includes the module, EJB name, statistic type and
   * statistic range type, plus the update interval for ACTIVE statistics.
   *
   * @return The PMI proxy name for this WPFStatDescriptor
   * instance.
   */
  public final String getPMIProxyName() {

    StringBuffer pmiproxyName = new StringBuffer(STRING_BUFFER);

    // the update interval is only part of the name for ACTIVE statistics.
    if (statisticRangeType == ACTIVE) {

      pmiproxyName.append("wpfModule")
                  .append(WPF_SEPARATOR)
                  .append(ejbName)
                  .append(WPF_SEPARATOR)
                  .append(statisticType)
                  .append(WPF_SEPARATOR)
                  .append(statisticRangeType)
                  .append(WPF_SEPARATOR)
                  .append(updateInterval);

    } else {

      pmiproxyName.append("wpfModule")
                  .append(WPF_SEPARATOR)
                  .append(ejbName)
                  .append(WPF_SEPARATOR)
                  .append(statisticType)
                  .append(WPF_SEPARATOR)
                  .append(statisticRangeType);
    }

    return pmiproxyName.toString();
  }

  /**
   * Returns the string representation of the WPFStatDescriptor.
   * This strings includes all relevant information for this instance,
   * including the client ID.
   *
   * @return The string representation for this WPFStatDescriptor
   * instance.
   */
  public final String toString() {

    StringBuffer display = new StringBuffer(STRING_BUFFER);

    // The output has seven separator-delimited tokens, for example
    // "WPFStatDescriptor:wpfModule;Bean;1;0;3;500;7". This is the layout
    // createWPFStatDescriptorFromSubject parses, with the first token ignored.
    display.append("WPFStatDescriptor")
           .append(":")
           .append("wpfModule")
           .append(WPF_SEPARATOR)
           .append(ejbName)
           .append(WPF_SEPARATOR)
           .append(statisticType)
           .append(WPF_SEPARATOR)
           .append(statisticRangeType)
           .append(WPF_SEPARATOR)
           .append(numberOfPartition)
           .append(WPF_SEPARATOR)
           .append(updateInterval)
           .append(WPF_SEPARATOR)
           .append(clientId);

    return display.toString();
  }

  /**
   * Returns true if the object passed is equal to this instance.
   * For two instances to be equal, not only will the ejbName,
   * statisticType, statisticRangeType, numberOfPartition and updateInterval
   * match, but so will the clientId.
   *
   * @param obj The less-derived Object to check.
   * @return true if the objects are equal.
   */
  public final boolean equals( Object obj )
  {
    // First check to see if we are comparing the same instance.
    if (obj == this)
      return true;

    // Throws NullPointerException when this instance's ejbName is null, as after the default
    // constructor.
    if (obj instanceof WPFStatDescriptor) {
      WPFStatDescriptor wsd = (WPFStatDescriptor)obj;

      // Check if all statuses from both instances are the same
      return (numberOfPartition == wsd.getNumberOfPartition()
              && ejbName.equals(wsd.getEjbName())
              && statisticRangeType == wsd.getStatisticRangeType()
              && statisticType == wsd.getStatisticType()
              && updateInterval == wsd.getUpdateInterval()
              && clientId == wsd.getClientId());
    }
    else
      return false;
  }

  /**
   * Not implemented but needed to support equals.
   */
  public final int hashCode()
  {
    // A constant hash keeps the equals contract, because every instance hashes alike.
    return 0;
  }

  /**
   * Like equals, but ignore clientId.
   *
   * @param obj The less-derived Object to check.
   * @return true if the objects are equal ignoring the clientId value.
   */
  public final boolean equalsIgnoreClientId( Object obj ) {

    // First check to see if we are comparing the same instance.
    if (obj == this)
      return true;

    // This compares the same five fields as equals, leaving out clientId.
    if (obj instanceof WPFStatDescriptor) {
      WPFStatDescriptor wsd = (WPFStatDescriptor) obj;

      // Check if all statuses from both instances are the same
      return (numberOfPartition == wsd.getNumberOfPartition()
              && ejbName.equals(wsd.getEjbName())
              && statisticRangeType == wsd.getStatisticRangeType()
              && statisticType == wsd.getStatisticType()
              && updateInterval == wsd.getUpdateInterval());
    } else {
      return false;
    }
  }

  /**
   * Check if two WPFStatDescriptor instances belong to the same EJB.
   */
  public final boolean isSameEJB(WPFStatDescriptor wsdOther_) {

    if (this == wsdOther_)
      return true;

    // Only the EJB name is compared. Throws NullPointerException when this ejbName is null.
    return (ejbName.equals(wsdOther_.getEjbName()));
  }

 /**
  * Create WPF statistic descriptor from the given subject name string.
  *
  */
  public static WPFStatDescriptor
          createWPFStatDescriptorFromSubject( String wpfSubjectName )
  {
      boolean isTraceEnabled = tc.isEntryEnabled();

      if (isTraceEnabled)
        Tr.entry(tc, "createWPFStatDescriptorFromSubject", wpfSubjectName);

      // More than seven tokens throw ArrayIndexOutOfBoundsException. Fewer leave nulls, which fail
      // to parse below.
      String tokens[] = new String[STR_SIZE_7];

      int index = 0;
      StringTokenizer tokenizer
                              = new StringTokenizer(wpfSubjectName, WPF_SEPARATOR);

      while(tokenizer.hasMoreTokens())
      {
          tokens[index++] = tokenizer.nextToken();
      }

      // Each numeric token is parsed as an int, except the clientId token, which is parsed as a
      // long, so a non-numeric or missing token throws NumberFormatException.
      WPFStatDescriptor  wsd
        = new WPFStatDescriptor (tokens[STR_SIZE_1],
                                 new Integer(tokens[STR_SIZE_2]).intValue(),
                                 new Integer(tokens[STR_SIZE_3]).intValue(),
                                 new Integer(tokens[STR_SIZE_4]).intValue(),
                                 new Integer(tokens[STR_SIZE_5]).intValue(),
                                 new Long(tokens[STR_SIZE_6]).longValue());

      if (isTraceEnabled)
        Tr.exit(tc, "createWPFStatDescriptorFromSubject", wsd);

      return wsd;
  }

  /**
   * Returns the verbose string representation of the WPFStatDescriptor.
   * This strings includes all relevant information for this instance.
   */
  public final String toVerboseString() {

    StringBuffer verboseStrDescriptor = new StringBuffer(STRING_BUFFER);

    verboseStrDescriptor.append("WPFStatDescriptor")
        .append("[")
        .append("wpfModule")
        .append(WPF_SEPARATOR)
        .append(ejbName)
        .append(WPF_SEPARATOR)
        .append(STATISTIC_TYPE_STRINGS[statisticType])
        .append("(")
        .append(statisticType)
        .append(")")
        .append(WPF_SEPARATOR)
        .append(STATISTIC_RANGE_TYPE_STRINGS[statisticRangeType])
        .append("(")
        .append(statisticRangeType)
        .append(")")
        .append(WPF_SEPARATOR)
        .append(numberOfPartition)
        .append(WPF_SEPARATOR)
        .append(updateInterval)
        .append(WPF_SEPARATOR)
        .append(clientId)
        .append("]");

    return verboseStrDescriptor.toString();
  }

  /**
   * Returns the ClientId value of this WPFStatDescriptor.
   * @return  The long value representing the ClientId.
   */
  public long getClientId() {
    return clientId;
  }

  /**
   * Set the ClientId value of this WPFStatDescriptor.
   * @param clientId_  The long value representing the ClientId.
   */
  public void setClientId(long clientId_) {
    clientId = clientId_;
  }

  /**
   * Clones itself and returns a pointer to the cloned object.
   */
   public WPFStatDescriptor cloneDescriptor() {

     // The clone copies all six fields but not marked, which starts false.
     WPFStatDescriptor wsdClone
       = new WPFStatDescriptor(ejbName,
                               statisticType,
                               statisticRangeType,
                               numberOfPartition,
                               updateInterval,
                               clientId);

    return wsdClone;
  }
}
