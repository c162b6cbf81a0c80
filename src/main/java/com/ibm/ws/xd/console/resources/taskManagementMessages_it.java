/*
 * Gives Italian text for the task management error keys. ResourceBundle.getBundle loads it for an
 * Italian locale, with the unsuffixed taskManagementMessages as parent for missing keys.
 * getContents supplies the static rows that ListResourceBundle turns into a lookup map on first
 * access.
 */
package com.ibm.ws.xd.console.resources;

import java.util.ListResourceBundle;

/**
 * The class name must be exactly the base name plus _it, since getBundle builds candidate class
 * names from the base name and the locale.
 */
public class taskManagementMessages_it extends ListResourceBundle {
    public Object[][] getContents() {
        return resources;
    }
    /**
     * Under MessageFormat, doubled quotes such as L''eccezione format to a single apostrophe. Each
     * base value keeps its WUTM ID and {0} so the output lines up with the other locales.
     */
    private static final Object[][] resources = {
        	{"ERROR_EXECUTE_ACTION", "WUTM1003E: Eccezione durante l''esecuzione di un''azione.  " +
            "L''eccezione era {0}."},
            {"ERROR_EXECUTE_ACTION.explanation", "Nessuno."},
            {"ERROR_EXECUTE_ACTION.useraction", "Nessuno."},

            {"ERROR_IBM_MESSAGE", "WUTM1006E: Eccezione durante l''elaborazione dei messaggi di errore IBM.  " +
            "L''eccezione era {0}."},
            {"ERROR_IBM_MESSAGE.explantion", "Nessuno."},
            {"ERROR_IBM_MESSAGE.useraction", "Nessuno."},

            {"ERROR_INVOKE_OPERATION", "WUTM1002E: Eccezione durante il richiamo su un''operazione sul MBean TaskManagement.  " +
            "L''eccezione era {0}."},
            {"ERROR_INVOKE_OPERATION.explanation", "Nessuno."},
            {"ERROR_INVOKE_OPERATION.useraction", "Nessuno."},

            {"ERROR_MBEAN_ACCESS", "WUTM1001E: Eccezione durante il tentativo di accedere al MBean TaskManagement.  " +
            "L''eccezione era {0}."},
            {"ERROR_MBEAN_ACCESS.explanation", "Nessuno."},
            {"ERROR_MBEAN_ACCESS.useraction", "Nessuno."},

            {"ERROR_MONITOR_LINK", "WUTM1005E: Eccezione durante l''elaborazione del collegamento di controllo della destinazione dell''attività.  " +
            "L''eccezione era {0}."},
            {"ERROR_MONITOR_LINK.explanation", "Nessuno."},
            {"ERROR_MONITOR_LINK.useraction", "Nessuno."},

            {"INVALID_TASK_ID", "WUTM1004E: L''ID attività non era nullo, né non valido.  " +
            "L''eccezione era {0}."},
            {"INVALID_TASK_ID.explanation", "Nessuno."},
            {"INVALID_TASK_ID.useraction", "Nessuno."},

            {"WUTM_UNKNOWN_ERROR", "WUTM1000E: Eccezione nell''UI dell''attività di runtime.  " +
            "L''eccezione era {0}."},
            {"WUTM_UNKNOWN_ERROR.explantion", "Nessuno."},
            {"WUTM_UNKNOWN_ERROR.useraction", "Nessuno."},

        };
}
