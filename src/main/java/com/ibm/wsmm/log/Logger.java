package com.ibm.wsmm.log;

/** Used to log informative, warning and error messages, besides debug messages. */

public interface Logger extends DebugLogger {

  void info(String msg);

  void info(String msg, Object arg);

  void warning(String msg);

  void warning(String msg, Object arg);

  void error(String msg);

  void error(String msg, Object arg);
}
