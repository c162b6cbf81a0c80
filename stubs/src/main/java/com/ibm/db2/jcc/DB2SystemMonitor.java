// Stand-in for the application server's part of this name: the vendor driver's system monitor.
package com.ibm.db2.jcc;

public interface DB2SystemMonitor {
}
