// Stand-in for the application server's part of this name: a value per thread.
package com.ibm.ws.util;

public class WSThreadLocal extends ThreadLocal<Object> {
}
