/*
 * Static helpers for placement code: printing exception chains and class loader hierarchies to
 * standard error, concatenating and searching arrays, reusing numeric arrays when their sizes
 * match, and formatting arrays and dates as readable strings. The methods share no state except
 * the timestamp format df1, which fmt uses for Date values. printStackTrace calls printClassLoader
 * when a class-loading failure appears in the chain. updateOrCopy_IA and updateOrCopy_DA build on
 * the matching allocOrReuse methods.
 */
package com.ibm.ws.xd.placement.common;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.UndeclaredThrowableException;
import java.net.URL;
import java.net.URLClassLoader;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.Vector;

import javax.management.MBeanException;

/**
 * Placement code common utilities
 */
public class PlmtUtils
{

	public static final String classWeightPrefix = "class-weight-";

	/**
	 * Replaces only the first occurrence of sOld, so replace("a-b-c", "-", "+") returns "a+b-c";
	 * when sOld is absent the same string comes back unchanged.
	 */
	public static String replace(String s, String sOld, String sNew)
	{
	    int iStart = s.indexOf(sOld);
	    if (iStart < 0) return s;
        return s.substring(0,iStart)+sNew+s.substring(iStart+sOld.length());
	}

	/**
	 * Prints t, then moves to the throwable wrapped inside it through that wrapper type's own
	 * getter, printing after each step whether another linked exception follows. The loop ends at
	 * the first throwable that is none of the four wrapper types, so causes reachable only through
	 * getCause are not followed.
	 */
	public static void printStackTrace(Throwable t)
	{
		while (t != null) {
			t.printStackTrace();
			
			if (t instanceof InvocationTargetException) {
				t = ((InvocationTargetException)t).getTargetException();
			} else if (t instanceof MBeanException) {
				t = ((MBeanException)t).getTargetException();
			} else if (t instanceof ClassNotFoundException) {
				t = ((ClassNotFoundException)t).getException();
				// A ClassNotFoundException also dumps the context class loader chain, so the
				// loaders in effect appear next to the failure.
				printClassLoader();
			} else if (t instanceof UndeclaredThrowableException) {
				t = ((UndeclaredThrowableException)t).getUndeclaredThrowable();
			} else {
				// NoClassDefFoundError ends the chain like any other unwrapped throwable, but it
				// still dumps the class loaders first.
				if (t instanceof NoClassDefFoundError)
				    printClassLoader();
				t = null;
			}
			
			System.err.println("");
			if (t != null) {
				System.err.println("Linked exception:");
			} else {
				System.err.println("No linked exception.");
			}
		}
		System.err.println("");
	}

	/**
	 * Walks from the current thread's context class loader up through getParent, printing each
	 * loader and, for URLClassLoader instances, every URL it searches.
	 */
	public static void printClassLoader()
	{
		ClassLoader cl = Thread.currentThread().getContextClassLoader();
		while (cl != null) {
			System.err.println("ContextClassLoader: " + cl);
			if ((cl instanceof URLClassLoader)) {
				URL[] urls = ((URLClassLoader)cl).getURLs();
				if (urls != null) {
					System.err.println("Has " + urls.length + "URLS:");
					for (int j = 0; j < urls.length; j++) {
						System.err.println("\t" + urls[j]);
					}
				}
			}
			
			ClassLoader parent = cl.getParent();
			System.err.println("");
			
			// Stops when a loader has no parent or reports itself as its own parent, which keeps
			// the walk from looping on such a loader.
			if (parent != null && parent != cl) {
				cl = parent;
				System.err.println("Parent follows.");
			} else {
				System.err.println("Has no parent.");
				cl = null;
			}
		}
	}
	
	/**
	 * Returns a new array holding all of ia followed by all of b, for example {1,2} and {3} give
	 * {1,2,3}; neither input is changed.
	 */
	public static int[] concat_IA(int[] ia, int[] b)
	{
		int numA = ia.length;
		int numB = b.length;
		int[] result = new int[numA+numB];
		for (int i=0; i<numA; i++) {
			result[i] = ia[i];
		}
		for (int i=0; i<numB; i++) {
			result[numA + i] = b[i];
		}
		return result;
	}
	
	public static String[] concat_SA(String[] a, String[] b)
	{
		int numA = a.length;
		int numB = b.length;
		String[] result = new String[numA+numB];
		for (int i=0; i<numA; i++) {
			result[i] = a[i];
		}
		for (int i=0; i<numB; i++) {
			result[numA + i] = b[i];
		}
		return result;
	}

	/**
	 * Linear search for the first element equal to s, where a null s matches a null element;
	 * returns -1 when nothing matches.
	 */
	public static int indexOf_SA(String[] a, String s)
	{
		for (int i=0; i<a.length; i++) {
			if (s == null ? a[i]==null : s.equals(a[i]))
				return i;
		}
		return -1;
	}
	
	public static int indexOf(Object[] a, Object s)
	{
		for (int i=0; i<a.length; i++) {
			if (s == null ? a[i]==null : s.equals(a[i]))
				return i;
		}
		return -1;
	}
	
