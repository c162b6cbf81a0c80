package com.ibm.wsspi.odc;

/**
 * The entry to the on-demand configuration (ODC): the manager of the trees ({@link #mgr}), the node types of the
 * "target" tree and their property descriptors (each named as its field). The tree: root, cell (nodes, servers;
 * applications, web modules; service classes with their goal, transaction classes with module groups (metg) and URIs
 * (met); node groups; clusters), with links between nodes of different branches.
 */
public class ODCHelper {
    private static final ODCHelper instance = new ODCHelper();

    public static ODCHelper getInstance() {
        return instance;
    }

    public final ODCManager mgr = new ODCManager();

    public final ODCNodeType root = new ODCNodeType("root");
    public final ODCNodeType cell = new ODCNodeType("cell");
    public final ODCNodeType node = new ODCNodeType("node");
    public final ODCNodeType server = new ODCNodeType("server");
    public final ODCNodeType application = new ODCNodeType("application");
    public final ODCNodeType webModule = new ODCNodeType("webModule");
    public final ODCNodeType nodeGroup = new ODCNodeType("nodeGroup");
    public final ODCNodeType cluster = new ODCNodeType("cluster");
    public final ODCNodeType svccls = new ODCNodeType("svccls");
    public final ODCNodeType svcgoal = new ODCNodeType("svcgoal");
    public final ODCNodeType txcls = new ODCNodeType("txcls");
    public final ODCNodeType metg = new ODCNodeType("metg");
    public final ODCNodeType met = new ODCNodeType("met");

    /** ARFM statistics (aggregation) period, ms. */
    public final ODCPropertyDescriptor nodeGroupArfmStatsPeriod = nodeGroup.add("nodeGroupArfmStatsPeriod", Integer.class);
    /** ARFM control cycle minimum length, ms. */
    public final ODCPropertyDescriptor nodeGroupArfmCtlCycleMinLength = nodeGroup.add("nodeGroupArfmCtlCycleMinLength", Integer.class);
    public final ODCPropertyDescriptor nodeGroupArfmSmoothingWindow = nodeGroup.add("nodeGroupArfmSmoothingWindow", Integer.class);
    public final ODCPropertyDescriptor nodeGroupMaxArfmQueueLength = nodeGroup.add("nodeGroupMaxArfmQueueLength", Integer.class);
    /** Maximum CPU utilization, percent. */
    public final ODCPropertyDescriptor nodeGroupCpuLimit = nodeGroup.add("nodeGroupCpuLimit", Integer.class);
    public final ODCPropertyDescriptor clusterSpeedFactorOverrideSpec = cluster.add("clusterSpeedFactorOverrideSpec", String.class);
    public final ODCPropertyDescriptor svcgoalImportance = svcgoal.add("svcgoalImportance", Integer.class);
    /** Goal type code: 1 velocity, 2 average response time, 3 percentile response time, 4 discretionary. */
    public final ODCPropertyDescriptor svcgoalType = svcgoal.add("svcgoalType", Integer.class);
    /** Goal value, ms. */
    public final ODCPropertyDescriptor svcgoalValue = svcgoal.add("svcgoalValue", Integer.class);
    public final ODCPropertyDescriptor svcgoalPercentile = svcgoal.add("svcgoalPercentile", Integer.class);
    public final ODCPropertyDescriptor txclsId = txcls.add("txclsId", String.class);
    /** Work factor of a transaction class module, as text. */
    public final ODCPropertyDescriptor metgAlpha = metg.add("metgAlpha", String.class);
    public final ODCPropertyDescriptor metPriority = met.add("metPriority", Integer.class);
    public final ODCPropertyDescriptor serverWeight = server.add("serverWeight", Integer.class);
    public final ODCPropertyDescriptor serverCloneId = server.add("serverCloneId", String.class);
    /** Node speed, MHz. */
    public final ODCPropertyDescriptor nodeSpeed = node.add("nodeSpeed", Float.class);
    public final ODCPropertyDescriptor nodeNumberOfCPUs = node.add("nodeNumberOfCPUs", Integer.class);

    private ODCHelper() {
    }
}
