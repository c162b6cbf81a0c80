/*
 * Supplies the message texts for the zh_TW locale as key and text pairs served through the
 * standard ResourceBundle machinery. getContents hands back one static two-column array.
 * ListResourceBundle reads that array on the first lookup and builds its own key map, after which
 * getString or getObject resolves a key such as "ERR_MISSING_KEY" to its text. Keys not found here
 * are resolved through the bundle's parent chain, if one exists; otherwise the lookup throws
 * MissingResourceException. Most texts begin with a WPFC message identifier and carry numbered
 * placeholders filled in at formatting time, while the INFO_WPF_USAGE entries are plain help lines
 * with no identifier.
 */
package com.ibm.ws.wpf;

import java.util.ListResourceBundle;

/**
 * ResourceBundle.getBundle finds this class by appending the _zh_TW suffix to the base name, so
 * renaming the class or moving it to another package stops it from being picked for that locale.
 * getBundle creates the bundle by reflection through a public no-argument constructor, which the
 * compiler supplies here because no constructor is declared. Extending ListResourceBundle means
 * only getContents has to be written; key lookup, key enumeration and parent fallback come from
 * the superclass.
 */
public class WPFServiceMessages_zh_TW extends ListResourceBundle
{
    /**
     * ListResourceBundle calls this method, and client code normally does not. The superclass
     * reads the array once, on the first lookup, and copies its rows into a map. It takes column 0
     * of each row as a String key and column 1 as the value, so a non-String key fails with
     * ClassCastException and a null key or value fails with NullPointerException. If a key appears
     * twice, the later row overwrites the earlier one in the map.
     */
    public Object[][] getContents()
    {
        // Each call returns the same static array. The superclass only reads it, and does so once
        // per bundle instance.
        return resources;
    }

