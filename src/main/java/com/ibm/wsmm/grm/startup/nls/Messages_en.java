/*
 * Holds the English bundle, whose keys, codes and texts repeat the base Messages bundle row for
 * row. getBundle picks this class for English locales and the base class for locales without a
 * bundle. An English wording change made in only one of the two classes would therefore show
 * different text depending on the locale.
 */
package com.ibm.wsmm.grm.startup.nls;

import java.util.ListResourceBundle;

public class Messages_en extends ListResourceBundle {
    /**
     * The base ListResourceBundle reads this array when it is first queried and serves lookups
     * from the map it builds.
     */
    public Object[][] getContents() {
        return resources;
    }
    /**
     * The HAC_ControllerFailed text expects three arguments: node group, cell, then the failure.
     * Both WCTL texts expect the data as {0} and the exception as {1}, which may be absent.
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
