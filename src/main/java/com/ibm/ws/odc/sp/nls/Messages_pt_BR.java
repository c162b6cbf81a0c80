/*
 * Brazilian Portuguese bundle for both OCSP keys, keeping the message codes and the {0}–{2}
 * placeholders.
 */
package com.ibm.ws.odc.sp.nls;

import java.util.ListResourceBundle;

public class Messages_pt_BR extends ListResourceBundle {
	private static final Object[][] resources = {
	    { "OCSP_Exception", "OCSP0002E: Exceção: {0}." },
        { "OCSP_NodeIn2Grps", "OCSP0001E: O nó {0} encontra-se em dois grupos de nós, {1} e {2} e, portanto, não será utilizado." },
	};
	public Object[][] getContents() {
		return resources;
	}
}
