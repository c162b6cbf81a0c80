/*
 * Keeps exponentially smoothed per-class objective values from WSMM results messages, one series
 * for unconstrained results and one for constrained results, and turns the gap between them into a
 * placement explanation. initialize registers an inner receiver whose consumeResults updates both
 * maps for each class named in a message. getExplanation then reads the maps, trying the goal
 * check first and the provisioning-balance check only when that yields nothing. shutdown needs
 * initialize to have run first, because the receiver field is set only there.
 */
package com.ibm.ws.xd.placement.controller.explanation.wsmm;

import com.ibm.ejs.ras.Tr;
import com.ibm.ejs.ras.TraceComponent;
import com.ibm.ws.xd.placement.controller.config.PlmtConfig;
import com.ibm.ws.xd.placement.controller.explanation.TaskExplanation;
import com.ibm.wsmm.comm.CommFactory;
import com.ibm.wsmm.comm.WsmmResultsMessage;
import com.ibm.wsmm.grm.comm.WsmmResultsReceiver;

import java.util.HashMap;
import java.util.Iterator;

/**
 * The PerformanceGoalsExplanation class provides a high-level explanation of why it might
 * not be feasible to meet performance goals through placement.
 */
public class PerformanceGoalsExplanation {
	private static TraceComponent tc = Tr.register(PerformanceGoalsExplanation.class, "PerformanceGoalsExplanation", null);

	private WsmmResultsReceiver wsmmResultsReceiver;
	String receiverName;

	/**
	 * Weight given to each new sample; the prior smoothed value keeps 1 - 0.2 = 0.8 of its weight.
	 */
	float smoothingConst = 0.2f;

	/**
	 * Maps a class name to its Float smoothed objective value from unconstrained results; written
	 * by consumeResults and read by both explanation methods.
	 */
	HashMap smoothedUnconstrained = new HashMap();

	HashMap smoothedConstrained = new HashMap();

	public PerformanceGoalsExplanation(String goalsFileName, String wsmmBase) {
		// Name under which the receiver is registered in initialize; a goals file "g.xml" gives
		// "WsmmResultsReceiver[g.xml]".
		this.receiverName = "WsmmResultsReceiver[" + goalsFileName + "]";
	}

	public void initialize(String cellId, String clusterId) {
		if (tc.isEntryEnabled())
			Tr.entry(tc, "initialze: " + cellId + " " + clusterId);

		// initialize WSMM
		wsmmResultsReceiver = CommFactory.getWsmmResultsReceiver(PlmtConfig.getWsmmAdapter(cellId, clusterId),
				PlmtConfig.getWsmmConfigBase(cellId), new PerformanceResultsReceiver(),
				this.receiverName);

		if (tc.isEntryEnabled())
			Tr.exit(tc, "initialize");
	}

	public void shutdown() {
		if (tc.isEntryEnabled())
			Tr.entry(tc, "shutdown");
		// shutdown WSMM
		wsmmResultsReceiver.shutdown();

		if (tc.isEntryEnabled())
			Tr.exit(tc, "shutdown");
	}

	/**
	 * Callback handed to the WSMM receiver; index i of classNames lines up with index i of both
	 * objective value arrays.
	 */
	private class PerformanceResultsReceiver implements WsmmResultsReceiver.Client {
		public void consumeResults(WsmmResultsMessage wrm) {
			for (int i = 0; i < wrm.classNames.length; i++) {
				// The first sample for a class is stored unsmoothed and later ones are blended in:
				// with a stored 0.5 and a sample of 0.0 the result is 0.5 * 0.8 + 0.2 * 0.0 = 0.4.
				float newSmoothedUnconstrained = wrm.unconstrainedResults.objectiveValues[i];
				if (smoothedUnconstrained.containsKey(wrm.classNames[i])) {
					Float currSmoothedUnconstrained = (Float) smoothedUnconstrained
							.get(wrm.classNames[i]);
					newSmoothedUnconstrained = (float) (currSmoothedUnconstrained.floatValue()
							* (1.0 - smoothingConst) + smoothingConst
							* wrm.unconstrainedResults.objectiveValues[i]);
					Tr.debug(tc, "class = " + wrm.classNames[i]
							+ " current unconstrained = " + currSmoothedUnconstrained
							+ " current sample = "
							+ wrm.unconstrainedResults.objectiveValues[i] + " result = "
							+ newSmoothedUnconstrained);
				}
				smoothedUnconstrained.put(wrm.classNames[i], new Float(newSmoothedUnconstrained));

				// Same smoothing, kept separately for the constrained results.
				float newSmoothedConstrained = wrm.constrainedResults.objectiveValues[i];
				if (smoothedConstrained.containsKey(wrm.classNames[i])) {
					Float currSmoothedConstrained = (Float) smoothedConstrained
							.get(wrm.classNames[i]);
					newSmoothedConstrained = (float) (currSmoothedConstrained.floatValue()
							* (1.0 - smoothingConst) + smoothingConst
							* wrm.constrainedResults.objectiveValues[i]);
					Tr.debug(tc, "class = " + wrm.classNames[i] + " current constrained = "
							+ currSmoothedConstrained + " current sample = "
							+ wrm.constrainedResults.objectiveValues[i] + " result = "
							+ newSmoothedConstrained);
				}
				smoothedConstrained.put(wrm.classNames[i], new Float(newSmoothedConstrained));
			}
		}
	}

