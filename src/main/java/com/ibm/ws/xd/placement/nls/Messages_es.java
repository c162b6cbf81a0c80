/*
 * Supplies Spanish text for the placement controller message keys, chosen by
 * ResourceBundle.getBundle when the requested or default locale's language is es. All 30 keys of
 * the base bundle appear here with the same message identifiers and placeholder indexes. Callers
 * therefore pass the same arguments whatever the language, and no lookup falls through to the
 * base. Configuration property names such as minTimeBetweenPlacementChanges and labels such as
 * nodeGroupName stay untranslated inside the text.
 */
package com.ibm.ws.xd.placement.nls;

import java.util.ListResourceBundle;

/**
 * Found by name: getBundle tries Messages_es for a Spanish locale and attaches the base Messages
 * bundle as its parent.
 */
public class Messages_es extends ListResourceBundle {

	/**
	 * Returns the shared static array itself. The inherited handleGetObject answers from a map
	 * that ListResourceBundle builds from this array once, on first access.
	 */
	public Object[][] getContents() {
		return resources;
	}

	/**
	 * Accented characters such as ó and á are written directly in the literals, so compiling with
	 * a source encoding other than the file's would corrupt them. Row order carries no meaning
	 * because lookup is by key. Each key must still appear only once, since a repeated key would
	 * silently replace the earlier row when the map is built. PC_Config3I with "ng1" and 10 yields
	 * "DCPC0011I: Controlador de ubicación de ng1: approvalTimeout se ha establecido en 10
	 * minutos.". PC_MINPOLICYErr still takes four arguments in this order.
	 */
	private static final Object[][] resources = { 
		{ "PC_AP_STATUS_ABORTED_KEY", "DCPC0103E: Se ha interrumpido el plan de ubicación."}, 
		{ "PC_AP_STATUS_COMPLETE_KEY", "DCPC0102I: Se ha completado el plan de ubicación."}, 		
		{ "PC_AP_STATUS_TIMEOUT_KEY", "DCPC0101E: El plan de ubicación no se aprobó  tiempo."},  

		{ "PC_ChangeBalance", "DCPC0302I: Aumentar el rendimiento de las clases de servicio {0} a costa de las clases de servicio {1} para mejorar el equilibrio del rendimiento en el grupo de nodos {2}. "},
		{ "PC_ChangeBalanceAut", "DCPC0307I: Aumentar el rendimiento de las clases de servicio {0} a costa de las clases de servicio {1} para mejorar el equilibrio del rendimiento en el grupo de nodos {2}. Los cambios de ubicación adicionales de este grupo de nodos se ejecutan automáticamente."},
	    { "PC_ChangeCapacity", "DCPC0303I: Aumentar el rendimiento de las clases de servicio {0} del grupo de nodos {1}."},
	    { "PC_ChangeCapacityAut", "DCPC0308I: Aumentar el rendimiento de las clases de servicio {0} del grupo de nodos {1}. Los cambios de ubicación adicionales de este grupo de nodos se ejecutan automáticamente."},
	    { "PC_ChangeGoal", "DCPC0301I: Modificar la ubicación para evitar la violación de los objetivos de tiempo de respuesta para las clases de servicio {0} del grupo de nodos {1}."},
	   	{ "PC_ChangeGoalAut", "DCPC0306I: Modificar la ubicación para evitar la violación de los objetivos de tiempo de respuesta para las clases de servicio {0} del grupo de nodos {1}. Los cambios de ubicación adicionales de este grupo de nodos se ejecutan automáticamente."},
	   	{ "PC_ChangeMinMaxPolicy", "DCPC0304I: Satisfacer el requisito de número máximo y mínimo de instancias para los clústeres dinámicos {0} del grupo de nodos {1}. "},
	   	{ "PC_ChangeMinMaxPolicyAut", "DCPC0309I: Satisfacer el requisito de número máximo y mínimo de instancias para los clústeres dinámicos {0} del grupo de nodos {1}. Los cambios de ubicación adicionales de este grupo de nodos se ejecutan automáticamente."},
	   	{ "PC_ChangeNodeMemory", "DCPC0311I: Evitar que el uso de memoria en los nodos {0} supere la capacidad máxima en el grupo de nodos {1}. "},
	   	{ "PC_ChangeNodeMemoryAut", "DCPC0312I: Evitar que el uso de memoria en los nodos {0} supere la capacidad máxima en el grupo de nodos {1}. Los cambios de ubicación adicionales de este grupo de nodos se ejecutan automáticamente."},
	   	{ "PC_ChangeNodeUtilization", "DCPC0305I: Evitar que el uso de CPU en los nodos {0} supere la capacidad máxima en el grupo de nodos {1}. "},
	   	{ "PC_ChangeNodeUtilizationAut", "DCPC0310I: Evitar que el uso de CPU en los nodos {0} supere la capacidad máxima en el grupo de nodos {1}. Los cambios de ubicación adicionales de este grupo de nodos se ejecutan automáticamente."},
		{ "PC_Config1I", "DCPC0009I: Controlador de ubicación de {0}: minTimeBetweenPlacementChanges se ha establecido en {1} minutos."},
		{ "PC_Config2I", "DCPC0010I: Controlador de ubicación de {0}: serverStateChangeTimeout se ha establecido en {1} minutos."},
		{ "PC_Config3I", "DCPC0011I: Controlador de ubicación de {0}: approvalTimeout se ha establecido en {1} minutos."},
		{ "PC_ConfigErr", "DCPC0004E: Error de configuración del controlador de ubicación; nodeGroupName={0}."},
		{ "PC_Disabled", "DCPC0002I: Controlador de ubicación inhabilitado; nodeGroupName={0}."}, 
		{ "PC_EnableErr", "DCPC0003E: Error de habilitación del controlador de ubicación; nodeGroupName={0}, error={1}."},
		{ "PC_Enabled", "DCPC0001I: Controlador de ubicación habilitado; nodeGroupName={0}."}, 
		{ "PC_LoopErr", "DCPC0006E: Controlador de ubicación: error inesperado; nodeGroupName={0}, error={1}."},
        { "PC_MINPOLICYErr", "DCPC0050E: Controlador de ubicación de {0}: no se puede satisfacer la política minInstances del clúster dinámico {1}; minInstances = {2}, asignado {3}."},
  		{ "PC_NOMEMORYErr", "DCPC0052E: Controlador de ubicación de {0}: error de falta de memoria. "},
		{ "PC_NOSOLUTIONErr", "DCPC0051E: Controlador de ubicación de {0}: no se puede encontrar una solución."},
		{ "PC_NodeConfigErr", "DCPC0007E: Controlador de ubicación: no se ha encontrado la configuración del nodo; nodeName={0}, errorMessage={1}."},
		{ "PC_NodePropErr", "DCPC0008E: Controlador de ubicación: configuración incorrecta; nodeName={0}, property={1}, errorMessage={2}."},
		{ "PC_PlacementChange", "DCPC0005I: Controlador de ubicación: cambio de ubicación; nodeGroupName={0}, newPlacement={1}."},
		{ "PC_RECOMPUTEI", "DCPC0012I: Controlador de ubicación de {0}: un usuario u otro componente del sistema ha iniciado un recálculo de ubicación extra."},
	};
}
