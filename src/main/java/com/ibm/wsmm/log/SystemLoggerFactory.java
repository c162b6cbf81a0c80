package com.ibm.wsmm.log;

import java.util.ResourceBundle;

/** This factory creates Loggers to log their own informative, warning and error
    messages, looked up in a named resource bundle. */

public class SystemLoggerFactory extends SystemDebugLoggerFactory
  implements LoggerFactory {

  /**
   * rbunName is unused; the bundle comes from rbName. If loading fails, the error goes to
   * System.err and the logger prints raw message keys. Debugging is always enabled.
   */
  public Logger register(String comp, String rbunName, String rbName) {
    ResourceBundle rbun = null;
    try {
      rbun = ResourceBundle.getBundle(rbName);
    } catch (Exception ex) {
      System.err.println("Failed to get resource bundle named " + rbName);
      ex.printStackTrace();
    }
    return new SystemLogger(comp, true, rbun);
  }

  /**
   * comp must not be null; its class name becomes the component.
   */
  public Logger register(Class comp, String rbunName, String rbName) {
    return register(comp.getName(), rbunName, rbName);
  }
}
