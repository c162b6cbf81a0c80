/*
 * Gives the Traditional Chinese texts for the task-management error keys. ResourceBundle.getBundle
 * picks this bundle for a zh_TW locale, with the zh bundle behind it as parent. Every key is
 * defined here, so none falls through to the zh texts.
 */
package com.ibm.ws.xd.console.resources;

import java.util.ListResourceBundle;

public class taskManagementMessages_zh_TW extends ListResourceBundle {
	public Object[][] getContents() {
		return resources;
	}

	/**
	 * Rows must keep the key, message id and {0} slot of the matching row in the other locales;
	 * only the wording after the id is localized.
	 */
	private static final Object[][] resources = { 
												 // Error messages
												 {"WUTM_UNKNOWN_ERROR", "WUTM1000E: 執行時期作業 UI 發生異常狀況。異常狀況是 {0}。"},
												 {"WUTM_UNKNOWN_ERROR.explantion", "無。"},
												 {"WUTM_UNKNOWN_ERROR.useraction", "無。"},
												 
												 {"ERROR_MBEAN_ACCESS", "WUTM1001E: 嘗試存取 TaskManagement MBean 時，發生異常狀況。異常狀況是 {0}。"},
												 {"ERROR_MBEAN_ACCESS.explanation", "無。"},
												 {"ERROR_MBEAN_ACCESS.useraction", "無。"},
												 
												 {"ERROR_INVOKE_OPERATION", "WUTM1002E: 在 TaskManagement MBean 上呼叫作業時，發生異常狀況。異常狀況是 {0}。"},
												 {"ERROR_INVOKE_OPERATION.explanation", "無。"},
												 {"ERROR_INVOKE_OPERATION.useraction", "無。"},
												 
 												 {"ERROR_EXECUTE_ACTION", "WUTM1003E: 執行動作時發生異常狀況。異常狀況是 {0}。"},
 												 {"ERROR_EXECUTE_ACTION.explanation", "無。"},
 												 {"ERROR_EXECUTE_ACTION.useraction", "無。"},

												 {"INVALID_TASK_ID", "WUTM1004E: 作業 ID 是空值或無效。異常狀況是 {0}。"},
												 {"INVALID_TASK_ID.explanation", "無。"},
												 {"INVALID_TASK_ID.useraction", "無。"},
												 
												 {"ERROR_MONITOR_LINK", "WUTM1005E: 處理作業目標監視鏈結時，發生異常狀況。異常狀況是 {0}。"},
												 {"ERROR_MONITOR_LINK.explanation", "無。"},
												 {"ERROR_MONITOR_LINK.useraction", "無。"},
												 
												 {"ERROR_IBM_MESSAGE", "WUTM1006E: 處理 IBM 錯誤訊息時，發生異常狀況。異常狀況是 {0}。"},
												 {"ERROR_IBM_MESSAGE.explantion", "無。"},
												 {"ERROR_IBM_MESSAGE.useraction", "無。"}
 												 };
}
