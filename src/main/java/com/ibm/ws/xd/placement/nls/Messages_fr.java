/*
 * Supplies the French text for the placement controller's status and error messages as a
 * java.util.ListResourceBundle, so ResourceBundle.getBundle can pick it for a French locale and
 * look each message up by key. Each entry pairs a key such as PC_Enabled with a localized string
 * that starts with a message code and carries numbered placeholders for the caller's arguments.
 * The bundle keeps no state beyond one static table, and getContents hands that table to
 * ListResourceBundle, which builds its lookup map from it.
 */
package com.ibm.ws.xd.placement.nls;

import java.util.ListResourceBundle;

/**
 * Keys missing here are looked up in the parent bundle of the same base name, following
 * ResourceBundle's fallback rules, so only the keys listed below are overridden for French.
 */
public class Messages_fr extends ListResourceBundle
{
    /*
     * @see java.util.ListResourceBundle#getContents()
     */
    public Object[][] getContents()
    {
        // Returns the shared static table itself rather than a copy; ListResourceBundle reads it
        // when it first needs its lookup map. The field being declared below this method does not
        // matter, because static initialization finishes before any instance can call it.
        return resources;
    }

    /**
     * Each row is {key, message}. Keys must be non-null and unique, because ListResourceBundle
     * rejects null entries and a repeated key would replace the earlier row. The doubled
     * apostrophes assume java.text.MessageFormat formatting, which turns '' into one apostrophe
     * and fills {n} from the argument array. For example, PC_EnableErr with arguments "NG1" and
     * "boom" becomes "DCPC0003E: Erreur d'activation du contrôleur de positionnement ; nom du
     * groupe de noeuds=NG1, erreur=boom." The message code at the start of each string matches the
     * one used for the same key in the Italian table. The trailing spaces in some strings are part
     * of the text returned.
     */
    private final static Object[][] resources = {

			
			{"PC_Enabled", "DCPC0001I: Le contrôleur de positionnement est activé ; nom du groupe de noeuds={0}."},
			{"PC_Disabled", "DCPC0002I: Le contrôleur de positionnement est désactivé ; nom du groupe de noeuds={0}."},
            {"PC_EnableErr", "DCPC0003E: Erreur d''activation du contrôleur de positionnement ; nom du groupe de noeuds={0}, erreur={1}."},
            {"PC_ConfigErr", "DCPC0004E: Erreur de configuration du contrôleur de positionnement ; nom du groupe de noeuds={0}."},
            {"PC_PlacementChange", "DCPC0005I: Contrôleur de positionnement : modification du positionnement; nom du groupe de noeuds={0}, nouveau positionnement={1}."},
            {"PC_LoopErr", "DCPC0006E: Contrôleur de positionnement : erreur inattendue ; nom du groupe de noeuds={0}, erreur={1}."},
			{"PC_NodeConfigErr", "DCPC0007E: Contrôleur de positionnement : configuration du noeud introuvable ; nom du noeud={0}, message d''erreur={1}."},
			{"PC_NodePropErr", "DCPC0008E: Contrôleur de positionnement : configuration incorrecte ; nom du noeud={0}, propriété={1}, message d''erreur={2}."},
			{"PC_Config1I", "DCPC0009I: Le contrôleur de positionnement de {0} : minTimeBetweenPlacementChanges a été défini à la valeur {1} m."},
			{"PC_Config2I", "DCPC0010I: Le contrôleur de positionnement de {0} : serverStateChangeTimeout a été défini à la valeur {1} m."},
			{"PC_Config3I", "DCPC0011I: Le contrôleur de positionnement de {0} : approvalTimeout a été défini à la valeur {1} m."},
			{"PC_RECOMPUTEI", "DCPC0012I: Le contrôleur de positionnement de {0} : nouveau calcul de positionnement supplémentaire, a été lancé par l''utilisateur d''un autre composant système."},
			
									
			{"PC_MINPOLICYErr", "DCPC0050E: Le contrôleur de positionnement de {0} : n''a pas pu respecter la stratégie de nombre minimal d''instances pour le cluster dynamique {1} ; nombre minimal d''instances = {2}, allouées {3}."},
			{"PC_NOSOLUTIONErr", "DCPC0051E: Le contrôleur de positionnement de {0} : n''a pas pu trouver de solution."},
			{"PC_NOMEMORYErr", "DCPC0052E: Contrôleur de positionnement de {0} : erreur liée à une mémoire saturée. "},


			{"PC_ChangeGoal", "DCPC0301I: Modifiez le positionnement pour éviter toute violation des objectifs de temps de réponse pour les classes de service {0} du groupe de noeuds {1}."},
			{"PC_ChangeBalance", "DCPC0302I: Augmentez les performances des classes de service {0} aux dépens des classes de service {1} pour un meilleur équilibrage des performances du groupe de noeuds {2}. "},
			{"PC_ChangeCapacity", "DCPC0303I: Augmentez les performances des classes de service {0} du groupe de noeuds {1}."},
			{"PC_ChangeMinMaxPolicy", "DCPC0304I: Les conditions requises concernant le nombre minimal et maximal d''instances doivent être respectées pour les clusters dynamiques {0} du groupe de noeuds {1}. "},
			{"PC_ChangeNodeUtilization", "DCPC0305I: Faites en sorte que l''utilisation UC sur les noeuds {0} ne dépasse pas la capacité maximale du groupe de noeuds {1}.  "},	
			{"PC_ChangeGoalAut", "DCPC0306I: Modifiez le positionnement pour éviter toute violation des objectifs de temps de réponse pour les classes de service {0} du groupe de noeuds {1}. Des modifications de positionnement supplémentaires sont effectuées automatiquement dans ce groupe de noeuds."},
			{"PC_ChangeBalanceAut", "DCPC0307I: Augmentez les performances des classes de service {0} aux dépens des classes de service {1} pour un meilleur équilibrage des performances du groupe de noeuds {2}. Des modifications de positionnement supplémentaires sont effectuées automatiquement dans ce groupe de noeuds."},
			{"PC_ChangeCapacityAut", "DCPC0308I: Augmentez les performances des classes de service {0} du groupe de noeuds {1}.  Des modifications de positionnement supplémentaires sont effectuées automatiquement dans ce groupe de noeuds."},
			{"PC_ChangeMinMaxPolicyAut", "DCPC0309I: Les conditions requises concernant le nombre minimal et maximal d''instances doivent être respectées pour les clusters dynamiques {0} du groupe de noeuds {1}. Des modifications de positionnement supplémentaires sont effectuées automatiquement dans ce groupe de noeuds."},
			{"PC_ChangeNodeUtilizationAut", "DCPC0310I: Faites en sorte que l''utilisation UC sur les noeuds {0} ne dépasse pas la capacité maximale du groupe de noeuds {1}. Des modifications de positionnement supplémentaires sont effectuées automatiquement dans ce groupe de noeuds."},
			{"PC_ChangeNodeMemory", "DCPC0311I: Faites en sorte que l''utilisation de la mémoire sur les noeuds {0} ne dépasse pas la capacité maximale du groupe de noeuds {1}.  "},
			{"PC_ChangeNodeMemoryAut", "DCPC0312I: Faites en sorte que l''utilisation de la mémoire sur les noeuds {0} ne dépasse pas la capacité maximale du groupe de noeuds {1}. Des modifications de positionnement supplémentaires sont effectuées automatiquement dans ce groupe de noeuds."},		
			 
			 {"PC_AP_STATUS_ABORTED_KEY", "DCPC0103E: Positionnement abandonné."},
			 {"PC_AP_STATUS_COMPLETE_KEY", "DCPC0102I: Positionnement terminé."},
			 {"PC_AP_STATUS_TIMEOUT_KEY", "DCPC0101E: Le plan de positionnement n''a pas été approuvé dans les délais."},
			 			     
						 
    };
}
