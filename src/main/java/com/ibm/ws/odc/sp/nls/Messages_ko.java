/*
 * Korean bundle for both keys; the word order differs but placeholders keep their numbers.
 */
package com.ibm.ws.odc.sp.nls;

import java.util.ListResourceBundle;

public class Messages_ko extends ListResourceBundle {
	private static final Object[][] resources = {
	    { "OCSP_Exception", "OCSP0002E: 예외: {0}." },
        { "OCSP_NodeIn2Grps", "OCSP0001E: 두 개의 노드 그룹 {1} 및 {2}에 {0} 노드가 있으므로 사용하지 않습니다." },
	};
	public Object[][] getContents() {
		return resources;
	}
}
