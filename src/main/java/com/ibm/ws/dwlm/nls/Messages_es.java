package com.ibm.ws.dwlm.nls;

import java.util.ListResourceBundle;

/**
 * Matched by the _es suffix. Like the other locale classes, it relies on the implicit public
 * no-argument constructor so getBundle can create it reflectively.
 */
public class Messages_es extends ListResourceBundle {

    /**
     * Hands the row array to ListResourceBundle, which rejects a null key or value when it builds
     * its map.
     */
    public Object[][] getContents() {
        return resources;
    }
    /**
     * Message IDs such as DWLM0009E stay untranslated at the start of each value, so a logged line
     * can be matched to the same error in any language. The {0} and {1} slots keep the same
     * meaning as in the default text.
     */
    private static final Object[][] resources = {
        {"DWLM_CM_ERR",                         "DWLM0001E: Error al obtener miembros del cl\u00faster; clusterMembername={0}."},
        {"DWLM_PMI_ERR",                        "DWLM0002E: Excepci\u00f3n al configurar PMI para el cl\u00faster, clusterName={0}."},
        {"DWLM_APMI_ERR",                       "DWLM0003E: Error al eliminar del registro de PMI as\u00edncrona, serverPath={0}."},
        {"DWLM_GET_CLSTRS_ERR",                 "DWLM0004E: Error al recuperar los cl\u00fasteres del MBean del cl\u00faster."},
        {"DWLM_GET_CLSTR_ERR",                  "DWLM0005E: Error al recuperar un cl\u00faster del MBean del cl\u00faster; clusterName={0}."},
        {"DWLM_GET_CLSTR_MGR_ERR",              "DWLM0006E: Error al buscar el MBean del gestor de cl\u00fasteres."},
        {"DWLM_INV_ATT_ERR",                    "DWLM0007E: Excepci\u00f3n de atributo no v\u00e1lido al a\u00f1adir cl\u00fasteres al bean de equilibrado de cl\u00fasteres."},
        {"DWLM_ENBL_NT_ERR",                    "DWLM0008E: Error al habilitar las notificaciones."},
        {"DWLM_APMI2_ERR",                      "DWLM0009E: Error al eliminar del registro de PMI as\u00edncrona, serverPath={0}."},
        {"DWLM_WLMC_RGSTR_ERR",                 "DWLM0010E: Error al registrar un controlador de WLM"},
        {"DWLM_SET_WGHT_ERR",                   "DWLM0011E: Error al establecer el peso del miembro del cl\u00faster"},
        {"DWLM_WCCM_ERROR",                     "DWLM0012E: Excepci\u00f3n al obtener el objeto WCCM de primer nivel del dep\u00f3sito con URI={0}. Excepci\u00f3n = {1}"},
        {"DWLM_ADMCL_ERROR",                    "DWLM0013E: Error al obtener AdminClient para el nodo {0}. Excepci\u00f3n = {1}"},
        {"DWLM_MAL_ERROR",                      "DWLM0014E: Formato incorrecto en la excepci\u00f3n al crear ObjectName con queryString = {0}. Excepci\u00f3n = {1}"},
        {"DWLM_CON_ERROR",                      "DWLM0015E: Excepci\u00f3n del conector al consultar el cliente de administraci\u00f3n de nombre de objeto {0}. Excepci\u00f3n = {1}"},
        {"DWLM_CONS_THROW",                     "DWLM0016E: Se ha detectado una excepci\u00f3n Throwable  al notificar al consumidor {0}. Excepci\u00f3n Throwable = {1}"},
        {"DWLM_DISABLE_GROUP_EXCEPTION",        "DWLM0017E: Se ha detectado una excepci\u00f3n al inhabilitar el grupo. Excepci\u00f3n = {0}"},
        {"DWLM_ENABLE_GROUP_EXCEPTION",         "DWLM0018E: Se ha detectado una excepci\u00f3n al habilitar el grupo. Excepci\u00f3n = {0}"},
        {"DWLM_NO_PMI_DATA",                    "DWLM0019E: No se han proporcionado datos supervisados de PMI durante el ciclo de control de DWLM: nodo= {0} servidor= {1}"},
    };
}
