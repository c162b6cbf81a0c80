/*
 * Turns throwables, class loaders, arrays and dates into readable log text. printStackTrace walks
 * a chain of wrapped exceptions, unwrapping reflection, class-loading and JMS linked causes one at
 * a time and printing each trace, and dumps the context class loader chain when a class-loading
 * failure appears. printClassLoader follows a loader up through its parents, listing the URLs of
 * URL class loaders. fmt dispatches on the runtime type, recursing into nested arrays and reusing
 * the two printers for Throwable and ClassLoader values, so their output lands in a string instead
 * of a stream.
 */
package com.ibm.wsmm.log;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.UndeclaredThrowableException;
import java.net.URL;

/** Static class for utilities writing log info. */
public class FmtUtils {

  /** Manages putting out recursive exceptions. */
  public static void printStackTrace(Throwable t) {
    // The writer wraps System.err and buffers, so the flush after printing is what pushes the text
    // out.
    PrintWriter pw = new PrintWriter(System.err);
    printStackTrace(t, pw);
    pw.flush();
  }

  public static void printStackTrace(Throwable t, PrintWriter pw) {
    // Each pass prints one throwable and replaces t with the exception it wraps; the walk ends
    // once no wrapped exception is found and t becomes null.
    while (t != null) {
      t.printStackTrace(pw);
      if (t instanceof InvocationTargetException) {
        t = ((InvocationTargetException) t).getTargetException();
      } else if (t instanceof ClassNotFoundException) {
        // The exception raised while loading may be null, which ends the loop; the context loader
        // chain is printed to show which loaders were searched.
        t = ((ClassNotFoundException) t).getException();
        printClassLoader(pw);
      } else if (t instanceof UndeclaredThrowableException) {
        t = ((UndeclaredThrowableException) t).getUndeclaredThrowable();
      } else {
        if (t instanceof NoClassDefFoundError) {
          printClassLoader(pw);
        }
        // Touching javax.jms.JMSException can itself throw, for example NoClassDefFoundError when
        // that API is not on the class path; the catch reports this and stops the walk instead of
        // letting logging fail.
        try {
          if (t instanceof javax.jms.JMSException) 
            t = (Throwable) ((javax.jms.JMSException) t).getLinkedException();
          else
            t = null;
        } catch (Throwable tt) {
          pw.println("(Failure matching against JMSException!");
          tt.printStackTrace(pw);
          pw.println(")");
          t = null;
        }
      }
      // For an InvocationTargetException wrapping an IOException this prints: first trace, blank
      // line, "Linked exception:", second trace, blank line, "No linked exception.", then the
      // final blank line.
      pw.println("");
      if (t != null)
        pw.println("Linked exception:");
      else
        pw.println("No linked exception.");
    }
    pw.println("");
  }

  /** Prints info on the current thread's class loader and its parents. */
  public static void printClassLoader() {
    PrintWriter pw = new PrintWriter(System.err);
    printClassLoader(pw);
    pw.flush();
  }

  /** Prints info on the current thread's class loader and its parents. */
  public static void printClassLoader(PrintWriter pw) {
    // The context class loader may be null, in which case the next call prints just "null".
    ClassLoader cl = Thread.currentThread().getContextClassLoader();
    pw.print("ContextClassLoader: ");
    printClassLoader(cl, pw);
  }

