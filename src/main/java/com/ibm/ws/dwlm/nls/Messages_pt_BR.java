/*
 * Provides the Brazilian Portuguese DWLM messages as a ListResourceBundle chosen for the pt_BR
 * locale. When getBundle builds the chain for pt_BR, Messages_pt in this package becomes the
 * parent of this class. Any key missing here is therefore looked up in Messages_pt before any
 * bundle further up the chain.
 */
package com.ibm.ws.dwlm.nls;

import java.util.ListResourceBundle;

/**
 * Several values are split across lines with +, and the pieces join with no separator.
 * DWLM_ADMCL_ERROR becomes "…nó= {0}. Exceção = {1}", so with the arguments n1 and e1 it reads
 * "…nó= n1. Exceção = e1". The DWLM_WCCM_ERROR pieces join with two spaces before "Exceção".
 */
public class Messages_pt_BR extends ListResourceBundle {

    // ===========================
    // TO ADD A NEW MESSAGE:
    //    Simply new a <key,value> pair into resources.
    //    Key must be same as the key defined in source code.
    //    Value must be same as the message defined in source code.
    //    You should also specify the message level and the correct parameters here.
    //
    // For example,
    //    {"your.class.method.error1", 
    //        "CWLEI1XXXX: error1 has happened due to parameter {0}."
    //    },
    // ===========================
    private static final Object[][] resources = {

	{"DWLM_PMI_ERR", "DWLM0002E: Exce\u00e7\u00e3o durante a configura\u00e7\u00e3o do PMI para o cluster, clusterName={0}."},
	{"DWLM_GET_CLSTRS_ERR","DWLM0004E: Erro ao recuperar clusters a partir do cluster MBean."},
	{"DWLM_GET_CLSTR_ERR", "DWLM0005E: Erro ao recuperar um cluster a partir do cluster MBean; clusterName={0}."},
	{"DWLM_GET_CLSTR_MGR_ERR", "DWLM0006E: Erro ao localizar o MBean do Gerenciador de Cluster."},
	{"DWLM_INV_ATT_ERR", "DWLM0007E: Exce\u00e7\u00e3o de Atributo Inv\u00e1lida durante a inclus\u00e3o de clusters no bean de equil\u00edbrio do cluster."},
	{"DWLM_ENBL_NT_ERR", "DWLM0008E: Erro durante a ativa\u00e7\u00e3o de notifica\u00e7\u00f5es."},
	{"DWLM_APMI_ERR", "DWLM0003E: Erro deRegistering para PMI ass\u00edncrono, serverPath={0}."},
	{"DWLM_APMI2_ERR", "DWLM0009E: Erro ao cancelar o registro para PMI ass\u00edncrono, serverPath={0}."},
	{"DWLM_CM_ERR", "DWLM0001E: Erro ao obter membros do cluster para; clusterMembername={0}."},
    {"DWLM_SET_WGHT_ERR", "DWLM0011E: Erro ao definir o peso do membro do cluster"},
    {"DWLM_WLMC_RGSTR_ERR", "DWLM0010E: Erro ao registrar como um controlador WLM"},
    {"DWLM_WCCM_ERROR", "DWLM0012E:  Exce\u00e7\u00e3o Obtendo Objeto WCCM de N\u00edvel Superior do Reposit\u00f3rio com URI={0}." +
            "  Exce\u00e7\u00e3o = {1}"},
    {"DWLM_ADMCL_ERROR", "DWLM0013E: Erro ao obter AdminClient para o n\u00f3= {0}." +
    " Exce\u00e7\u00e3o = {1}"},
    {"DWLM_MAL_ERROR", "DWLM0014E: Exce\u00e7\u00e3o malformada durante a cria\u00e7\u00e3o de ObjectName com queryString = {0}." +
                    " Exce\u00e7\u00e3o = {1}"},
    {"DWLM_CON_ERROR", "DWLM0015E: Exce\u00e7\u00e3o do Conector durante a consulta do Nome do Objeto ac = {0}." +
                " Exce\u00e7\u00e3o = {1}"},
    {"DWLM_CONS_THROW", "DWLM0016E: Exce\u00e7\u00e3o Poss\u00edvel de ser Lan\u00e7ada Capturada durante a notifica\u00e7\u00e3o do consumidor = {0}." +
                " Poss\u00edvel de ser Lan\u00e7ada = {1}"},
    {"DWLM_DISABLE_GROUP_EXCEPTION", "DWLM0017E: Exce\u00e7\u00e3o Capturada durante a desativa\u00e7\u00e3o do grupo." +
                    " Exce\u00e7\u00e3o = {0}"},
    {"DWLM_ENABLE_GROUP_EXCEPTION", "DWLM0018E: Exce\u00e7\u00e3o Capturada durante a ativa\u00e7\u00e3o do grupo." +
                    " Exce\u00e7\u00e3o = {0}"},
    {"DWLM_NO_PMI_DATA", "DWLM0019E: Dados monitorados por PMI n\u00e3o fornecidos durante o ciclo "+
                    "de controle DWLM: n\u00f3= {0} servidor= {1}"} 
    };

    /**
     * Called by the ListResourceBundle base class to load this table into its map on first use;
     * lookups go by key and not by position in the array.
     */
    public Object[][] getContents() {
        // Returns the shared static array that was built once at class initialization.
        return resources;
    }
}
