/*
 * Supplies the Chinese-locale text for the WPF service's log, error and command-line messages as a
 * ListResourceBundle. A single static table maps each lookup key to a message string, and
 * getContents hands that table to ListResourceBundle. ListResourceBundle reads the table when the
 * bundle is first queried and then answers getString and getObject calls by key. Most values begin
 * with a WPFC code whose last letter, E or I, marks its severity, followed by the localized text
 * with numbered placeholders such as {0} that a caller fills in. The INFO_WPF_USAGE entries carry
 * no such code and hold the wpfadmin option text, such as the --a and --cell flags.
 */
package com.ibm.ws.wpf;

import java.util.ListResourceBundle;

/**
 * ResourceBundle.getBundle selects this class for a Chinese locale because of the _zh suffix on
 * the base name com.ibm.ws.wpf.WPFServiceMessages. A key absent from this table is looked up next
 * in the parent bundle that getBundle links in for the less specific locale, and
 * MissingResourceException is thrown only if no bundle in that chain has it. getBundle creates the
 * class by reflection, so it needs a public no-argument constructor, here the implicit one.
 */
public class WPFServiceMessages_zh extends ListResourceBundle {

    private static final Object[][] resources = {

        //Messages for the WPF service.
        {"FATAL_NO_SERVICE", "WPFC0011E: \u672a\u627e\u5230\u670d\u52a1 {0}"},
        {"FATAL_NO_HAM_POLICY", "WPFC0009E: \u6ca1\u6709\u4e3a\u5206\u533a\u7ec4\u5b9a\u4e49 HAManager \u7b56\u7565"},
        {"FATAL_UNEX_EXCEPT", "WPFC9999E: \u53d1\u751f\u610f\u5916\u5f02\u5e38\uff1a{0}"},
        {"ERR_MISSING_KEY", "WPFC0001E: \u5728\u4efb\u4f55\u5df2\u641c\u7d22\u7684\u8d44\u6e90\u675f\u4e2d\uff0c\u672a\u627e\u5230\u6d88\u606f\u952e {0}\u3002"},
        {"ERR_INITERR", "WPFC0007E: \u521d\u59cb\u5316 WPF \u670d\u52a1 {0} \u65f6\u51fa\u73b0\u95ee\u9898"},
        {"INFO_INITIALIZED", "WPFC0008I: WPF \u670d\u52a1\u5df2\u521d\u59cb\u5316\u3002"},

        //Message for the app monitor
        {"ERROR_CANT_START_APPLICATION", "WPFC0010E: \u65e0\u6cd5\u542f\u52a8\u5e94\u7528\u7a0b\u5e8f {0}\uff0c\u8bf7\u53c2\u9605\u524d\u9762\u7684\u6d88\u606f\u3002"},
        {"INFO_APP_MONITOR_ON", "WPFC0013I: \u5df2\u6fc0\u6d3b\u5e94\u7528\u7a0b\u5e8f {0} \u7684\u76d1\u89c6\u5668"},
        {"INFO_APP_MONITOR_OFF", "WPFC0014I: \u5df2\u505c\u7528\u5e94\u7528\u7a0b\u5e8f {0} \u7684\u76d1\u89c6\u5668"},
        {"INFO_POSTING_PERF", "WPFC0012I: \u8bb0\u5165\u901f\u7387\u5e94\u7528\u7a0b\u5e8f {0}\uff0c\u6700\u65b0\u7684\u901f\u7387 {1}"},
        {"INFO_LOAD_BALANCE_ENABLED", "WPFC0021I: \u542f\u7528\u5e94\u7528\u7a0b\u5e8f {0} \u7684\u8d1f\u8f7d\u5747\u8861"},
        {"INFO_RCV_APP_PERF_DATA", "WPFC0019I: \u63a5\u6536\u5e94\u7528\u7a0b\u5e8f\u6027\u80fd\u6570\u636e {0}"},


        //Messages for the startup bean
        {"ERROR_NO_CAC_APP", "WPFC0019E: CAC \u65e0\u6cd5\u67e5\u627e\u5e94\u7528\u7a0b\u5e8f {0}"},
        {"ERR_INVALIDTXTYPE", "WPFC0002E: \u4e0d\u80fd\u5c06 Startup bean \u65b9\u6cd5\u6807\u8bb0\u4e3a TX_MANDATORY {0} {1}"},
        {"ERR_CREATEERROR", "WPFC0004E: \u65e0\u6cd5\u521b\u5efa\u540d\u4e3a {0} \u7684\u5206\u533a bean\uff0c\u5f02\u5e38\u4e3a {1}"},
        {"ERR_FORCESTOP", "WPFC0005E: \u6307\u5b9a\u4e3a {0} \u7684\u5206\u533a bean \u5f3a\u5236\u5e94\u7528\u7a0b\u5e8f\u505c\u6b62"},
        {"ERR_INVOKE", "WPFC0006E: \u8c03\u7528\u6307\u5b9a\u4e3a {0} \u7684 partition bean \u65f6\u53d1\u751f\u5f02\u5e38\uff0c\u5f02\u5e38\u4e3a {1}"},
        {"ERR_NAMINGEX", "WPFC0003E: \u4f7f\u7528 jndi \u540d\u79f0 {0} \u67e5\u627e startup bean \u7684 Home \u65f6\u53d1\u751f NamingException\uff0c\u5f02\u5e38\u4e3a {1}"},
        //Messages for invalid partition definitions.
        {"ERROR_NULL_PARTITION_NAME", "WPFC0029E: \u5e94\u7528\u7a0b\u5e8f {0} \u5c1d\u8bd5\u7528\u7a7a\u540d\u5b57\u6216\u5206\u7c7b\u6765\u5212\u5206\u5206\u533a\u3002"},
        {"ERROR_NULL_PARTITION", "WPFC0030E: \u5e94\u7528\u7a0b\u5e8f {0} \u4ece\u5b83\u7684 getPartitions \u65b9\u6cd5\u8fd4\u56de NULL PartitionDefinition\u3002"},
        {"ERROR_NULL_PARTITION_LIST", "WPFC0031E: \u5e94\u7528\u7a0b\u5e8f {0} \u4ece\u5b83\u7684 getPartitions \u65b9\u6cd5\u8fd4\u56de NULL PartitionDefinition[]\u3002"},
        //Messages for stub generation and partition lifecycle
        {"INFO_RMIC_STUB", "WPFC0071I: \u6b63\u5728\u8fd0\u884c rmic \u751f\u6210\u5b58\u6839\u6e90"},
        {"INFO_COMPILE_STUB", "WPFC0073I: \u6b63\u5728\u7f16\u8bd1\u4fee\u6539\u540e\u7684\u5b58\u6839\u6e90"},
        {"INFO_NEW_PARTITION_REQ", "WPFC0015I: \u7528\u6237\u8bf7\u6c42\u65b0\u7684\u5206\u533a {0}\uff1a{1}"},
        {"INFO_NEW_PARTITION_RCV", "WPFC0016I: \u63a5\u6536\u7684\u65b0\u7684\u5206\u533a {0}\uff1a{1}"},
        {"INFO_DEL_PARTITION_REQ", "WPFC0017I: \u7528\u6237\u8bf7\u6c42\u5220\u9664\u5206\u533a {0}\uff1a{1}"},
        {"INFO_DEL_PARTITION_RCV", "WPFC0018I: \u63a5\u6536\u7684\u5220\u9664\u5206\u533a {0}\uff1a{1}"},
        {"INFO_MIGRATE_PARTITION", "WPFC0020I: \u5e94\u7528\u7a0b\u5e8f {0} \u5c06\u5206\u533a {1} \u4ece {2} \u79fb\u52a8\u5230 {3}"},
        {"INFO_CMD_LINE_PROP_OVERRIDE", "WPFC0023E: \u547d\u4ee4\u884c\u53c2\u6570 {0} \u503c {1}"},
        {"ERR_BAD_INT_CMD_PROPERTY", "WPFC0022E: \u547d\u4ee4\u884c\u53c2\u6570 {0} \u4e0d\u662f\u6574\u6570"},
        {"INFO_PARTITION_ACTIVATING", "WPFC0024I: \u5e94\u7528\u7a0b\u5e8f {0} \u5206\u533a {1} \u8bd5\u56fe\u6fc0\u6d3b "},
        {"INFO_PARTITION_ACTIVATED", "WPFC0025I: \u5e94\u7528\u7a0b\u5e8f {0} \u5206\u533a {1} \u5df2\u6fc0\u6d3b"},
        {"INFO_PARTITION_DEACTIVATING", "WPFC0026I: \u5e94\u7528\u7a0b\u5e8f {0} \u5206\u533a {1} \u8bd5\u56fe\u505c\u7528"},
        {"INFO_PARTITION_DEACTIVATED", "WPFC0027I: \u5e94\u7528\u7a0b\u5e8f {0} \u5206\u533a {1} \u5df2\u505c\u7528"},
        {"ERROR_PROBLEM_ACTIVATING_PARTITION", "WPFC0028I: \u5e94\u7528\u7a0b\u5e8f {0} \u5206\u533a {1} \u65e0\u6cd5\u6fc0\u6d3b\uff0c\u5f02\u5e38\uff1a{2}"},
        {"ERROR_APP_PROBLEM_ACTIVATING_PARTITION", "WPFC0032E: \u5e94\u7528\u7a0b\u5e8f {0} \u5206\u533a {1} \u5e94\u7528\u7a0b\u5e8f\u65e0\u6cd5\u6fc0\u6d3b\u3002"},
        {"ERROR_APP_PROBLEM_TO_MANY_PARTITIONED_BEANS", "WPFC0033E: \u5c06\u65e0\u6cd5\u6fc0\u6d3b\u5e94\u7528\u7a0b\u5e8f {0} \u4e2d\u7684 {1} \u7684\u5206\u533a\u3002\u6bcf\u4e2a J2EE \u5e94\u7528\u7a0b\u5e8f\u4ec5\u5141\u8bb8\u6709\u4e00\u4e2a\u5206\u533a\u7684 bean\u3002"},

        //WPFServiceCmd messages
        {"INFO_SPECIFY_OPTION", "WPFC0044I: \u5fc5\u987b\u6307\u5b9a {0}\uff0c\u4f7f\u7528 {1} \u9009\u9879\u3002"},
        {"INFO_NO_STATS_AVAILABLE", "WPFC0045I: \u65e0\u7edf\u8ba1\u4fe1\u606f\u53ef\u7528\uff01\u8bf7\u7a0d\u7b49\uff0c\u7136\u540e\u518d\u8bd5\u4e00\u6b21\u3002"},
        {"INFO_CORE_GROUP_NAME", "WPFC0047I: \u6838\u5fc3\u7ec4\u540d\uff1a{0}"},
        {"INFO_COORDINATOR_SERVERS", "WPFC0048I: \u534f\u8c03\u7a0b\u5e8f\u670d\u52a1\u5668\uff1a"},
        {"INFO_VISIBLE_MEMBERS", "WPFC0049I: \u53ef\u89c6\u6210\u5458\uff1a"},
        {"INFO_SERVER", "WPFC0051I: \u670d\u52a1\u5668 {0}\uff1a{1}"},
        {"INFO_PARTITION_STOPPED", "WPFC0052I: \u5206\u533a {0} \u5df2\u505c\u6b62\u3002"},
        {"INFO_PARTITION_ALREADY_STOPPED", "WPFC0053I: \u5206\u533a {0} \u5df2\u505c\u6b62\u3002\u4e0d\u9700\u8981\u4efb\u4f55\u64cd\u4f5c\u3002"},
        {"INFO_PARTITION_MOVED", "WPFC0054I: \u5206\u533a {0} \u5df2\u4ece\u670d\u52a1\u5668 {1} \u79fb\u52a8\u5230\u670d\u52a1\u5668 {2}"},
        {"INFO_SPECIFY_EITHER_CLUSTER_SERVER", "WPFC0055I: \u7528\u6237\u5fc5\u987b\u6307\u5b9a\u96c6\u7fa4\u6216\u670d\u52a1\u5668\u3002"},
        {"INFO_CANNOT_SPECIFY_BOTH_CLUSTER_SERVER", "WPFC0056I: \u7528\u6237\u65e0\u6cd5\u6307\u5b9a\u96c6\u7fa4\u548c\u670d\u52a1\u5668\u3002"},
        {"INFO_SPECIFY_EITHER_TEMP_PERM", "WPFC0057I: \u7528\u6237\u5fc5\u987b\u4e3a setTraceSpec \u6307\u5b9a temp \u6216 perm\u3002"},
        {"INFO_CLUSTER_NOT_EXIST", "WPFC0058I: \u96c6\u7fa4 {0} \u4e0d\u5b58\u5728\uff0c\u6216\u8005\u96c6\u7fa4\u4e2d\u4e0d\u5b58\u5728\u670d\u52a1\u5668\u3002"},
        {"INFO_TRACE_SET_FOR_SERVER", "WPFC0059I: \u5c06\u670d\u52a1\u5668 {1} \u7684\u8ddf\u8e2a\u8bbe\u7f6e\u4e3a {0}"},
        {"INFO_TRACE_SET", "WPFC0061I: \u4e3a\u96c6\u7fa4\u8bbe\u7f6e\u8ddf\u8e2a\u3002"},
        {"INFO_TRACE_NOT_SET", "WPFC0060I: \u6ca1\u6709\u4e3a\u96c6\u7fa4\u8bbe\u7f6e\u8ddf\u8e2a\u3002"},
        {"INFO_SETTING_TRACE", "WPFC0062I: \u4e3a {0}/{1} \u8bbe\u7f6e\u8ddf\u8e2a"},
        {"INFO_WPF_PMI_DISABLED", "WPFC0064I: \u4e3a\u96c6\u7fa4 {0} \u7981\u7528 PMI \u7684 wpfModule"},
        {"INFO_OPTION_SET", "WPFC0065I: {0} \u8bbe\u7f6e\u4e3a {1}"},
        {"INFO_SERVER_ADDED_TO_CORE_GROUP", "WPFC0067I: \u670d\u52a1\u5668 {0} \u5df2\u6dfb\u52a0\u5230 DefaultCoreGroup"},
        {"INFO_SERVER_REMOVED_FROM_CORE_GROUP", "WPFC0068I: \u670d\u52a1\u5668 {0} \u5df2\u4ece DefaultCoreGroup \u4e2d\u9664\u53bb"},
        {"INFO_UNPACK_EAR", "WPFC0069I: \u6b63\u5728\u89e3\u5305 ear \u6587\u4ef6 {0}"},
        {"INFO_UNPACK_JAR", "WPFC0070I: \u6b63\u5728\u89e3\u5305 jar \u6587\u4ef6 {0}"},
        {"INFO_UPDATE_STUB", "WPFC0072I: \u6b63\u5728\u66f4\u65b0\u5b58\u6839\u6e90"},
        {"INFO_POLICY_DELETED", "WPFC0077I: \u7b56\u7565 {0} \u5df2\u5220\u9664"},
        {"INFO_JAR", "WPFC0074I: \u6b63\u5728\u91cd\u65b0 Jar jar \u6587\u4ef6 {0}"},
        {"INFO_EAR", "WPFC0075I: \u6b63\u5728\u91cd\u65b0 Jar ear \u6587\u4ef6 {0}"},

        // POLICY COMMANDS
        {"INFO_CORE_GROUP_NOT_EXIST", "WPFC0034I: \u6307\u5b9a\u7684\u6838\u5fc3\u7ec4 {0} \u4e0d\u5b58\u5728\u3002\u63d0\u4f9b\u73b0\u6709\u7684\u6838\u5fc3\u7ec4\u540d\u3002\u6b63\u5728\u9000\u51fa\u3002"},
        {"INFO_NO_EXISTING_OBJECTS", "WPFC0037I: \u4e0d\u5b58\u5728\u8282\u70b9\u540d\u4e3a {0}\uff0c\u670d\u52a1\u5668\u540d\u4e3a {1} \u7684\u73b0\u6709 CoreGroupServer \u5bf9\u8c61\u3002\u5ffd\u7565\u6b64\u7b56\u7565\u670d\u52a1\u5668\u5143\u7d20\u3002"},
        {"INFO_SPECIFY_PROPER_VALUE", "WPFC0039I: \u60a8\u5fc5\u987b\u4e3a {2} \u6307\u5b9a {0} \u6216 {1}\u3002\u6b63\u5728\u9000\u51fa\u3002"},
        {"INFO_POLICY_NOT_VALID", "WPFC0036I: \u6307\u5b9a\u7684\u7b56\u7565\u7c7b\u578b {0} \u662f\u65e0\u6548\u7b56\u7565\u7c7b\u578b\u3002\u63d0\u4f9b\u6709\u6548\u7684\u7b56\u7565\u7c7b\u578b\u3002\u6b63\u5728\u9000\u51fa\u3002"},
        {"INFO_POLICY_ALREADY_EXIST", "WPFC0035I: \u6307\u5b9a\u7684\u7b56\u7565 {0} \u5df2\u5b58\u5728\u3002\u8bf7\u63d0\u4f9b\u65b0\u7684\u7b56\u7565\u540d\u3002\u6b63\u5728\u9000\u51fa\u3002"},
        {"INFO_POLICY_CREATED", "WPFC0076I: \u7b56\u7565 {0} \u5df2\u521b\u5efa"},
        {"INFO_POLICY_UPDATED", "WPFC0078I: \u7b56\u7565 {0} \u5df2\u66f4\u65b0"},

        // HAM COMMANDS
        {"INFO_HAM_UPDATED", "WPFC0079I: hamanagerservice \u7684 {0} \u5df2\u8bbe\u7f6e\u4e3a\u670d\u52a1\u5668 {2} \u7684 {1}"},

        // PMI stream command stuff
        {"INFO_APPLICATION_PARTITION", "WPFC0046I: \u5e94\u7528\u7a0b\u5e8f {0}\uff0c\u5206\u533a {1}"},
        {"INFO_APPLICATION_PARTITION_SERVER", "WPFC0050I: \u5e94\u7528\u7a0b\u5e8f {0}\uff0c\u5206\u533a {1}\uff1a\u670d\u52a1\u5668 {2}"},
        {"INFO_WPF_PMI_NOT_ENABLED", "WPFC0042I: \u672a\u542f\u7528 WPF PMI \u7684\u6a21\u5757\u3002"},
        {"INFO_WPF_PMI_ENABLED", "WPFC0043I: PMI \u7684 wpfModule \u5df2\u4e3a\u96c6\u7fa4 {0} \u542f\u7528\uff0c\u5e76\u8bbe\u7f6e\u4e3a\u7ea7\u522b {1}\u3002"},
        {"INFO_WPF_PMI_SUBSCRIBED", "WPFC0040I: \u5df2\u4f7f\u7528\u9009\u9879\u8303\u56f4={0}\uff0c\u7c7b\u578b={1}\uff0c\u5e94\u7528\u7a0b\u5e8f\u540d={2}\uff0cejb\u540d\u79f0={3}\uff0c\u5206\u533a\u8ba1\u6570={4}\uff0c\u65f6\u95f4\u95f4\u9694={5} \u9884\u8ba2 WPF PMI"},
        {"INFO_WPF_PMI_OPTION_SET", "WPFC0066I: \u5ba2\u6237\u673a\u6807\u8bc6 {2} \u7684 {0} \u5df2\u8bbe\u7f6e\u4e3a {1}"},
        {"INFO_WPF_PMI_CLIENT_ID", "WPFC0041I: \u60a8\u7684\u5ba2\u6237\u673a\u6807\u8bc6\u4e3a {0}\u3002\u5728\u4ee5\u540e\u4f7f\u7528\u6b64 wpfadmin pmi \u8c03\u7528\u3002"},
        {"INFO_SERVER_OFFLINE", "WPFC0063I: \u670d\u52a1\u5668 {0}/{1} \u8131\u673a\u3002"},

        //  Messages for the aggregator server
        {"INFO_AGGREGATOR_SERVER", "WPFC0038I: \u4f7f\u7528 failback {0}\uff0cpreferredOnly {1} \u548c policyServers {2} \u8bbe\u7f6e WPF PMI \u805a\u96c6\u7a0b\u5e8f\u670d\u52a1\u5668"},

        // WPFCmd options messages
        {"INFO_WPF_USAGE_1", "wpfadmin \u7528\u4e8e\u663e\u793a WPF \u4fe1\u606f"},
        {"INFO_WPF_USAGE_2", "\u683c\u5f0f\uff1a\u547d\u4ee4\uff3b\u9009\u9879\uff3d"},
        {"INFO_WPF_USAGE_3", "\u547d\u4ee4\u53ef\u4ee5\u4e3a\uff1a"},
        {"INFO_WPF_USAGE_4", "\u663e\u793a\u5bf9\u4e8e\u5206\u533a\u96c6\u5408\u6d3b\u52a8\u7684\u670d\u52a1\u5668"},
        {"INFO_WPF_USAGE_5", "\u663e\u793a\u5bf9\u4e8e\u7ec4\u96c6\u5408\u6d3b\u52a8\u7684\u670d\u52a1\u5668"},
        {"INFO_WPF_USAGE_6", "\u8ba1\u7b97\u6240\u6709\u670d\u52a1\u5668\u4e0a\u7684\u5339\u914d\u5206\u533a\u6570"},
        {"INFO_WPF_USAGE_7", "\u8ba1\u7b97\u6240\u6709\u670d\u52a1\u5668\u4e0a\u4e0e\u5339\u914d\u96c6\u5339\u914d\u7684\u7ec4\u6570"},
        {"INFO_WPF_USAGE_8", "\u663e\u793a\u6210\u5458\u7684\u5206\u533a\u548c\u72b6\u6001"},
        {"INFO_WPF_USAGE_9", "\u663e\u793a\u6210\u5458\u7684\u7ec4\u548c\u72b6\u6001"},
        {"INFO_WPF_USAGE_10", "\u663e\u793a\u6838\u5fc3\u7ec4\u540d\u3001\u534f\u8c03\u7a0b\u5e8f\u540d\uff0c\u4ee5\u53ca\u6838\u5fc3\u7ec4\u4e2d\u6d3b\u52a8\u7684\u670d\u52a1\u5668"},
        {"INFO_WPF_USAGE_11", "\u5c06\u4e00\u4e2a\u5206\u533a\u79fb\u52a8\u5230\u53e6\u4e00\u4e2a\u670d\u52a1\u5668"},
        {"INFO_WPF_USAGE_12", "\u8de8\u6d3b\u52a8\u670d\u52a1\u5668\u96c6\u5408\u5e73\u8861\u6240\u6709\u5206\u533a"},
        {"INFO_WPF_USAGE_13", "\u505c\u6b62\u5206\u533a"},
        {"INFO_WPF_USAGE_14", "\u5c06\u670d\u52a1\u5668\u6dfb\u52a0\u5230 DefaultCoreGroup"},
        {"INFO_WPF_USAGE_15", "\u4ece DefaultCoreGroup \u5220\u9664\u670d\u52a1\u5668"},
        {"INFO_WPF_USAGE_16", "\u4e3a\u6240\u6709\u6d3b\u52a8\u670d\u52a1\u5668\u542f\u7528 WPF PMI \u6a21\u5757"},
        {"INFO_WPF_USAGE_17", "\u9884\u8ba2 WPF PMI \u6a21\u5757"},
        {"INFO_WPF_USAGE_18", "\u901a\u77e5\u805a\u96c6\u7a0b\u5e8f\u6709\u591a\u5c11\u5206\u533a\u8981\u4fdd\u5b58 WPF PMI \u7edf\u8ba1\u4fe1\u606f"},
        {"INFO_WPF_USAGE_19", "\u901a\u77e5\u805a\u96c6\u7a0b\u5e8f\u662f\u7d2f\u79ef\u8fd8\u662f\u6d3b\u52a8\u5730\u6536\u96c6\u7edf\u8ba1\u4fe1\u606f"},
        {"INFO_WPF_USAGE_20", "\u901a\u77e5\u805a\u96c6\u7a0b\u5e8f\u662f\u6536\u96c6\u4e8b\u52a1\u6570\u8fd8\u662f\u54cd\u5e94\u65f6\u95f4\u7edf\u8ba1\u4fe1\u606f"},
        {"INFO_WPF_USAGE_21", "\u901a\u77e5\u805a\u96c6\u7a0b\u5e8f\u4e24\u6b21\u805a\u96c6\u4e4b\u95f4\u7684\u65f6\u95f4\u95f4\u9694\uff08\u4ee5\u6beb\u79d2\u4e3a\u5355\u4f4d\uff09"},
        {"INFO_WPF_USAGE_22", "\u8bbe\u7f6e\u7528\u6237\u8981\u5982\u4f55\u6307\u5b9a\u8fd0\u884c\u805a\u96c6\u7a0b\u5e8f\u7684\u670d\u52a1\u5668"},
        {"INFO_WPF_USAGE_23", "\u663e\u793a\u6309\u4e8b\u52a1\u6570\u6392\u5e8f\u7684 WPF PMI \u7edf\u8ba1\u4fe1\u606f"},
        {"INFO_WPF_USAGE_24", "\u663e\u793a\u6309\u54cd\u5e94\u65f6\u95f4\u6392\u5e8f\u7684 WPF PMI \u7edf\u8ba1\u4fe1\u606f"},
        {"INFO_WPF_USAGE_25", "\u4e3a\u670d\u52a1\u5668\u6216\u96c6\u7fa4\u8bbe\u7f6e\u8ddf\u8e2a\u89c4\u8303"},
        {"INFO_WPF_USAGE_26", "\u901a\u77e5\u670d\u52a1\u5668\u505c\u6b62\u6536\u96c6 WPF PMI \u7edf\u8ba1\u4fe1\u606f"},
        {"INFO_WPF_USAGE_27", "\u4ece\u670d\u52a1\u5668\u6536\u96c6\u8ddf\u8e2a\uff0c\u5e76\u653e\u5165\u6307\u5b9a\u7684\u4f4d\u7f6e"},
        {"INFO_WPF_USAGE_28", "\u7981\u7528 WPF PMI \u6a21\u5757"},
        {"INFO_WPF_USAGE_29", "\u521b\u5efa\u5c5e\u6027\u6587\u4ef6\u4e2d\u6240\u6307\u5b9a\u7b56\u7565\u7684\u65b0\u96c6\u5408"},
        {"INFO_WPF_USAGE_30", "\u9009\u9879\u53ef\u4ee5\u662f\uff1a"},
        {"INFO_WPF_USAGE_31", "--a \u4ec5\u6307\u5b9a\u6b64\u5e94\u7528\u7a0b\u5e8f\u5b9a\u4e49\u7684\u5206\u533a"},
        {"INFO_WPF_USAGE_32", "--p \u4ec5\u6307\u5b9a\u7279\u5b9a\u5206\u533a\uff08\u7528\u4e8e move \u547d\u4ee4\uff09"},
        {"INFO_WPF_USAGE_33", "--t \u4ec5\u6307\u5b9a\u7279\u5b9a\u5c42\u4e2d\u7684\u5206\u533a"},
        {"INFO_WPF_USAGE_34", "--attach \u6307\u5b9a\u60a8\u5e0c\u671b\u8fde\u63a5\u54ea\u4e2a\u670d\u52a1\u5668\uff0c\u4ee5\u83b7\u53d6 MBeans\u3002\u7f3a\u7701\u4e3a dmgr"},
        {"INFO_WPF_USAGE_35", "--d \u4ee5 <cell>/<node>/<server> \u683c\u5f0f\u6307\u5b9a move \u547d\u4ee4\u7684\u76ee\u6807\u670d\u52a1\u5668"},
        {"INFO_WPF_USAGE_36", "--c \u6307\u5b9a\u96c6\u7fa4\u540d"},
        {"INFO_WPF_USAGE_37", "--m \u6307\u5b9a\u5339\u914d\u96c6\u3002\u4f8b\u5982\uff1atype=wpf_partition,application=App,..."},
        {"INFO_WPF_USAGE_38", "--o \u6307\u5b9a\u91cd\u8bbe\u7684\u6700\u5927\u5206\u533a\u6570\u3002\u7f3a\u7701\u503c=50"},
        {"INFO_WPF_USAGE_39", "--top \u663e\u793a getTransactionCount \u548c getResponseTime \u7c7b\u4f3c\u4e8e Unix \u9876\u5c42\u8fdb\u7a0b"},
        {"INFO_WPF_USAGE_40", "--s \u4ec5\u6307\u5b9a\u7279\u5b9a\u670d\u52a1\u5668"},
        {"INFO_WPF_USAGE_41", "--id \u6307\u5b9a\u7528\u4e8e\u83b7\u53d6 pmi \u7edf\u8ba1\u4fe1\u606f\u7684\u5ba2\u6237\u673a\u6807\u8bc6"},
        {"INFO_WPF_USAGE_42", "--cell \u6307\u5b9a\u5355\u5143\u540d"},
        {"INFO_WPF_USAGE_43", "\u66f4\u65b0 hamanagerservice \u7684 TransportBufferSize \u548c\uff0f\u6216 MaximumThreads"},
        {"INFO_WPF_USAGE_44", "\u66f4\u65b0\u5df2\u521b\u5efa\u7684\u7b56\u7565"},
        {"INFO_WPF_USAGE_45", "\u4ece\u6838\u5fc3\u7ec4\u5220\u9664\u7b56\u7565"},
    };

    /**
     * ListResourceBundle calls this when it first builds its lookup map and copies every pair into
     * that map once. Later getString calls are answered from that map, so the array is not
     * consulted again for lookups. If the strings are formatted with java.text.MessageFormat, an
     * argument that is not supplied prints as its literal braces. In that case an apostrophe added
     * to any value would open a quoted span, so it must be written as two apostrophes.
     */
    public Object[][] getContents() {

        // Returns the static field itself on every call, not a copy. The final modifier fixes only
        // the reference, so the outer array and its inner pairs stay mutable, and any change made
        // through one returned reference is visible through every other.
        return resources;
    }
}
