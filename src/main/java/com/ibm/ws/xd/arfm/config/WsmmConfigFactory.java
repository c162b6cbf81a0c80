package com.ibm.ws.xd.arfm.config;

import com.ibm.ejs.ras.Tr;
import com.ibm.ejs.ras.TraceComponent;
import com.ibm.websphere.models.config.autonomicrequestflowmanager.AutonomicRequestFlowManager;
import com.ibm.ws.xd.comm.BBComponentImpl;
import com.ibm.ws.xd.config.dc.impl.DynamicClusterConfigHelper;
import com.ibm.wsmm.common.WsmmAdapter;
import com.ibm.wsmm.common.WsmmCentralConfig;
import com.ibm.wsmm.common.WsmmConfigBase;
import com.ibm.wsmm.grm.parsers.GRMConfig;
import com.ibm.wsmm.proxy.ProxyFullAdapter;
import com.ibm.wsspi.odc.ODCHelper;
import com.ibm.wsspi.odc.ODCNode;
import com.ibm.wsspi.odc.ODCPropertyDescriptor;

/**
 * Builds the controller configuration of each node group from the ARFM properties of its node in the ODC target
 * tree (which the service-policy cell service sets from the node group's ARFM document). A group without a node
 * ("Unassigned") or a property not set takes the defaults: a control cycle of 15 s and a CPU limit of 100%.
 */
public class WsmmConfigFactory {
    private static final TraceComponent tc = Tr.register(WsmmConfigFactory.class, "wsmm.ctrl", null);

    static final int DEFAULT_CONTROL_CYCLE_MIN_LENGTH = 15000;
    static final int DEFAULT_CPU_LIMIT = 100;

    private static ODCHelper odc;

    /** Takes the settings from the ODC from now on; may be called again. */
    public static synchronized void initializeOdc() {
        odc = ODCHelper.getInstance();
    }

    /** The configuration of the node group, from its node's properties as they are now. */
    public static GRMConfig innerGetOdcCtl(String cell, String nodeGroup, ProxyFullAdapter proxy) {
        ODCNode node = null;
        try {
            node = proxy.getNodeGroupNode();
        } catch (Exception e) {
            if (tc.isDebugEnabled()) Tr.debug(tc, "node group " + nodeGroup + " of cell " + cell + " not read: " + e);
        }
        GRMConfig config = new GRMConfig(cell, nodeGroup, proxy,
                property(node, odc.nodeGroupArfmCtlCycleMinLength, DEFAULT_CONTROL_CYCLE_MIN_LENGTH),
                property(node, odc.nodeGroupCpuLimit, DEFAULT_CPU_LIMIT));
        if (tc.isDebugEnabled()) Tr.debug(tc, "innerGetOdcCtl: " + config);
        return config;
    }

    private static int property(ODCNode node, ODCPropertyDescriptor pd, int dflt) {
        try {
            Object value = node == null ? null : node.getProperty(pd);
            return value instanceof Number ? ((Number) value).intValue() : dflt;
        } catch (Exception e) {
            return dflt;
        }
    }

    /** The node group's workload manager configuration over this process's bulletin board. */
    public static WsmmConfigBase getDirectBase(String cell, String nodeGroup) {
        return getDirectCentral(cell, nodeGroup);
    }

    /**
     * The same, with the CPU utilization above which a node's throughput understates its demand: the maximum CPU
     * utilization of the group's ARFM settings (autonomicrequestflowmanager.xml), else DEFAULT_CPU_LIMIT.
     */
    public static WsmmCentralConfig getDirectCentral(String cell, String nodeGroup) {
        int cpuLimit = DEFAULT_CPU_LIMIT;
        try {
            cpuLimit = ((AutonomicRequestFlowManager) DynamicClusterConfigHelper.getTopLevelWCCMObject("cells/" + cell
                    + "/nodegroups/" + nodeGroup + "/autonomicrequestflowmanager.xml")).getMaximumCPUUtilization();
        } catch (Exception e) {
            if (tc.isDebugEnabled()) Tr.debug(tc, "no ARFM settings of node group " + nodeGroup + ": " + e);
        }
        return new WsmmCentralConfig(cell, nodeGroup, new WsmmAdapter(BBComponentImpl.getInstance().getAdapter()),
                cpuLimit / 100.0, 1.0);
    }
}
