/*
 * Writes timestamped info messages to standard output and warnings and errors to standard error,
 * each prefixed with the component name held by SystemDebugLogger. The message is first used as a
 * key into the optional resource bundle; if found, that text is the template and the argument is
 * filled in through MessageFormat, otherwise the raw message is printed with the formatted
 * argument appended. Unlike debug, these methods print whatever doDebug says.
 */
package com.ibm.wsmm.log;

import java.text.MessageFormat;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

/** This class is used to log informative, warning, error messages. */
public class  SystemLogger extends SystemDebugLogger implements Logger {
  private ResourceBundle rbun;

  public SystemLogger(String comp, boolean doDebug, ResourceBundle rbun) {
    super(comp, doDebug);
    this.rbun = rbun;
  }

  public SystemLogger(String comp, boolean doDebug) {
    super(comp, doDebug);
    this.rbun = null;
  }

  public void info(String msg) {
    System.out.println(fmtmsg(msg, null, false));
  }

  public void info(String msg, Object arg) {
    System.out.println(fmtmsg(msg, arg, true));
  }

  public void warning(String msg) {
    System.err.println(fmtmsg(msg, null, false));
  }

  public void warning(String msg, Object arg) {
    System.err.println(fmtmsg(msg, arg, true));
  }

  public void error(String msg) {
    System.err.println(fmtmsg(msg, null, false));
  }

  public void error(String msg, Object arg) {
    System.err.println(fmtmsg(msg, arg, true));
  }

  private String fmtmsg(String msg, Object arg, boolean argNonNull) {
    return FmtUtils.fmtNow() + ": " + comp + ": " + fmtmsg1(msg, arg, argNonNull);
  }
  
  /**
   * argNonNull marks which overload was called, not whether arg is null; with no bundle text,
   * error("m", null) prints "m: ".
   */
  private String fmtmsg1(String msg, Object arg, boolean argNonNull) {
    String ret = null;
    // With a bundle, ResourceBundle.getString throws MissingResourceException for an unknown key;
    // that is caught and the message falls back to msg.
    if (rbun != null)
      try {
        ret = rbun.getString(msg);
      } catch (MissingResourceException e) {
        ret = null;
      }
    // With bundle text "Started {0}" and arg "svc" the result is "Started svc".
    if (ret != null)
      if (argNonNull)
        return MessageFormat.format(ret, arg);
      else
        return ret;
    else
      if (argNonNull)
        return msg + ": " + fmt(arg);
      else
        return msg;
  }

  /** Formats an object for logging. */
  private String fmt(Object o) { 
    // Short values get a leading space, so "m" with 5 gives "m:  5"; text holding a newline starts
    // on its own line after the line separator.
    if (o == null)
      return "";
    String fmtd = FmtUtils.fmt(o);
    if (fmtd.indexOf('\n') >= 0 || fmtd.indexOf('\r') > 0)
      return ls + fmtd;
    else
      return " " + fmtd;
  }
}
