package com.ibm.ws.dwlm.weight;

/**
 * Tells listeners of the weights that the dynamic weight controllers of this node agent compute.
 */
public interface DWLMWeightSensor {

    public void addDWLMWeightListener(DWLMWeightListener listener);

    public void removeDWLMWeightListener(DWLMWeightListener listener);
}
