package com.ibm.ws.dwlm.nls;

import java.util.ListResourceBundle;

/**
 * The _de suffix is what getBundle matches against the locale. The class relies on being public
 * with the implicit no-argument constructor so it can be instantiated reflectively.
 */
public class Messages_de extends ListResourceBundle {

    /**
     * ListResourceBundle reads this array when it first needs a key and copies the pairs into its
     * own map.
     */
    public Object[][] getContents() {
        return resources;
    }
    /**
     * Placeholder numbers must match the default template for the same key, because callers pass
     * one argument list for every language. For example, DWLM0019E expects the node as {0} and the
     * server as {1} here as well, and DWLM0012E expects the URI as {0} and the exception as {1}.
     */
    private static final Object[][] resources = {
        {"DWLM_CM_ERR",                         "DWLM0001E: Fehler beim Abrufen der Cluster-Member f\u00fcr Cluster {0}."},
        {"DWLM_PMI_ERR",                        "DWLM0002E: Ausnahme beim Konfigurieren von PMI f\u00fcr Cluster {0}."},
        {"DWLM_APMI_ERR",                       "DWLM0003E: Fehler beim Zur\u00fccknehmen der Registrierung f\u00fcr asynchrones PMI, Serverpfad {0}."},
        {"DWLM_GET_CLSTRS_ERR",                 "DWLM0004E: Fehler beim Abrufen der Cluster aus der Cluster-MBean."},
        {"DWLM_GET_CLSTR_ERR",                  "DWLM0005E: Fehler beim Abrufen eines Cluster aus der Cluster-MBean; Cluster {0}."},
        {"DWLM_GET_CLSTR_MGR_ERR",              "DWLM0006E: Fehler beim Suchen der Cluster-Manager-MBean."},
        {"DWLM_INV_ATT_ERR",                    "DWLM0007E: Ung\u00fcltiges Attribut: Ausnahme beim Hinzuf\u00fcgen von Clustern zur Bean f\u00fcr Lastausgleich im Cluster."},
        {"DWLM_ENBL_NT_ERR",                    "DWLM0008E: Fehler beim Aktivieren von Benachrichtigungen."},
        {"DWLM_APMI2_ERR",                      "DWLM0009E: Fehler beim Registrieren f\u00fcr asynchrones PMI, Serverpfad {0}."},
        {"DWLM_WLMC_RGSTR_ERR",                 "DWLM0010E: Fehler beim Registrieren als WLM-Controller"},
        {"DWLM_SET_WGHT_ERR",                   "DWLM0011E: Fehler beim Festlegen der Wertigkeit f\u00fcr das Cluster-Member"},
        {"DWLM_WCCM_ERROR",                     "DWLM0012E: Ausnahme beim Abrufen des WCCM-Objekts der Ausgangsebene aus dem Repository mit URI {0}. Ausnahme = {1}"},
        {"DWLM_ADMCL_ERROR",                    "DWLM0013E: Fehler beim Abrufen des AdminClient f\u00fcr Knoten {0}. Ausnahme = {1}"},
        {"DWLM_MAL_ERROR",                      "DWLM0014E: Ung\u00fcltiges Format: Ausnahme beim Erstellen eines ObjectName mit queryString {0}. Ausnahme = {1}"},
        {"DWLM_CON_ERROR",                      "DWLM0015E: Connector-Ausnahme beim Abfragen des AdminClient f\u00fcr Objekt, {0}. Ausnahme = {1}"}, 
        {"DWLM_CONS_THROW",                     "DWLM0016E: Throwable beim Benachrichtigen von Konsument {0} abgefangen. Throwable = {1}"},
        {"DWLM_DISABLE_GROUP_EXCEPTION",        "DWLM0017E: Ausnahme beim Inaktivieren der Gruppe abgefangen. Ausnahme = {0}"},
        {"DWLM_ENABLE_GROUP_EXCEPTION",         "DWLM0018E: Ausnahme beim Aktivieren der Gruppe abgefangen. Ausnahme = {0}"},
        {"DWLM_NO_PMI_DATA",                    "DWLM0019E: Keine \u00fcberwachten PMI-Daten im DWLM-Steuerzyklus bereitgestellt: Knoten {0}, Server {1}"},
        
    };
}