  /** Prints info on the given class loader and its parents. */
  public static void printClassLoader(ClassLoader cl, PrintWriter pw) {
    if (cl == null) {
      pw.println("null");
      return;
    }
    // The x == cl test stops a loader that reports itself as its own parent from looping forever.
    while (cl != null) {
      pw.println(cl.toString());  // Don't use fmt!
      if (cl instanceof java.net.URLClassLoader) {
        URL url[] = ((java.net.URLClassLoader) cl).getURLs();
        if (url == null)
          pw.println("Has empty array of URLs.");
        else {
          pw.println("Has " + url.length + "URLS:");
          for (int i=0; i<url.length; i++) 
            pw.println("\t" + url[i]);
        }
      }
      ClassLoader x = cl.getParent();
      pw.println("");
      if (x == null || x == cl) {
        pw.println("Has no parent.");
        cl = null;
      } else {
        cl = x;
        pw.println("Parent follows.");
      }
    }
  }

  
  /** Formats any Object for logging.  E.g., put arrays and Exceptions on
      multiple lines. */
  public static String fmt(Object obj) {
    // Null becomes the text "null" rather than throwing.
    if (obj == null)
      return "null";
    // Primitive arrays are not Object[], so each element type needs its own branch; the capacity
    // is only a starting size and the buffer grows as needed.
    if (obj instanceof boolean[]) {
      boolean[] la = (boolean[]) obj;
      StringBuffer sb = new StringBuffer(la.length*3+3);
      sb.append("[");
      for (int i=0; i<la.length; i++) {
        if (i > 0)
          sb.append(", ");
        sb.append(la[i]);
      }
      sb.append("]");
      return sb.toString();
    }
    // A boolean[][] is also an Object[], so this test must run first; each row is formatted by
    // recursion, e.g. {{true},{false,true}} gives "[ [true], [false, true] ]".
    if (obj instanceof boolean[][]) {  // must come before Object test!
      boolean[][] lla = (boolean[][]) obj;
      StringBuffer sb = new StringBuffer(lla.length*30+3);
      sb.append("[ ");
      for (int i=0; i<lla.length; i++) {
        if (i > 0)
          sb.append(", ");
        sb.append(fmt(lla[i]));
      }
      sb.append(" ]");
      return sb.toString();
    }
    if (obj instanceof int[]) {
      int[] ia = (int[]) obj;
      StringBuffer sb = new StringBuffer(ia.length*3+3);
      sb.append("[");
      for (int i=0; i<ia.length; i++) {
        if (i > 0)
          sb.append(", ");
        sb.append(ia[i]);
      }
      sb.append("]");
      return sb.toString();
    }
    if (obj instanceof byte[]) {
      byte  ba[] = (byte[]) obj;
      StringBuffer sb = new StringBuffer(ba.length*3+3);
      sb.append("[");
      for (int i=0; i<ba.length; i++) {
        if (i > 0)
          sb.append(", ");
        sb.append(ba[i]);
      }
      sb.append("]");
      return sb.toString();
    }
    if (obj instanceof long[]) {
      long[] la = (long[]) obj;
      StringBuffer sb = new StringBuffer(la.length*3+3);
      sb.append("[");
      for (int i=0; i<la.length; i++) {
        if (i > 0)
          sb.append(", ");
        sb.append(la[i]);
      }
      sb.append("]");
      return sb.toString();
    }
    if (obj instanceof float[]) {
      float[] fa = (float[]) obj;
      StringBuffer sb = new StringBuffer(fa.length*3+3);
      sb.append("[");
      for (int i=0; i<fa.length; i++) {
        if (i > 0)
          sb.append(", ");
        sb.append(fa[i]);
      }
      sb.append("]");
      return sb.toString();
    }
    if (obj instanceof double[]) {
      double[] da = (double[]) obj;
      StringBuffer sb = new StringBuffer(da.length*3+3);
      sb.append("[");
      for (int i=0; i<da.length; i++) {
        if (i > 0)
          sb.append(", ");
        sb.append(da[i]);
      }
      sb.append("]");
      return sb.toString();
    }
    // String[] is an Object[] too; tested first, it stays on one line with elements appended
    // directly, a null element printing as "null".
    if (obj instanceof String[]) {  // must come before Object test!
      String[] sa = (String[]) obj;
      StringBuffer sb = new StringBuffer(sa.length*3+3);
      sb.append("[");
      for (int i=0; i<sa.length; i++) {
        if (i > 0)
          sb.append(", ");
        sb.append(sa[i]);
      }
      sb.append("]");
      return sb.toString();
    }
    // Other object arrays start with "[\n" and format each element by recursion; if the text so
    // far ends in a newline, as a stack trace does, the comma goes before that newline instead of
    // appending ", ". Example: {1, 2} gives "[\n1, 2]".
    if (obj instanceof Object[]) {
      Object[] objArray = (Object[]) obj;
      StringBuffer sb = new StringBuffer(objArray.length*13+3);
      sb.append("[\n");
      for (int i=0; i<objArray.length; i++) {
        if (i > 0)
          if (sb.charAt(sb.length()-1) == '\n')
            sb.insert(sb.length()-1, ",");
          else
            sb.append(", ");
        sb.append(fmt(objArray[i]));
      }
      sb.append("]");
      return sb.toString();
    }
    if (obj instanceof java.util.Date) {
      java.util.Date date = (java.util.Date) obj;
      // Two-digit year, month, day, 24-hour time and milliseconds in the default time zone; the
      // same pattern as fmtTime.
      java.text.DateFormat df = new java.text.SimpleDateFormat("yy-MM-dd HH:mm:ss.SSS");
      return df.format(date);
    }
    // The whole linked chain is written into a StringWriter, so the result keeps its line breaks.
    if (obj instanceof Throwable) {
      Throwable thr = (Throwable) obj;
      StringWriter sw = new StringWriter();
      PrintWriter pw = new PrintWriter(sw);
      printStackTrace(thr, pw);
      pw.flush();
      return sw.toString();
    }
    if (obj instanceof ClassLoader) {
      ClassLoader cl = (ClassLoader) obj;
      StringWriter sw = new StringWriter();
      PrintWriter pw = new PrintWriter(sw);
      printClassLoader(cl, pw);
      pw.flush();
      return sw.toString();
    }

    // Every other type, collections included, falls back to its own toString.
    return obj.toString();
  }

  /** Formats a time stamp. */
  public static String fmtTime(long timeMillis) {
    java.text.DateFormat df = new java.text.SimpleDateFormat("yy-MM-dd HH:mm:ss.SSS");
    return df.format(new java.util.Date(timeMillis));
  }
  
  /** Returns current time as a nicely formatted String. */
  public static String fmtNow() {
    return fmtTime(System.currentTimeMillis());
  }

}
