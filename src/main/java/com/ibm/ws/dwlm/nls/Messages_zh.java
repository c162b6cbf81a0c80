/*
 * Supplies the simplified-Chinese (zh) text for the DWLM error messages as a ListResourceBundle. A
 * ResourceBundle lookup for locale zh asks getContents for the static key/message table, and
 * ListResourceBundle loads it into a map on the first key lookup. Each message starts with its own
 * code, DWLM0001E through DWLM0019E in row order. Placeholders such as {0} and {1} are left in the
 * text for the caller to fill with arguments when formatting.
 */
package com.ibm.ws.dwlm.nls;

import java.util.ListResourceBundle;

/**
 * ResourceBundle.getBundle finds this class by the _zh suffix on its name. The class must
 * therefore stay public in this package, with the implicit public no-argument constructor the
 * loader uses.
 */
public class Messages_zh extends ListResourceBundle {

    /**
     * Returns the shared static table itself, not a copy. ListResourceBundle throws
     * NullPointerException for any row whose key or value is null, so every row needs two non-null
     * entries.
     */
    @Override
    public Object[][] getContents() {
        return resources;
    }

    /**
     * Each row is {key, message}. The key is the name callers look up, and it must match the same
     * key in the other locale bundles. A key repeated in two rows keeps only the later message,
     * since the rows are put into a map in order.
     */
    private static final Object[][] resources = {

                { "DWLM_CM_ERR", "DWLM0001E: \u83b7\u53d6\u5b83\u7684\u96c6\u7fa4\u6210\u5458\u65f6\u51fa\u9519\uff1bclusterMembername={0}\u3002" },

                { "DWLM_PMI_ERR", "DWLM0002E: \u4e3a\u96c6\u7fa4\u914d\u7f6e PMI \u65f6\u53d1\u751f\u5f02\u5e38\uff0cclusterName={0}." },

                { "DWLM_APMI_ERR", "DWLM0003E: \u6ce8\u9500\u5f02\u6b65 PMI \u65f6\u51fa\u9519\uff0cserverPath={0}\u3002" },

                { "DWLM_GET_CLSTRS_ERR", "DWLM0004E: \u4ece\u96c6\u7fa4 MBean \u68c0\u7d22\u96c6\u7fa4\u65f6\u51fa\u9519\u3002" },

                { "DWLM_GET_CLSTR_ERR", "DWLM0005E: \u4ece\u96c6\u7fa4 MBean \u68c0\u7d22\u96c6\u7fa4\u65f6\u51fa\u9519\uff1bclusterName={0}\u3002" },

                { "DWLM_GET_CLSTR_MGR_ERR", "DWLM0006E: \u67e5\u627e Cluster Manager MBean \u65f6\u51fa\u9519\u3002" },

                { "DWLM_INV_ATT_ERR", "DWLM0007E: \u5c06\u96c6\u7fa4\u6dfb\u52a0\u5230\u96c6\u7fa4\u5e73\u8861 bean \u65f6\u53d1\u751f\u65e0\u6548\u5c5e\u6027\u5f02\u5e38\u3002" },

                { "DWLM_ENBL_NT_ERR", "DWLM0008E: \u542f\u7528\u901a\u77e5\u65f6\u51fa\u9519\u3002" },

                { "DWLM_APMI2_ERR", "DWLM0009E: \u6ce8\u518c\u5f02\u6b65 PMI \u65f6\u51fa\u9519\uff0cserverPath={0}\u3002" },

                { "DWLM_WLMC_RGSTR_ERR", "DWLM0010E: \u4f5c\u4e3a WLM \u63a7\u5236\u5668\u6ce8\u518c\u65f6\u51fa\u9519" },

                { "DWLM_SET_WGHT_ERR", "DWLM0011E: \u8bbe\u7f6e\u96c6\u7fa4\u6210\u5458\u6743\u91cd\u65f6\u51fa\u9519" },

                { "DWLM_WCCM_ERROR", "DWLM0012E: \u4ece URI \u4e3a {0} \u7684\u5e93\u83b7\u53d6\u9876\u5c42 WCCM \u5bf9\u8c61\u65f6\u53d1\u751f\u5f02\u5e38\u3002\u5f02\u5e38\u4e3a {1}" },

                { "DWLM_ADMCL_ERROR", "DWLM0013E: \u83b7\u53d6\u8282\u70b9 {0} \u7684 AdminClient \u65f6\u51fa\u9519\u3002\u5f02\u5e38\u4e3a {1}" },

                { "DWLM_MAL_ERROR", "DWLM0014E: \u7528 queryString = {0} \u521b\u5efa ObjectName \u65f6\u53d1\u751f\u683c\u5f0f\u4e0d\u6b63\u786e\u7684\u5f02\u5e38\u3002 \u5f02\u5e38\u4e3a {1}" },

                { "DWLM_CON_ERROR", "DWLM0015E: \u67e5\u8be2\u5bf9\u8c61\u540d ac {0} \u65f6\u53d1\u751f\u8fde\u63a5\u5668\u5f02\u5e38\u3002 \u5f02\u5e38\u4e3a {1}" },

                { "DWLM_CONS_THROW", "DWLM0016E: \u901a\u77e5\u4f7f\u7528\u8005 {0} \u65f6\u6355\u6349\u5230 Throwable\u3002Throwable = {1}" },

                { "DWLM_DISABLE_GROUP_EXCEPTION", "DWLM0017E: \u7981\u7528\u7ec4\u65f6\u6355\u6349\u5230\u5f02\u5e38\u3002\u5f02\u5e38 = {0}" },

                { "DWLM_ENABLE_GROUP_EXCEPTION", "DWLM0018E: \u542f\u7528\u7ec4\u65f6\u6355\u6349\u5230\u5f02\u5e38\u3002\u5f02\u5e38 = {0}" },

                { "DWLM_NO_PMI_DATA", "DWLM0019E: DWLM \u63a7\u5236\u5faa\u73af\u671f\u95f4\u672a\u63d0\u4f9b PMI \u76d1\u63a7\u7684\u6570\u636e\uff1a\u8282\u70b9\u4e3a {0} \u670d\u52a1\u5668\u4e3a {1}" },

    };

}
