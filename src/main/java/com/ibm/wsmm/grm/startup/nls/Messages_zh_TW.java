/*
 * Supplies the zh_TW variant of the same ARFM startup messages, keyed identically to the plain
 * Chinese bundle. ResourceBundle.getBundle tries this class before the zh bundle for a zh_TW
 * locale and makes that bundle its parent, so a key absent here resolves to the parent's text
 * instead of failing. The rows are read through getContents once, when the base class builds its
 * lookup.
 */
package com.ibm.wsmm.grm.startup.nls;

public class Messages_zh_TW extends java.util.ListResourceBundle{

	/**
	 * Returns the static array itself rather than a copy, so every lookup through this bundle sees
	 * the same rows.
	 */
	public Object[][] getContents(){
	    return resources;
	}

	/**
	 * The keys must match those used by callers and by the zh bundle; a key typed differently here
	 * is never found and the parent's text is shown instead.
	 */
	private static final Object[][] resources = {                                          
		{ "WCTL_GENLERR", "ARFM8999E: ARFM \u4e2d\u767c\u751f\u975e\u9810\u671f\u7684\u60c5\u6cc1\uff1b\u8cc7\u6599\u662f {0}\uff0c\u7570\u5e38\u72c0\u6cc1\uff08\u82e5\u6709\u7684\u8a71\uff09\u662f {1}\u3002" },
		{ "WCTL_GENLWRN", "ARFM8998W: ARFM \u4e2d\u767c\u751f\u53ef\u7591\u7684\u60c5\u6cc1\uff1b\u8cc7\u6599\u662f {0}\uff0c\u7570\u5e38\u72c0\u6cc1\uff08\u82e5\u6709\u7684\u8a71\uff09\u662f {1}\u3002" },

		{ "GRM_GetFmsFailed", "ARFM8003W: \u67e5\u95b1 FilterManagerService \u6642\u767c\u751f\u975e\u9810\u671f\u7684\u7570\u5e38\u72c0\u6cc1\uff1a{0}" },
		{ "GRM_NoConfigFile", "ARFM8001E: \u7121\u6cd5\u8b80\u53d6 ARFM \u63a7\u5236\u5668\u914d\u7f6e\u6a94 {0}\u3002" },
		{ "GRM_NoFMS", "ARFM8004I: \u56e0\u70ba\u9019\u4e0d\u662f ODR \u7a0b\u5e8f\uff0c\u5df2\u505c\u7528 ARFM \u63a7\u5236\u5668\u3002" },
		{ "GRM_NotStandAlone", "ARFM8005I: \u5df2\u505c\u7528 ARFM \u63a7\u5236\u5668\uff0c\u56e0\u70ba\u662f\u914d\u7f6e\u5728 HTTP Proxy \u904e\u6ffe\u5668\u4e2d\u57f7\u884c\u3002" },
		{ "GRM_Read0",  "ARFM8002E: \u4e0d\u80fd\u767c\u751f\u3002" },
		{ "HAC_ControllerFailed", "ARFM8027E: \u8a66\u5716\u70ba Cell {1} \u4e2d\u7684\u7bc0\u9ede\u7fa4\u7d44 {0} \u5efa\u7acb ARFM \u63a7\u5236\u5668\u7684\u5be6\u4f8b\uff0c\u7d50\u679c\u767c\u751f\u975e\u9810\u671f\u7684\u5931\u6557\uff1a{2}\u3002" },
		{ "HAC_FindTreeFailed", "ARFM8021E: \u7121\u6cd5\u53d6\u5f97 ODC \u6a39\u72c0\u7d50\u69cb\uff1a{0}" },
		{ "HAC_HamStarting", "ARFM8023I: \u6b63\u5728\u70ba Cell {0} \u4e2d\u7684\u7bc0\u9ede\u7fa4\u7d44 {1} \u555f\u52d5 ARFM \u63a7\u5236\u5668\uff0c\u56e0\u70ba\u9019\u662f\u7531 HA-Manager \u555f\u52d5\u3002" },
		{ "HAC_HamStopping", "ARFM8024I: \u6b63\u5728\u70ba Cell {0} \u4e2d\u7684\u7bc0\u9ede\u7fa4\u7d44 {1} \u505c\u6b62 ARFM \u63a7\u5236\u5668\uff0c\u56e0\u70ba\u9019\u662f\u7531 HA-Manager \u53d6\u6d88\u555f\u52d5\u3002" },
		{ "HAC_OdcStarting", "ARFM8028I: \u6b63\u5728\u70ba Cell {0} \u4e2d\u7684\u7bc0\u9ede\u7fa4\u7d44 {1} \u555f\u52d5 ARFM \u63a7\u5236\u5668\uff0c\u56e0\u70ba\u300c\u96a8\u9700\u61c9\u8b8a\u914d\u7f6e (ODC)\u300d\u767c\u751f\u8b8a\u66f4\u3002" },
		{ "HAC_OdcStopping", "ARFM8029I: \u6b63\u5728\u70ba Cell {0} \u4e2d\u7684\u7bc0\u9ede\u7fa4\u7d44 {1} \u505c\u6b62 ARFM \u63a7\u5236\u5668\uff0c\u56e0\u70ba\u300c\u96a8\u9700\u61c9\u8b8a\u914d\u7f6e (ODC)\u300d\u767c\u751f\u8b8a\u66f4\u3002" },
		{ "HAC_ReadTreeFailed", "ARFM8022E: \u7121\u6cd5\u8b80\u53d6 ODC \u6a39\u72c0\u7d50\u69cb\uff1a{0}" },
		{ "HAC_UnknownChange", "ARFM8026W: \u4e0d\u660e\u7684\u62d3\u8e7c\u8b8a\u66f4\u4e8b\u4ef6 {0}\u3002" },
		{ "HAC_UnknownEdge", "ARFM8025W: \u4e0d\u660e\u7684\u9031\u908a\u8b8a\u66f4\u4e8b\u4ef6 {0}\u3002" },
		{ "TT1_err", "ARFM8501E: \u53c3\u6578\u932f\u8aa4\uff0c{0}" },
	};
}
