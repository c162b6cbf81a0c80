/*
 * Gives German texts for the same keys as the base Messages bundle, and ResourceBundle.getBundle
 * picks it for a German locale. Every key and message code matches the base bundle row for row;
 * only the prose after the code is translated. A key left out here would fall back to the base
 * bundle's English text rather than fail.
 */
package com.ibm.wsmm.grm.startup.nls;

import java.util.ListResourceBundle;

public class Messages_de extends ListResourceBundle {
    /**
     * Returns the rows built once when the class initializes, so every call yields the same array.
     */
    public Object[][] getContents() {
        return resources;
    }
    /**
     * The German word order moves the placeholders, but their indexes stay those of the base
     * bundle. In the start and stop messages, {1} is still the node group and {0} the cell, so
     * callers pass arguments in one order for every locale. No apostrophe appears here. If one is
     * added and the text is formatted with java.text.MessageFormat, it must be doubled, as the
     * French and Italian bundles do.
     */
    private static final Object[][] resources = {
	{"GRM_GetFmsFailed","ARFM8003W: "
	 +"Beim Suchen des FilterManagerService "
         +"ist eine unerwartete Ausnahme eingetreten: {0}"}
	,{"GRM_NoConfigFile","ARFM8001E: "
	 +"Die Konfigurationsdatei des ARFM-Controllers "
	 +"{0} kann nicht gelesen werden."}
	,{"GRM_NoFMS","ARFM8004I: "
	 +"Das ARFM-Controller wurde inaktiviert, "
	 +"weil dies kein ODR-Prozess ist."}
	,{"GRM_NotStandAlone","ARFM8005I: "
	 +"Der ARFM-Controller wurde inaktiviert, "
	  +"weil er für die Ausführung "
	  +"im HTTP-Proxy-Filter konfiguriert ist."}
	,{"GRM_Read0","ARFM8002E: "
	  +"Dieser Fehler darf nicht auftreten."}
	,{"HAC_ControllerFailed","ARFM8027E: "
	  +"Bei dem Versuch, "
	 +"den ARFM-Controller für die "
	  +"Knotengruppe {0} in der Zelle {1} zu "
	  +"initialisieren, ist ein unerwarteter Fehler "
	  +"aufgetreten: {2}"}
	,{"HAC_FindTreeFailed","ARFM8021E: "
	 +"Fehler beim Abrufen der ODC-Baumstruktur: {0}"}
	,{"HAC_HamStarting","ARFM8023I: "
	  +"Der ARFM-Controller für die "
	  +"Knotengruppe {1} in der Zelle {0} "
	  +"wird auf Anweisung "
	  +"des HA-Managers gestartet."}
	,{"HAC_HamStopping","ARFM8024I: "
	  +"Der ARFM-Controller für die "
	  +"Knotengruppe {1} in der Zelle {0} "
	  +"wird auf Anweisung "
	  +"des HA-Managers gestoppt."}
	,{"HAC_OdcStarting","ARFM8028I: "
	  +"Der ARFM-Controller für die "
	  +"Knotengruppe {1} in der Zelle {0} "
	  +"wird aufgrund einer "
	  +"ODC-Änderung (On-Demand Configuration) gestartet."}
	,{"HAC_OdcStopping","ARFM8029I: "
	  +"Der ARFM-Controller für die "
	  +"Knotengruppe {1} in der Zelle {0} "
	  +"wird aufgrund einer "
	  +"ODC-Änderung (On-Demand Configuration) gestoppt."}
	,{"HAC_ReadTreeFailed","ARFM8022E: "
	  +"Fehler beim Lesen der "
	  +"ODC-Baumstruktur: {0}"}
	,{"HAC_UnknownChange","ARFM8026W: "
	 +"Unbekanntes Ereignis {0} für Topologieänderung."}
	,{"HAC_UnknownEdge","ARFM8025W: "
	 +"Unbekanntes Ereignis {0} für Edge-Änderung."}
	,{"TT1_err","ARFM8501E: "
	 +"Fehler beim Parameter {0}"}
	,{"WCTL_GENLERR","ARFM8999E: "
	  +"Es ist ein unerwartetes Ereignis "
	  +"in ARFM eingetreten. Daten: {0}, "
	  +"Ausnahme (sofern vorhanden): {1}"}
	,{"WCTL_GENLWRN","ARFM8998W: "
	  +"Es ist ein nicht einschätzbares Ereignis "
	  +"in ARFM eingetreten. Daten: {0}, "
	  +"Ausnahme (sofern vorhanden): {1}"}
    };
}
