package com.ibm.wsmm.common;

import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * Formatting helpers for trace.
 */
public class WsmmUtils {

    /** The throwable with its stack trace, as one string. */
    public static String fmt(Throwable t) {
        StringWriter out = new StringWriter();
        t.printStackTrace(new PrintWriter(out));
        return out.toString();
    }
}
