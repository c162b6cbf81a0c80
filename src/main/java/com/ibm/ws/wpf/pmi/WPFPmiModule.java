/*
 * Keeps one PMI module per EJB name and partition, and records response times and
 * failed-transaction counts into it. The constructor creates a module group for the EJB name when
 * none is found yet, then registers this module. longCreated and statCreated keep the statistic
 * objects passed to them, matched by id. recordTransaction and recordFailedTransaction write to
 * those objects only after they are set. removeInstance unregisters the module.
 */
package com.ibm.ws.wpf.pmi;

import com.ibm.ejs.ras.Tr;
import com.ibm.ejs.ras.TraceComponent;
import com.ibm.websphere.pmi.server.PmiAbstractModule;
import com.ibm.websphere.pmi.server.SpdLong;
import com.ibm.websphere.pmi.server.SpdStat;
import com.ibm.websphere.pmi.stat.CountStatisticImpl;
import com.ibm.websphere.pmi.stat.TimeStatisticImpl;
import com.ibm.ws.pmi.server.DataDescriptor;
import com.ibm.ws.pmi.server.ModuleAggregate;
import com.ibm.ws.pmi.server.PmiRegistry;

public class WPFPmiModule extends PmiAbstractModule implements WPFPerf {

  static final TraceComponent tc 
    = Tr.register(WPFPmiModule.class, 
	     "WPF",
	     "com.ibm.ws.wpf.WPFServiceMessages");

  public static final String moduleID = "wpfModule";
  private static final int defaultLevel = 0;

  TimeStatisticImpl responseTime = null;
  CountStatisticImpl failedTranCounts = null;

  String ejbName = null;
  String partitionName = null;

  public WPFPmiModule(String ejbname_, String partitionname_) {
    // The instance name joins both names with an underscore, so "Acct" and "P1" give "Acct_P1".
    super(moduleID, ejbname_ + "_" + partitionname_);

    if (tc.isDebugEnabled())
      Tr.debug(tc, "<init>", new Object[] { ejbname_, partitionname_ });

    // A group is created only when nothing is found at the moduleID/ejbName path.
    if (PmiRegistry.findModuleItem(new DataDescriptor(new String[] { moduleID, ejbname_ })) == null) {
      new WPFPmiModuleGroup(ejbname_);
    }

    // getPath reads these two fields.
    ejbName = ejbname_;
    partitionName = partitionname_;

    registerModule(this);
  }

  /**
   * Adds the partition name below the two-level moduleID/ejbName path the group uses.
   */
  public String[] getPath() {
    return new String[] {moduleID, ejbName, partitionName};
  }

  public int getDefaultLevel() {
    return defaultLevel;
  }

  public String getModuleID() {
    return moduleID;
  }

  class WPFPmiModuleGroup extends ModuleAggregate {
    WPFPmiModuleGroup(String ejbname_) {
      super(moduleID, ejbname_);
    }
  }

  /**
   * Stores the counter only for FAILED_TRANSACTION_COUNT and returns true; any other id returns
   * false and stores nothing.
   */
  protected boolean longCreated(SpdLong counter) {
    switch (counter.getId()) {
    case WPFPerf.FAILED_TRANSACTION_COUNT:
      failedTranCounts = (CountStatisticImpl) counter.getStatistic();
      if (tc.isDebugEnabled())
        Tr.debug(tc, "longCreated", new Object[] { ejbName, partitionName, counter.getStatistic() } );
      return true;
    }
    return false;
  }

  /**
   * Stores the statistic only for RESPONSE_TIME; any other id returns false.
   */
  protected boolean statCreated(SpdStat statistic) {
    switch (statistic.getId()) {
    case WPFPerf.RESPONSE_TIME:
      responseTime = (TimeStatisticImpl) statistic.getStatistic();
      if (tc.isDebugEnabled())
        Tr.debug(tc, "statCreated", new Object[] { ejbName, partitionName, statistic.getStatistic() } );
      return true;
    }
    return false;
  }

  /**
   * If statCreated has not yet stored the RESPONSE_TIME statistic, the value is dropped.
   */
  public void recordTransaction(long response_time) {
    if (responseTime != null) {
      responseTime.add(response_time);
    }
  }

  public void recordFailedTransaction() {
    if (failedTranCounts != null) {
      failedTranCounts.increment();
    }
  }

  /**
   * Returns "null" before the statistic is stored, because String.valueOf renders a null reference
   * that way.
   */
  public String getResponseTime () {
    return String.valueOf(responseTime);
  }

  public void removeInstance () {
    unregisterModule(this);
  }

}
