/*
 * Gives Spanish texts for the keys of the base Messages bundle, selected by
 * ResourceBundle.getBundle for a Spanish locale. Each row keeps the base key and message code and
 * translates only the prose. A key missing here is resolved from the base bundle in English.
 */
package com.ibm.wsmm.grm.startup.nls;

import java.util.ListResourceBundle;

public class Messages_es extends ListResourceBundle {
    /**
     * Returns the static rows; ListResourceBundle turns them into its lookup map the first time a
     * key is requested.
     */
    public Object[][] getContents() {
        return resources;
    }
    /**
     * Placeholder indexes are kept from the base bundle even where the sentence order changes. For
     * example, HAC_ControllerFailed still reads {0} as node group and {1} as cell and ends with
     * {2}, so the same argument array formats correctly in every locale. The texts contain no
     * apostrophes, so none need the doubling that MessageFormat formatting needs.
     */
    private static final Object[][] resources = {
	{"GRM_GetFmsFailed","ARFM8003W: "
	 +"Ha surgido una excepción inesperada al buscar "
	 +"en FilterManagerService: {0}"}
	,{"GRM_NoConfigFile","ARFM8001E: "
	  +"No se pudo leer el archivo "
	  +"{0} de configuración del controlador ARFM."}
	,{"GRM_NoFMS","ARFM8004I: "
	  +"Controlador ARFM desactivado, "
	  +"porque este no es un proceso ODR."}
	,{"GRM_NotStandAlone","ARFM8005I: "
	  +"Controlador ARFM inhabilitado "
	  +"porque está configurado para ejecutarse "
	  +"en el filtro del proxy HTTP."}
	,{"GRM_Read0","ARFM8002E: No es posible."}
	,{"HAC_ControllerFailed","ARFM8027E: "
	  +"Se ha producido una anomalía inesperada al "
	  +"intentar crear una instancia del controlador "
	  +"ARFM para el grupo de nodos {0} en la célula {1}: {2}."}
	,{"HAC_FindTreeFailed","ARFM8021E: "
	  +"Error al obtener el árbol ODC: {0}"}
	,{"HAC_HamStarting","ARFM8023I: "
	  +"Iniciando el controlador de ARFM "
	  +"para el grupo de nodos {1} "
	  +"en la célula {0}, "
	  +"debido a la activación por HA-Manager."}
	,{"HAC_HamStopping","ARFM8024I: "
	  +"Deteniendo el controlador de ARFM "
	  +"para el grupo de nodos {1} "
	  +"en la célula {0}, "
	  +"debido a la desactivación por HA-Manager."}
	,{"HAC_OdcStarting","ARFM8028I: "
	  +"Iniciando el controlador de ARFM "
	  +"para el grupo de nodos {1} "
	  +"en la célula {0}, "
	  +"debido a un cambio de configuración de "
	  +"On-Demand (ODC)."}
	,{"HAC_OdcStopping","ARFM8029I: "
	  +"Deteniendo el controlador de ARFM "
	  +"para el grupo de nodos {1} "
	  +"en la célula {0}, "
	  +"debido a un cambio de configuración de "
	  +"On-Demand (ODC)."}
	,{"HAC_ReadTreeFailed","ARFM8022E: "
	  +"Error al leer el árbol ODC: {0}"}
	,{"HAC_UnknownChange","ARFM8026W: "
	  +"Evento desconocido {0} de cambio de topología."}
	,{"HAC_UnknownEdge","ARFM8025W: "
	  +"Evento desconocido {0} de cambio de división."}
	,{"TT1_err","ARFM8501E: "
	  +"Error con un parámetro, {0}"}
	,{"WCTL_GENLERR","ARFM8999E: "
	  +"Algo inesperado ocurrió con el ARFM; "
	  +"el valor de los datos es {0}, "
	  +" y el de la excepción (si hay) es {1}."}
	,{"WCTL_GENLWRN","ARFM8998W: "
	  +"Algo sospechoso ocurrió con el ARFM; "
	  +"el valor de los datos es {0}, "
	  +" y el de la excepción (si hay) es {1}."}
    };
}
