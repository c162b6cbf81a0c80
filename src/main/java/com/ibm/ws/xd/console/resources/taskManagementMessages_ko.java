/*
 * Gives Korean text for the task management error keys, used by ResourceBundle.getBundle for a
 * Korean locale with taskManagementMessages as the parent for keys not present here.
 * ListResourceBundle fetches the rows from getContents once and serves later getString calls from
 * its map.
 */
package com.ibm.ws.xd.console.resources;

import java.util.ListResourceBundle;

/**
 * The class name pairs the base name with the ko suffix that getBundle derives from the locale. It
 * relies on the implicit public no-argument constructor for instantiation.
 */
public class taskManagementMessages_ko extends ListResourceBundle {
    public Object[][] getContents() {
        return resources;
    }
    private static final Object[][] resources = {
        	{"ERROR_EXECUTE_ACTION", "WUTM1003E: \uc870\uce58\ub97c \uc2e4\ud589\ud558\ub294 \uc911\uc5d0 \uc608\uc678\uac00 \ubc1c\uc0dd\ud588\uc2b5\ub2c8\ub2e4. " +
            "\uc608\uc678\ub294 {0}\uc785\ub2c8\ub2e4."},
            {"ERROR_EXECUTE_ACTION.explanation", "\uc5c6\uc74c."},
            {"ERROR_EXECUTE_ACTION.useraction", "\uc5c6\uc74c."},

            {"ERROR_IBM_MESSAGE", "WUTM1006E: IBM \uc624\ub958 \uba54\uc2dc\uc9c0\ub97c \ucc98\ub9ac\ud558\ub294 \uc911\uc5d0 \uc608\uc678\uac00 \ubc1c\uc0dd\ud588\uc2b5\ub2c8\ub2e4. " +
            "\uc608\uc678\ub294 {0}\uc785\ub2c8\ub2e4."},
            {"ERROR_IBM_MESSAGE.explantion", "\uc5c6\uc74c."},
            {"ERROR_IBM_MESSAGE.useraction", "\uc5c6\uc74c.    "},

            {"ERROR_INVOKE_OPERATION", "WUTM1002E: TaskManagement MBean\uc5d0 \uc870\uc791\uc744 \ud638\ucd9c\ud558\ub294 \uc911\uc5d0 " +
            "\uc608\uc678\uac00 \ubc1c\uc0dd\ud588\uc2b5\ub2c8\ub2e4. \uc608\uc678\ub294 {0}\uc785\ub2c8\ub2e4."},
            {"ERROR_INVOKE_OPERATION.explanation", "\uc5c6\uc74c."},
            {"ERROR_INVOKE_OPERATION.useraction", "\uc5c6\uc74c."},

            {"ERROR_MBEAN_ACCESS", "WUTM1001E: TaskManagement MBean\uc5d0 \uc561\uc138\uc2a4\ud558\ub824\ub294 \ub3d9\uc548 \uc608\uc678\uac00 \ubc1c\uc0dd\ud588\uc2b5\ub2c8\ub2e4. \uc608\uc678\ub294 {0}\uc785\ub2c8\ub2e4."},
            {"ERROR_MBEAN_ACCESS.explanation", "\uc5c6\uc74c."},
            {"ERROR_MBEAN_ACCESS.useraction", "\uc5c6\uc74c."},

            {"ERROR_MONITOR_LINK", "WUTM1005E: \ud0c0\uc2a4\ud06c \ub300\uc0c1 \ubaa8\ub2c8\ud130 \ub9c1\ud06c\ub97c \ucc98\ub9ac\ud558\ub294 \uc911\uc5d0 \uc608\uc678\uac00 \ubc1c\uc0dd\ud588\uc2b5\ub2c8\ub2e4. " +
            "\uc608\uc678\ub294 {0}\uc785\ub2c8\ub2e4."},
            {"ERROR_MONITOR_LINK.explanation", "\uc5c6\uc74c."},
            {"ERROR_MONITOR_LINK.useraction", "\uc5c6\uc74c."},

            {"INVALID_TASK_ID", "WUTM1004E: \ud0c0\uc2a4\ud06c ID\uac00 \ub110\uc774\uac70\ub098 \uc720\ud6a8\ud558\uc9c0 \uc54a\uc2b5\ub2c8\ub2e4. " +
            "\uc608\uc678\ub294 {0}\uc785\ub2c8\ub2e4."},
            {"INVALID_TASK_ID.explanation", "\uc5c6\uc74c."},
            {"INVALID_TASK_ID.useraction", "\uc5c6\uc74c."},

            {"WUTM_UNKNOWN_ERROR", "WUTM1000E: \ub7f0\ud0c0\uc784 \ud0c0\uc2a4\ud06c UI\uc5d0\uc11c \uc608\uc678\uac00 \ubc1c\uc0dd\ud588\uc2b5\ub2c8\ub2e4. " +
            "\uc608\uc678\ub294 {0}\uc785\ub2c8\ub2e4."},
            {"WUTM_UNKNOWN_ERROR.explantion", "\uc5c6\uc74c."},
            {"WUTM_UNKNOWN_ERROR.useraction", "\uc5c6\uc74c."},

        };
}
