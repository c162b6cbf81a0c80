package com.ibm.wsmm.comm;

import java.io.Serializable;

/**
 * The workload manager's results for the service classes of a node group: the objective values it reaches with
 * the placement it has (constrained) and would reach with no placement limit (unconstrained).
 */
public class WsmmResultsMessage implements Serializable {
    public String[] classNames;
    public Results unconstrainedResults = new Results();
    public Results constrainedResults = new Results();

    public static class Results implements Serializable {
        /** One value per class of classNames: 0 the goal met exactly, above 0 better, below 0 worse. */
        public float[] objectiveValues;
    }
}