	/**
	 * Flags a class when the constrained value is negative, the unconstrained value is positive,
	 * and they differ by more than 0.1. So unconstrained 0.05 with constrained -0.1 (gap 0.15) is
	 * flagged, while 0.02 with -0.05 (gap 0.07) is not. Classes missing from either map are
	 * skipped, and null is returned when nothing is flagged.
	 */
	TaskExplanation getGoalExplanation() {
		if (tc.isEntryEnabled())
			Tr.entry(tc, "getGoalExplanation ");
		HashMap goalInsufficient = new HashMap();
		for (Iterator it = smoothedUnconstrained.keySet().iterator(); it.hasNext();) {
			String className = (String) it.next();
			if (smoothedUnconstrained.containsKey(className)
					&& smoothedConstrained.containsKey(className)) {
				Float unconstrained = (Float) smoothedUnconstrained.get(className);
				Float constrained = (Float) smoothedConstrained.get(className);
				Tr.debug(tc, className + " " + unconstrained + " " + constrained);

				if ((constrained < 0.0f) && (unconstrained > 0.0f)
						&& (unconstrained - constrained > 0.1))
					goalInsufficient.put(className, className);
			}
		}
		TaskExplanation toe = null;
		if (!goalInsufficient.isEmpty())
			toe = TaskExplanation.getGoalExplanation(goalInsufficient);

		if (tc.isEntryEnabled())
			Tr.exit(tc, "getGoalExplanation ");
		return toe;
	}

	/**
	 * Compares how far each value lies below 1.0: the log difference exceeds log 2 when (1 -
	 * lower) / (1 - higher) is above 2. Each term is floored at 0.1, so values at or above 0.9
	 * count as 0.1.
	 */
	TaskExplanation getBalanceExplanation() {
		if (tc.isEntryEnabled())
			Tr.entry(tc, "getBalanceExplanation");
		HashMap underProvisioned = new HashMap();
		HashMap overProvisioned = new HashMap();
		for (Iterator it = smoothedUnconstrained.keySet().iterator(); it.hasNext();) {
			String className = (String) it.next();
			if (smoothedUnconstrained.containsKey(className)
					&& smoothedConstrained.containsKey(className)) {
				Float unconstrained = (Float) smoothedUnconstrained.get(className);
				Float constrained = (Float) smoothedConstrained.get(className);
				Tr.debug(tc, className + " " + unconstrained + " " + constrained);

				// Under-provisioned case: constrained -0.5 against unconstrained 0.4 gives 1.5 /
				// 0.6 = 2.5, so weight 50; constrained 0.2 against 0.4 gives 0.8 / 0.6 ≈ 1.33, so
				// weight 40.
				if (constrained < unconstrained) {
					if (Math.log(Math.max(0.1, 1.0 - constrained))
							- Math.log(Math.max(0.1, 1.0f - unconstrained)) > Math.log(2.0)) {
						// two-fold difference in under-provisioning
						underProvisioned.put(className, new Byte((byte) 50)); // increase weight
					} else {
						underProvisioned.put(className, new Byte((byte) 40));
					}
				} else if (constrained > unconstrained) {
					if (Math.log(Math.max(0.1, 1.0 - unconstrained))
							- Math.log(Math.max(0.1, 1.0f - constrained)) > Math.log(2.0)) {
						// two-fold difference in over-provisioning
						overProvisioned.put(className, new Byte((byte) 40));
					}
				}
			}
		}

		TaskExplanation toe = null;
		// Both lists together yield a balance explanation, and under-provisioned classes alone
		// yield a more-capacity one; over-provisioned classes alone produce null.
		if (!underProvisioned.isEmpty() && !overProvisioned.isEmpty()) {
			toe = TaskExplanation.getBalanceExplanation(underProvisioned, overProvisioned);
		} else if (!underProvisioned.isEmpty()) {
			toe = TaskExplanation.getMoreCapacityExplanation(underProvisioned);
		}
		if (tc.isEntryEnabled())
			Tr.exit(tc, "getBalanceExplanation");
		return toe;
	}

	/**
	 * Goal shortfalls take precedence: the balance check runs only when no class meets the goal
	 * condition, and null means neither check found anything.
	 */
	public TaskExplanation getExplanation() {
		TaskExplanation toe = getGoalExplanation();
		if (toe == null)
			toe = getBalanceExplanation();
		return toe;
	}
}
