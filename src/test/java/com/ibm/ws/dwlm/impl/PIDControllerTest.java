package com.ibm.ws.dwlm.impl;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

/** The control step and the statistics slots it reads. */
class PIDControllerTest {

    @Test
    void slowerMemberGetsTheSmallerWeight() {
        ClusterInfo cluster = new ClusterInfo(new WeightCalculatorConfig().getControllerInfo());
        StatInfo fast = new StatInfo(5);
        StatInfo slow = new StatInfo(5);
        PIDController controller = cluster.getController();
        controller.addVariable(fast, "n1", "s1");
        controller.addVariable(slow, "n1", "s2");
        for (int step = 1; step <= 5; step++) {
            for (StatInfo s : new StatInfo[] {fast, slow}) {
                s.setStat(0, 70);
                s.setStat(3, s == fast ? 10 : 30);
                s.setStat(4, 10 * step);
            }
            controller.controlStep();
        }
        int[] weight = cluster.getControllerInfo().getWeight();
        assertEquals(20, weight[0]);
        assertTrue(weight[1] < 10, "weight of the slow member: " + weight[1]);
        // 60 x the average response time (20 ms), within the configured 300..1000 ms
        assertEquals(1000, cluster.getControllerInfo().getCurrentControlPeriod());
    }

    @Test
    void responseTimeFromSlotDeltas() {
        StatInfo s = new StatInfo(5);
        s.setStat(3, 10);
        s.setStat(4, 10);
        s.setStat(3, 20);
        s.setStat(4, 20);
        // EJB: slot 3 is the average time, slot 4 the count: (20 x 20 - 10 x 10) / 10
        assertEquals(30, s.getResponseTime(), 0.001);
        s.setStat(1, 1200);
        s.setStat(2, 10);
        // web: slot 1 total time, slot 2 count (120); both: their geometric mean
        assertEquals(60, s.getResponseTime(), 0.001);
        assertTrue(s.isUpdated());
    }
}
