/*
 * Supplies Brazilian Portuguese texts for the WPF service's log, error and command-line help
 * messages, as a fixed table of string keys paired with string values. Java's ResourceBundle
 * machinery finds the class by its name: a getBundle lookup for the base name
 * com.ibm.ws.wpf.WPFServiceMessages with the pt_BR locale can load it, then reads the table
 * through getContents and answers getString calls by exact key. Most values start with a message
 * code such as WPFC0025I whose last letter is E or I, while the INFO_WPF_USAGE_n entries are plain
 * help lines without a code.
 */
package com.ibm.ws.wpf;

import java.util.ListResourceBundle;

/**
 * The class suffix _pt_BR is what ties this table to the pt_BR locale under ResourceBundle's
 * naming rule, so renaming the class or moving it out of com.ibm.ws.wpf stops getBundle from
 * finding it for that locale. The class keeps no state of its own beyond the static table, and the
 * superclass builds and caches its key lookup from that table.
 */
public class WPFServiceMessages_pt_BR extends ListResourceBundle {

	/**
	 * Widens the superclass's protected method to public, which Java allows for an override. It
	 * hands back the same static array on every call rather than a copy, so a caller that writes
	 * into the returned rows changes the shared table. ListResourceBundle reads the array when a
	 * lookup first needs it and indexes it by key. Every row must be a two-element pair with a
	 * String key; a null key or null value makes that first lookup throw NullPointerException.
	 */
	public Object[][] getContents() {
		// Returning the field directly is safe against ordering because the static initializer has
		// finished before any instance of the class exists. That holds even though the field is
		// declared below this method.
		return resources;
	}

