/*
 * Supplies Portuguese-locale texts for the task management console's error keys as a
 * ListResourceBundle. ResourceBundle.getBundle chooses it for a pt locale and also chains it as
 * the parent of the pt_BR bundle. On the first lookup the JDK calls getContents, builds a
 * key-to-string map from the returned pairs and answers getString from that map.
 */
package com.ibm.ws.xd.console.resources;

import java.util.ListResourceBundle;

public class taskManagementMessages_pt extends ListResourceBundle {
	/**
	 * Returns the shared static array itself, not a copy. ListResourceBundle reads it only once,
	 * to fill its lookup map.
	 */
	public Object[][] getContents() {
		return resources;
	}

	/**
	 * Rows are key-value pairs grouped in threes: a message key, then two keys that add a suffix
	 * to it. A null key or value makes the first lookup throw NullPointerException, and a repeated
	 * key keeps its last value.
	 */
	private static final Object[][] resources = { 
												 // Error messages
												 {"WUTM_UNKNOWN_ERROR", "WUTM1000E: Exception occured in the Runtime Task UI.  Exception was {0}."},
												 {"WUTM_UNKNOWN_ERROR.explantion", "None."},
												 {"WUTM_UNKNOWN_ERROR.useraction", "None."},
												 
												 {"ERROR_MBEAN_ACCESS", "WUTM1001E: Exception occured while trying to access the TaskManagement MBean.  Exception was {0}."},
												 {"ERROR_MBEAN_ACCESS.explanation", "None."},
												 {"ERROR_MBEAN_ACCESS.useraction", "None."},
												 
												 {"ERROR_INVOKE_OPERATION", "WUTM1002E: Exception occured while invoking an operation on the TaskManagement MBean.  Exception was {0}."},
												 {"ERROR_INVOKE_OPERATION.explanation", "None."},
												 {"ERROR_INVOKE_OPERATION.useraction", "None."},
												 
 												 {"ERROR_EXECUTE_ACTION", "WUTM1003E: Exception occured while executing an action.  Exception was {0}."},
 												 {"ERROR_EXECUTE_ACTION.explanation", "None."},
 												 {"ERROR_EXECUTE_ACTION.useraction", "None."},

												 {"INVALID_TASK_ID", "WUTM1004E: Task ID was either null or invalid.  Exception was {0}."},
												 {"INVALID_TASK_ID.explanation", "None."},
												 {"INVALID_TASK_ID.useraction", "None."},
												 
												 {"ERROR_MONITOR_LINK", "WUTM1005E: Exception occurred while processing task target monitor link.  Exception was {0}."},
												 {"ERROR_MONITOR_LINK.explanation", "None."},
												 {"ERROR_MONITOR_LINK.useraction", "None."},
												 
												 {"ERROR_IBM_MESSAGE", "WUTM1006E: Exception occurred while processing IBM error messages.  Exception was {0}."},
												 {"ERROR_IBM_MESSAGE.explantion", "None."},
												 {"ERROR_IBM_MESSAGE.useraction", "None."}
 												 };
}
