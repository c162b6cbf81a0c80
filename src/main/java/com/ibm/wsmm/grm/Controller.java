// Stand-in for the ARFM controller of this name: each control cycle reads its node group's members and their speeds from the ODC tree, and sends its dynamic clusters' speed requests.
package com.ibm.wsmm.grm;

import com.ibm.ejs.ras.Tr;
import com.ibm.ejs.ras.TraceComponent;
import com.ibm.websphere.management.AdminServiceFactory;
import com.ibm.ws.xd.arfm.config.WsmmConfigFactory;
import com.ibm.ws.xd.placement.predictors.basic.BasicDemandPredictor;
import com.ibm.ws.xd.placement.sensors.impl.PlacementSensorFactory;
import com.ibm.wsmm.comm.CommFactory;
import com.ibm.wsmm.grm.comm.WeightsMessage;
import com.ibm.wsmm.grm.parsers.GRMConfig;
import com.ibm.wsmm.proxy.ProxyFullAdapter;

import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * One node group's controller. At start and then every control cycle (the group's control cycle minimum length)
 * it takes the group's member nodes and their nodeSpeed from the tree: the current speed is the sum of the known
 * speeds, the needed speed the part of it that the group's CPU limit allows; from the second cycle on it also posts
 * the speed requests of the group's dynamic clusters (see sendSpeedRequests). shutdown ends the cycles.
 */
public class Controller {
    private static final TraceComponent tc = Tr.register(Controller.class, "wsmm.ctrl", null);

    /** The member nodes and their speeds (-1: unknown), index by index; no speeds when none is known. */
    public static class NodesAndSpeeds {
        public String[] nodeNames;
        public float[] nodeSpeeds;
    }

    private final ProxyFullAdapter proxy;
    private final GRMConfig config;
    private final ScheduledExecutorService cycle;
    private volatile NodesAndSpeeds membership = new NodesAndSpeeds();
    private volatile float currentSpeed;
    private BasicDemandPredictor predictor;

    public Controller(ProxyFullAdapter proxy, GRMConfig config) throws Exception {
        this.proxy = proxy;
        this.config = config;
        controlCycle();
        cycle = Executors.newSingleThreadScheduledExecutor(r -> {
            Thread t = new Thread(r, "ARFM controller " + config.getCell() + "/" + config.getNodeGroup());
            t.setDaemon(true);
            return t;
        });
        long period = config.getControlCycleMinLength();
        cycle.scheduleAtFixedRate(() -> {
            try {
                controlCycle();
                sendSpeedRequests();
            } catch (Exception e) {
                if (tc.isDebugEnabled()) Tr.debug(tc, "control cycle of " + config.getNodeGroup() + " failed: " + e);
            }
        }, period, period, TimeUnit.MILLISECONDS);
    }

    private void controlCycle() throws Exception {
        Map<String, Float> speeds = proxy.getNodeSpeeds();
        NodesAndSpeeds m = new NodesAndSpeeds();
        m.nodeNames = speeds.keySet().toArray(new String[0]);
        m.nodeSpeeds = new float[m.nodeNames.length];
        float sum = 0;
        for (int i = 0; i < m.nodeNames.length; i++) {
            m.nodeSpeeds[i] = speeds.get(m.nodeNames[i]);
            sum += Math.max(0, m.nodeSpeeds[i]);
        }
        if (!speeds.isEmpty() && speeds.values().stream().noneMatch(speed -> speed >= 0)) {
            m.nodeSpeeds = null;
        }
        membership = m;
        currentSpeed = sum;
        if (tc.isDebugEnabled()) Tr.debug(tc, config.getNodeGroup() + ": members " + speeds + ", current speed " + sum);
    }

    /**
     * Posts the CPU speed each dynamic cluster of the group needs (a WeightsMessage): its request rate times its CPU
     * cost per request, as the basic demand predictor measures them on the running members.
     */
    private void sendSpeedRequests() throws Exception {
        synchronized (this) {
            if (predictor == null) {
                if (cycle.isShutdown()) {
                    return;
                }
                predictor = new BasicDemandPredictor(config.getNodeGroup(), config.getCell());
            }
        }
        WeightsMessage wm = new WeightsMessage();
        wm.gatewayId = AdminServiceFactory.getAdminService().getProcessName();
        wm.moduleNames = PlacementSensorFactory.getPlacementSensor().getDynamicClusterNames(config.getNodeGroup());
        wm.speedReqs = predictor.predictDemand(wm.moduleNames);
        CommFactory.sendWeights(WsmmConfigFactory.getDirectBase(config.getCell(), config.getNodeGroup()), wm);
    }

    public float getNeededSpeed() {
        return currentSpeed * config.getCpuLimit() / 100f;
    }

    public float getCurrentSpeed() {
        return currentSpeed;
    }

    public NodesAndSpeeds getMembershipNodesAndSpeeds() {
        return membership;
    }

    public void shutdown() {
        synchronized (this) {
            cycle.shutdownNow();
            if (predictor != null) {
                predictor.stop();
            }
        }
    }
}
