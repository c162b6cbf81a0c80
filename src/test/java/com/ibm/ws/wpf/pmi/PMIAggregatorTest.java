/*
 * Checks that the aggregator's stat proxies merge the per-partition statistics that several
 * servers report, and rank the top partitions by a chosen statistic. `report` builds one server's
 * Stats tree. `ranked` feeds the reports of two servers to a proxy and returns the proxy's ranking
 * as strings. `group` builds a descriptor group, and its range picks the cumulative or the active
 * kind. The other tests check that subscriptions register and deregister proxies with the async
 * PMI publisher. They also check that a descriptor survives both its string form and Java
 * serialization inside a bulletin-board message.
 */
package com.ibm.ws.wpf.pmi;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;

import com.ibm.websphere.pmi.stat.CountStatisticImpl;
import com.ibm.websphere.pmi.stat.Stats;
import com.ibm.websphere.pmi.stat.StatsImpl;
import com.ibm.websphere.pmi.stat.TimeStatisticImpl;
import com.ibm.ws.wpf.WPFServiceImpl;
import com.ibm.ws.xd.pmi.async.server.Publisher;
import com.ibm.wsspi.hamanager.bboard.BulletinBoardFactory;
import com.ibm.wsspi.xd.pmi.async.server.AsyncPmiServer;
import com.ibm.wsspi.xd.pmi.async.server.AsyncPmiStatProxy;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.Test;

/** The aggregator's stat proxies: their registration, the ranking and merge of partitions, the descriptor's forms. */
class PMIAggregatorTest {
    /** A server's report: the bean's node with one node per partition {name, transactions, total time, failed}. */
    static Stats[] report(Object[]... partitions) {
        // The bean node uses the same bean name that every descriptor below names, with module
        // "wpfModule", which is the module that appears in the proxy ids.
        StatsImpl bean = new StatsImpl("WPFSample#PartitionHandler", "wpfModule");
        for (Object[] p : partitions) {
            StatsImpl node = bean.getSubStats((String) p[0]);
            // Statistic 1 gets p[1] samples, each of p[2]/p[1] in integer division. For {"P2", 9,
            // 18, 1} that is 9 samples of 2, so count 9 and total 18. A total that does not divide
            // evenly loses its remainder.
            TimeStatisticImpl time = (TimeStatisticImpl) node.addStatistic(new TimeStatisticImpl(1));
            for (int i = 0; i < (int) p[1]; i++) {
                time.add((int) p[2] / (int) p[1]);
            }
            // Statistic 2 counts failures: p[3] increments, so "P3" ends at 3.
            CountStatisticImpl failed = (CountStatisticImpl) node.addStatistic(new CountStatisticImpl(2));
            for (int i = 0; i < (int) p[3]; i++) {
                failed.increment();
            }
        }
        return new Stats[] {bean.copy()};
    }

    static List<String> ranked(CumulativeStatProxyImpl proxy, Stats[] s1, Stats[] s2) {
        // Setting nextSortTime to Long.MAX_VALUE before server1's update and to 0 before server2's
        // update puts off the sort until the second call. The second call's return is therefore a
        // ranking over both servers. The first call's return is ignored.
        proxy.group.nextSortTime = Long.MAX_VALUE;
        proxy.updatedStats("SampleCell", "SampleNode", "server1", "x", s1);
        proxy.group.nextSortTime = 0;
        Stats[] top = proxy.updatedStats("SampleCell", "SampleNode", "server2", "x", s2);
        List<String> names = new ArrayList<>();
        for (Stats s : top) {
            // Each entry is "name=statistic1,statistic2", so an assertion sees the merged count
            // and the total next to the failures.
            names.add(s.getName() + "=" + s.getStatistic(1) + "," + s.getStatistic(2));
        }
        return names;
    }

