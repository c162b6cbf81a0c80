/*
 * A component is given either by its name or by its class, each with a bundle name.
 */
package com.ibm.wsmm.log;

/** Creates DebugLoggers for components. */

public interface DebugLoggerFactory {

  DebugLogger registerDebug(String comp, String rbunName);

  DebugLogger registerDebug(Class comp, String rbunName);
}
