/*
 * Supplies the DWLM error messages for the Japanese locale as a java.util.ListResourceBundle.
 * ResourceBundle.getBundle picks this class by its _ja suffix and reads the key/value pairs from
 * getContents into its own lookup map. Callers then fetch a message by key. Each value begins with
 * a message ID such as DWLM0002E, and the {0} and {1} markers are positional slots filled from the
 * caller's arguments when the text is formatted. Keys are matched as exact strings, so each key
 * here must be spelled exactly as the code that looks it up spells it.
 */
package com.ibm.ws.dwlm.nls;

import java.util.ListResourceBundle;

/**
 * A lookup for a key that this table lacks goes on to the parent bundle in the chain that
 * getBundle builds. getString throws MissingResourceException only when no bundle in that chain
 * has the key. The slot count in each value has to match the arguments the caller passes:
 * DWLM_WCCM_ERROR uses {0} and {1}, while DWLM_DISABLE_GROUP_EXCEPTION uses only {0}.
 */
public class Messages_ja extends ListResourceBundle {

    // ===========================
    // TO ADD A NEW MESSAGE:
    //    Simply new a <key,value> pair into resources.
    //    Key must be same as the key defined in source code.
    //    Value must be same as the message defined in source code.
    //    You should also specify the message level and the correct parameters here.
    //
    // For example,
    //    {"your.class.method.error1", 
    //        "CWLEI1XXXX: error1 has happened due to parameter {0}."
    //    },
    // ===========================
    private static final Object[][] resources = {
        {"DWLM_PMI_ERR", "DWLM0002E: \u30af\u30e9\u30b9\u30bf\u30fc\u7528\u306b PMI \u3092\u69cb\u6210\u4e2d\u306b\u4f8b\u5916\u304c\u767a\u751f\u3057\u307e\u3057\u305f\u3002clusterName={0}\u3002"},
	{"DWLM_GET_CLSTRS_ERR","DWLM0004E: \u30af\u30e9\u30b9\u30bf\u30fc MBean \u304b\u3089\u306e\u30af\u30e9\u30b9\u30bf\u30fc\u306e\u691c\u7d22\u3067\u30a8\u30e9\u30fc\u304c\u767a\u751f\u3057\u307e\u3057\u305f\u3002"},
	{"DWLM_GET_CLSTR_ERR", "DWLM0005E: \u30af\u30e9\u30b9\u30bf\u30fc MBean \u304b\u3089\u306e\u30af\u30e9\u30b9\u30bf\u30fc\u306e\u691c\u7d22\u3067\u30a8\u30e9\u30fc\u304c\u767a\u751f\u3057\u307e\u3057\u305f\u3002clusterName={0}\u3002"},
	{"DWLM_GET_CLSTR_MGR_ERR", "DWLM0006E: \u30af\u30e9\u30b9\u30bf\u30fc\u30fb\u30de\u30cd\u30fc\u30b8\u30e3\u30fc MBean \u306e\u691c\u51fa\u3067\u30a8\u30e9\u30fc\u304c\u767a\u751f\u3057\u307e\u3057\u305f\u3002"},
	{"DWLM_INV_ATT_ERR", "DWLM0007E: \u30af\u30e9\u30b9\u30bf\u30fc\u3092\u30af\u30e9\u30b9\u30bf\u30fc\u30fb\u30d0\u30e9\u30f3\u30b9 Bean \u306b\u8ffd\u52a0\u4e2d\u306e\u7121\u52b9\u306a\u5c5e\u6027\u4f8b\u5916\u304c\u767a\u751f\u3057\u307e\u3057\u305f\u3002"},
	{"DWLM_ENBL_NT_ERR", "DWLM0008E: \u901a\u77e5\u306e\u4f7f\u7528\u53ef\u80fd\u5316\u4e2d\u306b\u30a8\u30e9\u30fc\u304c\u767a\u751f\u3057\u307e\u3057\u305f\u3002"},
	{"DWLM_APMI_ERR", "DWLM0003E: \u975e\u540c\u671f PMI \u306b\u5bfe\u3059\u308b\u767b\u9332\u89e3\u9664\u3067\u30a8\u30e9\u30fc\u304c\u767a\u751f\u3057\u307e\u3057\u305f\u3002serverPath={0}\u3002"},
	{"DWLM_APMI2_ERR", "DWLM0009E: \u975e\u540c\u671f PMI \u306b\u5bfe\u3059\u308b\u767b\u9332\u3067\u30a8\u30e9\u30fc\u304c\u767a\u751f\u3057\u307e\u3057\u305f\u3002serverPath={0}\u3002"},
	{"DWLM_CM_ERR", "DWLM0001E: \u30af\u30e9\u30b9\u30bf\u30fc\u30fb\u30e1\u30f3\u30d0\u30fc\u306e\u53d6\u5f97\u3067\u30a8\u30e9\u30fc\u304c\u767a\u751f\u3057\u307e\u3057\u305f\u3002clusterMembername={0}\u3002"},
    {"DWLM_SET_WGHT_ERR", "DWLM0011E: \u30af\u30e9\u30b9\u30bf\u30fc\u30fb\u30e1\u30f3\u30d0\u30fc\u30fb\u30a6\u30a7\u30a4\u30c8\u306e\u8a2d\u5b9a\u3067\u30a8\u30e9\u30fc\u304c\u767a\u751f\u3057\u307e\u3057\u305f\u3002"},
    {"DWLM_WLMC_RGSTR_ERR", "DWLM0010E: WLM \u30b3\u30f3\u30c8\u30ed\u30fc\u30e9\u30fc\u3068\u3057\u3066\u306e\u767b\u9332\u4e2d\u306b\u30a8\u30e9\u30fc\u304c\u767a\u751f\u3057\u307e\u3057\u305f\u3002"},
    {"DWLM_WCCM_ERROR", "DWLM0012E: \u30c8\u30c3\u30d7\u30ec\u30d9\u30eb WCCM \u30aa\u30d6\u30b8\u30a7\u30af\u30c8\u306e\u3001URI={0} \u306e\u30ea\u30dd\u30b8\u30c8\u30ea\u30fc\u304b\u3089\u306e\u53d6\u5f97\u3067\u4f8b\u5916\u304c\u767a\u751f\u3057\u307e\u3057\u305f\u3002  \u4f8b\u5916 = {1}"},
    {"DWLM_ADMCL_ERROR", "DWLM0013E: \u30ce\u30fc\u30c9 = {0} \u306e AdminClient \u53d6\u5f97\u3067\u30a8\u30e9\u30fc\u304c\u767a\u751f\u3057\u307e\u3057\u305f\u3002 \u4f8b\u5916 = {1}"},
    {"DWLM_MAL_ERROR", "DWLM0014E: queryString = {0} \u3067\u30aa\u30d6\u30b8\u30a7\u30af\u30c8\u540d\u3092\u4f5c\u6210\u4e2d\u306b\u8aa4\u3063\u305f\u5f62\u5f0f\u306e\u4f8b\u5916\u304c\u767a\u751f\u3057\u307e\u3057\u305f\u3002 \u4f8b\u5916 = {1}"},
    {"DWLM_CON_ERROR", "DWLM0015E: \u30aa\u30d6\u30b8\u30a7\u30af\u30c8\u540d ac = {0} \u306e\u7167\u4f1a\u4e2d\u306b\u30b3\u30cd\u30af\u30bf\u30fc\u4f8b\u5916\u304c\u767a\u751f\u3057\u307e\u3057\u305f\u3002 \u4f8b\u5916 = {1}"},
    {"DWLM_CONS_THROW", "DWLM0016E: \u30b3\u30f3\u30b7\u30e5\u30fc\u30de\u30fc = {0} \u306e\u901a\u77e5\u4e2d\u306b\u30b9\u30ed\u30fc\u53ef\u80fd\u306a\u4f8b\u5916\u3092\u30ad\u30e3\u30c3\u30c1\u3057\u307e\u3057\u305f\u3002 \u30b9\u30ed\u30fc\u53ef\u80fd\u306a\u4f8b\u5916 = {1}"},
    {"DWLM_DISABLE_GROUP_EXCEPTION", "DWLM0017E: \u30b0\u30eb\u30fc\u30d7\u306e\u4f7f\u7528\u4e0d\u53ef\u5316\u4e2d\u306b\u4f8b\u5916\u3092\u30ad\u30e3\u30c3\u30c1\u3057\u307e\u3057\u305f\u3002 \u4f8b\u5916 = {0}"},
    {"DWLM_ENABLE_GROUP_EXCEPTION", "DWLM0018E: \u30b0\u30eb\u30fc\u30d7\u306e\u4f7f\u7528\u53ef\u80fd\u5316\u4e2d\u306b\u4f8b\u5916\u3092\u30ad\u30e3\u30c3\u30c1\u3057\u307e\u3057\u305f\u3002 \u4f8b\u5916 = {0}"},
    {"DWLM_NO_PMI_DATA", "DWLM0019E: PMI \u306e\u30e2\u30cb\u30bf\u30fc\u5bfe\u8c61\u30c7\u30fc\u30bf\u304c\u3001\u30ce\u30fc\u30c9 = {0}\u3001\u30b5\u30fc\u30d0\u30fc = {1} \u306e DWLM \u30b3\u30f3\u30c8\u30ed\u30fc\u30eb\u30fb\u30b5\u30a4\u30af\u30eb\u4e2d\u306b\u63d0\u4f9b\u3055\u308c\u3066\u3044\u307e\u305b\u3093\u3002"} 
    };

    /**
     * The ListResourceBundle base class calls this once, when the table is first needed, and
     * copies every pair into a map. Entries are therefore found by key, and their order in the
     * array has no effect, which is why DWLM0002E can come before DWLM0001E. A null key or value
     * in any pair makes that load fail with a NullPointerException. If a key appeared twice, the
     * later pair would overwrite the earlier one.
     */
    public Object[][] getContents() {
        // Every call returns the same static array, which is built once when the class
        // initializes, rather than a fresh copy.
        return resources;
    }
}
