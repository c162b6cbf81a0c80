/*
 * Holds the Korean-locale message table for DWLM, which ResourceBundle.getBundle selects by the
 * _ko suffix. It exposes the table through the ListResourceBundle contract: getContents supplies
 * key/value pairs, and the base class loads them into a map on first use. The keys match those in
 * the other locale classes of this package, so the same lookup yields the message in whichever
 * language the requested locale selects. Each value keeps the message ID prefix and the {n}
 * argument markers, so only the wording around them varies by language.
 */
package com.ibm.ws.dwlm.nls;

import java.util.ListResourceBundle;

public class Messages_ko extends ListResourceBundle {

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

	{"DWLM_PMI_ERR", "DWLM0002E: \ud074\ub7ec\uc2a4\ud130, clusterName={0}\uc5d0 \ub300\ud55c PMI\ub97c \uad6c\uc131\ud558\ub294 \uc911\uc5d0 \uc608\uc678\uac00 \ubc1c\uc0dd\ud588\uc2b5\ub2c8\ub2e4."},
	{"DWLM_GET_CLSTRS_ERR","DWLM0004E: \ud074\ub7ec\uc2a4\ud130 MBean\uc5d0\uc11c \ud074\ub7ec\uc2a4\ud130\ub97c \uac80\uc0c9\ud558\ub294 \uc911\uc5d0 \uc624\ub958\uac00 \ubc1c\uc0dd\ud588\uc2b5\ub2c8\ub2e4."},
	{"DWLM_GET_CLSTR_ERR", "DWLM0005E: \ud074\ub7ec\uc2a4\ud130 MBean\uc5d0\uc11c \ud074\ub7ec\uc2a4\ud130\ub97c \uac80\uc0c9\ud558\ub294 \uc911\uc5d0 \uc624\ub958\uac00 \ubc1c\uc0dd\ud588\uc2b5\ub2c8\ub2e4(clusterName={0})."},
	{"DWLM_GET_CLSTR_MGR_ERR", "DWLM0006E: \ud074\ub7ec\uc2a4\ud130 \uad00\ub9ac\uc790 MBean\uc744 \ucc3e\ub294 \uc911\uc5d0 \uc624\ub958\uac00 \ubc1c\uc0dd\ud588\uc2b5\ub2c8\ub2e4."},
	{"DWLM_INV_ATT_ERR", "DWLM0007E: \ud074\ub7ec\uc2a4\ud130 \ubc38\ub7f0\uc2a4 Bean\uc5d0 \ud074\ub7ec\uc2a4\ud130\ub97c \ucd94\uac00\ud558\ub294 \uc911\uc5d0 \uc720\ud6a8\ud558\uc9c0 \uc54a\uc740 \uc18d\uc131 \uc608\uc678\uac00 \ubc1c\uc0dd\ud588\uc2b5\ub2c8\ub2e4."},
	{"DWLM_ENBL_NT_ERR", "DWLM0008E: \uacf5\uace0\ub97c \uc0ac\uc6a9 \uac00\ub2a5\ud558\uac8c \ud558\ub294 \uc911\uc5d0 \uc624\ub958\uac00 \ubc1c\uc0dd\ud588\uc2b5\ub2c8\ub2e4."},
	{"DWLM_APMI_ERR", "DWLM0003E: \ube44\ub3d9\uae30 PMI\uc5d0 serverPath={0}\uc744(\ub97c) deRegistering \uc911\uc5d0 \uc624\ub958\uac00 \ubc1c\uc0dd\ud588\uc2b5\ub2c8\ub2e4."},
	{"DWLM_APMI2_ERR", "DWLM0009E: \ube44\ub3d9\uae30 PMI\uc5d0 serverPath={0}\uc744(\ub97c) \ub4f1\ub85d\ud558\ub294 \uc911\uc5d0 \uc624\ub958\uac00 \ubc1c\uc0dd\ud588\uc2b5\ub2c8\ub2e4."},
	{"DWLM_CM_ERR", "DWLM0001E: clusterMembername={0}\uc5d0 \ub300\ud55c \ud074\ub7ec\uc2a4\ud130 \uad6c\uc131\uc6d0\uc744 \uac00\uc838\uc624\ub294 \uc911\uc5d0 \uc624\ub958\uac00 \ubc1c\uc0dd\ud588\uc2b5\ub2c8\ub2e4."},
    {"DWLM_SET_WGHT_ERR", "DWLM0011E: \ud074\ub7ec\uc2a4\ud130 \uad6c\uc131\uc6d0 \uac00\uc911\uce58\ub97c \uc124\uc815\ud558\ub294 \uc911\uc5d0 \uc624\ub958\uac00 \ubc1c\uc0dd\ud588\uc2b5\ub2c8\ub2e4."},
    {"DWLM_WLMC_RGSTR_ERR", "DWLM0010E: WLM \uc81c\uc5b4\uae30\ub85c \ub4f1\ub85d\ud558\ub294 \uc911\uc5d0 \uc624\ub958\uac00 \ubc1c\uc0dd\ud588\uc2b5\ub2c8\ub2e4."},
    {"DWLM_WCCM_ERROR", "DWLM0012E: \u0020URI={0}\uc774(\uac00) \uc788\ub294 \uc800\uc7a5\uc18c\uc5d0\uc11c \ub9e8 \uc704 \ub808\ubca8 WCCM \uc624\ube0c\uc81d\ud2b8\ub97c \uac00\uc838\uc624\ub294 \uc911\uc5d0 \uc608\uc678\uac00 \ubc1c\uc0dd\ud588\uc2b5\ub2c8\ub2e4. \uc608\uc678 = {1}"},
    {"DWLM_ADMCL_ERROR", "DWLM0013E: \ub178\ub4dc= {0}\uc5d0 \ub300\ud55c AdminClient\ub97c \uac00\uc838\uc624\ub294 \uc911\uc5d0 \uc624\ub958\uac00 \ubc1c\uc0dd\ud588\uc2b5\ub2c8\ub2e4. \uc608\uc678 = {1}"},
    {"DWLM_MAL_ERROR", "DWLM0014E: queryString = {0}\uc744(\ub97c) \uac00\uc9c4 ObjectName\uc744 \uc791\uc131\ud558\ub294 \uc911\uc5d0 \uc798\ubabb\ub41c \ud615\uc2dd\uc758 \uc608\uc678\uac00 \ubc1c\uc0dd\ud588\uc2b5\ub2c8\ub2e4. \uc608\uc678 = {1}"},
    {"DWLM_CON_ERROR", "DWLM0015E: \uc624\ube0c\uc81d\ud2b8 \uc774\ub984 ac = {0}\uc744(\ub97c) \uc870\ud68c\ud558\ub294 \uc911\uc5d0 \ucee4\ub125\ud130 \uc608\uc678\uac00 \ubc1c\uc0dd\ud588\uc2b5\ub2c8\ub2e4. \uc608\uc678 = {1}"},
    {"DWLM_CONS_THROW", "DWLM0016E: \uc18c\ube44\uc790 = {0}\uc5d0\uac8c \uc54c\ub9ac\ub294 \uc911\uc5d0 \ubc1c\uc0dd \uac00\ub2a5\ud55c \uc608\uc678\uac00 \ubc1c\uc0dd\ud588\uc2b5\ub2c8\ub2e4. \ubc1c\uc0dd \uac00\ub2a5 = {1}"},
    {"DWLM_DISABLE_GROUP_EXCEPTION", "DWLM0017E: \uadf8\ub8f9\uc744 \uc0ac\uc6a9 \ubd88\uac00\ub2a5\ud558\uac8c \ud558\ub294 \uc911\uc5d0 \uc608\uc678\uac00 \ubc1c\uc0dd\ud588\uc2b5\ub2c8\ub2e4. \uc608\uc678 = {0}"},
    {"DWLM_ENABLE_GROUP_EXCEPTION", "DWLM0018E: \uadf8\ub8f9\uc744 \uc0ac\uc6a9 \uac00\ub2a5\ud558\uac8c \ud558\ub294 \uc911\uc5d0 \uc608\uc678\uac00 \ubc1c\uc0dd\ud588\uc2b5\ub2c8\ub2e4. \uc608\uc678 = {0}"},
    {"DWLM_NO_PMI_DATA", "DWLM0019E: PMI\uac00 DWLM \uc81c\uc5b4 \uc8fc\uae30 \uc911\uc5d0 \uc81c\uacf5\ub418\uc9c0 \uc54a\uc740 \ub370\uc774\ud130\ub97c \ubaa8\ub2c8\ud130\ud588\uc2b5\ub2c8\ub2e4. \ub178\ub4dc= {0} \uc11c\ubc84= {1}"} 
    };

    /**
     * Invoked by ListResourceBundle, which reads all pairs into its lookup map the first time a
     * key or the key set is requested. A null entry in any pair stops that load with a
     * NullPointerException.
     */
    public Object[][] getContents() {
        // Returns the class's single static array, so this and every later call see the same
        // object, which is filled once at class initialization.
        return resources;
    }
}
