package com.ibm.ws.wpf.pmi;

import com.ibm.ejs.ras.Tr;
import com.ibm.ejs.ras.TraceComponent;

/**
 * This class extends the WPFBaseStatDescriptorGroup base class. By
 * having different definitions for the same operations, different semantics can be
 * generated.
 *
 * This class provides the implementation for cumulative statistics.
 *
 */
public class WPFCumulativeStatDescriptorGroup extends WPFBaseStatDescriptorGroup {

  // Static variable used for tracing. We maintain a reference to the
  // trace component associated with this class.
  static final TraceComponent tc = Tr.register(WPFCumulativeStatDescriptorGroup.class,
					      "WPF",
					      "com.ibm.ws.wpf.WPFServiceMessages");

  /**
   * This instance variable contains the minimum update interval for
   * the statistic. The update interval only applies to the cumulative statistics.
   */
  private int minUpdateInterval=Integer.MAX_VALUE; // in unit of ms

  /**
   * The only constructor for this class.
   */
  public WPFCumulativeStatDescriptorGroup(String ejbName, int statisticType_) {
    // The range type is always CUMULATIVE here. The descriptor-based constructor below takes the
    // range type from the descriptor instead.
    super(ejbName, statisticType_, WPFStatDescriptor.CUMULATIVE);
  }

  /**
   * The other constructor for this class.
   */
  public WPFCumulativeStatDescriptorGroup(WPFStatDescriptor descriptor) {
    // Only the EJB name, statistic type and range type are taken from the descriptor. Its update
    // interval is counted only when it is passed to addDescriptor.
    super(descriptor.getEjbName(), descriptor.getStatisticType(), descriptor.getStatisticRangeType());
  }

  /**
   * This method defines the operations needed when a WPFStatDescriptor instance is added to the list
   * of elements for this class.
   *
   * To record the minimum update intervals associated to the descriptor in the list, we
   * define that each time we try to add a new element in the descriptor list within the
   * group, we need to check if we return a new minimui update interval. If the minimum update
   * interval is changed, the instance variable MinUpdateInterval for this group is set to the new
   * minimum value, and the instance variable nextSortTime also needs to be updated. In this case
   * the return value of the method is true, because we need to push it into the heap. If the
   * minimum update interval is not changed, the result of the superclass add is returned.
   *
   * @param descriptor The WPFStatDescriptor instance to be added.
   *
   * @return A boolean value indicating if the instance variable nextSortTime has been changed.
   * If it is, we need to push the entry into the heap.
   */
  synchronized public boolean addDescriptor(WPFStatDescriptor descriptor) {

    if (tc.isEntryEnabled())
      Tr.entry(tc, "addDescriptor", new Object[] {this, descriptor});

    // The superclass add runs first and its result is kept. It is overridden to true only when
    // this descriptor lowers the group minimum.
    boolean minUpdateIntervalChanged = super.addDescriptor(descriptor);

    int updateInterval = descriptor.getUpdateInterval();
    // The comparison is strict, so an equal interval leaves the minimum and nextSortTime alone.
    // minUpdateInterval starts at Integer.MAX_VALUE, so the first added descriptor sets it unless
    // its own interval is MAX_VALUE.
    if (minUpdateInterval > updateInterval) {
      if (tc.isDebugEnabled())
        Tr.debug(tc, "addDescriptor",
                 "The minimum update interval is set to " + updateInterval);

      minUpdateInterval = updateInterval;

      // Pass the new minimum update interval on to the group's typical descriptor.
      typicalDescriptor.setUpdateInterval( minUpdateInterval );

      // If the nextSortTime is after currentTime+NewUpdateInterval,
      // then we reset it. Otherwise, we don't reset it, just change the
      // minUpdateInterval for later calculation.
      long currentTime = System.currentTimeMillis();
      // nextSortTime is only ever pulled earlier, never pushed later. For example, with now=10000
      // and a new minimum of 500, a nextSortTime of 12000 becomes 10500, while a nextSortTime of
      // 10200 is kept.
      if (currentTime + minUpdateInterval < nextSortTime) {
        nextSortTime = currentTime + minUpdateInterval;
      }
      minUpdateIntervalChanged = true;
    }

    if (tc.isEntryEnabled())
      Tr.exit(tc, "addDescriptor", new Boolean(minUpdateIntervalChanged));
    return minUpdateIntervalChanged;
  }

