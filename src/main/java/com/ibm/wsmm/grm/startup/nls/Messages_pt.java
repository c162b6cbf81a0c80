/*
 * Holds the texts returned for the seventeen message keys when a Portuguese locale is requested.
 * This includes Portuguese regions that have no bundle of their own. Messages_pt_BR falls back to
 * this bundle as its parent, so any key missing there is answered from this table instead.
 */
package com.ibm.wsmm.grm.startup.nls;

/**
 * As a ListResourceBundle, this class provides only the table; lookup, caching and parent fallback
 * all come from the superclass.
 */
public class Messages_pt extends java.util.ListResourceBundle
{
    /**
     * Returns the static array directly, so editing its rows at run time would affect every lookup
     * that follows.
     */
    public Object[][] getContents() { return contents; }

    /**
     * The argument order differs between messages. HAC_ControllerFailed takes node group {0}, cell
     * {1} and the failure {2}. The four start and stop messages, HAC_HamStarting through
     * HAC_OdcStopping, take the cell as {0} and the node group as {1}, so passing (group, cell) to
     * them prints the two swapped. The WCTL entries take the data as {0} and the exception, if
     * any, as {1}.
     */
    static private final Object[][] contents = {
       { "GRM_GetFmsFailed",
                "ARFM8003W: Unexpected exception arose when looking up the FilterManagerService: {0}" },
       { "GRM_NoConfigFile",
                "ARFM8001E: ARFM Controller configuration file {0} cannot be read." },
       { "GRM_NoFMS",
                "ARFM8004I: ARFM Controller disabled because this is not an ODR process." },
       { "GRM_NotStandAlone",
                "ARFM8005I: ARFM Controller disabled because it is configured to run in the HTTP Proxy Filter." },
       { "GRM_Read0",
                "ARFM8002E: Cannot happen." },
       { "HAC_ControllerFailed",
                "ARFM8027E: Attempt to instantiate ARFM Controller for node group {0} in cell {1} suffered unexpected failure: {2}." },
       { "HAC_FindTreeFailed",
                "ARFM8021E: Failed to get ODC Tree: {0}" },
       { "HAC_HamStarting",
                "ARFM8023I: Starting ARFM controller for node group {1} in cell {0}, due to activation by HA-Manager." },
       { "HAC_HamStopping",
                "ARFM8024I: Stopping ARFM controller for node group {1} in cell {0}, due to de-activation by HA-Manager." },
       { "HAC_OdcStarting",
                "ARFM8028I: Starting ARFM controller for node group {1} in cell {0}, due to On-Demand Configuration (ODC) change." },
       { "HAC_OdcStopping",
                "ARFM8029I: Stopping ARFM controller for node group {1} in cell {0}, due to On-Demand Configuration (ODC) change." },
       { "HAC_ReadTreeFailed",
                "ARFM8022E: Failed to read ODC Tree: {0}" },
       { "HAC_UnknownChange",
                "ARFM8026W: Unknown topology change event {0}." },
       { "HAC_UnknownEdge",
                "ARFM8025W: Unknown edge change event {0}." },
       { "TT1_err",
                "ARFM8501E: Error with one parm, {0}" },
       { "WCTL_GENLERR",
                "ARFM8999E: Something unexpected happened in ARFM; data is {0}, and the exception (if any) is {1}." },
       { "WCTL_GENLWRN",
                "ARFM8998W: Something suspicious happened in ARFM; data is {0}, and the exception (if any) is {1}." },
   };

}
