/*
 * Supplies German text for the placement controller message keys, chosen by
 * ResourceBundle.getBundle when the requested or default locale's language is de. It defines all
 * 30 keys of the base Messages bundle, so a German lookup resolves here without falling back to
 * the parent. Each text keeps the message identifier of its base counterpart, such as DCPC0302I
 * for PC_ChangeBalance, so the identifier is the same in every language. Only the prose is
 * translated, and the placeholder indexes match the base entries key for key.
 */
package com.ibm.ws.xd.placement.nls;

import java.util.ListResourceBundle;

/**
 * Found by naming convention alone: getBundle appends _de to the base name, loads this class, and
 * links the base Messages bundle as its parent.
 */
public class Messages_de extends ListResourceBundle {

	/**
	 * Hands ListResourceBundle the shared static table, not a copy. The inherited lookup code
	 * builds its key map from it once, on first access, and throws NullPointerException there for
	 * a null key or value.
	 */
	public Object[][] getContents() {
		return resources;
	}

	/**
	 * Non-ASCII characters such as ä, ü and ß appear directly in these literals, so the compiler's
	 * source encoding must match the file's encoding or the text is garbled. Inner double quotes
	 * are escaped as \" and reach the caller as plain quotes; unlike an apostrophe, they have no
	 * special meaning to MessageFormat. Because the indexes match the base bundle, PC_ChangeGoal
	 * with "sc1" and "ng1" puts sc1 at {0} and ng1 at {1} here as well. Row order has no meaning,
	 * since lookup is by key.
	 */
	private static final Object[][] resources = { 
		{ "PC_AP_STATUS_ABORTED_KEY", "DCPC0103E: Verteilung abgebrochen."}, 
		{ "PC_AP_STATUS_COMPLETE_KEY", "DCPC0102I: Verteilung abgeschlossen."}, 		
		{ "PC_AP_STATUS_TIMEOUT_KEY", "DCPC0101E: Der Verteilungsplan wurde nicht rechtzeitig genehmigt."},  

		{ "PC_ChangeBalance", "DCPC0302I: Die Leistung der Serviceklassen {0} muss zu Lasten der Serviceklassen {1} erhöht werden, um die Leistungsverteilung in der Knotengruppe {2} zu verbessern. "},
		{ "PC_ChangeBalanceAut", "DCPC0307I: Die Leistung der Serviceklassen {0} muss zu Lasten der Serviceklassen {1} erhöht werden, um die Leistungsverteilung in der Knotengruppe {2} zu verbessern. Weitere Verteilungsänderungen in dieser Knotengruppe werden automatisch durchgeführt."},
	    { "PC_ChangeCapacity", "DCPC0303I: Die Leistung der Serviceklassen {0} in der Knotengruppe {1} muss erhöht werden."},
	    { "PC_ChangeCapacityAut", "DCPC0308I: Die Leistung der Serviceklassen {0} in der Knotengruppe {1} muss erhöht werden. Weitere Verteilungsänderungen in dieser Knotengruppe werden automatisch durchgeführt."},
	    { "PC_ChangeGoal", "DCPC0301I: Verteilung muss geändert werden, um die Nichteinhaltung des Ziels \"Antwortzeit\" für die Serviceklassen {0} in der Knotengruppe {1} zu verhindern."},
	   	{ "PC_ChangeGoalAut", "DCPC0306I: Verteilung muss geändert werden, um die Nichteinhaltung des Ziels \"Antwortzeit\" für die Serviceklassen {0} in der Knotengruppe {1} zu verhindern. Weitere Verteilungsänderungen in dieser Knotengruppe werden automatisch durchgeführt."},
	   	{ "PC_ChangeMinMaxPolicy", "DCPC0304I: Die Verteilung muss geändert werden, um die Anforderungen bezüglich der Mindest- und Maximalanzahl von Instanzen für dynamische Cluster {0} in der Knotengruppe {1} zu erfüllen. "},
	   	{ "PC_ChangeMinMaxPolicyAut", "DCPC0309I: Die Verteilung muss geändert werden, um die Anforderungen bezüglich der Mindest- und Maximalanzahl von Instanzen für dynamische Cluster {0} in der Knotengruppe {1} zu erfüllen. Weitere Verteilungsänderungen in dieser Knotengruppe werden automatisch durchgeführt."},
	   	{ "PC_ChangeNodeMemory", "DCPC0311I: Die Verteilung muss geändert werden, um zu verhindern, dass die Speicherbelegung auf den Knoten {0} die maximal zulässige Kapazität in der Knotengruppe {1} überschreitet. "},
	   	{ "PC_ChangeNodeMemoryAut", "DCPC0312I: Die Verteilung muss geändert werden, um zu verhindern, dass die Speicherbelegung auf den Knoten {0} die maximal zulässige Kapazität in der Knotengruppe {1} überschreitet. Weitere Verteilungsänderungen in dieser Knotengruppe werden automatisch durchgeführt."},
	   	{ "PC_ChangeNodeUtilization", "DCPC0305I: Die Verteilung muss geändert werden, um zu verhindern, dass die CPU-Auslastung auf den Knoten {0} die maximal zulässige Kapazität in der Knotengruppe {1} überschreitet. "},
	   	{ "PC_ChangeNodeUtilizationAut", "DCPC0310I: Die Verteilung muss geändert werden, um zu verhindern, dass die CPU-Auslastung auf den Knoten {0} die maximal zulässige Kapazität in der Knotengruppe {1} überschreitet. Weitere Verteilungsänderungen in dieser Knotengruppe werden automatisch durchgeführt."},
		{ "PC_Config1I", "DCPC0009I: Verteilungscontroller für {0}: minTimeBetweenPlacementChanges wurde auf {1} Minuten gesetzt."},
		{ "PC_Config2I", "DCPC0010I: Verteilungscontroller für {0}: serverStateChangeTimeout wurde auf {1} Minuten gesetzt."},
		{ "PC_Config3I", "DCPC0011I: Verteilungscontroller für {0}: approvalTimeout wurde auf {1} Minuten gesetzt."},
		{ "PC_ConfigErr", "DCPC0004E: Fehler in der Konfiguration des Verteilungscontrollers: Name der Knotengruppe: {0}"},
		{ "PC_Disabled", "DCPC0002I: Der Verteilungscontroller ist inaktiviert. nodeGroupName={0}"}, 
		{ "PC_EnableErr", "DCPC0003E: Fehler beim Aktivieren des Verteilungscontrollers: Name der Knotengruppe: {0}, Fehler:{1}."},
		{ "PC_Enabled", "DCPC0001I: Der Verteilungscontroller ist aktiviert. nodeGroupName={0}"}, 
		{ "PC_LoopErr", "DCPC0006E: Verteilungscontroller: Unerwarteter Fehler. Name der Knotengruppe: {0}, Fehler: {1}."},
		{ "PC_MINPOLICYErr", "DCPC0050E: Verteilungscontroller für {0}: Policy für Mindestanzahl der Instanzen für dynamischen Cluster {1} kann nicht eingehalten werden: Mindestanzahl der Instanzen {2}, zugeordnete Instanzen {3}."},
 		{ "PC_NOMEMORYErr", "DCPC0052E: Verteilungscontroller für {0}: Fehler wegen mangelnden Speichers. "},
		{ "PC_NOSOLUTIONErr", "DCPC0051E: Verteilungscontroller für {0}: Keine Lösung."},
		{ "PC_NodeConfigErr", "DCPC0007E: Verteilungscontroller: Knotenkonfiguration nicht gefunden. Knotenname: {0}, Fehlernachricht: {1}."},
		{ "PC_NodePropErr", "DCPC0008E: Verteilungscontroller: Ungültige Konfiguration; Knotenname: {0}, Merkmal: {1}, Fehlernachricht: {2}"},
		{ "PC_PlacementChange", "DCPC0005I: Verteilungscontroller - Verteilungsänderung: Name der Knotengruppe {0}, neue Verteilung {1}."},
		{ "PC_RECOMPUTEI", "DCPC0012I: Verteilungscontroller für {0}: Es wurde zusätzliche Neuberechnung der Verteilung von einem Benutzer oder einer anderen Systemkomponente eingeleitet."},
	};
}