  /**
   * This method removes the WPFStatDescriptor instance from the list of elements for this
   * class.
   *
   * To record the minimum update intervals associated to the descriptor in the list, we
   * define that each time we attempt to remove an entry from the descriptor list within the
   * group, we need to check if a new minimum update interval value has resulted from the removal of
   * the descriptor. If the minimum update interval has been changed, then the instance variable
   * MinUpdateInterval needs to be updated, and the return value of the method is set to true.
   * This value to be returned indicates that the key for this entry needs to be updated in the heap.
   *
   * @param descriptor The WPFStatDescriptor instance to be removed.
   *
   * @return A boolean value indicating if the nextSortTime instance variable for this entry has been changed.
   * If it has, we need to update the entry in the heap.
   */
  synchronized public boolean removeDescriptor(WPFStatDescriptor descriptor) {
    if (tc.isEntryEnabled())
      Tr.entry(tc, "removeDescriptor", new Object[] {this, descriptor});

    // The superclass removal runs first, so the descriptor count and the list below already
    // exclude the removed descriptor.
    boolean minUpdateIntervalChanged = super.removeDescriptor(descriptor);

    // We only need to check the update interval value if the group still has descriptors.
    if (getNumberOfDescriptors() > 0) {
      int updateInterval = descriptor.getUpdateInterval();
      // Removing a descriptor that did not hold the minimum cannot change the minimum, so only
      // this case needs a rescan.
      if (minUpdateInterval == updateInterval) {
        minUpdateInterval = Integer.MAX_VALUE;
        for (int i = list.size() - 1; i >= 0; i--) {
          WPFStatDescriptor wsd = (WPFStatDescriptor)list.get(i);
          if (wsd.getUpdateInterval() < minUpdateInterval)
            minUpdateInterval = wsd.getUpdateInterval();
        }

        if (tc.isDebugEnabled())
          Tr.debug(tc, "removeDescriptor",
                   "The minimum update interval is set to " + minUpdateInterval);

        // The rescanned minimum is never below the removed interval. It is reported as changed
        // only when it is strictly higher. For example, with intervals 200, 200 and 500, removing
        // one 200 leaves the minimum at 200 and returns the superclass result.
        if (updateInterval < minUpdateInterval) {
          minUpdateIntervalChanged = true;

          // Pass the new minimum update interval on to the group's typical descriptor.
          typicalDescriptor.setUpdateInterval( minUpdateInterval );
        }

      }
    } else {
      // An empty group goes back to a minimum of Integer.MAX_VALUE, so the next added descriptor
      // sets it again.
      minUpdateInterval = Integer.MAX_VALUE;
    }

    if (tc.isEntryEnabled())
      Tr.exit(tc, "removeDescriptor", new Boolean(minUpdateIntervalChanged));

    return minUpdateIntervalChanged;
  }

  /**
   * This method modifies the update interval for the WPFStatDescriptor instance. The boolean
   * value returned typically indicates that the nextSortTime instance variable for this
   * entry has been changed and if it has, we need to update the entry in the heap.
   */
  synchronized public boolean modifyUpdateInterval(WPFStatDescriptor descriptor) {

    if (tc.isEntryEnabled())
      Tr.entry(tc, "modifyUpdateInterval", new Object[] {this, descriptor});

    boolean minUpdateIntervalChanged = false;
    boolean needToGetInterval = false;

    // Descriptors are matched by clientId only. The match closest to the end of the list is
    // updated and the loop stops. If nothing matches, the method returns false but still pushes
    // the current minimum to the typical descriptor.
    for (int i=list.size()-1; i>=0; i--) {
      WPFStatDescriptor wsd = (WPFStatDescriptor)list.get(i);
      // Try to find the descriptor with the same clientId
      if (wsd.getClientId() != descriptor.getClientId())
        continue;

      int currentInterval = descriptor.getUpdateInterval();
      // If the modified one is not the only one, then we might
      // need to find the adjusted minUpdateInterval from the whole list.
      if (list.size() == 1 || currentInterval <= minUpdateInterval) {
        minUpdateInterval = currentInterval;
        minUpdateIntervalChanged = true;
        if (tc.isDebugEnabled())
          Tr.debug(tc, "modifyUpdateInterval",
                   "minimum update interval is set to " + minUpdateInterval);
      } else {
        // Raising the interval of the descriptor that held the minimum may raise the group
        // minimum, so a full rescan is scheduled.
        if (wsd.getUpdateInterval() == minUpdateInterval) {
          needToGetInterval = true;
          minUpdateIntervalChanged = true;
        }
      }

      // The new interval is stored before the rescan below, so the rescan sees it.
      // setUpdateInterval rejects values of 0 or less with IllegalArgumentException.
      wsd.setUpdateInterval(currentInterval);
      break;
    }

    // Recompute the minimum update interval over the whole list.
    if (needToGetInterval) {
      minUpdateInterval = Integer.MAX_VALUE;
      for (int i=list.size()-1; i>=0; i--) {
        WPFStatDescriptor wsd = (WPFStatDescriptor)list.get(i);
        int tempUpdateInterval = wsd.getUpdateInterval();
        if (tempUpdateInterval < minUpdateInterval)
          minUpdateInterval = tempUpdateInterval;
      }

      if (tc.isDebugEnabled()) {
        Tr.debug(tc, "modifyUpdateInterval",
                 "minimum update interval is set to " + minUpdateInterval);
      }
    }

    typicalDescriptor.setUpdateInterval( minUpdateInterval );

    if (tc.isEntryEnabled())
      Tr.exit(tc, "modifyUpdateInterval", new Boolean(minUpdateIntervalChanged));

    return minUpdateIntervalChanged;
  }

  /**
   * This method advances the nextSortTime instance variable by the minimum update interval,
   * but never to a time before the current time.
   */
  public void advanceNextSortTime() {

    // For example, nextSortTime=10000 with a minimum of 500 gives 10500. If the clock already
    // reads 12000, the value jumps to 12000, so missed intervals are not replayed one by one.
    nextSortTime += minUpdateInterval;

    //if newSortTime is less than current time, then reset it
    //to current time
    if (nextSortTime < System.currentTimeMillis())
      nextSortTime = System.currentTimeMillis();
  }

  /**
   * This method returns the minUpdateInterval instance variable for this entry.
   */
  public int getUpdateInterval() {
    // This is the group minimum, not any single descriptor's interval. It is Integer.MAX_VALUE
    // before the first add and after the last removal.
    return minUpdateInterval;
  }
}
