// Stand-in for the application server's part of this name: first-failure data capture.
package com.ibm.ws.ffdc;

public class FFDCFilter {
    public static void processException(Throwable t, String sourceId, String probeId) {
        processException(t, sourceId, probeId, null);
    }

    public static void processException(Throwable t, String sourceId, String probeId, Object callerThis) {
        System.err.println("FFDC " + sourceId + " probe " + probeId + ": " + t);
        if (Boolean.getBoolean("xd.ffdc.stack")) {
            t.printStackTrace();
        }
    }
}
