package com.ibm.wsmm.comm;

import com.ibm.wsmm.common.WsmmAdapter;
import com.ibm.wsmm.common.WsmmConfigBase;
import com.ibm.wsmm.grm.comm.PlacementStatsSender;
import com.ibm.wsmm.grm.comm.WFSReceiver;
import com.ibm.wsmm.grm.comm.WeightsMessage;
import com.ibm.wsmm.grm.comm.WsmmResultsReceiver;

/**
 * The senders and receivers of the workload manager's messages of a node group, over its adapter. Each kind of
 * message has its own subject per cell and node group.
 */
public class CommFactory {

    static String subject(WsmmConfigBase cfg, String kind) {
        return "wsmm/" + cfg.getCellName() + "/" + cfg.getNodeGroupName() + "/" + kind;
    }

    public static PlacementStatsSender getPlacementStatsSender(WsmmConfigBase cfg) {
        return new PlacementStatsSender(cfg.getAdapter().getComm(), subject(cfg, "placementStats"));
    }

    /** Posts the speed requests of the node group's dynamic clusters. */
    public static void sendWeights(WsmmConfigBase cfg, WeightsMessage wm) {
        cfg.getAdapter().getComm().doPost(subject(cfg, "weights"), wm);
    }

    public static WFSReceiver getWeightsReceiver(WsmmAdapter wa, WsmmConfigBase cfg, WFSReceiver.Client client,
            String name) {
        return new WFSReceiver(wa.getComm(), subject(cfg, "weights"), client);
    }

    public static WsmmResultsReceiver getWsmmResultsReceiver(WsmmAdapter wa, WsmmConfigBase cfg,
            WsmmResultsReceiver.Client client, String name) {
        return new WsmmResultsReceiver(wa.getComm(), subject(cfg, "results"), client);
    }
}