    /**
     * In the descriptor, type picks the statistic to rank by, range 0 picks the cumulative group
     * and any other value the active one, and count caps how many entries are returned. 1000
     * appears again below as the registration interval.
     */
    static WPFBaseStatDescriptorGroup group(int type, int range, int count) {
        WPFStatDescriptor d = new WPFStatDescriptor("WPFSample#PartitionHandler", type, range, count, 1000, 1);
        WPFBaseStatDescriptorGroup group = range == 0 ? new WPFCumulativeStatDescriptorGroup(d) : new WPFActiveStatDescriptorGroup(d);
        group.addDescriptor(d);
        return group;
    }

    @Test
    void partitionsOfAllServersAreMergedByNameAndTheTopOnesRankedByTheChosenStatistic() {
        // Merged by name, the partitions are P1 with 15 transactions and time 150, P2 with 9 and
        // 18 and 1 failure, and P3 with 1 and 100 and 3 failures.
        Stats[] s1 = report(new Object[] {"P1", 5, 50, 0}, new Object[] {"P2", 9, 18, 1}, new Object[] {"P3", 1, 100, 3});
        Stats[] s2 = report(new Object[] {"P1", 10, 100, 0});
        // Type 0 ranks by transaction count: P1 (15) comes before P2 (9), and count 2 leaves out
        // P3 (1). P1's entry shows server1's and server2's values added together.
        assertEquals(List.of("P1=TimeStatistic(id=1, count=15, totalTime=150),CountStatistic(id=2, count=0)",
                "P2=TimeStatistic(id=1, count=9, totalTime=18),CountStatistic(id=2, count=1)"),
                ranked(new CumulativeStatProxyImpl(null, group(0, 0, 2)), s1, s2));
        // Type 1 ranks by total time: P1 (150) and P3 (100) come ahead of P2 (18).
        assertEquals(List.of("P1", "P3"), names(ranked(new CumulativeStatProxyImpl(null, group(1, 0, 2)), s1, s2)));
        // Type 2 ranks by failures: P3 (3), P2 (1), P1 (0). Count 5 is larger than the 3
        // partitions, so all of them are returned.
        assertEquals(List.of("P3", "P2", "P1"), names(ranked(new CumulativeStatProxyImpl(null, group(2, 0, 5)), s1, s2)));
    }

    @Test
    void anActiveProxyRanksTheChangeSinceItsLastSort() {
        // An active proxy (range 1) ranks the difference between this sort's values and the values
        // at its previous sort, not the running totals.
        ActiveStatProxyImpl proxy = new ActiveStatProxyImpl(null, group(0, 1, 2));
        Stats[] s2 = report(new Object[] {"P1", 1, 1, 0});
        // The first sort has no earlier sort to subtract from, so it ranks nothing.
        assertEquals(List.of(), ranked(proxy, report(new Object[] {"P1", 5, 5, 0}, new Object[] {"P2", 1, 1, 0}), s2));
        // Round two: P2 went from 1 to 4 on server1, a change of 3. P1 went from 5 to 6 on server1
        // and stayed at 1 on server2, a change of 1.
        assertEquals(List.of("P2=TimeStatistic(id=1, count=3, totalTime=3),CountStatistic(id=2, count=0)",
                "P1=TimeStatistic(id=1, count=1, totalTime=1),CountStatistic(id=2, count=0)"),
                ranked(proxy, report(new Object[] {"P1", 6, 6, 0}, new Object[] {"P2", 4, 4, 0}), s2));
    }

    @Test
    void anActiveProxyStillRanksTheChangeWhenAPartitionIsGone() {
        ActiveStatProxyImpl proxy = new ActiveStatProxyImpl(null, group(0, 1, 2));
        Stats[] s2 = report(new Object[] {"P2", 1, 1, 0});
        // This first round only sets the baseline. In the next round server1 reports P2 alone.
        ranked(proxy, report(new Object[] {"P1", 5, 5, 0}, new Object[] {"P2", 1, 1, 0}), s2);
        // P1 has left server1's report and is simply absent from the result. P2's change is still
        // 4 - 1 = 3, with server2 unchanged.
        assertEquals(List.of("P2=TimeStatistic(id=1, count=3, totalTime=3),CountStatistic(id=2, count=0)"),
                ranked(proxy, report(new Object[] {"P2", 4, 4, 0}), s2));
    }

