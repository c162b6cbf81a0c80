package com.ibm.ws.xd.util;

/** Times of the configuration documents, in a value and a unit code, converted to milliseconds. */
public class TimeConversionHelper {
    /** The unit codes of the configuration models' time units. */
    public static final int MILLISECONDS = 0;
    public static final int SECONDS = 1;
    public static final int MINUTES = 2;
    public static final int HOURS = 3;

    private static final int[] FACTORS = {1, 1000, 60 * 1000, 60 * 60 * 1000};

    public static int convertTimeToMilliseconds(int value, int units) {
        if (units < 0 || units >= FACTORS.length) {
            throw new IllegalArgumentException("unknown time unit code " + units);
        }
        return value * FACTORS[units];
    }
}
