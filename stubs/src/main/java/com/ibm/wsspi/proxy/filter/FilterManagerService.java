// Stand-in for the application server's part of this name: the proxy filter service, present only in an on-demand router.
package com.ibm.wsspi.proxy.filter;

/** The launcher registers one in a server whose serverindex.xml entry is an ONDEMAND_ROUTER; no member is called. */
public interface FilterManagerService {
}
