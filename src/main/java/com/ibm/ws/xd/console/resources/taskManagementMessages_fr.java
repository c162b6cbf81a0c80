/*
 * Gives French text for the task management error keys. ResourceBundle.getBundle chooses it for a
 * French locale, and it falls back to taskManagementMessages for keys it lacks. ListResourceBundle
 * reads the rows through getContents once and looks them up in a map afterward.
 */
package com.ibm.ws.xd.console.resources;

import java.util.ListResourceBundle;

public class taskManagementMessages_fr extends ListResourceBundle {
    public Object[][] getContents() {
        return resources;
    }
    private static final Object[][] resources = {
        	{"ERROR_EXECUTE_ACTION", "WUTM1003E: Exception lors de l''ex\u00e9cution d''une action.  " +
            "Exception : {0}."},
            {"ERROR_EXECUTE_ACTION.explanation", "Aucune."},
            {"ERROR_EXECUTE_ACTION.useraction", "Aucune."},

            {"ERROR_IBM_MESSAGE", "WUTM1006E: Exception lors du traitement des messages d''erreur IBM.  " +
            "Exception : {0}."},
            {"ERROR_IBM_MESSAGE.explantion", "Aucune."},
            {"ERROR_IBM_MESSAGE.useraction", "Aucune."},

            {"ERROR_INVOKE_OPERATION", "WUTM1002E: Exception lors de l''appel d''une op\u00e9ration sur le MBean TaskManagement.  " +
            "Exception : {0}."},
            {"ERROR_INVOKE_OPERATION.explanation", "Aucune."},
            {"ERROR_INVOKE_OPERATION.useraction", "Aucune."},

            {"ERROR_MBEAN_ACCESS", "WUTM1001E: Exception lors de la tentative d''acc\u00e8s au MBean TaskManagement.  " +
            "Exception : {0}."},
            {"ERROR_MBEAN_ACCESS.explanation", "Aucune."},
            {"ERROR_MBEAN_ACCESS.useraction", "Aucune."},

            {"ERROR_MONITOR_LINK", "WUTM1005E: Exception lors du traitement du lien de contr\u00f4le de la cible de la t\u00e2che.  " +
            "Exception : {0}."},
            {"ERROR_MONITOR_LINK.explanation", "Aucune."},
            {"ERROR_MONITOR_LINK.useraction", "Aucune."},

            {"INVALID_TASK_ID", "WUTM1004E: L''ID t\u00e2che a une valeur null ou n''est pas valide.  " +
            "Exception : {0}."},
            {"INVALID_TASK_ID.explanation", "Aucune."},
            {"INVALID_TASK_ID.useraction", "Aucune."},

            {"WUTM_UNKNOWN_ERROR", "WUTM1000E: Exception dans l''interface utilisateur des t\u00e2ches d''ex\u00e9cution.  " +
            "Exception : {0}."},
            {"WUTM_UNKNOWN_ERROR.explantion", "Aucune."},
            {"WUTM_UNKNOWN_ERROR.useraction", "Aucune."},

        };
}
