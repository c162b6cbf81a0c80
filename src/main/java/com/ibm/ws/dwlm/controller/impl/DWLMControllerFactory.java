package com.ibm.ws.dwlm.controller.impl;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * The controllers of this process that are set up, by cluster name.
 */
public class DWLMControllerFactory {
    /** Cluster name to DWLMControllerImpl; a controller puts itself here when its setup completes. */
    static final Map controllers = Collections.synchronizedMap(new HashMap());

    private DWLMControllerFactory() {
    }
}
