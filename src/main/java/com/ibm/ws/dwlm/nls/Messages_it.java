/*
 * Supplies Italian templates for the DWLM error keys, loaded by ResourceBundle.getBundle for
 * Italian locales, with the default Messages class as fallback parent. As in the French bundle,
 * apostrophes in elisions such as dell''oggetto are doubled for MessageFormat, which collapses
 * each pair to one character. ListResourceBundle reads the rows below once into its lookup table.
 */
package com.ibm.ws.dwlm.nls;

import java.util.ListResourceBundle;

/**
 * Selected by the _it suffix. It is public and constructible without arguments so getBundle can
 * create it.
 */
public class Messages_it extends ListResourceBundle {

    /**
     * Gives ListResourceBundle the rows it turns into a key map; each key appears once here.
     */
    public Object[][] getContents() {
        return resources;
    }
    /**
     * A value with placeholders must keep the same argument numbers as the default text.
     * DWLM0013E, for example, expects the node as {0} and the exception as {1}, and an undoubled
     * apostrophe before either slot would stop it from being replaced.
     */
    private static final Object[][] resources = {
        {"DWLM_CM_ERR",                         "DWLM0001E: Errore nel richiamare i membri per; clusterMembername={0}."},
        {"DWLM_PMI_ERR",                        "DWLM0002E: Eccezione durante la configurazione di PMI per il cluster, clusterName={0}."},
        {"DWLM_APMI_ERR",                       "DWLM0003E: Errore di annullamento registrazione per PMI asincrono, serverPath={0}."},
        {"DWLM_GET_CLSTRS_ERR",                 "DWLM0004E: Errore durante il recupero dei cluster dal MBean del cluster."},
        {"DWLM_GET_CLSTR_ERR",                  "DWLM0005E: Errore durante il recupero di un cluster dal MBean del cluster; clusterName={0}."},
        {"DWLM_GET_CLSTR_MGR_ERR",              "DWLM0006E: Errore durante l''individuazione del MBean del gestore cluster."},
        {"DWLM_INV_ATT_ERR",                    "DWLM0007E: Eccezione attributi non valida durante l''aggiunta di cluster al bean di bilanciamento cluster."},
        {"DWLM_ENBL_NT_ERR",                    "DWLM0008E: Errore durante l''abilitazione delle notifiche."},
        {"DWLM_APMI2_ERR",                      "DWLM0009E: Errore di annullamento registrazione per PMI asincrono, serverPath={0}."},
        {"DWLM_WLMC_RGSTR_ERR",                 "DWLM0010E: Errore durante la registrazione di un controller WLM"},
        {"DWLM_SET_WGHT_ERR",                   "DWLM0011E: Errore durante l''impostazione del peso del membro cluster"},
        {"DWLM_WCCM_ERROR",                     "DWLM0012E:  Eccezione nel richiamo dell''oggetto WCCM di livello superiore dal database con URI={0}.  Eccezione = {1}"},
        {"DWLM_ADMCL_ERROR",                    "DWLM0013E: Errore durante la chiamata di AdminClient per il nodo= {0}. Eccezione = {1}"},
        {"DWLM_MAL_ERROR",                      "DWLM0014E: Eccezione non corretta durante la creazione di ObjectName con queryString = {0}. Eccezione = {1}"},
        {"DWLM_CON_ERROR",                      "DWLM0015E: Eccezione connettore durante l''interrogazione del nome oggetto AdminClient = {0}. Eccezione = {1}"},
        {"DWLM_CONS_THROW",                     "DWLM0016E: Eccezione rilevata durante la notitica del consumer = {0}. Eccezione = {1}"},      
        {"DWLM_DISABLE_GROUP_EXCEPTION",        "DWLM0017E: Eccezione rilevata durante la disabilitazione del gruppo. Eccezione = {0}"},
        {"DWLM_ENABLE_GROUP_EXCEPTION",         "DWLM0018E: Eccezione rilevata durante l''abilitazione del gruppo. Eccezione = {0}"},
        {"DWLM_NO_PMI_DATA",                    "DWLM0019E: PMI ha controllato i dati non forniti durante il ciclo di controllo DWLM: nodo= {0} server= {1}"},
    };
}