	private static final Object[][] resources = {

			{ "ERR_MISSING_KEY", "WPFC0001E: A chave da mensagem {0} n\u00E3o foi localizada em nenhum pacote de recursos procurado."},
			{ "ERR_INVALIDTXTYPE", "WPFC0002E: Os m\u00E9todos de bean de inicializa\u00E7\u00E3o n\u00E3o devem ser marcados como TX_MANDATORY {0} {1}"},
			{ "ERR_NAMINGEX", "WPFC0003E: NamingException procurando o in\u00EDcio para obter bean de inicializa\u00E7\u00E3o com nome jndi {0}, a exce\u00E7\u00E3o foi {1}"},
			{ "ERR_CREATEERROR", "WPFC0004E: N\u00E3o \u00E9 poss\u00EDvel criar bean de parti\u00E7\u00E3o denominado {0}, a exce\u00E7\u00E3o foi {1}"},
			{ "ERR_FORCESTOP", "WPFC0005E: O bean de parti\u00E7\u00E3o denominado {0} for\u00E7a a interrup\u00E7\u00E3o app"},
			{ "ERR_INVOKE", "WPFC0006E: Exce\u00E7\u00E3o ao chamar o bean de parti\u00E7\u00E3o denominado {0}, a exce\u00E7\u00E3o foi {1}"},
			{ "ERR_INITERR", "WPFC0007E: Problema ao inicializar o servi\u00E7o WPF {0}"},
			{ "INFO_INITIALIZED", "WPFC0008I: Servi\u00E7o WPF Inicializado."},
			{ "FATAL_NO_HAM_POLICY", "WPFC0009E: Nenhuma pol\u00EDtica HAManager definida para grupos de parti\u00E7\u00E3o"},
			{ "ERROR_CANT_START_APPLICATION", "WPFC0010E: O aplicativo {0} n\u00E3o p\u00F4de ser iniciado, consulte as mensagens anteriores."},
			{ "FATAL_NO_SERVICE", "WPFC0011E: Servi\u00E7o {0} n\u00E3o localizado"},
			{ "INFO_POSTING_PERF", "WPFC0012I: Lan\u00E7ando Aplicativo de Taxa {0}, \u00FAltima taxa {1}"},
			{ "INFO_APP_MONITOR_ON", "WPFC0013I: Monitor para aplicativo {0} ativado"},
			{ "INFO_APP_MONITOR_OFF", "WPFC0014I: Monitor para aplicativo {0} desativado"},
			{ "INFO_NEW_PARTITION_REQ", "WPFC0015I: Usu\u00E1rio solicitou nova Parti\u00E7\u00E3o {0}: {1}"},
			{ "INFO_NEW_PARTITION_RCV", "WPFC0016I: Nova parti\u00E7\u00E3o recebida {0}: {1}"},
			{ "INFO_DEL_PARTITION_REQ", "WPFC0017I: Usu\u00E1rio solicitou exclus\u00E3o da Parti\u00E7\u00E3o {0}: {1}"},
			{ "INFO_DEL_PARTITION_RCV", "WPFC0018I: Parti\u00E7\u00E3o exclu\u00EDda recebida {0}: {1}"},
			{ "INFO_RCV_APP_PERF_DATA", "WPFC0019I: Dados de desempenho de aplicativo recebidos {0}"},
			{ "INFO_MIGRATE_PARTITION", "WPFC0020I: App {0}, Movendo parti\u00E7\u00E3o {1} de {2} para {3}"},
			{ "ERROR_NO_CAC_APP", "WPFC0019E: CAC n\u00E3o pode localizar um aplicativo {0}"},
			{ "INFO_LOAD_BALANCE_ENABLED", "WPFC0021I: Balanceamento de Carga para App {0} ativado"},
			{ "ERR_BAD_INT_CMD_PROPERTY", "WPFC0022E: O par\u00E2metro da linha de comandos {0} n\u00E3o \u00E9 um inteiro"},
			{ "INFO_CMD_LINE_PROP_OVERRIDE", "WPFC0023E: Par\u00E2metro da linha de comandos {0} valor {1}"},

			{ "INFO_PARTITION_ACTIVATING", "WPFC0024I: Aplicativo {0} Parti\u00E7\u00E3o {1} tentando ativa\u00E7\u00E3o"},
			{ "INFO_PARTITION_ACTIVATED", "WPFC0025I: Aplicativo {0} Parti\u00E7\u00E3o {1} ativado"},
			{ "INFO_PARTITION_DEACTIVATING", "WPFC0026I: Aplicativo {0} Parti\u00E7\u00E3o {1} tentando desativa\u00E7\u00E3o"},
			{ "INFO_PARTITION_DEACTIVATED", "WPFC0027I: Aplicativo {0} Parti\u00E7\u00E3o {1} desativado"},
			{ "ERROR_PROBLEM_ACTIVATING_PARTITION", "WPFC0028I: Aplicativo {0} Parti\u00E7\u00E3o {1} n\u00E3o pode ser ativado, exce\u00E7\u00E3o: {2}"},
			{ "ERROR_NULL_PARTITION_NAME", "WPFC0029E: O aplicativo {0} tentou fazer uma parti\u00E7\u00E3o com um nome nulo ou com uma classifica\u00E7\u00E3o."},
			{ "ERROR_NULL_PARTITION", "WPFC0030E: O aplicativo {0} retornou NULL PartitionDefinition de seu m\u00E9todo getPartitions."},
			{ "ERROR_NULL_PARTITION_LIST", "WPFC0031E: O aplicativo {0} retornou NULL PartitionDefinition[] de seu m\u00E9todo getPartitions."},

			{ "ERROR_APP_PROBLEM_ACTIVATING_PARTITION", "WPFC0032E: Aplicativo {0} Parti\u00E7\u00E3o {1} Aplicativo n\u00E3o pode ativar."},
			{ "ERROR_APP_PROBLEM_TO_MANY_PARTITIONED_BEANS", "WPFC0033E: Parti\u00E7\u00F5es para {1} no Aplicativo {0} n\u00E3o ser\u00E3o ativadas. Apenas um bean particionado por Aplicativo J2EE \u00E9 permitido."},
			{ "INFO_CORE_GROUP_NOT_EXIST", "WPFC0034I: O grupo principal especificado: {0} n\u00E3o existe. Forne\u00E7a um nome do grupo principal existente. Saindo."},
			{ "INFO_POLICY_ALREADY_EXIST", "WPFC0035I: A pol\u00EDtica especificada: {0} j\u00E1 existe. Forne\u00E7a um novo nome de pol\u00EDtica. Saindo."},
			{ "INFO_POLICY_NOT_VALID", "WPFC0036I: O tipo de pol\u00EDtica especificado: {0} n\u00E3o \u00E9 um tipo de pol\u00EDtica v\u00E1lido. Forne\u00E7a um tipo de pol\u00EDtica v\u00E1lido. Saindo."},
			{ "INFO_NO_EXISTING_OBJECTS", "WPFC0037I: N\u00E3o h\u00E1 objetos CoreGroupServer existentes com nome do n\u00F3: {0} e nome do servidor: {1}. Esse elemento do servidor de pol\u00EDtica est\u00E1 sendo ignorado."},
			{ "INFO_AGGREGATOR_SERVER", "WPFC0038I: O servidor WPF PMI Aggregator est\u00E1 definido com retorno de falha {0}, preferredOnly {1} e policyServers {2}"},
			{ "INFO_SPECIFY_PROPER_VALUE", "WPFC0039I: \u00C9 necess\u00E1rio especificar {0} ou {1} para {2}. Saindo."},

			{ "INFO_WPF_PMI_SUBSCRIBED", "WPFC0040I: O WPF PMI foi assinado com as op\u00E7\u00F5es faixa={0}, tipo={1}, nome do aplicativo={2}, nome ejb={3}, contagem da parti\u00E7\u00E3o={4}, intervalo={5}"},
			{ "INFO_WPF_PMI_CLIENT_ID", "WPFC0041I: O ID do cliente \u00E9 {0}. Utilize isso em futuras chamadas pmi wpfadmin."},
			{ "INFO_WPF_PMI_NOT_ENABLED", "WPFC0042I: O m\u00F3dulo para WPF PMI n\u00E3o est\u00E1 ativado."},
			{ "INFO_WPF_PMI_ENABLED", "WPFC0043I: O wpfModule de PMI est\u00E1 ativado para o cluster {0} e definido para o n\u00EDvel {1}."},

			{ "INFO_SPECIFY_OPTION", "WPFC0044I: \u00C9 necess\u00E1rio especificar {0} com a op\u00E7\u00E3o {1}."},
			{ "INFO_NO_STATS_AVAILABLE", "WPFC0045I: Nenhuma estat\u00EDstica dispon\u00EDvel! Aguarde e tente novamente."},
			{ "INFO_APPLICATION_PARTITION", "WPFC0046I: Aplicativo {0}, Parti\u00E7\u00E3o {1}"},

			{ "INFO_CORE_GROUP_NAME", "WPFC0047I: Nome do grupo principal: {0}"},
			{ "INFO_COORDINATOR_SERVERS", "WPFC0048I: Servidores de coordenador:"},
			{ "INFO_VISIBLE_MEMBERS", "WPFC0049I: Membros vis\u00EDveis:"},
			{ "INFO_APPLICATION_PARTITION_SERVER", "WPFC0050I: Aplicativo {0}, Parti\u00E7\u00E3o {1}: Servidor {2}"},
			{ "INFO_SERVER", "WPFC0051I: Servidor {0}: {1}"},
			{ "INFO_PARTITION_STOPPED", "WPFC0052I: A parti\u00E7\u00E3o {0} foi parada."},
			{ "INFO_PARTITION_ALREADY_STOPPED", "WPFC0053I: A parti\u00E7\u00E3o {0} j\u00E1 est\u00E1 parada. Nada a fazer."},
			{ "INFO_PARTITION_MOVED", "WPFC0054I: A parti\u00E7\u00E3o {0} foi movida do Servidor {1} para o Servidor {2}"},
			{ "INFO_CANNOT_SPECIFY_BOTH_CLUSTER_SERVER", "WPFC0056I: O usu\u00E1rio n\u00E3o pode especificar um cluster e um servidor."},
			{ "INFO_SPECIFY_EITHER_CLUSTER_SERVER", "WPFC0055I: O usu\u00E1rio deve especificar um cluster ou um servidor."},
			{ "INFO_CLUSTER_NOT_EXIST", "WPFC0058I: O cluster {0} n\u00E3o existe ou n\u00E3o h\u00E1 servidores no cluster."},
			{ "INFO_SPECIFY_EITHER_TEMP_PERM", "WPFC0057I: O usu\u00E1rio deve especificar temp ou perm para setTraceSpec."},
			{ "INFO_SETTING_TRACE", "WPFC0062I: Definindo rastreio para {0}/{1}"},
			{ "INFO_TRACE_SET_FOR_SERVER", "WPFC0059I: Definindo rastreio para {0} para o Servidor {1}"},

			{ "INFO_TRACE_NOT_SET", "WPFC0060I: O rastreio n\u00E3o est\u00E1 definido para o cluster."},
			{ "INFO_TRACE_SET", "WPFC0061I: O rastreio est\u00E1 definido para o cluster."},
			{ "INFO_SERVER_OFFLINE", "WPFC0063I: O servidor {0}/{1} est\u00E1 off-line."},
			{ "INFO_WPF_PMI_DISABLED", "WPFC0064I: O wpfModule de PMI est\u00E1 desativado para o cluster {0}"},
			{ "INFO_OPTION_SET", "WPFC0065I: {0} definido como {1}"},
			{ "INFO_WPF_PMI_OPTION_SET", "WPFC0066I: {0} foi definido como {1} para ID do cliente {2}"},
			{ "INFO_SERVER_ADDED_TO_CORE_GROUP", "WPFC0067I: O servidor {0} foi inclu\u00EDdo no DefaultCoreGroup"},
			{ "INFO_SERVER_REMOVED_FROM_CORE_GROUP", "WPFC0068I: O servidor {0} foi removido do DefaultCoreGroup"},
			{ "INFO_UNPACK_EAR", "WPFC0069I: Descompactando o arquivo ear {0}"},
			{ "INFO_UNPACK_JAR", "WPFC0070I: Descompactando o arquivo jar {0}"},
			{ "INFO_RMIC_STUB", "WPFC0071I: Executando o rmic para gerar a origem do stub"},
			{ "INFO_UPDATE_STUB", "WPFC0072I: Atualizando a origem do stub"},
			{ "INFO_COMPILE_STUB", "WPFC0073I: Compilando a origem do stub modificada"},
			{ "INFO_JAR", "WPFC0074I: Reexecutando o arquivo jar {0}"},
			{ "INFO_EAR", "WPFC0075I: Reexecutando o arquivo ear{0}"},
			{ "INFO_POLICY_CREATED", "WPFC0076I: A pol\u00EDtica {0} foi criada"},
			{ "INFO_POLICY_DELETED", "WPFC0077I: A pol\u00EDtica {0} foi exclu\u00EDda"},
			{ "INFO_POLICY_UPDATED", "WPFC0078I: A pol\u00EDtica {0} foi atualizada"},
			{ "INFO_HAM_UPDATED", "WPFC0079I: O {0} do hamanagerservice foi definido para {1} para o Servidor {2}"},

			{ "INFO_WPF_USAGE_1", "wpfadmin \u00E9 utilizado para exibir informa\u00E7\u00F5es do WPF"},
			{ "INFO_WPF_USAGE_2", "FORMATO: comando [op\u00E7\u00F5es]"},
			{ "INFO_WPF_USAGE_3", "Os comandos podem ser:"},
			{ "INFO_WPF_USAGE_4", "Exibe os servidores os quais est\u00E3o ativos para o conjunto de parti\u00E7\u00F5es"},
			{ "INFO_WPF_USAGE_5", "Exibe os servidores os quais est\u00E3o ativos para o conjunto de grupos"},
			{ "INFO_WPF_USAGE_6", "Conta o n\u00FAmero de parti\u00E7\u00F5es correspondentes em todos os servidores"},
			{ "INFO_WPF_USAGE_7", "Conta o n\u00FAmero de grupos que correspondem ao matchset em todos os servidores"},
			{ "INFO_WPF_USAGE_8", "Exibe as parti\u00E7\u00F5es e o status dos membros"},
			{ "INFO_WPF_USAGE_9", "Exibe os grupos e o status dos membros"},
			{ "INFO_WPF_USAGE_10", "Mostra o nome do grupo principal, nomes dos coordenadores e servidor ativo no grupo principal"},
			{ "INFO_WPF_USAGE_11", "Move uma parti\u00E7\u00E3o para outro servidor"},
			{ "INFO_WPF_USAGE_12", "Equilibra todas as parti\u00E7\u00F5es atrav\u00E9s do conjunto de servidores ativos"},
			{ "INFO_WPF_USAGE_13", "P\u00E1ra uma parti\u00E7\u00E3o"},
			{ "INFO_WPF_USAGE_14", "Inclui um servidor no DefaultCoreGroup"},
			{ "INFO_WPF_USAGE_15", "Exclui servidor do DefaultCoreGroup"},
			{ "INFO_WPF_USAGE_16", "Ativa o m\u00F3dulo PMI do WPF para todos os servidores ativos"},
			{ "INFO_WPF_USAGE_17", "Assina o m\u00F3dulo PMI do WPF"},
			{ "INFO_WPF_USAGE_18", "Informa o agregador quantas parti\u00E7\u00F5es para manter a estat\u00EDstica PMI do WPF"},
			{ "INFO_WPF_USAGE_19", "Informa o agregador para obter as estat\u00EDsticas de forma cumulativa ou ativa"},
			{ "INFO_WPF_USAGE_20", "Informa o agregador para obter a contagem da transa\u00E7\u00E3o ou as estat\u00EDsticas do tempo de resposta"},
			{ "INFO_WPF_USAGE_21", "Informa o agregador para obter o intervalo em milissegundos entre as agrega\u00E7\u00F5es"},
			{ "INFO_WPF_USAGE_22", "Configura como o usu\u00E1rio deseja especificar qual servidor para executar o agregador"},
			{ "INFO_WPF_USAGE_23", "Exibe a estat\u00EDstica PMI do WPF classificada pela contagem de transa\u00E7\u00E3o"},
			{ "INFO_WPF_USAGE_24", "Exibe a estat\u00EDstica PMI do WPF classificada pelo tempo de resposta"},
			{ "INFO_WPF_USAGE_25", "Define a especifica\u00E7\u00E3o de rastreio para um servidor ou cluster"},
			{ "INFO_WPF_USAGE_26", "Notifica o servidor para parar a coleta de estat\u00EDstica PMI do WPF"},
			{ "INFO_WPF_USAGE_27", "Cole\u00E7\u00E3o de rastreio a partir de servidores e coloca no local especificado"},
			{ "INFO_WPF_USAGE_28", "Desativa o m\u00F3dulo PMI do WPF"},
			{ "INFO_WPF_USAGE_29", "Cria um novo conjunto de pol\u00EDticas especificadas em um arquivo de propriedades"},
			{ "INFO_WPF_USAGE_30", "As op\u00E7\u00F5es podem ser:"},
			{ "INFO_WPF_USAGE_31", "--a especifica apenas as parti\u00E7\u00F5es definidas por esse aplicativo"},
			{ "INFO_WPF_USAGE_32", "--p especifica apenas uma parti\u00E7\u00E3o espec\u00EDfica (utilizar para o comando mover)"},
			{ "INFO_WPF_USAGE_33", "--t especifica apenas as parti\u00E7\u00F5es em uma camada espec\u00EDfica"},
			{ "INFO_WPF_USAGE_34", "--attach especifica qual servidor deseja conectar-se para obter o MBeans. O padr\u00E3o \u00E9 dmgr"},
			{ "INFO_WPF_USAGE_35", "--d especifica o servidor de destino para o comando mover no formato <cell>/<node>/<server>"},
			{ "INFO_WPF_USAGE_36", "--c especifica o nome do cluster"},
			{ "INFO_WPF_USAGE_37", "--m especifica o matchset. ex: type=wpf_partition,application=App,..."},
			{ "INFO_WPF_USAGE_38", "--o especifica a substitui\u00E7\u00E3o da contagem m\u00E1xima de parti\u00E7\u00F5es. default=50"},
			{ "INFO_WPF_USAGE_39", "--top mostra um processo tipo superior Unix para getTransactionCount e getResponseTime"},
			{ "INFO_WPF_USAGE_40", "--s especifica apenas um servidor espec\u00EDfico"},
			{ "INFO_WPF_USAGE_41", "--id especifica o ID do cliente para obter estat\u00EDsticas pmi"},
			{ "INFO_WPF_USAGE_42", "--cell especifica o nome da c\u00E9lula"},
			{ "INFO_WPF_USAGE_43", "Atualiza TransportBufferSize e/ou MaximumThreads para o hamanagerservice"},
			{ "INFO_WPF_USAGE_44", "Atualiza uma pol\u00EDtica que j\u00E1 foi criada"},
			{ "INFO_WPF_USAGE_45", "Exclui uma pol\u00EDtica do grupo principal"}
	};
}
