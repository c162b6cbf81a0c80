package com.ibm.wsmm.grm.startup;

import java.util.HashMap;

/**
 * This interface is here to show which methods an HAM Item should support.
 */
public interface HAWsmmControllerInterface {
    /**
     * HAWsmmController returns -1 for an unknown group and -3 for a failed controller.
     */
    float getNeededSpeed(String cell, String nodeGroup);
    float getCurrentSpeed(String cell, String nodeGroup);

	HashMap getWebMembership(String cellName, String nodeGroup);
}
