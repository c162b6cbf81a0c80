/*
 * Gives French texts for the keys of the base Messages bundle, chosen by ResourceBundle.getBundle
 * for a French locale. Keys and message codes match the base bundle. The French prose writes out a
 * long phrase where the base text says ARFM, but the placeholders keep their indexes. Any key
 * absent here falls back to the base bundle.
 */
package com.ibm.wsmm.grm.startup.nls;

import java.util.ListResourceBundle;

public class Messages_fr extends ListResourceBundle {
    /**
     * Each call returns the same static array, built once at class initialization.
     */
    public Object[][] getContents() {
        return resources;
    }
    /**
     * Apostrophes are written as two quote characters, as in s''agit or d''un. When
     * java.text.MessageFormat formats the text, a doubled quote yields one apostrophe. A single
     * quote would open a quoted run, so a later {0} inside it would print literally instead of
     * being replaced. Any new French text with an apostrophe needs the same doubling. In the start
     * and stop messages, {1} is the node group and {0} the cell, as in the base bundle.
     */
    private static final Object[][] resources = {
	{"GRM_GetFmsFailed","ARFM8003W: "
	 +"Exception inattendue lors de la recherche "
	 +"dans FilterManagerService : {0}"}
	,{"GRM_NoConfigFile","ARFM8001E: "
	  +"Le fichier de configuration "
	  +"{0} du contrôleur du gestionnaire "
	  +"autonome de flux de demandes est illisible."}
	,{"GRM_NoFMS","ARFM8004I: "
	  +"Le contrôleur du gestionnaire autonome de flux de demandes "
	  +"a été désactivé car il ne s''agit pas d''un processus ODR."}
	,{"GRM_NotStandAlone","ARFM8005I: "
	  +"Le contrôleur du gestionnaire autonome de flux de demandes "
	  +"a été désactivé car il est configuré pour "
	  +"être exécuté dans le filtre des proxys HTTP."}
	,{"GRM_Read0","ARFM8002E: Cela ne peut pas se produire."}
	,{"HAC_ControllerFailed","ARFM8027E: "
	  +"La tentative d''instanciation du contrôleur "
	  +"du gestionnaire autonome de flux de demandes pour le groupe "
	  +"de noeuds {0} de la cellule {1} a rencontré une "
	  +"erreur inattendue : {2}."}
	,{"HAC_FindTreeFailed","ARFM8021E: "
	  +"Impossible d''obtenir l''arborescence ODC : {0}"}
	,{"HAC_HamStarting","ARFM8023I: "
	  +"Démarrage du contrôleur du gestionnaire "
	  +"autonome de flux de demandes du groupe "
	  +"de noeuds {1} de la cellule {0}, en raison de "
	  +"son activation par HA-Manager."}
	,{"HAC_HamStopping","ARFM8024I: "
	  +"Arrêt du contrôleur du gestionnaire autonome "
	  +"de flux de demandes du groupe "
	  +"de noeuds {1} de la cellule {0}, en raison de sa "
	  +"désactivation par HA-Manager."}
	,{"HAC_OdcStarting","ARFM8028I: "
	  +"Démarrage du contrôleur du gestionnaire "
	  +"autonome de flux de demandes du groupe "
	  +"de noeuds {1} de la cellule {0}, en raison d''une "
	  +"modification ODC (On-Demand Configuration)."}
	,{"HAC_OdcStopping","ARFM8029I: "
	  +"Arrêt du contrôleur du gestionnaire autonome "
	  +"de flux de demandes du groupe "
	  +"de noeuds {1} de la cellule {0}, en raison d''une "
	  +"modification ODC (On-Demand Configuration)."}
	,{"HAC_ReadTreeFailed","ARFM8022E: "
	  +"L''arborescence ODC est illisible : {0}"}
	,{"HAC_UnknownChange","ARFM8026W: "
	  +"Evénement de modification de topologie {0} inconnu."}
	,{"HAC_UnknownEdge","ARFM8025W: "
	  +"Evénement de modification edge {0} inconnu."}
	,{"TT1_err","ARFM8501E: "
	  +"Erreur liée à un paramètre, {0}"}
	,{"WCTL_GENLERR","ARFM8999E: "
	  +"Un événement inattendu s''est produit dans le gestionnaire "
	  +"autonome de flux de demandes ; données renvoyées : {0} "
	  +", exception (le cas échéant) {1}."}
	,{"WCTL_GENLWRN","ARFM8998W: "
	  +"Un événement suspect s''est produit dans le gestionnaire "
	  +"autonome de flux de demandes ; données renvoyées : {0} "
	  +", exception (le cas échéant) {1}."}
    };
}
