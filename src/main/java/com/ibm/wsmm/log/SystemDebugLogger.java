package com.ibm.wsmm.log;

/** This class is used to ease debug message logging.  Clients
    can use the isDebugEnabled() method to decide if a message needs to be
    logged; this is an important feature becuse debugging strings may be
    expensive to create.  This class logs all enabled debug
    statements without distinction. */
public class  SystemDebugLogger implements DebugLogger {
  protected String comp;
  protected boolean doDebug = true;
  /**
   * Multi-line formatted objects start after this separator. It falls back to "\n" when the
   * property is unset.
   */
  protected String ls = System.getProperty("line.separator", "\n");

  public SystemDebugLogger(String comp, boolean doDebug) {
    this.comp = comp;
    this.doDebug = doDebug;
  }

  /** Predicate on whether debug messages are being logged. */
  public boolean isDebugEnabled()      { return doDebug; }

  /** Method to issue log a general messgae for debugging. */
  public void debug(String msg)        { 
    if (doDebug)
      System.out.println(fmtNow() + ": " + comp + ": " + msg);
  } 

  /** Method for logging a general debugging message together with another
      Object.  The Object is formatted nicely for logging.  For example, a
      stack trace will have newlines added to make the output more readable. */
  public void debug(String msg, Object o)  {
    if (doDebug)
      System.out.println(fmtNow() + ": " + comp + ": " + msg + fmt(o));
  }

  /** Formats an object for out logging. */
  private String fmt(Object o) { 
    // A null object adds nothing, so only the message is printed.
    if (o == null)
      return "";
    String fmtd = FmtUtils.fmt(o);
    // Output that spans lines starts on a new line; single-line output follows the message after a
    // space.
    if (fmtd.indexOf('\n') >= 0 || fmtd.indexOf('\r') > 0)
      return ls + fmtd;
    else
      return " " + fmtd;
  }

  /** Formats a time stamp. */
  public static String fmtTime(long timeMillis) {
    // Same pattern as FmtUtils.fmtTime. A formatter is made per call because SimpleDateFormat is
    // not thread-safe.
    java.text.DateFormat df = new java.text.SimpleDateFormat("yy-MM-dd HH:mm:ss.SSS");
    return df.format(new java.util.Date(timeMillis));
  }

  /** Returns current time as a nicely formatted String. */
  public static String fmtNow() {
    return fmtTime(System.currentTimeMillis());
  }
}