	/**
	 * Maps each name in b to its position in a, with -1 where it is absent, so a={"x","y"} and
	 * b={"y","z"} give {1,-1}.
	 */
	public static int[] indexOf_SA_SA(String[] a, String[] b)
	{
		int[] result = new int[b.length];
		for (int i=0; i<result.length; i++) {
			result[i] = indexOf_SA(a, b[i]);
		}
		return result;
	}

	public static Vector SA_to_VS(String[] a)
	{
		return new Vector(Arrays.asList((Object[])a));
	}
	
	/**
	 * Returns old itself only when it exists with exactly n elements, keeping its previous
	 * contents; null or any other length yields a new zero-filled array.
	 */
	public static int[] allocOrReuse_IA(int[] old, int n)
	{
		if (old == null || old.length != n)
			return new int[n];
		return old;
	}

	public static double[] allocOrReuse_DA(double[] old, int n)
	{
		if (old == null || old.length != n)
			return new double[n];
		return old;
	}

	/**
	 * Copies b into old when old already has b's length, otherwise into a new array, so callers
	 * must keep the returned array rather than assume old was updated.
	 */
	public static int[] updateOrCopy_IA(int[] old, int[] b)
	{
		int[] x = allocOrReuse_IA(old, b.length);
		for (int i=0; i<b.length; i++) {
			x[i] = b[i];
		}
		return x;
	}
	
	public static double[] updateOrCopy_DA(double[] old, double[] b)
	{
		double[] x = allocOrReuse_DA(old, b.length);
		for (int i=0; i<b.length; i++) {
			x[i] = b[i];
		}
		return x;
	}
	
	public static int min(int a, int b)
	{
		return a < b ? a : b;
	}

	public static int max(int a, int b)
	{
		return a > b ? a : b;
	}

    public static float max(float a, float b)
    {
        return a > b ? a : b;
    }

	// Format used for timestamps
	public static final SimpleDateFormat df1 = new SimpleDateFormat("yy-MM-dd HH:mm:ss.SSS");
	
	/**
	 * Format an object so that arrays are better formatted.
	 * The format is intended for reading (debugging, etc.).
	 * @param o
	 * @return formatted string
	 */
	public static String fmt(Object o)
	{
		if (o == null)
			return "null";
		// Each primitive array type needs its own branch because int[] and the like are not
		// Object[]; elements are joined as "[a, b, c]".
		if (o instanceof boolean[]) {
			boolean[] a = (boolean[])o;
			StringBuffer sb = new StringBuffer(3 + a.length * 3);
			sb.append("[");
			for (int i=0; i<a.length; i++) {
				if (i>0) sb.append(", ");
				sb.append(a[i]);
			}
			sb.append("]");
			return sb.toString();
		}
		if (o instanceof int[]) {
			int[] a = (int[])o;
			StringBuffer sb = new StringBuffer(3 + a.length * 3);
			sb.append("[");
			for (int i=0; i<a.length; i++) {
				if (i>0) sb.append(", ");
				sb.append(a[i]);
			}
			sb.append("]");
			return sb.toString();
		}
		if (o instanceof long[]) {
			long[] a = (long[])o;
			StringBuffer sb = new StringBuffer(3 + a.length * 3);
			sb.append("[");
			for (int i=0; i<a.length; i++) {
				if (i>0) sb.append(", ");
				sb.append(a[i]);
			}
			sb.append("]");
			return sb.toString();
		}
		if (o instanceof float[]) {
			float[] a = (float[])o;
			StringBuffer sb = new StringBuffer(3 + a.length * 3);
			sb.append("[");
			for (int i=0; i<a.length; i++) {
				if (i>0) sb.append(", ");
				sb.append(a[i]);
			}
			sb.append("]");
			return sb.toString();
		}
		if (o instanceof double[]) {
			double[] a = (double[])o;
			StringBuffer sb = new StringBuffer(3 + a.length * 3);
			sb.append("[");
			for (int i=0; i<a.length; i++) {
				if (i>0) sb.append(", ");
				sb.append(a[i]);
			}
			sb.append("]");
			return sb.toString();
		}
		// String[] is matched before the general Object[] branch so string elements are appended
		// directly instead of going through fmt.
		if (o instanceof String[]) {
			String[] a = (String[])o;
			StringBuffer sb = new StringBuffer(3 + a.length * 3);
			sb.append("[");
			for (int i=0; i<a.length; i++) {
				if (i>0) sb.append(", ");
				sb.append(a[i]);
			}
			sb.append("]");
			return sb.toString();
		}
		// Other object arrays recurse through fmt, so nested arrays and dates inside them are
		// formatted too, for example an Object[] holding {1,2} and null prints as "[[1, 2],
		// null]".
		if (o instanceof Object[]) {
			Object[] a = (Object[])o;
			StringBuffer sb = new StringBuffer(3 + a.length * 30);
			sb.append("[");
			for (int i=0; i<a.length; i++) {
				if (i>0) sb.append(", ");
				sb.append(fmt(a[i]));
			}
			sb.append("]");
			return sb.toString();
		}
		if (o instanceof Date) {
			Date date = (Date)o;
			return df1.format(date);
		}
		// Anything that is not an array or Date falls back to its own toString.
		return o.toString();
	}
	
}
