/*
 * Supplies French templates for the DWLM error keys, picked by ResourceBundle.getBundle for French
 * locales and backed by the default Messages class for any missing key. Many values contain a
 * doubled apostrophe, as in l''obtention, which java.text.MessageFormat reduces to a single
 * apostrophe when it formats the template. ListResourceBundle reads the array below once into its
 * lookup table.
 */
package com.ibm.ws.dwlm.nls;

import java.util.ListResourceBundle;

/**
 * Selected by the _fr suffix on the base bundle name.
 */
public class Messages_fr extends ListResourceBundle {

    /**
     * Returns the key/template rows that ListResourceBundle indexes on its first lookup.
     */
    public Object[][] getContents() {
        return resources;
    }
    /**
     * When editing a value, keep every apostrophe doubled. A single apostrophe would open a
     * MessageFormat quoted section, so in DWLM0012E, for example, the text from l'URI onward would
     * print {0} and {1} literally instead of the URI and the exception.
     */
    private static final Object[][] resources = {
        {"DWLM_CM_ERR",                         "DWLM0001E: Erreur lors de l''obtention des membres du cluster ; clusterMembername={0}."},
        {"DWLM_PMI_ERR",                        "DWLM0002E: Exception lors de la configuration de PMI pour le cluster, clusterName={0}."},
        {"DWLM_APMI_ERR",                       "DWLM0003E: Erreur lors de l''annulation de l''enregistrement du PMI asynchrone, serverPath={0}."},
        {"DWLM_GET_CLSTRS_ERR",                 "DWLM0004E: Erreur lors de l''extraction du MBean du cluster."},
        {"DWLM_GET_CLSTR_ERR",                  "DWLM0005E: Erreur lors de l''extraction d''un cluster du MBean de cluster ; clusterName={0}."},
        {"DWLM_GET_CLSTR_MGR_ERR",              "DWLM0006E: Erreur lors de la recherche du MBean du gestionnaire de cluster."},
        {"DWLM_INV_ATT_ERR",                    "DWLM0007E: Exception d''attribut non valide lors de l''ajout de clusters au bean balance du cluster."},
        {"DWLM_ENBL_NT_ERR",                    "DWLM0008E: Erreur lors de l''activation des notifications."},
        {"DWLM_APMI2_ERR",                      "DWLM0009E: Erreur lors de l''annulation de l''enregistrement pour le PMI asynchrone, serverPath={0}."},
        {"DWLM_WLMC_RGSTR_ERR",                 "DWLM0010E: Erreur lors de l''enregistrement en tant que contr\u00f4leur WLM"},
        {"DWLM_SET_WGHT_ERR",                   "DWLM0011E: Erreur lors de la d\u00e9finition de la pond\u00e9ration d''un membre du cluster"},
        {"DWLM_WCCM_ERROR",                     "DWLM0012E:  Exception lors de l''extraction de l''objet WCCM de niveau sup\u00e9rieur dans le r\u00e9f\u00e9rentiel dot\u00e9 de l''URI={0}.  Exception = {1}"},
        {"DWLM_ADMCL_ERROR",                    "DWLM0013E: Erreur lors de l''obtention d''AdminClient pour le noeud= {0}. Exception = {1}"},
        {"DWLM_MAL_ERROR",                      "DWLM0014E: Exception de format incorrect lors de la cr\u00e9ation du nom d''objet avec la cha\u00eene de demande = {0}. Exception = {1}"},
        {"DWLM_CON_ERROR",                      "DWLM0015E: Exception g\u00e9n\u00e9r\u00e9e dans le connecteur lors de l''interrogation du client d''administration du nom d''objet = {0}. Exception = {1}"},  
        {"DWLM_CONS_THROW",                     "DWLM0016E: Exception Throwable intercept\u00e9e lors de la notification du destinataire = {0}. Throwable = {1}"},
        {"DWLM_DISABLE_GROUP_EXCEPTION",        "DWLM0017E: Exception intercept\u00e9e lors de la d\u00e9sactivation du groupe. Exception = {0}"},
        {"DWLM_ENABLE_GROUP_EXCEPTION",         "DWLM0018E: Exception intercept\u00e9e lors de l''activation du groupe. Exception = {0}"},
        {"DWLM_NO_PMI_DATA",                    "DWLM0019E: Donn\u00e9es contr\u00f4l\u00e9es par PMI non fournies au cours du cycle de contr\u00f4le DWLM : noeud = {0} serveur = {1}"},
    };
}
