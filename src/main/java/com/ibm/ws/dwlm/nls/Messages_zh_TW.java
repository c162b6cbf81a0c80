/*
 * Supplies the traditional-Chinese (zh_TW) text for the same nineteen DWLM error keys as
 * Messages_zh, with codes DWLM0001E through DWLM0019E. getContents returns the static table, which
 * ListResourceBundle loads into a map on first lookup. For locale zh_TW, ResourceBundle searches
 * this class first and falls back to Messages_zh, then further up the parent chain, for any key it
 * lacks.
 */
package com.ibm.ws.dwlm.nls;

import java.util.ListResourceBundle;

/**
 * The loader finds this class by its _zh_TW suffix. If the class were renamed or moved out of this
 * package, zh_TW lookups would silently get the zh text from the parent bundle instead.
 */
public class Messages_zh_TW extends ListResourceBundle {

    public Object[][] getContents() {
        // Hands out the same static array on every call. ListResourceBundle reads it once per
        // bundle instance and afterwards answers lookups from its own cached map.
        return resources;
    }

    /**
     * Rows keep the same keys and order as Messages_zh. The placeholder numbers index the
     * arguments passed when formatting, so a translation must keep each {n} the caller supplies.
     * For example, DWLM_NO_PMI_DATA takes two values, so both {0} and {1} must stay in its text.
     */
    private static final Object[][] resources = {

                { "DWLM_CM_ERR", "DWLM0001E: \u53d6\u5f97\u53e2\u96c6\u6210\u54e1\u6642\uff0c\u767c\u751f\u932f\u8aa4\uff1bclusterMembername={0}\u3002" },

                { "DWLM_PMI_ERR", "DWLM0002E: \u914d\u7f6e\u53e2\u96c6 (clusterName={0}) \u7684 PMI \u6642\uff0c\u767c\u751f\u7570\u5e38\u72c0\u6cc1\u3002" },

                { "DWLM_APMI_ERR", "DWLM0003E: \u70ba\u975e\u540c\u6b65 PMI \u53d6\u6d88\u767b\u9304\u6642\uff0c\u767c\u751f\u932f\u8aa4\uff0cserverPath={0}\u3002" },

                { "DWLM_GET_CLSTRS_ERR", "DWLM0004E: \u5f9e\u53e2\u96c6 MBean \u64f7\u53d6\u53e2\u96c6\u6642\uff0c\u767c\u751f\u932f\u8aa4\u3002" },

                { "DWLM_GET_CLSTR_ERR", "DWLM0005E: \u5f9e\u53e2\u96c6 MBean \u64f7\u53d6\u53e2\u96c6\u6642\uff0c\u767c\u751f\u932f\u8aa4\uff1bclusterName={0}\u3002" },

                { "DWLM_GET_CLSTR_MGR_ERR", "DWLM0006E: \u5c0b\u627e\u300c\u53e2\u96c6\u7ba1\u7406\u7a0b\u5f0f MBean\u300d\u6642\uff0c\u767c\u751f\u932f\u8aa4\u3002" },

                { "DWLM_INV_ATT_ERR", "DWLM0007E: \u65b0\u589e\u53e2\u96c6\u81f3\u53e2\u96c6\u5e73\u8861 Bean \u6642\uff0c\u767c\u751f\u300c\u5c6c\u6027\u7121\u6548\u300d\u7684\u7570\u5e38\u72c0\u6cc1\u3002" },

                { "DWLM_ENBL_NT_ERR", "DWLM0008E: \u555f\u7528\u901a\u77e5\u529f\u80fd\u6642\uff0c\u767c\u751f\u932f\u8aa4\u3002" },

                { "DWLM_APMI2_ERR", "DWLM0009E: \u70ba\u975e\u540c\u6b65 PMI \u53d6\u6d88\u767b\u9304\u6642\uff0c\u767c\u751f\u932f\u8aa4\uff0cserverPath={0}\u3002" },

                { "DWLM_WLMC_RGSTR_ERR", "DWLM0010E: \u767b\u9304\u70ba WLM \u63a7\u5236\u5668\u6642\uff0c\u767c\u751f\u932f\u8aa4" },

                { "DWLM_SET_WGHT_ERR", "DWLM0011E: \u8a2d\u5b9a\u53e2\u96c6\u6210\u54e1\u52a0\u6b0a\u6642\uff0c\u767c\u751f\u932f\u8aa4" },

                { "DWLM_WCCM_ERROR", "DWLM0012E:  \u5f9e\u5132\u5b58\u5eab\u53d6\u5f97\u6700\u4e0a\u5c64 WCCM \u7269\u4ef6\u6642\uff0c\u767c\u751f\u7570\u5e38\u72c0\u6cc1\uff0cURI={0}\u3002\u7570\u5e38\u72c0\u6cc1 = {1}" },

                { "DWLM_ADMCL_ERROR", "DWLM0013E: \u53d6\u5f97\u7bc0\u9ede= {0} \u7684 AdminClient \u6642\uff0c\u767c\u751f\u932f\u8aa4\u3002\u7570\u5e38\u72c0\u6cc1 = {1}" },

                { "DWLM_MAL_ERROR", "DWLM0014E: \u7528 queryString = {0} \u4f86\u5efa\u7acb ObjectName \u6642\uff0c\u767c\u751f\u5f62\u614b\u7570\u5e38\u7684\u7570\u5e38\u72c0\u6cc1\u3002\u7570\u5e38\u72c0\u6cc1 = {1}" },

                { "DWLM_CON_ERROR", "DWLM0015E: \u67e5\u8a62\u7269\u4ef6\u540d\u7a31 ac = {0} \u6642\uff0c\u9023\u63a5\u5668\u767c\u751f\u7570\u5e38\u72c0\u6cc1\u3002\u7570\u5e38\u72c0\u6cc1 = {1}" },

                { "DWLM_CONS_THROW", "DWLM0016E: \u901a\u77e5\u4f7f\u7528\u8005 = {0} \u6642\uff0c\u767c\u751f Throwable\u3002Throwable = {1}" },

                { "DWLM_DISABLE_GROUP_EXCEPTION", "DWLM0017E: \u505c\u7528\u7fa4\u7d44\u6642\uff0c\u767c\u751f\u7570\u5e38\u72c0\u6cc1\u3002\u7570\u5e38\u72c0\u6cc1 = {0}" },

                { "DWLM_ENABLE_GROUP_EXCEPTION", "DWLM0018E: \u555f\u7528\u7fa4\u7d44\u6642\uff0c\u767c\u751f\u7570\u5e38\u72c0\u6cc1\u3002\u7570\u5e38\u72c0\u6cc1 = {0}" },

                { "DWLM_NO_PMI_DATA", "DWLM0019E: \u5728 DWLM \u63a7\u5236\u9031\u671f\u9593\uff0c\u6c92\u6709\u63d0\u4f9b PMI \u76e3\u7763\u7684\u8cc7\u6599\uff1a\u7bc0\u9ede= {0} \u4f3a\u670d\u5668= {1}" },

    };

}
