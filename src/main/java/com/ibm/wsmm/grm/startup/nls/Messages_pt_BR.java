/*
 * Holds the Brazilian Portuguese texts for the seventeen message keys. A Brazilian locale resolves
 * to this bundle before Messages_pt, so these texts take precedence. Keys and ARFM code prefixes
 * match the other language bundles one for one, so a message keeps the same code whichever table
 * supplies it. If a key were missing here, the lookup would fall back to Messages_pt.
 */
package com.ibm.wsmm.grm.startup.nls;

/**
 * Subclasses ListResourceBundle, so the table below is all this class contributes; the superclass
 * performs lookups and falls back to the parent bundle for any key absent here.
 */
public class Messages_pt_BR extends java.util.ListResourceBundle
{
    /**
     * Gives the superclass the same static array on every call; nothing copies it, so its rows
     * must not be modified.
     */
    public Object[][] getContents() { return contents; }

    /**
     * Rows are key then text, with one row per key. The braced indexes must stay tied to the same
     * arguments as in the other languages: HAC_ControllerFailed uses node group {0}, cell {1} and
     * the failure {2}. The start and stop messages use cell {0} and node group {1}. The text from
     * the ARFM code onward may be reworded, but keys must stay unchanged, or lookups for them fall
     * through to the parent bundle.
     */
    static private final Object[][] contents = {
       { "GRM_GetFmsFailed",
                "ARFM8003W: Surgiu uma exceção inesperada ao procurar o FilterManagerService: {0}" },
       { "GRM_NoConfigFile",
                "ARFM8001E: O arquivo de configuração do Controlador ARFM {0} não pode ser lido." },
       { "GRM_NoFMS",
                "ARFM8004I: Controlador ARFM desativado porque esse não é um processo ODR." },
       { "GRM_NotStandAlone",
                "ARFM8005I: O Controlador ARFM foi desativado porque ele está configurado para executar no Filtro de Proxy HTTP." },
       { "GRM_Read0",
                "ARFM8002E: Não pode acontecer." },
       { "HAC_ControllerFailed",
                "ARFM8027E: A tentativa de gerar instância do Controlador ARFM para o grupo de nós {0} na célula {1} sofreu falha inesperada: {2}." },
       { "HAC_FindTreeFailed",
                "ARFM8021E: Falha ao obter Árvore ODC: {0}" },
       { "HAC_HamStarting",
                "ARFM8023I: Iniciando o controlador ARFM para o grupo de nós {1} na célula {0}, devido à ativação pelo HA-Manager." },
       { "HAC_HamStopping",
                "ARFM8024I: Parando o controlador ARFM para o grupo de nós {1} na célula {0}, devido à desativação pelo HA-Manager." },
       { "HAC_OdcStarting",
                "ARFM8028I: Iniciando o controlador ARFM para o grupo de nós {1} na célula {0}, devido à ODC (Configuração On-Demand)." },
       { "HAC_OdcStopping",
                "ARFM8029I: Parando o controlador ARFM para o grupo de nós {1} na célula {0}, devido à ODC (Configuração On-Demand)." },
       { "HAC_ReadTreeFailed",
                "ARFM8022E: Falha ao ler Árvore ODC: {0}" },
       { "HAC_UnknownChange",
                "ARFM8026W: Evento de alteração de topologia desconhecido {0}." },
       { "HAC_UnknownEdge",
                "ARFM8025W: evento de alteração de borda desconhecido {0}." },
       { "TT1_err",
                "ARFM8501E: Erro com um parâmetro, {0}" },
       { "WCTL_GENLERR",
                "ARFM8999E: Aconteceu algo inesperado no ARFM; os dados são {0} e a exceção (se houver) é {1}." },
       { "WCTL_GENLWRN",
                "ARFM8998W: Aconteceu algo suspeito no ARFM; os dados são {0} e a exceção (se houver) é {1}." },
   };

}
