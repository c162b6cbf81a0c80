/*
 * Supplies the default texts of the ARFM startup messages as a java.util.ListResourceBundle. Each
 * row pairs a lookup key with a text that opens with a message code and may hold numbered {n}
 * placeholders. ResourceBundle.getBundle uses this class for locales without their own bundle, and
 * for keys that a locale bundle lacks.
 */
package com.ibm.wsmm.grm.startup.nls;

import java.util.ListResourceBundle;

public class Messages extends ListResourceBundle {
    /**
     * ListResourceBundle calls this on the first lookup and copies the rows into a map. A null key
     * or value then throws NullPointerException, and a repeated key keeps only its last row.
     */
    public Object[][] getContents() {
        return resources;
    }
    /**
     * Rows are in alphabetical key order, not code order. Placeholder indexes need not follow the
     * text: the start and stop messages take the cell as {0} and the node group as {1}, while
     * HAC_ControllerFailed takes the node group as {0}.
     */
    private static final Object[][] resources = {
	{"GRM_GetFmsFailed","ARFM8003W: "
	 +"Unexpected exception arose "
	 +"when looking up the FilterManagerService: {0}"}
	,{"GRM_NoConfigFile","ARFM8001E: "
	  +"ARFM Controller "
	  +"configuration file {0} cannot be read."}
	,{"GRM_NoFMS","ARFM8004I: "
	  +"ARFM Controller disabled "
	  +"because this is not an ODR process."}
	,{"GRM_NotStandAlone","ARFM8005I: "
	  +"ARFM Controller disabled "
	  +"because it is configured to run in the HTTP Proxy Filter."}
	,{"GRM_Read0","ARFM8002E: Cannot happen."}
	,{"HAC_ControllerFailed","ARFM8027E: "
	  +"Attempt to instantiate ARFM Controller "
	  +"for node group {0} in cell {1} "
	  +"suffered unexpected failure: {2}."}
	,{"HAC_FindTreeFailed","ARFM8021E: "
	  +"Failed to get ODC Tree: {0}"}
	,{"HAC_HamStarting","ARFM8023I: "
	  +"Starting ARFM controller "
	  +"for node group {1} "
	  +"in cell {0}, "
	  +"due to activation by HA-Manager."}
	,{"HAC_HamStopping","ARFM8024I: "
	  +"Stopping ARFM controller "
	  +"for node group {1} "
	  +"in cell {0}, "
	  +"due to de-activation by HA-Manager."}
	,{"HAC_OdcStarting","ARFM8028I: "
	  +"Starting ARFM controller "
	  +"for node group {1} "
	  +"in cell {0}, "
	  +"due to On-Demand Configuration (ODC) change."}
	,{"HAC_OdcStopping","ARFM8029I: "
	  +"Stopping ARFM controller "
	  +"for node group {1} "
	  +"in cell {0}, "
	  +"due to On-Demand Configuration (ODC) change."}
	,{"HAC_ReadTreeFailed","ARFM8022E: "
	  +"Failed to read ODC Tree: {0}"}
	,{"HAC_UnknownChange","ARFM8026W: "
	  +"Unknown topology change event {0}."}
	,{"HAC_UnknownEdge","ARFM8025W: "
	  +"Unknown edge change event {0}."}
	,{"TT1_err","ARFM8501E: "
	  +"Error with one parm, {0}"}
	,{"WCTL_GENLERR","ARFM8999E: "
	  +"Something unexpected happened in ARFM; "
	  +"data is {0}, and the exception (if any) is {1}."}
	,{"WCTL_GENLWRN","ARFM8998W: "
	  +"Something suspicious happened in ARFM; "
	  +"data is {0}, and the exception (if any) is {1}."}
    };
}
