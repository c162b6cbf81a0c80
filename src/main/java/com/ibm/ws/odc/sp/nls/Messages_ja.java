/*
 * Japanese bundle for both OCSP message keys; the placeholders {0}–{2} keep their numbers.
 */
package com.ibm.ws.odc.sp.nls;

import java.util.ListResourceBundle;

public class Messages_ja extends ListResourceBundle {
	private static final Object[][] resources = {
	    { "OCSP_Exception", "OCSP0002E: 例外: {0}" },
        { "OCSP_NodeIn2Grps", "OCSP0001E: ノード {0} が 2 つのノード・グループ {1} および {2} にあるため、使用されません。" },
	};
	public Object[][] getContents() {
		return resources;
	}
}
