package com.ibm.wsmm.common;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.Arrays;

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

    public static String fmt(Object[] a) {
        return Arrays.toString(a);
    }

    public static String fmt(float[] a) {
        return Arrays.toString(a);
    }
}
