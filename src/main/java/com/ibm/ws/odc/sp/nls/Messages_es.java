/*
 * Spanish bundle for both OCSP message keys, with the message codes and placeholder numbers kept
 * the same.
 */
package com.ibm.ws.odc.sp.nls;

import java.util.ListResourceBundle;

public class Messages_es extends ListResourceBundle {
	private static final Object[][] resources = {
	    { "OCSP_Exception", "OCSP0002E: Excepción: {0}." },
        { "OCSP_NodeIn2Grps", "OCSP0001E: El nodo {0} está en dos grupos de nodos, {1} y {2}, y por lo tanto no se utilizará." },
	};
	public Object[][] getContents() {
		return resources;
	}
}
