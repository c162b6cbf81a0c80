/*
 * Default resource bundle mapping the two OCSP message keys to English templates with positional
 * {0}–{2} placeholders.
 */
package com.ibm.ws.odc.sp.nls;

import java.util.ListResourceBundle;

public class Messages extends ListResourceBundle {
	private static final Object[][] resources = {
	    { "OCSP_Exception", "OCSP0002E: Exception: {0}." },
        { "OCSP_NodeIn2Grps", "OCSP0001E: Node {0} is in two node groups, {1} and {2}, and will therefore not be used." },
	};
	public Object[][] getContents() {
		return resources;
	}
}
