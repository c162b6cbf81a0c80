/*
 * French bundle for the two message keys, keeping the OCSP codes and the {0}–{2} placeholder
 * positions unchanged.
 */
package com.ibm.ws.odc.sp.nls;

import java.util.ListResourceBundle;

public class Messages_fr extends ListResourceBundle {
	private static final Object[][] resources = {
	    { "OCSP_Exception", "OCSP0002E: Exception : {0}." },
        { "OCSP_NodeIn2Grps", "OCSP0001E: Le noeud {0} se trouve dans deux groupes de noeuds, {1} et {2}, et ne sera donc pas utilisé." },
	};
	public Object[][] getContents() {
		return resources;
	}
}
