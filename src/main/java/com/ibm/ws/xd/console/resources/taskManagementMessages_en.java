/*
 * Gives English text for a locale whose language is en, with the same keys and wording as the
 * unsuffixed default table. Because getBundle searches this class before the base class, a change
 * to a message has to be made in both files for English users and fallback users to see the same
 * text.
 */
package com.ibm.ws.xd.console.resources;

import java.util.ListResourceBundle;

public class taskManagementMessages_en extends ListResourceBundle {
    public Object[][] getContents() {
        return resources;
    }
    /**
     * Keys are matched exactly and case-sensitively, so each key here, suffix spelling included,
     * must stay identical to the other locale files or the lookup falls through to the parent. The
     * trailing comma after the last row is legal in a Java array initializer.
     */
    private static final Object[][] resources = {
        	{"ERROR_EXECUTE_ACTION", "WUTM1003E: Exception occured while executing an action.  " +
            "Exception was {0}."},
            {"ERROR_EXECUTE_ACTION.explanation", "None."},
            {"ERROR_EXECUTE_ACTION.useraction", "None."},

            {"ERROR_IBM_MESSAGE", "WUTM1006E: Exception occurred while processing IBM error messages.  " +
            "Exception was {0}."},
            {"ERROR_IBM_MESSAGE.explantion", "None."},
            {"ERROR_IBM_MESSAGE.useraction", "None."},

            {"ERROR_INVOKE_OPERATION", "WUTM1002E: Exception occured while invoking an operation on the TaskManagement MBean.  " +
            "Exception was {0}."},
            {"ERROR_INVOKE_OPERATION.explanation", "None."},
            {"ERROR_INVOKE_OPERATION.useraction", "None."},

            {"ERROR_MBEAN_ACCESS", "WUTM1001E: Exception occured while trying to access the TaskManagement MBean.  " +
            "Exception was {0}."},
            {"ERROR_MBEAN_ACCESS.explanation", "None."},
            {"ERROR_MBEAN_ACCESS.useraction", "None."},

            {"ERROR_MONITOR_LINK", "WUTM1005E: Exception occurred while processing task target monitor link.  " +
            "Exception was {0}."},
            {"ERROR_MONITOR_LINK.explanation", "None."},
            {"ERROR_MONITOR_LINK.useraction", "None."},

            {"INVALID_TASK_ID", "WUTM1004E: Task ID was either null or invalid.  " +
            "Exception was {0}."},
            {"INVALID_TASK_ID.explanation", "None."},
            {"INVALID_TASK_ID.useraction", "None."},

            {"WUTM_UNKNOWN_ERROR", "WUTM1000E: Exception occured in the Runtime Task UI.  " +
            "Exception was {0}."},
            {"WUTM_UNKNOWN_ERROR.explantion", "None."},
            {"WUTM_UNKNOWN_ERROR.useraction", "None."},

        };
}
