/*
 * Supplies Spanish-language text for the WPF service's log messages and for the wpfadmin command's
 * usage help, as a java.util.ListResourceBundle. ResourceBundle lookup reads getContents through
 * the inherited handleGetObject and getKeys, so callers fetch a message by key and never touch the
 * array directly. Each value is a template with indexed placeholders such as {0} and {1}, which
 * callers fill with arguments. Most values begin with a WPFC message ID whose last letter marks
 * severity (E or I); the INFO_WPF_USAGE_* help lines carry no ID.
 */
package com.ibm.ws.wpf;

import java.util.ListResourceBundle;

/**
 * Its "_es" suffix follows the ResourceBundle naming rule: ResourceBundle.getBundle tries a class
 * with that suffix for a Spanish locale, and keys this class lacks fall through to its parent
 * bundle. getContents returns the shared static table itself, not a copy. ListResourceBundle reads
 * it on the first lookup and keeps its own key map, so later changes to the array would not be
 * seen. Each row is a two-element pair: a String key, then the Spanish template. Rows are sorted
 * by key only for reading; lookup ignores their order. A repeated key would replace the earlier
 * row in that map.
 */
public class WPFServiceMessages_es extends ListResourceBundle {    public Object[][] getContents() {
       return resources;
    }    private static final Object[][] resources = {
            {"ERROR_APP_PROBLEM_ACTIVATING_PARTITION",//WPFC0032E
             "WPFC0032E: La aplicaci\u00f3n {0} no puede activar la partici\u00f3n {1}."},
            {"ERROR_APP_PROBLEM_TO_MANY_PARTITIONED_BEANS",//WPFC0033E
             "WPFC0033E: Las particiones de {1} de la aplicaci\u00f3n {0} no se activar\u00e1n. S\u00f3lo se permite un bean particionado por aplicaci\u00f3n J2EE."},
            {"ERROR_CANT_START_APPLICATION", //WPFC0010E
             "WPFC0010E: No se pudo iniciar la aplicaci\u00f3n {0},"
         + " consulte los mensajes anteriores."},          
            {"ERROR_NO_CAC_APP", //WPFC0019E
             "WPFC0019E: CAC no encuentra una aplicaci\u00f3n {0}"},          
            {"ERROR_NULL_PARTITION",   //WPFC0030E
             "WPFC0030E: La aplicaci\u00f3n {0} ha devuelto un valor"
              + " nulo de PartitionDefinition desde el m\u00e9todo "
              + "getPartitions."}, 
            {"ERROR_NULL_PARTITION_LIST", //WPFC0031E
             "WPFC0031E: La aplicaci\u00f3n {0} ha devuelto un valor nulo"
                + " de PartitionDefinition[] desde el m\u00e9todo"
                + " getPartitions."},
            {"ERROR_NULL_PARTITION_NAME",   //WPFC0029E
             "WPFC0029E: La aplicaci\u00f3n {0} ha intentado crear una"
         + " partici\u00f3n con un nombre o clasificaci\u00f3n nulos."},
            {"ERROR_PROBLEM_ACTIVATING_PARTITION",//WPFC0028I
             "WPFC0028I: Aplicaci\u00f3n {0}: no se puede activar "
                + "la partici\u00f3n {1}, excepci\u00f3n: {2}"},           
            {"ERR_BAD_INT_CMD_PROPERTY", //WPFC0022E
             "WPFC0022E: El par\u00e1metro de la l\u00ednea "
               + "de mandatos {0} no es un entero"},   
            {"ERR_CREATEERROR",   //WPFC0004E
             "WPFC0004E: No se puede crear el bean de partici\u00f3n de "
             +"nombre {0}, la excepci\u00f3n ha sido {1}."
            },
            {"ERR_FORCESTOP", //WPFC0005E
              "WPFC0005E: El bean de partici\u00f3n de nombre {0} ha "
              +"provocado la detenci\u00f3n de la aplicaci\u00f3n."}, 
            {"ERR_INITERR",//WPFC0007E
             "WPFC0007E: Se ha producido un problema al inicializar "
             +"el servicio WPF {0}"},
            {"ERR_INVALIDTXTYPE",//WPFC0002E
             "WPFC0002E: Los m\u00e9todos del bean de arranque no deben "
             +"estar marcados como TX_MANDATORY {0} {1}"},
            {"ERR_INVOKE", //WPFC0006E
              "WPFC0006E: Se ha producido una excepci\u00f3n al llamar al "
              +"bean de partici\u00f3n de nombre {0}, la excepci\u00f3n ha "
              +"sido {1}"},
            {"ERR_MISSING_KEY", //WPFC0001E
             "WPFC0001E: La clave de mensajes {0} no se ha encontrado "
             +"en ninguno de los paquetes de recursos en los que se ha "
             +"buscado."},
            {"ERR_NAMINGEX", //WPFC0003E
             "WPFC0003E: NamingException cuando se buscaba el directorio "
             +"inicial del bean de arranque con nombre jndi {0}, la "
             +"excepci\u00f3n ha sido {1}"},
            {"FATAL_NO_HAM_POLICY",//WPFC0009E
             "WPFC0009E: No hay una pol\u00edtica HAManager definida "
             +"para los grupos de partici\u00f3n"},
            {"FATAL_NO_SERVICE",//WPFC0011E
             "WPFC0011E: No se ha encontrado el servicio {0}"},
            {"FATAL_UNEX_EXCEPT",//WPFC9999E
             "WPFC9999E: Se ha producido una excepci\u00f3n inesperada: {0}"},
            {"INFO_AGGREGATOR_SERVER",//WPFC0038I
             "WPFC0038I: El servidor agregador PMI WPF est\u00e1 establecido" +
                            " con  failback {0}, preferredOnly {1} y policyServers {2}"},
            {"INFO_APPLICATION_PARTITION",//WPFC0046I
                "WPFC0046I: Aplicaci\u00f3n {0}, partici\u00f3n {1}" },
            { "INFO_APPLICATION_PARTITION_SERVER",//WPFC0050I
                "WPFC0050I: Aplicaci\u00f3n {0}, partici\u00f3n {1}: servidor {2}" },
            {"INFO_APP_MONITOR_OFF",//WPFC0014I
             "WPFC0014I: Supervisor de la aplicaci\u00f3n {0} desactivado"},
            {"INFO_APP_MONITOR_ON",//WPFC0013I
             "WPFC0013I: Supervisor de la aplicaci\u00f3n {0} activado"},
            {"INFO_CANNOT_SPECIFY_BOTH_CLUSTER_SERVER",//WPFC0056I
                "WPFC0056I: El usuario no puede especificar un cl\u00faster y un servidor."},
            {"INFO_CLUSTER_NOT_EXIST",//WPFC0058I
                "WPFC0058I: El cl\u00faster {0} no existe o no hay servidores en el cl\u00faster."},
            {"INFO_CMD_LINE_PROP_OVERRIDE",//WPFC0023E
             "WPFC0023E: Par\u00e1metro de l\u00ednea de mandatos {0}, valor {1}"},
            {"INFO_COMPILE_STUB",//WPFC0073I
                "WPFC0073I: Compilando el fuente del ap\u00e9ndice modificado"},
            {"INFO_COORDINATOR_SERVERS",//WPFC0048I
                "WPFC0048I: Servidores coordinadores:"},
            {"INFO_CORE_GROUP_NAME",//WPFC0047I
                "WPFC0047I: Nombre del grupo principal: {0}"},
            {"INFO_CORE_GROUP_NOT_EXIST",//WPFC0034I
                "WPFC0034I: El grupo principal especificado {0} no existe. Proporcione un nombre de grupo principal existente. Terminando. "},
            {"INFO_DEL_PARTITION_RCV",//WPFC0018I
             "WPFC0018I: Recibido suprimir partici\u00f3n {0}: {1}"},
            {"INFO_DEL_PARTITION_REQ",//WPFC0017I
             "WPFC0017I: El usuario solicit\u00f3 suprimir la "
             +"partici\u00f3n"
             +" {0}: {1}"},
            {"INFO_EAR",//WPFC0075I: 
                "WPFC0075I: Volviendo a empaquetar el archivo ear {0}"},
            {"INFO_HAM_UPDATED",//WPFC0079I: 
                "WPFC0079I: {0} de hamanagerservice se ha establecido en {1} para el servidor {2}"},
            {"INFO_INITIALIZED",//WPFC0008I WPF service initialized
             "WPFC0008I: Servicio WPF inicializado."},      
            {"INFO_JAR",//WPFC0074I: 
                "WPFC0074I: Volviendo a empaquetar el archivo jar {0}"},
            {"INFO_LOAD_BALANCE_ENABLED",//WPFC0021I
             "WPFC0021I: Equilibrio de carga habilitado para la aplicaci\u00f3n {0}"},
            {"INFO_MIGRATE_PARTITION",//WPFC0020I
             "WPFC0020I: Aplicaci\u00f3n {0}, moviendo partici\u00f3n {1} de {2} "+
             "a {3}"},
            {"INFO_NEW_PARTITION_RCV",//WPFC0016I
             "WPFC0016I: Recibida nueva partici\u00f3n {0}: {1}"},
            {"INFO_NEW_PARTITION_REQ",//WPFC0015I
             "WPFC0015I: El usuario solicit\u00f3 nueva partici\u00f3n {0}: {1}"},
            {"INFO_NO_EXISTING_OBJECTS",//WPFC0037I
                "WPFC0037I: No existen objetos CoreGroupServer con el nombre de nodo {0} y nombre de servidor {1}. Se ignora este elemento del servidor de pol\u00edticas."},
            {"INFO_NO_STATS_AVAILABLE",//WPFC0045I
                "WPFC0045I: No hay estad\u00edsticas disponibles. Espere y vuelva a intentarlo."},
            {"INFO_OPTION_SET",//WPFC0065I
                "WPFC0065I: {0} se ha establecido en {1}"},
            {"INFO_PARTITION_ACTIVATED", //WPFC0025I
              "WPFC0025I: Aplicaci\u00f3n {0}: partici\u00f3n {1} activada"}, 
            {"INFO_PARTITION_ACTIVATING", //WPFC0024I
             "WPFC0024I: La aplicaci\u00f3n {0} "
             +"est\u00e1 intentando la activaci\u00f3n de la partici\u00f3n "
             +"{1}"},
            {"INFO_PARTITION_ALREADY_STOPPED",//WPFC0053I
                 "WPFC0053I: La partici\u00f3n {0} ya se ha detenido. No hay nada que hacer." },        
        {"INFO_PARTITION_DEACTIVATED", //WPFC0027I
          "WPFC0027I: Aplicaci\u00f3n {0}: partici\u00f3n {1} desactivada"}, 
        {"INFO_PARTITION_DEACTIVATING",//WPFC0026I
             "WPFC0026I: La aplicaci\u00f3n {0} "
             +"est\u00e1 intentado la desactivaci\u00f3n de la partici\u00f3n "
             +"{1}"},
         {"INFO_PARTITION_MOVED",//WPFC0054I
                 "WPFC0054I: La partici\u00f3n {0} se ha trasladado del servidor " +
                    "{1} al servidor {2}" },
         {"INFO_PARTITION_STOPPED",//WPFC0052I
                 "WPFC0052I: Se ha detenido la partici\u00f3n {0}." },
         {"INFO_POLICY_ALREADY_EXIST",//WPFC0035I
                 "WPFC0035I: La pol\u00edtica especificada {0} ya existe. Proporcione un nuevo nombre de pol\u00edtica. Terminando. "},        
         {"INFO_POLICY_CREATED",//WPFC0076I
                 "WPFC0076I: Ya se ha creado la p\u00f3liza {0}"},
         {"INFO_POLICY_DELETED",//WPFC0077I:
                 "WPFC0077I: Ya se ha eliminado la p\u00f3liza {0}"},
         {"INFO_POLICY_NOT_VALID",//WPFC0036I
                 "WPFC0036I: El tipo de pol\u00edtica especificado {0} no es un tipo de pol\u00edtica v\u00e1lido. Proporcione un tipo de pol\u00edtica v\u00e1lido. Terminando. " },
         {"INFO_POLICY_UPDATED",//WPFC0078I
                 "WPFC0078I: Ya se ha actualizado la p\u00f3liza {0}"},
           {"INFO_POSTING_PERF",//WPFC0012I
             "WPFC0012I: Enviando cadencia de aplicaci\u00f3n {0}, "
             +"\u00faltima cadencia {1}"},  
             {"INFO_RCV_APP_PERF_DATA",//WPFC0019I
                 "WPFC0019I: Recibidos datos de rendimiento de la aplicaci\u00f3n {0}" },
             {"INFO_RMIC_STUB",//WPFC0071I
                "WPFC0071I: Ejecutando rmic para generar el fuente del ap\u00e9ndice"},
            {"INFO_SERVER",//WPFC0051I
                "WPFC0051I: Servidor {0}: {1}" },
            {"INFO_SERVER_ADDED_TO_CORE_GROUP",//WPFC0067I
                "WPFC0067I: Se ha a\u00f1adido el servidor {0} a DefaultCoreGroup"},
            {"INFO_SERVER_OFFLINE",//WPFC0063I
                "WPFC0063I: El servidor {0}/{1} est\u00e1 fuera de l\u00ednea." },
            {"INFO_SERVER_REMOVED_FROM_CORE_GROUP",//WPFC0068I
                "WPFC0068I: Se ha eliminado el servidor {0} de DefaultCoreGroup"},
            {"INFO_SETTING_TRACE",//WPFC0062I
                "WPFC0062I: Estableciendo el rastro para {0}/{1}"},
            {"INFO_SPECIFY_EITHER_CLUSTER_SERVER",//WPFC0055I
                 "WPFC0055I: El usuario debe especificar un cl\u00faster o un servidor." },
            {"INFO_SPECIFY_EITHER_TEMP_PERM",//WPFC0057I
                "WPFC0057I: El usuario debe especificar temp o perm para setTraceSpec." },
            {"INFO_SPECIFY_OPTION",//WPFC0044I
                "WPFC0044I: Debe especificar {0} con la opci\u00f3n {1}." },
            {"INFO_SPECIFY_PROPER_VALUE",//WPFC0039I
                 "WPFC0039I: Debe especificar {0} o {1} para {2}. Terminando. " },
            {"INFO_TRACE_NOT_SET",//WPFC0060I
                 "WPFC0060I: No se ha establecido el rastreo para el cl\u00faster." },
            {"INFO_TRACE_SET",//WPFC0061I
                 "WPFC0061I: Se ha establecido el rastreo para el cl\u00faster." },
            {"INFO_TRACE_SET_FOR_SERVER",//WPFC0059I
                "WPFC0059I: Estableciendo el rastreo en {0} para el servidor {1}"},
            {"INFO_UNPACK_EAR",//WPFC0069I
                "WPFC0069I: Desempaquetando el archivo ear {0}"},
            {"INFO_UNPACK_JAR",//WPFC0070I
                "WPFC0070I: Desempaquetando el archivo jar {0}"},
            {"INFO_UPDATE_STUB",//WPFC0072I
                "WPFC0072I: Actualizando el fuente del ap\u00e9ndice"},    
            {"INFO_VISIBLE_MEMBERS",//WPFC0049I
                "WPFC0049I: Miembros visibles:" },            
            {"INFO_WPF_PMI_CLIENT_ID",//WPFC0041I
                "WPFC0041I: Si ID de cliente es {0}. Util\u00edcelo en futuras llamadas a PMI wpfadmin." },
            {"INFO_WPF_PMI_DISABLED",//WPFC0064I
                "WPFC0064I: El wpfModule de PMI est\u00e1 inhabilitado para el cl\u00faster {0}" },
            {"INFO_WPF_PMI_ENABLED",//WPFC0043I
                "WPFC0043I: El wpfModule de PMI est\u00e1 habilitado para el cl\u00faster {0} y establecido en el nivel {1}." },
            {"INFO_WPF_PMI_NOT_ENABLED",//WPFC0042I
                "WPFC0042I: El m\u00f3dulo para PMI WPF no est\u00e1 habilitado." },
            {"INFO_WPF_PMI_OPTION_SET",//WPFC0066I
                "WPFC0066I: {0} se ha establecido en {1} para el ID de cliente {2}"},
            {"INFO_WPF_PMI_SUBSCRIBED",//WPFC0040I
                    "WPFC0040I: PMI WPF se ha suscrito con las opciones rango={0}, tipo={1}, nombre de aplicaci\u00f3n={2}, nombre ejb={3}, n\u00famero de particiones={4}, intervalo={5}" },
            {"INFO_WPF_USAGE_1",
                    "wpfadmin se utiliza para mostrar informaci\u00f3n WPF" },
            {"INFO_WPF_USAGE_10",
                    "Muestra el nombre del grupo principal, los nombres de los coordinadores y el servidor activo en el grupo principal" },
            {"INFO_WPF_USAGE_11",
                    "Traslada una partici\u00f3n a otro servidor" },
            {"INFO_WPF_USAGE_12",
                    "Equilibra todas las particiones entre el conjunto de servidores activos" },
            {"INFO_WPF_USAGE_13",
                    "Detiene una partici\u00f3n" },
            {"INFO_WPF_USAGE_14",
                    "A\u00f1ade servidores a DefaultCoreGroup" },
            {"INFO_WPF_USAGE_15",
                    "Suprimir servidores de DefaultCoreGroup" },
            {"INFO_WPF_USAGE_16",
                    "Habilitar el m\u00f3dulo PMI WPF para todos los servidores activos" },
            {"INFO_WPF_USAGE_17",
                    "Suscribe el m\u00f3dulo PMI WPF" },
            {"INFO_WPF_USAGE_18",
                    "Indica al agregador de cu\u00e1ntas particiones de conservan estad\u00edsticas PMI WPF" },
            {"INFO_WPF_USAGE_19",
                    "Indica al agregador que recopile estad\u00edsticas de forma acumulativa o activa" },
            {"INFO_WPF_USAGE_2",
                    "FORMATO: mandato [opciones]" },
            {"INFO_WPF_USAGE_20",
                    "Indica al agregador que recopile estad\u00edsticas del n\u00famero de transacciones o del tiempo de respuesta" },
            {"INFO_WPF_USAGE_21",
                    "Indica al agregador el intervalo en milisegundos entre adiciones" },
            {"INFO_WPF_USAGE_22",
                    "Configura c\u00f3mo desea el usuario especificar qu\u00e9 servidor ejecutar\u00e1 el agregador" },
            {"INFO_WPF_USAGE_23",
                    "Muestra las estad\u00edsticas PMI WPF ordenadas por n\u00famero de transacciones" },
            {"INFO_WPF_USAGE_24",
                    "Muestra las estad\u00edsticas PMI WPF ordenadas por tiempo de respuesta" },
            {"INFO_WPF_USAGE_25",
                    "Establece la especificaci\u00f3n de rastreo para un servidor o cl\u00faster" },
            {"INFO_WPF_USAGE_26",
                    "Notifica al servidor que deje de recopilar estad\u00edsticas PMI WPF" },
            {"INFO_WPF_USAGE_27",
                    "Recopila el rastreo de los servidores y lo sit\u00faa en una ubicaci\u00f3n especificada" },
            {"INFO_WPF_USAGE_28",
                    "Inhabilita el m\u00f3dulo PMI WPF" },
            {"INFO_WPF_USAGE_29",
                    "Crea un nuevo conjunto de pol\u00edticas especificadas en un archivo de propiedades" },
            {"INFO_WPF_USAGE_3",
                    "Los mandatos pueden ser:" },
            {"INFO_WPF_USAGE_30",
                    "Las opciones pueden ser:" },
            {"INFO_WPF_USAGE_31",
                    "--a especifica s\u00f3lo las particiones definidas por esta aplicaci\u00f3n" },
            {"INFO_WPF_USAGE_32",
                    "--p especifica s\u00f3lo una partici\u00f3n espec\u00edfica (utilizada para el mandato move)" },
            {"INFO_WPF_USAGE_33",
                    "--t especifica s\u00f3lo las particiones de un nivel especificado" },
            {"INFO_WPF_USAGE_34",
                    "--attach especifica a qu\u00e9 servidor deseamos conectar para obtener los MBeans. Por omisi\u00f3n es dmgr" },
            {"INFO_WPF_USAGE_35",
                    "--d especifica el servidor de destino del mandato move con el formato  <c\u00e9lula>/<nodo>/<servidor>" },
            {"INFO_WPF_USAGE_36",
                    "--c especifica el nombre de cl\u00faster" },
            {"INFO_WPF_USAGE_37",
                    "--m especifica el conjunto de coincidencia. por ejemplo: type=wpf_partition,application=App,..." },
            {"INFO_WPF_USAGE_38",
                    "--o especifica alterar temporalmente el n\u00famero m\u00e1ximo de particiones. Valor por omisi\u00f3n=50" },
            {"INFO_WPF_USAGE_39",
                    "--top muestra un proceso de tipo top de Unix para getTransactionCount y getResponseTime" },
            {"INFO_WPF_USAGE_4",
                    "Muestra los servidores que est\u00e1n activos para el conjunto de particiones" },
            {"INFO_WPF_USAGE_40",
                    "--s especifica s\u00f3lo un servidor especificado" },
            {"INFO_WPF_USAGE_41",
                    "--id especifica el ID de cliente para obtener estad\u00edsticas PMI" },
            {"INFO_WPF_USAGE_42",
                    "--cell especifica el nombre de c\u00e9lula" },
            {"INFO_WPF_USAGE_43",
                    "Actualiza TransportBufferSize y/o MaximumThreads para hamanagerservice" },
            {"INFO_WPF_USAGE_44",
                    "Actualiza una p\u00f3liza ya creada" },
            {"INFO_WPF_USAGE_45",
                    "Elimina una p\u00f3liza del grupo principal" },
            {"INFO_WPF_USAGE_5",
                    "Muestra los servidores que est\u00e1n activos para el conjunto de grupos" },
            {"INFO_WPF_USAGE_6",
                    "Cuenta el n\u00famero de particiones coincidentes en todos los servidores" },
            {"INFO_WPF_USAGE_7",
                    "Cuenta el n\u00famero de grupos que coinciden con el conjunto de coincidencia en todos los servidores" },
            {"INFO_WPF_USAGE_8",
                    "Muestra las particiones y el estado de los miembros" },
            {"INFO_WPF_USAGE_9",
                    "Muestra los grupos y el estado de los miembros" }    
    };

}
