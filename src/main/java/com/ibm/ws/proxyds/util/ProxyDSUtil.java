package com.ibm.ws.proxyds.util;

import javax.transaction.xa.XAResource;

/**
 * Formatting helpers for the trace of the proxy data source.
 */
public class ProxyDSUtil {

    /**
     * Returns "null" for null, the elements of an array in brackets, and class@identity hash
     * code for any other object, so tracing never calls a driver's own toString.
     */
    public static String toString(Object o) {
        if (o == null)
            return "null";
        if (o instanceof Object[]) {
            Object[] array = (Object[]) o;
            StringBuffer strBuff = new StringBuffer("[");
            for (int i = 0; i < array.length; i++)
                strBuff.append(i == 0 ? "" : ", ").append(toString(array[i]));
            return strBuff.append("]").toString();
        }
        return o.getClass().getName() + '@' + Integer.toHexString(System.identityHashCode(o));
    }

    /**
     * Names the flags of XAResource.recover: TMNOFLAGS, TMSTARTRSCAN, TMENDRSCAN or both joined
     * by '|'; any other value is given in hex.
     */
    public static String getXAResourceRecoverFlagString(int flag) {
        switch (flag) {
            case XAResource.TMNOFLAGS:
                return "TMNOFLAGS";
            case XAResource.TMSTARTRSCAN:
                return "TMSTARTRSCAN";
            case XAResource.TMENDRSCAN:
                return "TMENDRSCAN";
            case XAResource.TMSTARTRSCAN | XAResource.TMENDRSCAN:
                return "TMSTARTRSCAN|TMENDRSCAN";
            default:
                return "0x" + Integer.toHexString(flag);
        }
    }
}
