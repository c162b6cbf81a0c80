/*
 * Supplies the Italian text for the same placement controller messages as a
 * java.util.ListResourceBundle, chosen by ResourceBundle.getBundle for an Italian locale. It uses
 * the same keys and message codes as the French table. Some Italian strings keep English property
 * names such as nodeGroupName and errorMessage. A single static table, returned by getContents, is
 * all the state the class holds.
 */
package com.ibm.ws.xd.placement.nls;

import java.util.ListResourceBundle;

/**
 * Like the French bundle, it falls back to its parent bundle for any key not listed in its table.
 */
public class Messages_it extends ListResourceBundle
{
    /*
     * @see java.util.ListResourceBundle#getContents()
     */
    public Object[][] getContents()
    {
        // Hands ListResourceBundle the static table itself, without copying it. Static
        // initialization fills the field before any call can reach this method.
        return resources;
    }

    /**
     * Rows are {key, message}, with non-null, unique keys. As in the French table, '' yields a
     * single apostrophe under MessageFormat. For example, PC_MINPOLICYErr with arguments "NG1",
     * "DC1", 2, 1 reads "... per il cluster dinamico DC1; minInstances = 2, assegnata 1." The rows
     * are grouped the same way as the French table, and their order has no effect on lookup.
     */
    private final static Object[][] resources = {

            
            {"PC_Enabled", "DCPC0001I: Placement Controller abilitato; nodeGroupName={0}."},
            {"PC_Disabled", "DCPC0002I: Placement Controller disabilitato; nodeGroupName={0}."},
            {"PC_EnableErr", "DCPC0003E: errore di abilitazione Placement Controller; nodeGroupName={0}, errore={1}."},
            {"PC_ConfigErr", "DCPC0004E: errore di config Placement Controller; nodeGroupName={0}."},
            {"PC_PlacementChange", "DCPC0005I: Placement Controller - modifica inserimento; nodeGroupName={0}, newPlacement={1}."},
            {"PC_LoopErr", "DCPC0006E: Placement Controller: errore imprevisto; nodeGroupName={0}, errore={1}."},
			{"PC_NodeConfigErr", "DCPC0007E: Placement Controller: config nodo non trovata; nodeName={0}, errorMessage={1}."},
			{"PC_NodePropErr", "DCPC0008E: Placement Controller: configurazione errata ; nodeName={0}, property={1}, errorMessage={2}."},
			{"PC_Config1I", "DCPC0009I: Placement Controller per {0}: minTimeBetweenPlacementChanges è stato impostato su {1} min."},
			{"PC_Config2I", "DCPC0010I: Placement Controller per {0}: serverStateChangeTimeout è stato impostato su {1} min."},
			{"PC_Config3I", "DCPC0011I: Placement Controller per {0}: approvalTimeout è stato impostato su {1} min."},
			{"PC_RECOMPUTEI", "DCPC0012I: Placement Controller per {0}: il ricalcolo inserimento in eccesso è stato iniziato dall''utente o da un altro componente di sistema."},
			
						
			{"PC_MINPOLICYErr", "DCPC0050E: Placement Controller per {0}: non è in grado di soddisfare la politica minInstances per il cluster dinamico {1}; minInstances = {2}, assegnata {3}."},
			{"PC_NOSOLUTIONErr", "DCPC0051E: Placement Controller per {0}: impossibile trovare una soluzione."},
			{"PC_NOMEMORYErr", "DCPC0052E: Placement Controller per {0}: errore di memoria esaurita. "},
			
			{"PC_ChangeGoal", "DCPC0301I: Modificare l''inserimento per evitare la violazione degli obiettivi del tempo di risposta per le classi di servizi {0} nel gruppo nodi {1}."},
			{"PC_ChangeBalance", "DCPC0302I: Aumentare prestazioni delle classi di servizi {0} a spese delle classi di servizi {1} per migliorare il bilanciamento delle prestazioni nel gruppo nodi {2}. "},
			{"PC_ChangeCapacity", "DCPC0303I: Aumentare prestazioni delle classi di servizi {0} nel gruppo nodi {1}."},
			{"PC_ChangeMinMaxPolicy", "DCPC0304I: Soddisfare il requisito del numero massimo e minimo delle istanze per i cluster dinamici {0} nel gruppo nodi {1}. "},
			{"PC_ChangeNodeUtilization", "DCPC0305I: Evitare che l''utilizzo della CPU sui nodi {0} superi la capacità massima nel gruppo nodi {1}.  "},	
			{"PC_ChangeGoalAut", "DCPC0306I: Modificare l''inserimento per evitare la violazione degli obiettivi del tempo di risposta per le classi di servizi {0} nel gruppo nodi {1}. Ulteriori modifiche inserimento in questo gruppo nodi vengono eseguite automaticamente."},
			{"PC_ChangeBalanceAut", "DCPC0307I: Aumentare prestazioni delle classi di servizi {0} a spese delle classi di servizi {1} per migliorare il bilanciamento delle prestazioni nel gruppo nodi {2}. Ulteriori modifiche inserimento in questo gruppo nodi vengono eseguite automaticamente."},
			{"PC_ChangeCapacityAut", "DCPC0308I: Aumentare prestazioni delle classi di servizi {0} nel gruppo nodi {1}.  Ulteriori modifiche inserimento in questo gruppo nodi vengono eseguite automaticamente."},
			{"PC_ChangeMinMaxPolicyAut", "DCPC0309I: Soddisfare il requisito del numero massimo e minimo delle istanze per i cluster dinamici {0} nel gruppo nodi {1}. Ulteriori modifiche inserimento in questo gruppo nodi vengono eseguite automaticamente."},
			{"PC_ChangeNodeUtilizationAut", "DCPC0310I: Evitare che l''utilizzo della CPU sui nodi {0} superi la capacità massima nel gruppo nodi {1}. Ulteriori modifiche inserimento in questo gruppo nodi vengono eseguite automaticamente."},
			{"PC_ChangeNodeMemory", "DCPC0311I: Evitare che l''utilizzo della memoria sui nodi {0} superi la capacità massima nel gruppo nodi {1}.  "},
			{"PC_ChangeNodeMemoryAut", "DCPC0312I: Evitare che l''utilizzo della memoria sui nodi {0} superi la capacità massima nel gruppo nodi {1}. Ulteriori modifiche inserimento in questo gruppo nodi vengono eseguite automaticamente."},		 
			 
			 {"PC_AP_STATUS_ABORTED_KEY", "DCPC0103E: Collocamento interrotto."},
			 {"PC_AP_STATUS_COMPLETE_KEY", "DCPC0102I: Collocamento completato."},
			 {"PC_AP_STATUS_TIMEOUT_KEY", "DCPC0101E: Il piano di collocamento no è stato approvato in tempo time."},
						 			     
						 
    };
}
