/*
 * Traditional Chinese bundle for both OCSP keys, with the message codes and placeholders
 * unchanged.
 */
package com.ibm.ws.odc.sp.nls;

import java.util.ListResourceBundle;

public class Messages_zh_TW extends ListResourceBundle {
	private static final Object[][] resources = {
	    { "OCSP_Exception", "OCSP0002E: 異常狀況：{0}。" },
        { "OCSP_NodeIn2Grps", "OCSP0001E: 節點 {0} 位在二個節點群組中（{1} 和 {2}），因此將不會使用該節點。" },
	};
	public Object[][] getContents() {
		return resources;
	}
}
