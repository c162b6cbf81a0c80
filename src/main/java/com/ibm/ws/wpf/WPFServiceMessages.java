/*
 * Supplies the text for the WPF service's numbered log, error and command-usage messages as a Java
 * resource bundle, keyed by symbolic names. Code looks a message up by key through the
 * ResourceBundle machinery, which calls getContents once and caches the pairs. Most values are
 * MessageFormat patterns that start with a WPFC code whose last letter matches the key's ERROR,
 * ERR, FATAL or INFO group. Callers fill the numbered {n} placeholders with their own arguments.
 * The INFO_WPF_USAGE entries hold plain help lines for the wpfadmin command, with no placeholders.
 */
package com.ibm.ws.wpf;

import java.util.ListResourceBundle;

/**
 * Messages for all things WPF.
 */
public class WPFServiceMessages extends ListResourceBundle {
    /*
     * (non-Javadoc)
     * 
     * @see java.util.ListResourceBundle#getContents()
     */
    @Override
    public Object[][] getContents() {
        // Returns the shared static table itself, not a copy. ListResourceBundle reads it on the
        // first lookup and copies every key and value into its own map, so later lookups never
        // come back here. A null key or value in the table makes that first load throw
        // NullPointerException. If two rows had the same key, the later row would replace the
        // earlier one in the map. A key that is absent from the table makes getString throw
        // MissingResourceException, unless a parent bundle supplies it.
        return resources;
    }

