/*
 * Supplies the Chinese-language message texts for the ARFM startup code through the standard
 * ResourceBundle mechanism. The base class calls getContents to build its key lookup on first use,
 * so the array below is the only source of texts, and callers fill the numbered placeholders
 * themselves.
 */
package com.ibm.wsmm.grm.startup.nls;

/**
 * ResourceBundle.getBundle picks this class for locales whose language is zh, and a more specific
 * bundle falls back to it for any key it lacks.
 */
public class Messages_zh extends java.util.ListResourceBundle{

	public Object[][] getContents(){
	    return resources;
	}

	/**
	 * Each row pairs a key with its text; a null in any row makes the base class throw
	 * NullPointerException while loading, and a repeated key keeps only its last text.
	 */
	private static final Object[][] resources = {                                          
		{ "WCTL_GENLERR", "ARFM8999E: ARFM \u4e2d\u53d1\u751f\u610f\u5916\u4e8b\u4ef6\uff1b\u6570\u636e\u4e3a {0}\uff0c\u800c\u5f02\u5e38\uff08\u5982\u679c\u6709\uff09\u4e3a {1}\u3002" },
		{ "WCTL_GENLWRN", "ARFM8998W: ARFM \u4e2d\u53d1\u751f\u53ef\u7591\u4e8b\u4ef6\uff1b\u6570\u636e\u4e3a {0} \u800c\u5f02\u5e38\uff08\u5982\u679c\u6709\uff09\u4e3a {1}\u3002" },

		{ "GRM_GetFmsFailed", "ARFM8003W: \u67e5\u627e FilterManagerService \u65f6\u53d1\u751f\u610f\u5916\u5f02\u5e38\uff1a{0}" },
		{ "GRM_NoConfigFile", "ARFM8001E: \u65e0\u6cd5\u8bfb\u53d6 ARFM \u63a7\u5236\u5668\u914d\u7f6e\u6587\u4ef6 {0}\u3002" },
		{ "GRM_NoFMS", "ARFM8004I: \u7531\u4e8e\u8fd9\u4e0d\u662f\u4e00\u4e2a ODR \u8fdb\u7a0b\uff0c\u5bfc\u81f4 ARFM \u63a7\u5236\u5668\u88ab\u7981\u7528\u3002" },
		{ "GRM_NotStandAlone", "ARFM8005I: \u7531\u4e8e ARFM \u63a7\u5236\u5668\u914d\u7f6e\u4e3a\u5728 HTTP \u4ee3\u7406\u8fc7\u6ee4\u5668\u4e2d\u8fd0\u884c\uff0c\u5bfc\u81f4\u5b83\u88ab\u7981\u7528\u3002" },
		{ "GRM_Read0",  "ARFM8002E: \u65e0\u6cd5\u53d1\u751f\u3002" },
		{ "HAC_ControllerFailed", "ARFM8027E: \u5bf9\u5355\u5143 {1} \u4e2d\u8282\u70b9\u7ec4 {0} \u7684 ARFM \u63a7\u5236\u5668\u8fdb\u884c\u5b9e\u4f8b\u5316\u7684\u5c1d\u8bd5\u906d\u9047\u610f\u5916\u6545\u969c\uff1a{2}\u3002" },
		{ "HAC_FindTreeFailed", "ARFM8021E: \u65e0\u6cd5\u83b7\u53d6 ODC \u6811\uff1a{0}" },
		{ "HAC_HamStarting", "ARFM8023I: \u7531\u4e8e\u88ab HA \u7ba1\u7406\u5668\u6fc0\u6d3b\uff0c\u6b63\u5728\u542f\u52a8\u5355\u5143 {0} \u4e2d\u8282\u70b9\u7ec4 {1} \u7684 ARFM \u63a7\u5236\u5668\u3002" },
		{ "HAC_HamStopping", "ARFM8024I: \u7531\u4e8e\u88ab HA \u7ba1\u7406\u5668\u505c\u7528\uff0c\u6b63\u5728\u505c\u6b62\u5355\u5143 {0} \u4e2d\u8282\u70b9\u7ec4 {1} \u7684 ARFM \u63a7\u5236\u5668\u3002" },
		{ "HAC_OdcStarting", "ARFM8028I: \u7531\u4e8e On-Demand \u914d\u7f6e\uff08ODC\uff09\u66f4\u6539\uff0c\u6b63\u5728\u542f\u52a8\u5355\u5143 {0} \u4e2d\u8282\u70b9\u7ec4 {1} \u7684 ARFM \u63a7\u5236\u5668\u3002" },
		{ "HAC_OdcStopping", "ARFM8029I: \u7531\u4e8e On-Demand \u914d\u7f6e\uff08ODC\uff09\u66f4\u6539\uff0c\u6b63\u5728\u505c\u6b62\u5355\u5143 {0} \u4e2d\u8282\u70b9\u7ec4 {1} \u7684 ARFM \u63a7\u5236\u5668\u3002" },
		{ "HAC_ReadTreeFailed", "ARFM8022E: \u65e0\u6cd5\u8bfb\u53d6 ODC \u6811\uff1a{0}" },
		{ "HAC_UnknownChange", "ARFM8026W: \u672a\u77e5\u62d3\u6251\u66f4\u6539\u4e8b\u4ef6 {0}\u3002" },
		{ "HAC_UnknownEdge", "ARFM8025W: \u672a\u77e5\u8fb9\u754c\u66f4\u6539\u4e8b\u4ef6 {0}\u3002" },
		{ "TT1_err", "ARFM8501E: \u4e00\u4e2a\u53c2\u6570\u7684\u9519\u8bef\uff0c{0}" },
	};
}
