/*
 * Supplies English templates that match the default Messages bundle row by row. An English-locale
 * lookup therefore finds the key in this class and stops, never reaching the parent.
 * ResourceBundle.getBundle picks this class for the English language, and ListResourceBundle turns
 * the array below into its key lookup. Changing a message means editing it both here and in the
 * default bundle; otherwise English users and users of unmatched locales will see different text
 * for the same error.
 */
package com.ibm.ws.dwlm.nls;

import java.util.ListResourceBundle;

/**
 * Found by the _en suffix appended to the base bundle name.
 */
public class Messages_en extends ListResourceBundle {

    /**
     * Called by ListResourceBundle when it first builds its lookup table from the key/value rows.
     */
    public Object[][] getContents() {
        return resources;
    }
    /**
     * Keys must be spelled exactly as in the default bundle. A misspelled key here becomes an
     * extra, unused entry, and the caller's real key quietly resolves from the parent instead.
     */
    private static final Object[][] resources = {
        {"DWLM_CM_ERR",                         "DWLM0001E: Error getting cluster members for; clusterMembername={0}."},
        {"DWLM_PMI_ERR",                        "DWLM0002E: Exception while configuring PMI for cluster, clusterName={0}."},
        {"DWLM_APMI_ERR",                       "DWLM0003E: Error deRegistering for async PMI, serverPath={0}."},
        {"DWLM_GET_CLSTRS_ERR",                 "DWLM0004E: Error Retreiving clusters from the the cluster MBean."},
        {"DWLM_GET_CLSTR_ERR",                  "DWLM0005E: Error Retreiving a cluster from the the cluster MBean; clusterName={0}."},
        {"DWLM_GET_CLSTR_MGR_ERR",              "DWLM0006E: Error finding Cluster Manager MBean."},
        {"DWLM_INV_ATT_ERR",                    "DWLM0007E: Invalid Attribute Exception while adding clusters to cluster balance bean."},
        {"DWLM_ENBL_NT_ERR",                    "DWLM0008E: Error while enabling notifications."},
        {"DWLM_APMI2_ERR",                      "DWLM0009E: Error degistering for async PMI, serverPath={0}."},
        {"DWLM_WLMC_RGSTR_ERR",                 "DWLM0010E: Error registering as a WLM controller"},
        {"DWLM_SET_WGHT_ERR",                   "DWLM0011E: Error while setting cluster member weight"},
        {"DWLM_WCCM_ERROR",                     "DWLM0012E:  Exception Getting Top Level WCCM Object from Repository with URI={0}.  Exception = {1}"},
        {"DWLM_ADMCL_ERROR",                    "DWLM0013E: Error getting AdminClient for node= {0}. Exception = {1}"},
        {"DWLM_MAL_ERROR",                      "DWLM0014E: Malformed Exception while creating ObjectName with queryString = {0}. Exception = {1}"},
        {"DWLM_CON_ERROR",                      "DWLM0015E: Connector Exception while querying Object Name ac = {0}. Exception = {1}"},  
        {"DWLM_CONS_THROW",                     "DWLM0016E: Caught Throwable  while notifiing consumer = {0}. Throwable = {1}"},
        {"DWLM_DISABLE_GROUP_EXCEPTION",        "DWLM0017E: Caught Exception while disabling group. Exception = {0}"},
        {"DWLM_ENABLE_GROUP_EXCEPTION",         "DWLM0018E: Caught Exception while enabling group. Exception = {0}"},
        {"DWLM_NO_PMI_DATA",                    "DWLM0019E: PMI monitored data not supplied during DWLM control cycle: node= {0} server= {1}"},

    };
}
