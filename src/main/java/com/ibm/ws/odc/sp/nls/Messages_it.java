/*
 * Italian bundle for both OCSP keys, with the same message codes and the same numbered
 * placeholders.
 */
package com.ibm.ws.odc.sp.nls;

import java.util.ListResourceBundle;

public class Messages_it extends ListResourceBundle {
	private static final Object[][] resources = {
	    { "OCSP_Exception", "OCSP0002E: Eccezione: {0}." },
        { "OCSP_NodeIn2Grps", "OCSP0001E: Il nodo {0} è in due gruppi di nodi, {1} e {2} e, di conseguenza, non verrà utilizzato." },
	};
	public Object[][] getContents() {
		return resources;
	}
}
