package com.ibm.ws.xd.placement.predictors.wsmm;

import com.ibm.ejs.ras.Tr;
import com.ibm.ejs.ras.TraceComponent;
import com.ibm.ws.xd.arfm.config.WsmmConfigFactory;
import com.ibm.ws.xd.placement.common.PlmtUtils;
import com.ibm.ws.xd.placement.predictors.DemandPredictor;
import com.ibm.wsmm.comm.CommFactory;
import com.ibm.wsmm.common.WsmmAdapter;
import com.ibm.wsmm.common.WsmmConfigBase;
import com.ibm.wsmm.common.WsmmUtils;
import com.ibm.wsmm.grm.comm.WFSReceiver;
import com.ibm.wsmm.grm.comm.WeightsMessage;

import java.util.HashMap;

/** A predictor that uses speed request messages received
    from WSMM as the source of demand.
*/

public class SpeedRequestFromWsmm implements DemandPredictor {
  /** Tracing. */
  private static TraceComponent tc = Tr.register(SpeedRequestFromWsmm.class, "Placement", "com.ibm.ws.xd.placement.nls.Messages");

  /** The node group for which this speed receiver receives messages. */
  private final String ngName;

  /** The cell. */
  private final String cellName;

  /** Our identity. */
  private final String receiverName;

  /** The adapter which we get from WSMM. */
  private final WsmmAdapter wa;

  /** The configuration base from WSMM. */
  private final WsmmConfigBase wsmmCfgBase;

  /** The speed request receiver. */
  private WFSReceiver wfsr;

  /** true iff we received any stats since the last invocation of predictDemand(). */
  private boolean statsReceivedInTheLastCycle = false;

  /** Synchronize access to {@link #reqs}  using this lock. */
  private int[] lock = new int[] { 0x56 };

  /** Keeps the last speed request for each data type we've seen.
      Data types are mapped to Float objects */
  private HashMap reqs = new HashMap();

  /** Create a speed requester for the given node group in the given cell.
      The requester is based on using WSMM for communication. */
  public SpeedRequestFromWsmm(String ngName, String cellName) {
    this.cellName = cellName;
    this.ngName = ngName;
    wsmmCfgBase = WsmmConfigFactory.getDirectBase(cellName, ngName);
    wa = wsmmCfgBase.getAdapter();
    receiverName =
      "SpeedRequestFromWsmm[" + cellName + ", " + ngName + "]";
  }

  /** Start the speed request receiver. */
  public void start() {
    // Until this runs, no requests arrive and predictDemand returns all zeros.
    wfsr = CommFactory.getWeightsReceiver(wa, wsmmCfgBase, new ConcReqTaker(), receiverName);
  }

  /** {@inheritDoc} */
  public float[] predictDemand(String[] dataTypes) {
    if (tc.isEntryEnabled()) Tr.entry(tc, "predictDemand: " + PlmtUtils.fmt(dataTypes));
    // This is only a trace message. Demand is still taken from the last values received, since
    // reqs is never cleared.
    if (!statsReceivedInTheLastCycle) {
      Tr.debug(tc, "DemandPredictor received no stats since the last invocation of predictDemand");
    }
    float[] demands = new float[dataTypes.length];
    // This uses the same lock the receiver thread holds while updating reqs.
    synchronized (lock) {
      for (int i=0; i<dataTypes.length; i++) {
        String dataType = dataTypes[i];
        Float request = (Float) reqs.get(dataType);
        // A data type never seen in a message keeps the default demand of 0.
        if (request != null) demands[i] = request.floatValue();
        else {
          if (tc.isDebugEnabled()) Tr.debug(tc, receiverName + ".predictDemand invoked on unexpected DT " + dataType);
        }
      }
    }
    // Clearing the flag lets the next call report whether any message arrived in between.
    statsReceivedInTheLastCycle = false;
    if (tc.isEntryEnabled()) Tr.exit(tc, "predictDemand: " + PlmtUtils.fmt(demands));
    return demands;
  }

  public void stop() {
    // Calling stop before start does nothing.
    if (wfsr != null) wfsr.shutdown();
  }

  /** Takes speed requests from the {@code WFSReceiver} and handles them. */
  private class ConcReqTaker implements WFSReceiver.Client {
    /**
     * Requests to fetch weights are ignored. This class only consumes incoming speed requests.
     */
    public void consumeGetWeights() {
    }

    public void consumeSetWeights(WeightsMessage wm) {
      // A message with either array missing is dropped without any trace.
      if (wm.moduleNames == null || wm.speedReqs == null) return;
      // A length mismatch drops the whole message, so reqs is never partly updated from it.
      if (wm.moduleNames.length != wm.speedReqs.length) {
        new Exception("Length mismatch (clusts: " + wm.moduleNames.length +
                      ", spd rqs: " + wm.speedReqs.length + ") in speed requests; ignored!").printStackTrace();
        return;
      }
      if (tc.isDebugEnabled()) Tr.debug(tc, receiverName + "[" + wm.gatewayId + "] got speed requests " +
                                        WsmmUtils.fmt(wm.moduleNames) + " - " + WsmmUtils.fmt(wm.speedReqs));
      synchronized (lock) {
        statsReceivedInTheLastCycle = true;
        for (int i=0; i<wm.moduleNames.length; i++) {
          final String moduleName = wm.moduleNames[i];
          final Float speedReq = new Float(wm.speedReqs[i]);
          // A later request for the same module replaces the earlier one. Modules absent from this
          // message keep their older value.
          reqs.put(moduleName, speedReq);
        }
      }
    }
  }

}