    static List<String> names(List<String> ranked) {
        // Keeps each ranked entry's text before its first '=', which is the partition name.
        return ranked.stream().map(s -> s.substring(0, s.indexOf('='))).toList();
    }

    @Test
    void statProxiesAreRegisteredAndDeregisteredUnderTheProxyNameOverTheBeansPmiPath() {
        List<String> calls = new ArrayList<>();
        // A recording publisher stands in for the server's, so each register and deregister call
        // becomes one line of text in `calls`.
        AsyncPmiServer.setPublisher(new Publisher() {
            public void registerAsyncStatsProxy(String id, String nodeRef, AsyncPmiStatProxy proxy, int interval) {
                calls.add("register " + id + " " + nodeRef + " " + proxy.getClass().getSimpleName() + " " + interval);
            }

            public void deregisterAsyncStatsProxy(String id) {
                calls.add("deregister " + id);
            }
        });
        PMIAggregator aggregator = new PMIAggregator(new WPFServiceImpl());
        // The factory's server name is cell, node and server joined by backslashes.
        aggregator.setBBFactory(new BulletinBoardFactory("SampleCell\\SampleNode\\server1"));
        aggregator.startAggregation();
        WPFStatDescriptor cumulative = new WPFStatDescriptor("WPFSample#PartitionHandler", 0, 0, 5, 1000, 1);
        WPFStatDescriptor active = new WPFStatDescriptor("WPFSample#PartitionHandler", 1, 1, 5, 2000, 2);
        aggregator.addSubscription(cumulative);
        aggregator.addSubscription(active);
        aggregator.removeSubscription(cumulative);
        // The proxy id is module;bean;type;range, and the active descriptor also appends its
        // interval (2000). The node reference is "module,bean". Removing the cumulative
        // subscription deregisters it under the same id it was registered with.
        assertEquals(List.of("register wpfModule;WPFSample#PartitionHandler;0;0 wpfModule,WPFSample#PartitionHandler CumulativeStatProxyImpl 1000",
                "register wpfModule;WPFSample#PartitionHandler;1;1;2000 wpfModule,WPFSample#PartitionHandler ActiveStatProxyImpl 2000",
                "deregister wpfModule;WPFSample#PartitionHandler;0;0"), calls);
    }

    @Test
    void descriptorsSurviveTheBulletinBoardMessageAndTheirStringForm() throws Exception {
        WPFStatDescriptor d = new WPFStatDescriptor("WPFSample#PartitionHandler", 2, 1, 3, 500, 7);
        // toString and createWPFStatDescriptorFromSubject are inverses for this descriptor.
        assertEquals(d, WPFStatDescriptor.createWPFStatDescriptorFromSubject(d.toString()));
        WPFStatMessage message = new WPFStatMessage(new ArrayList<>(List.of(d)));
        message.setServerName("SampleCell#SampleNode#server1");
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
            out.writeObject(message);
        }
        // The message is written to bytes and read back, as it would be when passed through a byte
        // stream.
        WPFStatMessage back = (WPFStatMessage) new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray())).readObject();
        assertEquals("SampleCell#SampleNode#server1", back.getServerName());
        assertEquals(List.of(d), back.getDescriptorList());
        assertInstanceOf(WPFStatDescriptor.class, back.getDescriptorList().get(0));
        // Type 2 with range 1 is active, so the interval 500 ends the proxy name.
        assertEquals("wpfModule;WPFSample#PartitionHandler;2;1;500", ((WPFStatDescriptor) back.getDescriptorList().get(0)).getPMIProxyName());
    }
}
