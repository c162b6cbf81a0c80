package com.ibm.ws.dwlm.impl;

/**
 * This class represents a dynamic workload management cluster, for use within
 * a control loop iteration (PID controller instance).
 */
public class ClusterInfo {

    /**
     * PIDControllerInfo object which holds this cluster's
     * control configuration information.
     */
    private PIDControllerInfo controllerInfo;

    /**
     * PIDController object used to determine dynamic weight changes in response
     * to workload fluctuations.
     */
    private PIDController controller;

    /**
     * Create ClusterInfo object with the specified PIDControllerInfo object.
     *
     * @param info PIDControllerInfo which holds the configuration information
     *        for the PIDController which handles updating of the dynamic
     *        workload weights for this dynamic workload management cluster.
     */
    public ClusterInfo( PIDControllerInfo info ) {
        // Create a new PIDControllerInfo object and copy every field over
        // from the one passed in.
        this.controllerInfo = new PIDControllerInfo();

        // Copy field by field so that later setter calls on the caller's object do not reach this
        // cluster's controller. A field added to PIDControllerInfo must also be copied here, or it
        // keeps the value a new PIDControllerInfo() gives it.
        controllerInfo.setMaxNumVariables        ( info.getMaxNumVariables()         );
        controllerInfo.setGainP                  ( info.getGainP()                   );
        controllerInfo.setGainI                  ( info.getGainI()                   );
        controllerInfo.setGainD                  ( info.getGainD()                   );
        controllerInfo.setIntegralSpan           ( info.getIntegralSpan()            );
        controllerInfo.setWeightMultiplier       ( info.getWeightMultiplier()        );
        controllerInfo.setCurrentControlPeriod   ( info.getCurrentControlPeriod()    );
        controllerInfo.setStaticControlPeriod    ( info.getStaticControlPeriod()     );
        controllerInfo.setMinControlPeriod       ( info.getMinControlPeriod()        );
        controllerInfo.setMaxControlPeriod       ( info.getMaxControlPeriod()        );
        controllerInfo.setControlPeriodMultiplier( info.getControlPeriodMultiplier() );
        controllerInfo.setDampingThreshold       ( info.getDampingThreshold()        );
        controllerInfo.setDampingPower           ( info.getDampingPower()            );
        controllerInfo.setCellName               ( info.getCellName()                );
        controllerInfo.setClusterName            ( info.getClusterName()             );

        // Build the controller from the copy, not from the argument, so each cluster has its own
        // configuration.
        controller = new PIDController( controllerInfo );
    }

    /**
     * @return controller for this object
     */
    public PIDController getController() {
        return controller;
    }

    /**
     * @return controllerInfo for this object
     */
    public PIDControllerInfo getControllerInfo() {
        // This is the same copy the controller was built with, not the caller's original object.
        return controllerInfo;
    }

}
