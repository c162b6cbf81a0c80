/*
 * Gives Spanish text for the task management error keys. ResourceBundle.getBundle chooses it for a
 * Spanish locale, with taskManagementMessages as its parent for missing keys. getContents returns
 * the static rows, which ListResourceBundle copies into a map on first use.
 */
package com.ibm.ws.xd.console.resources;

import java.util.ListResourceBundle;

/**
 * Public, with the implicit public no-argument constructor that getBundle needs to instantiate the
 * class by name.
 */
public class taskManagementMessages_es extends ListResourceBundle {
    public Object[][] getContents() {
        return resources;
    }
    private static final Object[][] resources = {
        	{"ERROR_EXECUTE_ACTION", "WUTM1003E: Se ha producido una excepci\u00f3n al ejecutar una acci\u00f3n. La excepci\u00f3n ha sido {0}."},
            {"ERROR_EXECUTE_ACTION.explanation", "Ninguna."},
            {"ERROR_EXECUTE_ACTION.useraction", "Ninguna."},

            {"ERROR_IBM_MESSAGE", "WUTM1006E: Se ha producido una excepci\u00f3n al procesar los mensajes de error de IBM. La excepci\u00f3n ha sido {0}."},
            {"ERROR_IBM_MESSAGE.explantion", "Ninguna."},
            {"ERROR_IBM_MESSAGE.useraction", "Ninguna."},

            {"ERROR_INVOKE_OPERATION", "WUTM1002E: Se ha producido una excepci\u00f3n al invocar una operaci\u00f3n sobre el MBean TaskManagement. La excepci\u00f3n ha sido {0}."},
            {"ERROR_INVOKE_OPERATION.explanation", "Ninguna."},
            {"ERROR_INVOKE_OPERATION.useraction", "Ninguna."},

            {"ERROR_MBEAN_ACCESS", "WUTM1001E: Se ha producido una excepci\u00f3n al intentar acceder al MBean TaskManagement. La excepci\u00f3n ha sido {0}."},
            {"ERROR_MBEAN_ACCESS.explanation", "Ninguna."},
            {"ERROR_MBEAN_ACCESS.useraction", "Ninguna."},

            {"ERROR_MONITOR_LINK", "WUTM1005E: Se ha producido una excepci\u00f3n al procesar el enlace del supervisor de destino de tareas. La excepci\u00f3n ha sido {0}."},
            {"ERROR_MONITOR_LINK.explanation", "Ninguna."},
            {"ERROR_MONITOR_LINK.useraction", "Ninguna."},

            {"INVALID_TASK_ID", "WUTM1004E: El ID de tarea era nulo o no v\u00e1lido. La excepci\u00f3n ha sido {0}."},
            {"INVALID_TASK_ID.explanation", "Ninguna."},
            {"INVALID_TASK_ID.useraction", "Ninguna."},

            {"WUTM_UNKNOWN_ERROR", "WUTM1000E: Se ha producido una excepci\u00f3n en la UI de tareas de tiempo de ejecuci\u00f3n. La excepci\u00f3n ha sido {0}."},
            {"WUTM_UNKNOWN_ERROR.explantion", "Ninguna."},
            {"WUTM_UNKNOWN_ERROR.useraction", "Ninguna."},

        };
}
