// Stand-in for the application server's part of this name: the clone id of a cluster member, encoded from its unique id.
package com.ibm.ws.webcontainer.util;

public class EncodeCloneID {
    /** A short base-32 text: the unique id's number, or its hash when it is not a number. */
    public static String encodeString(String uniqueId) {
        long n = uniqueId.matches("\\d{1,18}") ? Long.parseLong(uniqueId) : uniqueId.hashCode() & 0xffffffffL;
        return Long.toString(n, 32);
    }
}
