package com.ibm.wsmm.grm.comm;

import java.io.Serializable;

/** The CPU speed (in the units of node speed) each dynamic cluster of a node group needs, from one sender. */
public class WeightsMessage implements Serializable {
    public String gatewayId;
    public String[] moduleNames;
    public float[] speedReqs;
}
