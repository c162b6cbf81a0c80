/*
 * Gives Italian texts for the keys of the base Messages bundle, chosen by ResourceBundle.getBundle
 * for an Italian locale. Each row keeps the base key, message code and placeholder indexes, and
 * translates only the prose. A key not listed here resolves from the base bundle.
 */
package com.ibm.wsmm.grm.startup.nls;

import java.util.ListResourceBundle;

public class Messages_it extends ListResourceBundle {
    /**
     * ListResourceBundle reads this once and answers later lookups from its own map, so the
     * array's contents fix the texts for the whole run.
     */
    public Object[][] getContents() {
        return resources;
    }
    /**
     * Apostrophes are doubled, as in un''istanza and l''albero, because MessageFormat treats a
     * single quote as the start of quoted text. That would stop a following {0} or {1} from being
     * filled in. For example, dell''attivazione formats to one apostrophe. The WCTL texts take the
     * data as {0} and the exception, if any, as {1}.
     */
    private static final Object[][] resources = {
	{"GRM_GetFmsFailed","ARFM8003W: "
	 +"Eccezione imprevista durante la ricerca "
	 +"di FilterManagerService: {0}"}
	,{"GRM_NoConfigFile","ARFM8001E: "
	  +"impossibile leggere il file di configurazione "
	  +"di ARFM Controller {0}."}
	,{"GRM_NoFMS","ARFM8004I: "
	  +"ARFM Controller disabilitato "
	  +"perché questo non è un processo ODR."}
	,{"GRM_NotStandAlone","ARFM8005I: "
	  +"ARFM Controller disabilitato "
	  +"perché è configurato per essere eseguito "
	  +"nel filtro HTTP Proxy."}
	,{"GRM_Read0","ARFM8002E: Impossibile che accada."}
	,{"HAC_ControllerFailed","ARFM8027E: "
	  +"Tentativo di creare un''istanza ARFM Controller "
	  +"per il gruppo di nodi {0} nella cella {1}; "
	  +"errore imprevisto: {2}."}
	,{"HAC_FindTreeFailed","ARFM8021E: "
	  +"Impossibile richiamare albero ODC: {0}"}
	,{"HAC_HamStarting","ARFM8023I: "
	  +"Avvio del controller ARFM "
	  +"per il gruppo di nodi {1} "
	  +"nella cella {0}, "
	  +"a causa dell''attivazione "
	  +"da parte del manager HA."}
	,{"HAC_HamStopping","ARFM8024I: "
	  +"Arresto del controller ARFM "
	  +"per il gruppo di nodi {1} "
	  +"nella cella {0}, "
	  +"a causa della disattivazione "
	  +"da parte del manager HA."}
	,{"HAC_OdcStarting","ARFM8028I: "
	  +"Avvio del controller ARFM "
	  +"per il gruppo di nodi {1} "
	  +"nella cella {0}, "
	  +"a causa della modifica dell''ODC "
	  +"(On Demand Configuration)."}
	,{"HAC_OdcStopping","ARFM8029I: "
	  +"Arresto del controller ARFM "
	  +"per il gruppo di nodi {1} "
	  +"nella cella {0}, "
	  +"a causa della modifica dell''ODC "
	  +"(On Demand Configuration)."}
	,{"HAC_ReadTreeFailed","ARFM8022E: "
	  +"Impossibile leggere l''albero ODC: {0}"}
	,{"HAC_UnknownChange","ARFM8026W: "
	  +"Evento di modifica topologia "
	  +"sconosciuto {0}."}
	,{"HAC_UnknownEdge","ARFM8025W: "
	  +"Evento di modifica edge sconosciuto {0}."}
	,{"TT1_err","ARFM8501E: "
	  +"Errore con un parm, {0}"}
	,{"WCTL_GENLERR","ARFM8999E: "
	  +"Si è verificato un evento imprevisto "
	  +"in ARFM; i dati sono {0} e l''eccezione "
	  +"(se si è verificata) è {1}."}
	,{"WCTL_GENLWRN","ARFM8998W: "
	  +"Si è verificato un evento poco chiaro "
	  +"in ARFM; i dati sono {0} e l''eccezione "
	  +"(se si è verificata) è {1}."}
    };
}
