package com.ibm.wsmm.log;

/** This factory creates DebugLoggers that log all enabled debug messages. */

public class SystemDebugLoggerFactory implements DebugLoggerFactory {

  /**
   * rbunName is ignored, and every logger made here has debugging enabled.
   */
  public DebugLogger registerDebug(String comp, String rbunName) {
    return new SystemDebugLogger(comp, true);
  }

  /**
   * comp must not be null; its fully qualified name becomes the component.
   */
  public DebugLogger registerDebug(Class comp, String rbunName) {
    return registerDebug(comp.getName(), rbunName);
  }
}