    private static final Object[][] resources =
    {
        {"ERR_MISSING_KEY", "WPFC0001E: \u5728\u4efb\u4f55\u641c\u5c0b\u7684\u8cc7\u6e90\u8edf\u9ad4\u7d44\u4e2d\u627e\u4e0d\u5230\u8a0a\u606f\u9375 {0}\u3002"},
        {"ERR_INVALIDTXTYPE", "WPFC0002E: \u555f\u52d5 Bean \u65b9\u6cd5\u4e0d\u53ef\u6a19\u793a\u70ba TX_MANDATORY {0} {1}"},
        {"ERR_NAMINGEX", "WPFC0003E: \u4ee5 jndi \u540d\u7a31 {0} \u4f86\u67e5\u95b1\u555f\u52d5 Bean \u7684 Home \u6642\uff0c\u767c\u751f NamingException\uff0c\u7570\u5e38\u72c0\u6cc1\u662f {1}"},
        {"ERR_CREATEERROR", "WPFC0004E: \u7121\u6cd5\u5efa\u7acb\u5206\u5272 Bean {0}\uff0c\u7570\u5e38\u72c0\u6cc1\u662f {1}"},
        {"ERR_FORCESTOP", "WPFC0005E: \u5206\u5272 Bean {0} \u5f37\u5236\u61c9\u7528\u7a0b\u5f0f\u505c\u6b62"},
        {"ERR_INVOKE", "WPFC0006E: \u547c\u53eb\u5206\u5272 Bean {0} \u767c\u751f\u7570\u5e38\u72c0\u6cc1\uff0c\u7570\u5e38\u72c0\u6cc1\u662f {1}"},
        {"ERR_INITERR", "WPFC0007E: \u8d77\u59cb\u8a2d\u5b9a WPF \u670d\u52d9 {0} \u6642\u767c\u751f\u554f\u984c"},
        {"INFO_INITIALIZED", "WPFC0008I: \u5df2\u8d77\u59cb\u8a2d\u5b9a WPF \u670d\u52d9\u3002"},
        {"FATAL_NO_HAM_POLICY", "WPFC0009E: \u5206\u5272\u7fa4\u7d44\u672a\u5b9a\u7fa9\u4efb\u4f55 HAManager \u539f\u5247"},
        {"ERROR_CANT_START_APPLICATION", "WPFC0010E: \u7121\u6cd5\u555f\u52d5\u61c9\u7528\u7a0b\u5f0f {0}\uff0c\u8acb\u53c3\u95b1\u5148\u524d\u7684\u8a0a\u606f\u3002"},
        {"FATAL_NO_SERVICE", "WPFC0011E: \u627e\u4e0d\u5230\u670d\u52d9 {0}"},
        {"INFO_POSTING_PERF", "WPFC0012I: \u516c\u4f48\u6bd4\u7387\u61c9\u7528\u7a0b\u5f0f {0}\uff0c\u6700\u65b0\u6bd4\u7387 {1}"},
        {"INFO_APP_MONITOR_ON", "WPFC0013I: \u5df2\u958b\u59cb\u76e3\u8996\u61c9\u7528\u7a0b\u5f0f {0}"},
        {"INFO_APP_MONITOR_OFF", "WPFC0014I: \u5df2\u505c\u6b62\u76e3\u8996\u61c9\u7528\u7a0b\u5f0f {0}"},
        {"INFO_NEW_PARTITION_REQ", "WPFC0015I: \u4f7f\u7528\u8005\u8981\u6c42\u65b0\u7684\u5206\u5272\u5340 {0}\uff1a{1}"},
        {"INFO_NEW_PARTITION_RCV", "WPFC0016I: \u5df2\u6536\u5230\u65b0\u7684\u5206\u5272\u5340 {0}\uff1a{1}"},
        {"INFO_DEL_PARTITION_REQ", "WPFC0017I: \u4f7f\u7528\u8005\u8981\u6c42\u522a\u9664\u5206\u5272\u5340 {0}\uff1a{1}"},
        {"INFO_DEL_PARTITION_RCV", "WPFC0018I: \u5df2\u63a5\u6536\u522a\u9664\u5206\u5272 {0}\uff1a{1}"},
        {"INFO_RCV_APP_PERF_DATA", "WPFC0019I: \u5df2\u63a5\u6536\u61c9\u7528\u7a0b\u5f0f\u6548\u80fd\u8cc7\u6599 {0}"},
        {"ERROR_NO_CAC_APP", "WPFC0019E: CAC \u627e\u4e0d\u5230\u61c9\u7528\u7a0b\u5f0f {0}"},
        {"INFO_MIGRATE_PARTITION", "WPFC0020I: \u61c9\u7528\u7a0b\u5f0f {0}\uff0c\u5c07\u5206\u5272\u5340 {1} \u5f9e {2} \u79fb\u81f3 {3}"},
        {"INFO_LOAD_BALANCE_ENABLED", "WPFC0021I: \u61c9\u7528\u7a0b\u5f0f {0} \u5df2\u555f\u7528\u8ca0\u8f09\u5e73\u8861"},

        {"ERR_BAD_INT_CMD_PROPERTY", "WPFC0022E: \u6307\u4ee4\u884c\u53c3\u6578 {0} \u4e0d\u662f\u6574\u6578"},
        {"INFO_CMD_LINE_PROP_OVERRIDE", "WPFC0023E: \u6307\u4ee4\u884c\u53c3\u6578 {0} \u503c {1}"},

        {"INFO_PARTITION_ACTIVATING", "WPFC0024I: \u61c9\u7528\u7a0b\u5f0f {0} \u5206\u5272\u5340 {1} \u8a66\u5716\u555f\u52d5"},
        {"INFO_PARTITION_ACTIVATED", "WPFC0025I: \u61c9\u7528\u7a0b\u5f0f {0} \u5206\u5272\u5340 {1} \u5df2\u555f\u52d5"},

        {"INFO_PARTITION_DEACTIVATING", "WPFC0026I: \u61c9\u7528\u7a0b\u5f0f {0} \u5206\u5272\u5340 {1} \u8a66\u5716\u53d6\u6d88\u555f\u52d5"},
        {"INFO_PARTITION_DEACTIVATED", "WPFC0027I: \u61c9\u7528\u7a0b\u5f0f {0} \u5206\u5272\u5340 {1} \u5df2\u53d6\u6d88\u555f\u52d5"},

        {"ERROR_PROBLEM_ACTIVATING_PARTITION", "WPFC0028I: \u61c9\u7528\u7a0b\u5f0f {0} \u5206\u5272\u5340 {1} \u7121\u6cd5\u555f\u52d5\uff0c\u7570\u5e38\u72c0\u6cc1\uff1a{2}"},
        {"ERROR_NULL_PARTITION_NAME", "WPFC0029E: \u61c9\u7528\u7a0b\u5f0f {0} \u5617\u8a66\u4ee5\u7a7a\u503c\u540d\u7a31\u6216\u5206\u985e\u4f86\u88fd\u4f5c\u5206\u5272\u5340\u3002"},
        {"ERROR_NULL_PARTITION", "WPFC0030E: \u61c9\u7528\u7a0b\u5f0f {0} \u5f9e getPartitions \u65b9\u6cd5\u50b3\u56de NULL PartitionDefinition\u3002"},
        {"ERROR_NULL_PARTITION_LIST", "WPFC0031E: \u61c9\u7528\u7a0b\u5f0f {0} \u5f9e getPartitions \u65b9\u6cd5\u50b3\u56de NULL PartitionDefinition[]\u3002"},
        {"ERROR_APP_PROBLEM_ACTIVATING_PARTITION", "WPFC0032E: \u61c9\u7528\u7a0b\u5f0f {0} \u5206\u5272\u5340 {1} \u61c9\u7528\u7a0b\u5f0f\u7121\u6cd5\u555f\u52d5\u3002"},
        {"ERROR_APP_PROBLEM_TO_MANY_PARTITIONED_BEANS", "WPFC0033E: \u5c07\u4e0d\u6703\u555f\u52d5\u61c9\u7528\u7a0b\u5f0f {0} \u7684\u5206\u5272\u5340 {1}\u3002\u6bcf\u4e00\u500b J2EE \u61c9\u7528\u7a0b\u5f0f\u53ea\u5141\u8a31\u6709\u4e00\u500b\u5206\u5272 Bean\u3002"},

        {"INFO_CORE_GROUP_NOT_EXIST", "WPFC0034I: \u6307\u5b9a\u7684\u6838\u5fc3\u7fa4\u7d44 {0} \u4e0d\u5b58\u5728\u3002\u8acb\u63d0\u4f9b\u73fe\u6709\u7684\u6838\u5fc3\u7fa4\u7d44\u540d\u7a31\u3002\u7d50\u675f\u4e2d\u3002" },
        {"INFO_POLICY_ALREADY_EXIST", "WPFC0035I: \u6307\u5b9a\u7684\u539f\u5247 {0} \u5df2\u5b58\u5728\u3002\u8acb\u63d0\u4f9b\u65b0\u7684\u539f\u5247\u540d\u7a31\u3002\u7d50\u675f\u4e2d\u3002" },
        {"INFO_POLICY_NOT_VALID", "WPFC0036I: \u6307\u5b9a\u7684\u539f\u5247\u985e\u578b {0} \u4e0d\u662f\u6709\u6548\u7684\u985e\u578b\u3002\u8acb\u63d0\u4f9b\u6709\u6548\u7684\u539f\u5247\u985e\u578b\u3002\u7d50\u675f\u4e2d\u3002" },

        {"INFO_NO_EXISTING_OBJECTS", "WPFC0037I: \u627e\u4e0d\u5230\u7bc0\u9ede\u540d\u7a31\u70ba {0} \u4e14\u4f3a\u670d\u5668\u540d\u7a31\u70ba {1} \u7684\u73fe\u6709 CoreGroupServer \u7269\u4ef6\u3002\u6b63\u5728\u5ffd\u7565\u6b64\u539f\u5247\u4f3a\u670d\u5668\u5143\u7d20\u3002" },
        {"INFO_AGGREGATOR_SERVER", "WPFC0038I: WPF PMI Aggregator \u4f3a\u670d\u5668\u5df2\u8a2d\u5b9a failback {0}\u3001preferredOnly {1} \u53ca policyServers {2}" },
        {"INFO_SPECIFY_PROPER_VALUE", "WPFC0039I: {2} \u5fc5\u9808\u6307\u5b9a {0} \u6216 {1}\u3002\u7d50\u675f\u4e2d\u3002" },
        {"INFO_WPF_PMI_SUBSCRIBED", "WPFC0040I: \u5df2\u6307\u5b9a\u7bc4\u570d={0}\u3001\u985e\u578b={1}\u3001\u61c9\u7528\u7a0b\u5f0f\u540d\u7a31={2}\u3001ejb \u540d\u7a31={3}\u3001\u5206\u5272\u5340\u8a08\u6578={4}\u3001\u9593\u9694={5} \u9019\u4e9b\u9078\u9805\u4f86\u8a02\u95b1 WPF PMI" },
        {"INFO_WPF_PMI_CLIENT_ID", "WPFC0041I: \u60a8\u7684\u7528\u6236\u7aef id \u662f {0}\u3002\u5728\u4ee5\u5f8c\u7684 wpfadmin pmi \u547c\u53eb\u4e2d\uff0c\u8acb\u4f7f\u7528\u9019\u500b id\u3002" },
        {"INFO_WPF_PMI_NOT_ENABLED", "WPFC0042I: \u672a\u555f\u7528 WPF PMI \u7684\u6a21\u7d44\u3002" },
        {"INFO_WPF_PMI_ENABLED", "WPFC0043I: \u53e2\u96c6 {0} \u5df2\u555f\u7528 PMI \u7684 wpfModule \u4e14\u8a2d\u70ba\u5c64\u6b21 {1}\u3002" },
        {"INFO_SPECIFY_OPTION", "WPFC0044I: \u5fc5\u9808\u4f7f\u7528 {1} \u9078\u9805\u4f86\u6307\u5b9a {0}\u3002" },
        {"INFO_NO_STATS_AVAILABLE", "WPFC0045I: \u6c92\u6709\u53ef\u7528\u7684\u7d71\u8a08\u8cc7\u6599\uff01\u8acb\u7a0d\u5019\uff0c\u7136\u5f8c\u518d\u8a66\u4e00\u6b21\u3002" },
        {"INFO_APPLICATION_PARTITION", "WPFC0046I: \u61c9\u7528\u7a0b\u5f0f {0}\uff0c\u5206\u5272\u5340 {1}" },
        {"INFO_CORE_GROUP_NAME", "WPFC0047I: \u6838\u5fc3\u7fa4\u7d44\u540d\u7a31\uff1a{0}" },
        {"INFO_COORDINATOR_SERVERS", "WPFC0048I: \u5354\u8abf\u8005\u4f3a\u670d\u5668\uff1a"},
        {"INFO_VISIBLE_MEMBERS", "WPFC0049I: \u53ef\u898b\u6210\u54e1\uff1a"},
        {"INFO_APPLICATION_PARTITION_SERVER", "WPFC0050I: \u61c9\u7528\u7a0b\u5f0f {0}\uff0c\u5206\u5272\u5340 {1}\uff1a\u4f3a\u670d\u5668 {2}"},
        {"INFO_SERVER", "WPFC0051I: \u4f3a\u670d\u5668 {0}\uff1a{1}"},

        {"INFO_PARTITION_STOPPED", "WPFC0052I: \u5df2\u505c\u6b62\u5206\u5272\u5340 {0}\u3002"},
        {"INFO_PARTITION_ALREADY_STOPPED", "WPFC0053I: \u5df2\u7d93\u505c\u6b62\u5206\u5272\u5340 {0}\u3002\u4e0d\u9700\u8981\u4efb\u4f55\u52d5\u4f5c\u3002"},
        {"INFO_PARTITION_MOVED", "WPFC0054I: \u5206\u5272\u5340 {0} \u5df2\u5f9e\u4f3a\u670d\u5668 {1} \u79fb\u81f3\u4f3a\u670d\u5668 {2}"},
        {"INFO_SPECIFY_EITHER_CLUSTER_SERVER", "WPFC0055I: \u4f7f\u7528\u8005\u5fc5\u9808\u6307\u5b9a\u53e2\u96c6\u6216\u4f3a\u670d\u5668\u3002"},
        {"INFO_CANNOT_SPECIFY_BOTH_CLUSTER_SERVER", "WPFC0056I: \u4f7f\u7528\u8005\u4e0d\u53ef\u540c\u6642\u6307\u5b9a\u53e2\u96c6\u548c\u4f3a\u670d\u5668\u3002"},
        {"INFO_SPECIFY_EITHER_TEMP_PERM", "WPFC0057I: \u4f7f\u7528\u8005\u5fc5\u9808\u70ba setTraceSpec \u6307\u5b9a temp \u6216 perm\u3002"},
        {"INFO_CLUSTER_NOT_EXIST", "WPFC0058I: \u53e2\u96c6 {0} \u4e0d\u5b58\u5728\uff0c\u6216\u53e2\u96c6\u4e2d\u6c92\u6709\u4f3a\u670d\u5668\u3002"},
        {"INFO_TRACE_SET_FOR_SERVER", "WPFC0059I: \u6b63\u5728\u5c07\u4f3a\u670d\u5668 {1} \u7684\u8ffd\u8e64\u8a2d\u70ba {0}"},
        {"INFO_TRACE_NOT_SET", "WPFC0060I: \u53e2\u96c6\u672a\u8a2d\u5b9a\u8ffd\u8e64\u3002"},
        {"INFO_TRACE_SET", "WPFC0061I: \u53e2\u96c6\u5df2\u8a2d\u5b9a\u8ffd\u8e64\u3002"},
        {"INFO_SETTING_TRACE", "WPFC0062I: \u6b63\u5728\u8a2d\u5b9a {0}/{1} \u7684\u8ffd\u8e64"},
        {"INFO_SERVER_OFFLINE", "WPFC0063I: \u4f3a\u670d\u5668 {0}/{1} \u96e2\u7dda\u3002"},
        {"INFO_WPF_PMI_DISABLED", "WPFC0064I: \u53e2\u96c6 {0} \u5df2\u505c\u7528 PMI \u7684 wpfModule"},
        {"INFO_OPTION_SET", "WPFC0065I: {0} \u8a2d\u70ba {1}"},
        {"INFO_WPF_PMI_OPTION_SET", "WPFC0066I: \u7528\u6236\u7aef id {2} \u7684 {0}\u5df2\u8a2d\u70ba {1}"},
        {"INFO_SERVER_ADDED_TO_CORE_GROUP", "WPFC0067I: \u4f3a\u670d\u5668 {0} \u5df2\u65b0\u589e\u81f3 DefaultCoreGroup"},
        {"INFO_SERVER_REMOVED_FROM_CORE_GROUP", "WPFC0068I: \u5df2\u5f9e DefaultCoreGroup \u4e2d\u79fb\u9664\u4f3a\u670d\u5668 {0}"},
        {"INFO_UNPACK_EAR", "WPFC0069I: \u6b63\u5728\u89e3\u58d3\u7e2e EAR \u6a94 {0}"},
        {"INFO_UNPACK_JAR", "WPFC0070I: \u6b63\u5728\u89e3\u58d3\u7e2e Jar \u6a94 {0}"},
        {"INFO_RMIC_STUB", "WPFC0071I: \u6b63\u5728\u57f7\u884c rmic \u4f86\u7522\u751f Stub \u7a0b\u5f0f\u78bc"},
        {"INFO_UPDATE_STUB", "WPFC0072I: \u6b63\u5728\u66f4\u65b0 Stub \u7a0b\u5f0f\u78bc"},
        {"INFO_COMPILE_STUB", "WPFC0073I: \u6b63\u5728\u7de8\u8b6f\u5df2\u4fee\u6539\u7684 Stub \u7a0b\u5f0f\u78bc"},
        {"INFO_JAR", "WPFC0074I: \u6b63\u5728\u91cd\u65b0\u5305\u88dd Jar \u6a94 {0}"},
        {"INFO_EAR", "WPFC0075I: \u6b63\u5728\u91cd\u65b0\u5305\u88dd EAR \u6a94 {0}"},
        {"INFO_POLICY_CREATED", "WPFC0076I: \u5df2\u5efa\u7acb\u539f\u5247 {0}"},
        {"INFO_POLICY_DELETED", "WPFC0077I: \u5df2\u522a\u9664\u539f\u5247 {0}"},
        {"INFO_POLICY_UPDATED", "WPFC0078I: \u5df2\u66f4\u65b0\u539f\u5247 {0}"},
        {"INFO_HAM_UPDATED", "WPFC0079I: hamanagerservice \u7684 {0} \u5df2\u8a2d\u70ba\u4f3a\u670d\u5668 {2} \u7684 {1}"},

        {"INFO_WPF_USAGE_1", "wpfadmin \u7528\u65bc\u986f\u793a WPF \u8cc7\u8a0a"},
        {"INFO_WPF_USAGE_2", "\u683c\u5f0f\uff1a\u6307\u4ee4 [\u9078\u9805]"},
        {"INFO_WPF_USAGE_3", "\u6307\u4ee4\u53ef\u4ee5\u662f\uff1a"},
        {"INFO_WPF_USAGE_4", "\u986f\u793a\u5206\u5272\u5340\u7684\u4f5c\u7528\u4e2d\u4f3a\u670d\u5668"},
        {"INFO_WPF_USAGE_5", "\u986f\u793a\u7fa4\u7d44\u7684\u4f5c\u7528\u4e2d\u4f3a\u670d\u5668"},
        {"INFO_WPF_USAGE_6", "\u8a08\u7b97\u6240\u6709\u4f3a\u670d\u5668\u4e0a\u76f8\u7b26\u7684\u5206\u5272\u5340\u6578\u76ee"},
        {"INFO_WPF_USAGE_7", "\u8a08\u7b97\u6240\u6709\u4f3a\u670d\u5668\u4e0a\u7b26\u5408\u6bd4\u5c0d\u689d\u4ef6\u7684\u7fa4\u7d44\u6578\u76ee"},
        {"INFO_WPF_USAGE_8", "\u986f\u793a\u5206\u5272\u5340\u548c\u6210\u54e1\u7684\u72c0\u614b"},
        {"INFO_WPF_USAGE_9", "\u986f\u793a\u7fa4\u7d44\u548c\u6210\u54e1\u7684\u72c0\u614b"},            
        {"INFO_WPF_USAGE_10", "\u986f\u793a\u6838\u5fc3\u7fa4\u7d44\u540d\u7a31\u3001\u5354\u8abf\u7a0b\u5f0f\u540d\u7a31\u53ca\u6838\u5fc3\u7fa4\u7d44\u7684\u4f5c\u7528\u4e2d\u4f3a\u670d\u5668"},            
        {"INFO_WPF_USAGE_11", "\u5728\u4f3a\u670d\u5668\u4e4b\u9593\u79fb\u52d5\u5206\u5272\u5340"},            
        {"INFO_WPF_USAGE_12", "\u5e73\u8861\u4f5c\u7528\u4e2d\u4f3a\u670d\u5668\u7684\u6240\u6709\u5206\u5272\u5340"},            
        {"INFO_WPF_USAGE_13", "\u505c\u6b62\u5206\u5272\u5340"},            
        {"INFO_WPF_USAGE_14", "\u5c07\u4f3a\u670d\u5668\u65b0\u589e\u81f3 DefaultCoreGroup"},            
        {"INFO_WPF_USAGE_15", "\u5f9e DefaultCoreGroup \u4e2d\u522a\u9664\u4f3a\u670d\u5668"},            
        {"INFO_WPF_USAGE_16", "\u6240\u6709\u4f5c\u7528\u4e2d\u7684\u4f3a\u670d\u5668\u555f\u7528 WPF PMI \u6a21\u7d44"},            
        {"INFO_WPF_USAGE_17", "\u8a02\u95b1 WPF PMI \u6a21\u7d44"},            
        {"INFO_WPF_USAGE_18", "\u6307\u793a\u5f59\u7e3d\u5de5\u5177\u8981\u4fdd\u7559\u591a\u5c11\u5206\u5272\u5340\u7684 WPF PMI \u7d71\u8a08\u8cc7\u6599"},            
        {"INFO_WPF_USAGE_19", "\u6307\u793a\u5f59\u7e3d\u5de5\u5177\u7d2f\u8a08\u6216\u4e3b\u52d5\u6536\u96c6\u7d71\u8a08\u8cc7\u6599"},            
        {"INFO_WPF_USAGE_20", "\u6307\u793a\u5f59\u7e3d\u5de5\u5177\u6536\u96c6\u4ea4\u6613\u6b21\u6578\u6216\u56de\u61c9\u6642\u9593\u7d71\u8a08\u8cc7\u6599"},            
        {"INFO_WPF_USAGE_21", "\u5411\u5f59\u7e3d\u5de5\u5177\u544a\u77e5\u805a\u96c6\u4e4b\u9593\u7684\u9593\u9694\uff08\u6beb\u79d2\uff09"},            
        {"INFO_WPF_USAGE_22", "\u8a2d\u5b9a\u4f7f\u7528\u8005\u5982\u4f55\u6307\u5b9a\u5728\u54ea\u500b\u4f3a\u670d\u5668\u4e0a\u57f7\u884c\u5f59\u7e3d\u5de5\u5177"},            
        {"INFO_WPF_USAGE_23", "\u986f\u793a\u4f9d\u4ea4\u6613\u6b21\u6578\u6392\u5e8f\u7684 WPF PMI \u7d71\u8a08\u8cc7\u6599"},            
        {"INFO_WPF_USAGE_24", "\u986f\u793a\u4f9d\u56de\u61c9\u6642\u9593\u6392\u5e8f\u7684 WPF PMI \u7d71\u8a08\u8cc7\u6599"},            
        {"INFO_WPF_USAGE_25", "\u8a2d\u5b9a\u4f3a\u670d\u5668\u6216\u53e2\u96c6\u7684\u8ffd\u8e64\u898f\u683c"},            
        {"INFO_WPF_USAGE_26", "\u901a\u77e5\u4f3a\u670d\u5668\u505c\u6b62\u6536\u96c6 WPF PMI \u7d71\u8a08\u8cc7\u6599"},            
        {"INFO_WPF_USAGE_27", "\u6536\u96c6\u4f3a\u670d\u5668\u7684\u8ffd\u8e64\u4e26\u653e\u5165\u6307\u5b9a\u7684\u4f4d\u7f6e"},            
        {"INFO_WPF_USAGE_28", "\u505c\u7528 WPF PMI \u6a21\u7d44"},            
        {"INFO_WPF_USAGE_29", "\u5efa\u7acb\u5167\u5bb9\u6a94\u4e2d\u6307\u5b9a\u7684\u65b0\u539f\u5247\u96c6"},            
        {"INFO_WPF_USAGE_30", "\u9078\u9805\u53ef\u4ee5\u662f\uff1a"},
        {"INFO_WPF_USAGE_31", "--a \u50c5\u6307\u5b9a\u6b64\u61c9\u7528\u7a0b\u5f0f\u5b9a\u7fa9\u7684\u5206\u5272\u5340"},            
        {"INFO_WPF_USAGE_32", "--p \u50c5\u6307\u5b9a\u7279\u5b9a\u7684\u5206\u5272\u5340\uff08\u7528\u65bc\u79fb\u52d5\u6307\u4ee4\uff09"},            
        {"INFO_WPF_USAGE_33", "--t \u50c5\u6307\u5b9a\u7279\u5b9a\u5c64\u7684\u5206\u5272\u5340"},            
        {"INFO_WPF_USAGE_34", "--attach \u6307\u5b9a\u8981\u9023\u63a5\u54ea\u500b\u4f3a\u670d\u5668\u4f86\u53d6\u5f97 MBean\u3002\u9810\u8a2d\u503c\u70ba dmgr"},            
        {"INFO_WPF_USAGE_35", "--d \u63a1\u53d6 <cell>/<node>/<server> \u683c\u5f0f\u4f86\u6307\u5b9a move \u6307\u4ee4\u7684\u76ee\u7684\u5730\u4f3a\u670d\u5668"},            
        {"INFO_WPF_USAGE_36", "--c \u6307\u5b9a\u53e2\u96c6\u540d\u7a31"},            
        {"INFO_WPF_USAGE_37", "--m \u6307\u5b9a\u6bd4\u5c0d\u689d\u4ef6\u3002\u4f8b\u5982\uff1atype=wpf_partition,application=App,..."},            
        {"INFO_WPF_USAGE_38", "--o \u6307\u5b9a\u7f6e\u63db\u5206\u5272\u5340\u7684\u6700\u5927\u8a08\u6578\u3002\u9810\u8a2d\u503c=50"},            
        {"INFO_WPF_USAGE_39", "--top \u986f\u793a getTransactionCount \u548c getResponseTime \u7684 Unix top \u5f62\u5f0f\u7a0b\u5e8f"},            
        {"INFO_WPF_USAGE_40", "--s \u50c5\u6307\u5b9a\u7279\u5b9a\u7684\u4f3a\u670d\u5668"},            
        {"INFO_WPF_USAGE_41", "--id \u6307\u5b9a\u7528\u6236\u7aef ID \u4f86\u53d6\u5f97 PMI \u7d71\u8a08\u8cc7\u6599"},
        {"INFO_WPF_USAGE_42", "--cell \u6307\u5b9a Cell \u540d\u7a31"},
        {"INFO_WPF_USAGE_43", "\u66f4\u65b0 hamanagerservice \u7684 TransportBufferSize \u53ca/\u6216 MaximumThreads"},
        {"INFO_WPF_USAGE_44", "\u66f4\u65b0\u5df2\u5efa\u7acb\u7684\u539f\u5247"},
        {"INFO_WPF_USAGE_45", "\u5f9e\u6838\u5fc3\u7fa4\u7d44\u522a\u9664\u539f\u5247"}
    };
}
