/*
 * Gives German text for the same keys as the default table. ResourceBundle.getBundle finds it for
 * a German locale, and it falls back to taskManagementMessages for any key it lacks.
 * ListResourceBundle calls getContents once and caches the rows in a map.
 */
package com.ibm.ws.xd.console.resources;

import java.util.ListResourceBundle;

public class taskManagementMessages_de extends ListResourceBundle {
    public Object[][] getContents() {
        return resources;
    }
    private static final Object[][] resources = {
        	{"ERROR_EXECUTE_ACTION", "WUTM1003E: Ausnahme beim Ausf\u00fchren einer Aktion. Ausnahme: {0}"},
            {"ERROR_EXECUTE_ACTION.explanation", "Keine."},
            {"ERROR_EXECUTE_ACTION.useraction", "Keine."},

            {"ERROR_IBM_MESSAGE", "WUTM1006E: Ausnahme beim Verarbeiten der IBM Fehlernachrichten. Ausnahme: {0}"},
            {"ERROR_IBM_MESSAGE.explantion", "Keine."},
            {"ERROR_IBM_MESSAGE.useraction", "Keine."},

            {"ERROR_INVOKE_OPERATION", "WUTM1002E: Ausnahme beim Aufrufen einer Operation f\u00fcr die MBean TaskManagement. Ausnahme: {0}"},
            {"ERROR_INVOKE_OPERATION.explanation", "Keine."},
            {"ERROR_INVOKE_OPERATION.useraction", "Keine."},

            {"ERROR_MBEAN_ACCESS", "WUTM1001E: Ausnahme beim Zugriff auf die MBean TaskManagement. Ausnahme: {0}"},
            {"ERROR_MBEAN_ACCESS.explanation", "Keine."},
            {"ERROR_MBEAN_ACCESS.useraction", "Keine."},

            {"ERROR_MONITOR_LINK", "WUTM1005E: Ausnahme beim Verarbeiten der Verbindung zum Task-Ziel-Monitor. Ausnahme: {0}"},
            {"ERROR_MONITOR_LINK.explanation", "Keine."},
            {"ERROR_MONITOR_LINK.useraction", "Keine."},

            {"INVALID_TASK_ID", "WUTM1004E: Die Task-ID ist nicht vorhanden oder ung\u00fcltig. Ausnahme: {0}"},
            {"INVALID_TASK_ID.explanation", "Keine."},
            {"INVALID_TASK_ID.useraction", "Keine."},

            {"WUTM_UNKNOWN_ERROR", "WUTM1000E: Ausnahme in der Benutzerschnittstelle f\u00fcr Laufzeit-Tasks. Ausnahme: {0}"},
            {"WUTM_UNKNOWN_ERROR.explantion", "Keine."},
            {"WUTM_UNKNOWN_ERROR.useraction", "Keine."},

        };
}
