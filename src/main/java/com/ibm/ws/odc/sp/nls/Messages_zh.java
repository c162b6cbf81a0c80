/*
 * Simplified Chinese bundle for both keys, keeping the OCSP codes and the placeholder numbers.
 */
package com.ibm.ws.odc.sp.nls;

import java.util.ListResourceBundle;

public class Messages_zh extends ListResourceBundle {
	private static final Object[][] resources = {
	    { "OCSP_Exception", "OCSP0002E: 异常：{0}。" },
        { "OCSP_NodeIn2Grps", "OCSP0001E: 节点 {0} 在两个节点组（{1} 和 {2}）中，因此将不使用该节点。" },
	};
	public Object[][] getContents() {
		return resources;
	}
}
