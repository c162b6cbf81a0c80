/*
 * German bundle for the same two message keys, keeping the OCSP codes and the {0}–{2}
 * placeholders.
 */
package com.ibm.ws.odc.sp.nls;

import java.util.ListResourceBundle;

public class Messages_de extends ListResourceBundle {
	private static final Object[][] resources = {
	    { "OCSP_Exception", "OCSP0002E: Ausnahme: {0}" },
        { "OCSP_NodeIn2Grps", "OCSP0001E: Der Knoten {0} gehört zu zwei Knotengruppen, {1} und {2}, und wird deshalb nicht verwendet." },
	};
	public Object[][] getContents() {
		return resources;
	}
}
