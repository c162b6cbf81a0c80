/*
 * Checks that a DataAggregator passes one combined result, named after itself, only once every
 * monitor has reported.
 */
package com.ibm.ws.xd.placement.predictors.basic;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

/** A round of the throughput chain: complete when every monitor reported, passed on under the aggregator's name. */
class DataAggregatorTest {

    @Test
    void roundCompletesUnderTheAggregatorsName() {
        List<String> received = new ArrayList<>();
        DataAggregator node = new DataAggregator((name, data) -> received.add(name + " " + data));
        node.name = "n1";
        node.addMonitor("s1", null);
        node.addMonitor("s2", null);
        node.updateStats("s1", new ThroughputData(30, 1000));
        node.updateStats("s1", new ThroughputData(10, 500));
        assertEquals(List.of(), received);
        node.updateStats("s2", new ThroughputData(20, 1200));
        // The expected 60.0 is 30 + 10 + 20, so both of s1's reports count in the round.
        assertEquals(List.of("n1 (60.0, 1500.0)"), received);
        // This report opens a new round that s1 has not completed, so nothing more is passed on.
        node.updateStats("s2", new ThroughputData(5, 1000));
        assertEquals(1, received.size());
    }
}
