/*
 * Gives the Simplified Chinese texts for the task-management error keys. ResourceBundle.getBundle
 * picks this bundle for zh locales that have no more specific bundle, and it is the parent of the
 * zh_TW bundle. Lookups go through the map that ListResourceBundle builds from getContents on
 * first use.
 */
package com.ibm.ws.xd.console.resources;

import java.util.ListResourceBundle;

public class taskManagementMessages_zh extends ListResourceBundle {
	public Object[][] getContents() {
		return resources;
	}

	/**
	 * Keys and message ids match the other locale bundles row for row; only the text differs. Each
	 * {0} stays a MessageFormat argument slot and must not be translated or renumbered.
	 */
	private static final Object[][] resources = { 
												 // Error messages
												 {"WUTM_UNKNOWN_ERROR", "WUTM1000E: 运行时任务 UI 中发生异常。异常为 {0}。"},
												 {"WUTM_UNKNOWN_ERROR.explantion", "无。"},
												 {"WUTM_UNKNOWN_ERROR.useraction", "无。"},
												 
												 {"ERROR_MBEAN_ACCESS", "WUTM1001E: 尝试访问 TaskManagement MBean 时发生异常。异常为 {0}。"},
												 {"ERROR_MBEAN_ACCESS.explanation", "无。"},
												 {"ERROR_MBEAN_ACCESS.useraction", "无。"},
												 
												 {"ERROR_INVOKE_OPERATION", "WUTM1002E: 对 TaskManagement MBean 调用操作时发生异常。异常为 {0}。"},
												 {"ERROR_INVOKE_OPERATION.explanation", "无。"},
												 {"ERROR_INVOKE_OPERATION.useraction", "无。"},
												 
 												 {"ERROR_EXECUTE_ACTION", "WUTM1003E: 执行操作时发生异常。异常为 {0}。"},
 												 {"ERROR_EXECUTE_ACTION.explanation", "无。"},
 												 {"ERROR_EXECUTE_ACTION.useraction", "无。"},

												 {"INVALID_TASK_ID", "WUTM1004E: 任务标识为 null 或无效。异常为 {0}。"},
												 {"INVALID_TASK_ID.explanation", "无。"},
												 {"INVALID_TASK_ID.useraction", "无。"},
												 
												 {"ERROR_MONITOR_LINK", "WUTM1005E: 处理任务目标监控链接时发生异常。异常为 {0}。"},
												 {"ERROR_MONITOR_LINK.explanation", "无。"},
												 {"ERROR_MONITOR_LINK.useraction", "无。"},
												 
												 {"ERROR_IBM_MESSAGE", "WUTM1006E: 处理 IBM 错误消息时发生异常。异常为 {0}。"},
												 {"ERROR_IBM_MESSAGE.explantion", "无。"},
												 {"ERROR_IBM_MESSAGE.useraction", "无。"}
 												 };
}
