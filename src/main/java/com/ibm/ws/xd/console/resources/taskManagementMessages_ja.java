/*
 * Gives Japanese text for the task management error keys. ResourceBundle.getBundle picks it for a
 * Japanese locale, with taskManagementMessages as the parent that answers any key this table
 * lacks. The rows come from getContents, which ListResourceBundle calls once before storing them
 * in a map; getBundle also caches the loaded bundle.
 */
package com.ibm.ws.xd.console.resources;

import java.util.ListResourceBundle;

/**
 * getBundle finds the class by reflection from its name, so renaming it or dropping the _ja suffix
 * stops getBundle from choosing it, and Japanese users then get the parent text.
 */
public class taskManagementMessages_ja extends ListResourceBundle {
    public Object[][] getContents() {
        return resources;
    }
    private static final Object[][] resources = {
        	{"ERROR_EXECUTE_ACTION", "WUTM1003E: \u30a2\u30af\u30b7\u30e7\u30f3\u306e\u5b9f\u884c\u4e2d\u306b\u4f8b\u5916\u304c\u767a\u751f\u3057\u307e\u3057\u305f\u3002  " +
            "\u4f8b\u5916: {0}\u3002"},
            {"ERROR_EXECUTE_ACTION.explanation", "\u306a\u3057"},
            {"ERROR_EXECUTE_ACTION.useraction", "\u306a\u3057"},

            {"ERROR_IBM_MESSAGE", "WUTM1006E: IBM \u30a8\u30e9\u30fc\u30fb\u30e1\u30c3\u30bb\u30fc\u30b8\u306e\u51e6\u7406\u4e2d\u306b\u4f8b\u5916\u304c\u767a\u751f\u3057\u307e\u3057\u305f\u3002  " +
            "\u4f8b\u5916: {0}\u3002"},
            {"ERROR_IBM_MESSAGE.explantion", "\u306a\u3057"},
            {"ERROR_IBM_MESSAGE.useraction", "\u306a\u3057"},

            {"ERROR_INVOKE_OPERATION", "WUTM1002E: TaskManagement MBean \u3067\u306e\u64cd\u4f5c\u306e\u8d77\u52d5\u4e2d\u306b\u4f8b\u5916\u304c\u767a\u751f\u3057\u307e\u3057\u305f\u3002  " +
            "\u4f8b\u5916: {0}\u3002"},
            {"ERROR_INVOKE_OPERATION.explanation", "\u306a\u3057"},
            {"ERROR_INVOKE_OPERATION.useraction", "\u306a\u3057"},

            {"ERROR_MBEAN_ACCESS", "WUTM1001E: TaskManagement MBean \u3078\u30a2\u30af\u30bb\u30b9\u3057\u3088\u3046\u3068\u3057\u3066\u4f8b\u5916\u304c\u767a\u751f\u3057\u307e\u3057\u305f\u3002  " +
            "\u4f8b\u5916: {0}\u3002"},
            {"ERROR_MBEAN_ACCESS.explanation", "\u306a\u3057"},
            {"ERROR_MBEAN_ACCESS.useraction", "\u306a\u3057"},

            {"ERROR_MONITOR_LINK", "WUTM1005E: \u30bf\u30b9\u30af\u30fb\u30bf\u30fc\u30b2\u30c3\u30c8\u306e\u30e2\u30cb\u30bf\u30fc\u30fb\u30ea\u30f3\u30af\u3092\u51e6\u7406\u4e2d\u306b\u4f8b\u5916\u304c\u767a\u751f\u3057\u307e\u3057\u305f\u3002  " +
            "\u4f8b\u5916: {0}\u3002"},
            {"ERROR_MONITOR_LINK.explanation", "\u306a\u3057"},
            {"ERROR_MONITOR_LINK.useraction", "\u306a\u3057"},

            {"INVALID_TASK_ID", "WUTM1004E: \u30bf\u30b9\u30af ID \u304c\u30cc\u30eb\u3067\u3042\u308b\u304b\u7121\u52b9\u3067\u3059\u3002  " +
            "\u4f8b\u5916: {0}\u3002"},
            {"INVALID_TASK_ID.explanation", "\u306a\u3057"},
            {"INVALID_TASK_ID.useraction", "\u306a\u3057"},

            {"WUTM_UNKNOWN_ERROR", "WUTM1000E: \u30e9\u30f3\u30bf\u30a4\u30e0\u30fb\u30bf\u30b9\u30af UI \u3067\u4f8b\u5916\u304c\u767a\u751f\u3057\u307e\u3057\u305f\u3002  " +
            "\u4f8b\u5916: {0}\u3002"},
            {"WUTM_UNKNOWN_ERROR.explantion", "\u306a\u3057"},
            {"WUTM_UNKNOWN_ERROR.useraction", "\u306a\u3057"},

        };
}