    /**
     * Each row is a two-element pair, with the String key first and the message text second. Any
     * other shape breaks the load in ListResourceBundle. The field is declared below getContents,
     * but static initialization finishes before any instance can call that method, so the order of
     * declaration does not matter. Values that pass through MessageFormat need two apostrophes to
     * print one: "can''t" becomes "can't". For example, INFO_MIGRATE_PARTITION formatted with
     * "Shop", "p7", "s1", "s2" gives "WPFC0020I: App Shop, Moving partition p7 from s1 to s2". The
     * rows are sorted by key as strings, so INFO_WPF_USAGE_10 comes before INFO_WPF_USAGE_2.
     * Lookup by key does not depend on this order.
     */
    private static final Object[][] resources = { 
        {"ERROR_APP_PROBLEM_ACTIVATING_PARTITION",
            "WPFC0032E: Application {0} Partition {1} Application cannot activate."},

        {"ERROR_APP_PROBLEM_TO_MANY_PARTITIONED_BEANS",
            "WPFC0033E: Partitions for {1} in Application {0} will not be activated. Only one partitioned bean per J2EE Application is allowed."},
     
        {"ERROR_CANT_START_APPLICATION",
            "WPFC0010E: Application {0} could not be started, see previous messages."},

        {"ERROR_NO_CAC_APP",
            "WPFC0019E: CAC can''t find an application {0}"},

        {"ERROR_NULL_PARTITION",
            "WPFC0030E: Application {0} returned a NULL PartitionDefinition from its getPartitions method."},

        {"ERROR_NULL_PARTITION_LIST",
            "WPFC0031E: Application {0} returned a NULL PartitionDefinition[] from its getPartitions method."},

        {"ERROR_NULL_PARTITION_NAME",
            "WPFC0029E: Application {0} tried to make a partition with either a null name or classification."},

        {"ERROR_PROBLEM_ACTIVATING_PARTITION",
            "WPFC0028I: Application {0} Partition {1} Cannot activate, exception: {2}"},

        {"ERR_BAD_INT_CMD_PROPERTY",
            "WPFC0022E: Command line parameter {0} is not an integer"},

        {"ERR_CREATEERROR",
            "WPFC0004E: Cannot create partition bean named {0}, exception was {1}"},

        {"ERR_FORCESTOP",
            "WPFC0005E: Partition bean named {0} forces app stop"},
    
        {"ERR_INITERR",
            "WPFC0007E: Problem initializing WPF service {0}"},
    
        {"ERR_INVALIDTXTYPE",
            "WPFC0002E: Startup bean methods must not be marked as TX_MANDATORY {0} {1}"},

        {"ERR_INVOKE",
            "WPFC0006E: Exception calling partition bean named {0}, exception was {1}"},
    
        {"ERR_MISSING_KEY",
            "WPFC0001E: Message key {0} was not found in any searched resource bundles."},
    
        {"ERR_NAMINGEX",
            "WPFC0003E: NamingException looking up home for startup bean with jndi name {0}, exception was {1}"},
    
        {"FATAL_NO_HAM_POLICY",
            "WPFC0009E: No HAManager policy defined for partition groups"},

        {"FATAL_NO_SERVICE",
            "WPFC0011E: Service {0} not found"},

        {"FATAL_UNEX_EXCEPT",
            "WPFC9999E: Unexpected Exception Occurred: {0}"},
    
        {"INFO_AGGREGATOR_SERVER",
            "WPFC0038I: WPF PMI Aggregator server is set with failback {0}, preferredOnly {1}, and policyServers {2}"},
         
        {"INFO_APPLICATION_PARTITION",
            "WPFC0046I: Application {0}, Partition {1}"},

        {"INFO_APPLICATION_PARTITION_SERVER",
            "WPFC0050I: Application {0}, Partition {1}: Server {2}"},
    
        {"INFO_APP_MONITOR_OFF",
            "WPFC0014I: Monitor for application {0} deactivated"},
    
        {"INFO_APP_MONITOR_ON",
            "WPFC0013I: Monitor for application {0} activated"},
    
        {"INFO_CANNOT_SPECIFY_BOTH_CLUSTER_SERVER",
            "WPFC0056I: User cannot specify both a cluster and a server."},

        {"INFO_CLUSTER_NOT_EXIST",
            "WPFC0058I: Cluster {0} does not exist, or there are no servers in the cluster."},
         
        {"INFO_CMD_LINE_PROP_OVERRIDE",
            "WPFC0023E: Command line parameter {0} value {1}"},

        {"INFO_COMPILE_STUB",
            "WPFC0073I: Compiling modified stub source"},
         
        {"INFO_COORDINATOR_SERVERS",
            "WPFC0048I: Coordinator servers:"},
            
        {"INFO_CORE_GROUP_NAME",
            "WPFC0047I: Core group name: {0}"},
         
        {"INFO_CORE_GROUP_NOT_EXIST",
            "WPFC0034I: The specified core group: {0} does not exist. Provide an existing core group name. Exiting."},
    
        {"INFO_DEL_PARTITION_RCV",
            "WPFC0018I: Received delete partition {0}: {1}"},
    
        {"INFO_DEL_PARTITION_REQ",
            "WPFC0017I: User asked to delete Partition {0}: {1}"},
    
        {"INFO_EAR",                  
            "WPFC0075I: Rejaring ear file {0}"},

        {"INFO_HAM_UPDATED",
            "WPFC0079I: The {0} for the hamanagerservice has been set to {1} for Server {2}"},

        {"INFO_INITIALIZED",
            "WPFC0008I: WPF Service Initialized."},
   
        {"INFO_JAR",
            "WPFC0074I: Rejaring jar file {0}"},
    
        {"INFO_LOAD_BALANCE_ENABLED",
            "WPFC0021I: Load Balancing for App {0} enabled"},
    
        {"INFO_MIGRATE_PARTITION",
            "WPFC0020I: App {0}, Moving partition {1} from {2} to {3}"},
    
        {"INFO_NEW_PARTITION_RCV",
            "WPFC0016I: Received new partition {0}: {1}"},
    
        {"INFO_NEW_PARTITION_REQ",
            "WPFC0015I: User asked for new Partition {0}: {1}"},
    
        {"INFO_NO_EXISTING_OBJECTS",
            "WPFC0037I: There are no existing CoreGroupServer objects with node name: {0} and server name: {1}. This policy server element is being ignored."},
         
        {"INFO_NO_STATS_AVAILABLE",
            "WPFC0045I: No statistics are available! Please wait and try again."},

        {"INFO_OPTION_SET",
            "WPFC0065I: {0} set to {1}"},

        {"INFO_PARTITION_ACTIVATED",
            "WPFC0025I: Application {0} Partition {1} activated"},

        {"INFO_PARTITION_ACTIVATING",
            "WPFC0024I: Application {0} Partition {1} attempting activation"},
    
        {"INFO_PARTITION_ALREADY_STOPPED",
            "WPFC0053I: Partition {0} is already stopped. Nothing to do."},
    
        {"INFO_PARTITION_DEACTIVATED",
            "WPFC0027I: Application {0} Partition {1} deactivated"},

        {"INFO_PARTITION_DEACTIVATING",
            "WPFC0026I: Application {0} Partition {1} attempting deactivation"},
    
        {"INFO_PARTITION_MOVED",
            "WPFC0054I: Partition {0} has moved from Server {1} to Server {2}"},
    
        {"INFO_PARTITION_STOPPED",
            "WPFC0052I: Partition {0} has been stopped."},

        {"INFO_POLICY_ALREADY_EXIST",
            "WPFC0035I: The specified policy: {0} already exists. Provide a new policy name. Exiting."},

        {"INFO_POLICY_CREATED",
        "WPFC0076I: The policy {0} has been created"},
        
        {"INFO_POLICY_DELETED",
            "WPFC0077I: The policy {0} has been deleted"},
       
        {"INFO_POLICY_NOT_VALID",
            "WPFC0036I: The specified policy type: {0} is not a valid policy type. Provide a valid policy type. Exiting."},

        {"INFO_POLICY_UPDATED",
         "WPFC0078I: The policy {0} has been updated"},

        {"INFO_POSTING_PERF",
            "WPFC0012I: Posting Rate Application {0}, last rate {1}"},
    
        {"INFO_RCV_APP_PERF_DATA",
            "WPFC0019I: Received application performance data {0}"},

        {"INFO_RMIC_STUB",
            "WPFC0071I: Running rmic to generate stub source"},
    
        {"INFO_SERVER",
            "WPFC0051I: Server {0}: {1}"},
    
        {"INFO_SERVER_ADDED_TO_CORE_GROUP",
            "WPFC0067I: Server {0} has been added to DefaultCoreGroup"},
            
        {"INFO_SERVER_OFFLINE",
            "WPFC0063I: Server {0}/{1} is offline."},
    
        {"INFO_SERVER_REMOVED_FROM_CORE_GROUP",
            "WPFC0068I: Server {0} has been removed from DefaultCoreGroup"},
    
        {"INFO_SETTING_TRACE",
            "WPFC0062I: Setting trace for {0}/{1}"},
    
        {"INFO_SPECIFY_EITHER_CLUSTER_SERVER",
            "WPFC0055I: User must specify either a cluster or a server."},
    
        {"INFO_SPECIFY_EITHER_TEMP_PERM",
            "WPFC0057I: User must specify either temp or perm for setTraceSpec."},
    
        {"INFO_SPECIFY_OPTION",
            "WPFC0044I: Must specify {0} with {1} option."},

        {"INFO_SPECIFY_PROPER_VALUE",
            "WPFC0039I: You must specify either {0} or {1} for {2}. Exiting."},
    
        {"INFO_TRACE_NOT_SET",
            "WPFC0060I: Trace is not set for cluster."},
    
        {"INFO_TRACE_SET",
            "WPFC0061I: Trace is set for cluster."},

        {"INFO_TRACE_SET_FOR_SERVER",
            "WPFC0059I: Setting trace to {0} for Server {1}"},
    
        {"INFO_UNPACK_EAR",
            "WPFC0069I: Unpacking ear file {0}"},

        {"INFO_UNPACK_JAR",
            "WPFC0070I: Unpacking jar file {0}"},
  
        {"INFO_UPDATE_STUB",
            "WPFC0072I: Updating stub source"},
    
        {"INFO_VISIBLE_MEMBERS",
            "WPFC0049I: Visible members:"},
    
        {"INFO_WPF_PMI_CLIENT_ID",
            "WPFC0041I: Your client id is {0}. Use this in future wpfadmin pmi calls."},
    
        {"INFO_WPF_PMI_DISABLED",
            "WPFC0064I: The wpfModule of PMI is disabled for cluster {0}"},
    
        {"INFO_WPF_PMI_ENABLED",
            "WPFC0043I: The wpfModule of PMI is enabled for cluster {0} and set to level {1}."},
    
        {"INFO_WPF_PMI_NOT_ENABLED",
            "WPFC0042I: The module for WPF PMI is not enabled."},
    
        {"INFO_WPF_PMI_OPTION_SET",
            "WPFC0066I: {0} has been set to {1} for client id {2}"},
    
        {"INFO_WPF_PMI_SUBSCRIBED",
            "WPFC0040I: WPF PMI has been subscribed with options range={0}, type={1}, application name={2}, ejb name={3}, partition count={4}, interval={5}"},

        /*
         * Keys that will be used in the command.
         */
        {"INFO_WPF_USAGE_1", "wpfadmin is used to display WPF information"},
        {"INFO_WPF_USAGE_10", "Shows core group name, coordinator names, and active server in the core group"},
        {"INFO_WPF_USAGE_11", "Moves one partition to another server"},
        {"INFO_WPF_USAGE_12", "Balances all partitions across the set of active servers"},
        {"INFO_WPF_USAGE_13", "Stops a partition"},
        {"INFO_WPF_USAGE_14", "Adds server into the DefaultCoreGroup"},
        {"INFO_WPF_USAGE_15", "Deletes server into the DefaultCoreGroup"},
        {"INFO_WPF_USAGE_16", "Enables the WPF PMI module for all active servers"},
        {"INFO_WPF_USAGE_17", "Subscribes the WPF PMI module"},
        {"INFO_WPF_USAGE_18", "Tells the aggregator how many partitions to keep WPF PMI statistics"},
        {"INFO_WPF_USAGE_19", "Tells the aggregator to gather statistics cumulatively or actively"},
        {"INFO_WPF_USAGE_2", "FORMAT: command [options]"},
        {"INFO_WPF_USAGE_20", "Tells the aggregator to gather transaction count or response time statistics"},
        {"INFO_WPF_USAGE_21", "Tells the aggregator the interval in milliseconds between aggregations"},
        {"INFO_WPF_USAGE_22", "Sets up how the user wants to specify which server to run the aggregator"},
        {"INFO_WPF_USAGE_23", "Displays WPF PMI statistics sorted by transaction count"},
        {"INFO_WPF_USAGE_24", "Displays WPF PMI statistics sorted by response time"},
        {"INFO_WPF_USAGE_25", "Sets the trace specification for a server or cluster"},
        {"INFO_WPF_USAGE_26", "Notifies server to stop collecting WPF PMI statistics"},
        {"INFO_WPF_USAGE_27", "Collects trace from servers and puts in specified location"},
        {"INFO_WPF_USAGE_28", "Disables WPF PMI module"},
        {"INFO_WPF_USAGE_29", "Creates a new set of policies specified in a properties file"},
        {"INFO_WPF_USAGE_3", "Commands can be:"},
        {"INFO_WPF_USAGE_30", "Options can be:"},
        {"INFO_WPF_USAGE_31", "--a specifies only partitions defined by this application"},
        {"INFO_WPF_USAGE_32", "--p specifies only a specific partition (use for move command)"},
        {"INFO_WPF_USAGE_33", "--t specifies only partitions in a specific tier"},
        {"INFO_WPF_USAGE_34", "--attach specifies which server we want to attach to get the MBeans. Default is dmgr"},
        {"INFO_WPF_USAGE_35", "--d specifies the destination server for the move command in the form <cell>/<node>/<server>"},
        {"INFO_WPF_USAGE_36", "--c specifies the cluster name"},
        {"INFO_WPF_USAGE_37", "--m specifies the matchset. ex: type=wpf_partition,application=App,..."},
        {"INFO_WPF_USAGE_38", "--o specifies override of maximum count of partitions. default=50"},
        {"INFO_WPF_USAGE_39", "--top shows a Unix top-like process for getTransactionCount and getResponseTime"},
        {"INFO_WPF_USAGE_4", "Displays the servers which are active for the set of partitions"},
        {"INFO_WPF_USAGE_40", "--s specifies only a specific server"},
        {"INFO_WPF_USAGE_41", "--id specifies the client id for getting pmi stats"},
        {"INFO_WPF_USAGE_42", "--cell specifies the cell name"},
        {"INFO_WPF_USAGE_43", "Updates the TransportBufferSize and/or MaximumThreads for the hamanagerservice"},
        {"INFO_WPF_USAGE_44", "Updates a policy that has already been created"},
        {"INFO_WPF_USAGE_45", "Deletes a policy from the core group"},
        {"INFO_WPF_USAGE_5", "Displays the servers which are active for the set of groups"},
        {"INFO_WPF_USAGE_6", "Counts the number of matching partitions on all servers"},
        {"INFO_WPF_USAGE_7", "Counts the number of groups that match the matchset on all servers"},
        {"INFO_WPF_USAGE_8", "Displays the partitions and the status of the members"},
        {"INFO_WPF_USAGE_9", "Displays the groups and the status of the members"}
    };
}
