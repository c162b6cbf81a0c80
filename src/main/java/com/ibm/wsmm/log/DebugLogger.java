package com.ibm.wsmm.log;

/** Used to make debug message logging easier. */

public interface DebugLogger {
  
  /** Predicate on whether debug messages are being logged. */
  boolean isDebugEnabled();

  /** Method to issue log a general message for debugging. */
  void debug(String msg);

  /** Method for logging a general debugging message together with another
      Object.  The Object is formatted nicely for logging.  For example, a
      stack trace will have newlines added to make the output more readable. */
  void debug(String msg, Object o);
}
