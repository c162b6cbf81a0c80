// Stand-in for the application server's part of this name: trace and messages.
package com.ibm.ejs.ras;

import java.text.MessageFormat;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.MissingResourceException;

public class Tr {
    public static TraceComponent register(Class<?> c, String group, String bundleName) {
        return register(c.getName(), group, bundleName);
    }

    public static TraceComponent register(String name, String group, String bundleName) {
        return new TraceComponent(name, group, bundleName);
    }

    public static void debug(TraceComponent tc, String msg) { trace(tc, "D", msg, null); }
    public static void debug(TraceComponent tc, String msg, Object o) { trace(tc, "D", msg, o); }
    public static void entry(TraceComponent tc, String msg) { trace(tc, ">", msg, null); }
    public static void entry(TraceComponent tc, String msg, Object o) { trace(tc, ">", msg, o); }
    public static void exit(TraceComponent tc, String msg) { trace(tc, "<", msg, null); }
    public static void exit(TraceComponent tc, String msg, Object o) { trace(tc, "<", msg, o); }
    public static void event(TraceComponent tc, String msg) { trace(tc, "E", msg, null); }
    public static void event(TraceComponent tc, String msg, Object o) { trace(tc, "E", msg, o); }

    public static void info(TraceComponent tc, String key) { message(tc, "I", key, null); }
    public static void info(TraceComponent tc, String key, Object o) { message(tc, "I", key, o); }
    public static void audit(TraceComponent tc, String key) { message(tc, "A", key, null); }
    public static void audit(TraceComponent tc, String key, Object o) { message(tc, "A", key, o); }
    public static void warning(TraceComponent tc, String key) { message(tc, "W", key, null); }
    public static void warning(TraceComponent tc, String key, Object o) { message(tc, "W", key, o); }
    public static void error(TraceComponent tc, String key) { message(tc, "E", key, null); }
    public static void error(TraceComponent tc, String key, Object o) { message(tc, "E", key, o); }
    public static void fatal(TraceComponent tc, String key) { message(tc, "F", key, null); }
    public static void fatal(TraceComponent tc, String key, Object o) { message(tc, "F", key, o); }

    private static Object[] args(Object o) {
        return o == null ? new Object[0] : o instanceof Object[] ? (Object[]) o : new Object[] {o};
    }

    private static void trace(TraceComponent tc, String level, String msg, Object o) {
        if (tc.isDebugEnabled()) {
            print(tc, level, o == null ? msg : msg + " " + Arrays.deepToString(args(o)));
        }
    }

    private static void message(TraceComponent tc, String level, String key, Object o) {
        Object[] args = args(o);
        String text;
        try {
            text = MessageFormat.format(tc.bundle.getString(key), args);
        } catch (NullPointerException | MissingResourceException | IllegalArgumentException e) {
            text = args.length == 0 ? key : key + " " + Arrays.deepToString(args);
        }
        print(tc, level, text);
    }

    /**
     * Every level, trace and message alike, goes to standard output in one line format in this
     * stub, whereas the server writes trace to its trace log and messages to its system logs.
     */
    private static synchronized void print(TraceComponent tc, String level, String text) {
        String time = new SimpleDateFormat("yy/MM/dd HH:mm:ss:SSS").format(new Date());
        String name = tc.name.substring(tc.name.lastIndexOf('.') + 1);
        System.out.println("[" + time + "] " + name + " " + level + " " + text);
    }
}
