/*
 * Holds the Brazilian Portuguese texts for the task-management error keys.
 * ResourceBundle.getBundle finds this bundle first for a pt_BR locale and consults the pt bundle
 * only as its parent. It defines every key the pt bundle defines, so no lookup here falls through
 * to that parent. Each value begins with its WUTM message id, and {0} is a java.text.MessageFormat
 * placeholder where the text names the exception.
 */
package com.ibm.ws.xd.console.resources;

import java.util.ListResourceBundle;

public class taskManagementMessages_pt_BR extends ListResourceBundle {
	public Object[][] getContents() {
		return resources;
	}

	/**
	 * Uses the same grouping as the other locales: each message key is followed by its two
	 * suffixed keys. Values must stay non-null, or the first lookup throws NullPointerException.
	 */
	private static final Object[][] resources = { 
												 // Error messages
												 {"WUTM_UNKNOWN_ERROR", "WUTM1000E: Ocorreu uma exceção na UI de Tarefa do Tempo de Execução.  A exceção foi {0}."},
												 {"WUTM_UNKNOWN_ERROR.explantion", "Nenhuma."},
												 {"WUTM_UNKNOWN_ERROR.useraction", "Nenhuma. "},
												 
												 {"ERROR_MBEAN_ACCESS", "WUTM1001E: Ocorreu uma exceção ao tentar acessar o TaskManagement MBean.  A exceção foi {0}."},
												 {"ERROR_MBEAN_ACCESS.explanation", "Nenhuma."},
												 {"ERROR_MBEAN_ACCESS.useraction", "Nenhuma. "},
												 
												 {"ERROR_INVOKE_OPERATION", "WUTM1002E: Ocorreu uma exceção ao chamar uma operação no TaskManagement MBean.  A exceção foi {0}."},
												 {"ERROR_INVOKE_OPERATION.explanation", "Nenhuma."},
												 {"ERROR_INVOKE_OPERATION.useraction", "Nenhuma. "},
												 
 												 {"ERROR_EXECUTE_ACTION", "WUTM1003E: Ocorreu uma exceção ao executar uma ação.  A exceção foi {0}."},
 												 {"ERROR_EXECUTE_ACTION.explanation", "Nenhuma."},
 												 {"ERROR_EXECUTE_ACTION.useraction", "Nenhuma. "},

												 {"INVALID_TASK_ID", "WUTM1004E: O ID de tarefa era nulo ou inválido.  A exceção foi {0}."},
												 {"INVALID_TASK_ID.explanation", "Nenhuma."},
												 {"INVALID_TASK_ID.useraction", "Nenhuma. "},
												 
												 {"ERROR_MONITOR_LINK", "WUTM1005E: Ocorreu uma exceção ao processar o link de monitor de destino de tarefa.  A exceção foi {0}."},
												 {"ERROR_MONITOR_LINK.explanation", "Nenhuma."},
												 {"ERROR_MONITOR_LINK.useraction", "Nenhuma. "},
												 
												 {"ERROR_IBM_MESSAGE", "WUTM1006E: Ocorreu uma exceção ao processar mensagens de erro da IBM.  A exceção foi {0}."},
												 {"ERROR_IBM_MESSAGE.explantion", "Nenhuma."},
												 {"ERROR_IBM_MESSAGE.useraction", "Nenhuma. "}
 												 };
}
