package com.ibm.ws.xd.placement.controller.algorithms;

import com.ibm.ws.xd.placement.controller.algorithms.utils.Assignment;
import com.ibm.ws.xd.placement.controller.algorithms.utils.AssignmentList;
import com.ibm.ws.xd.placement.controller.algorithms.utils.DynamicClusterNode;
import com.ibm.ws.xd.placement.controller.algorithms.utils.ServerNode;

import java.util.HashMap;
import java.util.Vector;

/**
 * Test harness class for the Two Dimensional Knapsack algorithm We create a
 * variety of cluster node and server configurations and run the algorithm to
 * place them.
 */

public class TwoDimensionalKnapsackTester
{

    /**
     * Every scenario calls placement on this field, so it must refer to a TwoDimensionalKnapsack
     * before any mainNN_2 method runs. compare, by contrast, is called statically and does not use
     * it.
     */
    TwoDimensionalKnapsack tdk;

    /**
     * Two servers that differ only in name, and three clusters. Each scenario method builds all of
     * its own data and shares nothing with the others except tdk.
     */
    public void main36_2()
    {
        int NSERVERS = 2;
        // snum is both the array slot and the id passed to ServerNode, so ids run 0..NSERVERS-1 in
        // step with rawServers. Adding one more server than NSERVERS would overrun the array.
        // After the last increment, snum equals NSERVERS, which is 2 here.
        int snum = 0;

        System.out.println("NSERVERS=" + NSERVERS);
        ServerNode[] rawServers = new ServerNode[NSERVERS];
        HashMap servers = new HashMap();

        rawServers[snum] = new ServerNode(snum, 1128.0f, 1644.8f);
        System.out.println(rawServers[snum]);
        // The name is set after the println above, so the printed server does not carry it yet.
        // The name must be set before the put below, because the map key is read at put time. A
        // repeated name would replace the earlier entry in the HashMap.
        rawServers[snum].serverName = "bull32";
        servers.put(rawServers[snum].serverName, rawServers[snum]);

        snum++;

        rawServers[snum] = new ServerNode(snum, 1128.0f, 1644.8f);
        System.out.println(rawServers[snum]);
        rawServers[snum].serverName = "bull33";
        servers.put(rawServers[snum].serverName, rawServers[snum]);

        snum++;

        int minimumJvms = 1;
        int maximumJvms = -1;
        // k ties cluster ids to array slots 0..NAPPS-1 in the same way. The initial assignments
        // below refer to clusters by these slots, not by name.
        int k = 0;
        int NAPPS = 3;

        System.out.println("NAPPS=" + NAPPS);

        DynamicClusterNode[] rawDynamicClusters = new DynamicClusterNode[NAPPS];
        HashMap dynamicClusters = new HashMap();

        // TestClusterC takes slot 0 and TestClusterA takes slot 1, so the names do not follow
        // index order. The map is keyed by name and the array by slot. The second argument here is
        // positive but very close to zero.
        rawDynamicClusters[k] = new DynamicClusterNode(k, 1.7177868E-21f, 371.2f, minimumJvms, maximumJvms);
        rawDynamicClusters[k].dynamicClusterName = "TestClusterC";
        dynamicClusters.put(rawDynamicClusters[k].dynamicClusterName, rawDynamicClusters[k]);
        System.out.println(rawDynamicClusters[k]);
        k++;

        rawDynamicClusters[k] = new DynamicClusterNode(k, 2686.3933f, 371.2f, minimumJvms, maximumJvms);
        rawDynamicClusters[k].dynamicClusterName = "TestClusterA";
        dynamicClusters.put(rawDynamicClusters[k].dynamicClusterName, rawDynamicClusters[k]);
        System.out.println(rawDynamicClusters[k]);
        k++;

        rawDynamicClusters[k] = new DynamicClusterNode(k, 2303.6416f, 371.2f, minimumJvms, maximumJvms);
        rawDynamicClusters[k].dynamicClusterName = "TestClusterB";
        dynamicClusters.put(rawDynamicClusters[k].dynamicClusterName, rawDynamicClusters[k]);
        System.out.println(rawDynamicClusters[k]);
        k++;

        // The list is sized by cluster count and server count, here 3 and 2.
        AssignmentList initialAssignments = new AssignmentList(rawDynamicClusters.length,
                rawServers.length);

        // Only slots 0 and 1 get an initial server, so TestClusterB in slot 2 starts with none.
        initialAssignments.add(new Assignment(rawDynamicClusters[0],
                rawServers[0]));
        initialAssignments.add(new Assignment(rawDynamicClusters[1],
                rawServers[1]));

        // The result list is handed to placement empty and sized like the initial list.
        AssignmentList resultingAssignments = new AssignmentList(rawDynamicClusters.length,
                rawServers.length);
        // StopsAndStarts starts empty, and its size is printed after compare has run.
        Vector StopsAndStarts = new Vector();

        // compare is called only after placement, so that it receives the result list that
        // placement was given. placement gets the name-keyed maps, while the initial list refers
        // to the same node objects that the arrays hold.
        tdk.placement("TEST", dynamicClusters, servers, initialAssignments,
                resultingAssignments);
        TwoDimensionalKnapsack.compare(initialAssignments,
                resultingAssignments,
                StopsAndStarts);

        System.out.println(initialAssignments);
        System.out.println(resultingAssignments);
        System.out.println("STOPSANDSTARTS[size=" + StopsAndStarts.size() + "]=" + StopsAndStarts);

    }

    public void main37_2()
    {

        int NSERVERS = 4;
        int snum = 0;

        System.out.println("NSERVERS=" + NSERVERS);
        ServerNode[] rawServers = new ServerNode[NSERVERS];
        HashMap servers = new HashMap();

        // All four servers match except isl46 in slot 1, which has 7200 instead of 7197 as the
        // second argument.
        rawServers[snum] = new ServerNode(snum, 7197f, 629.8f);
        System.out.println(rawServers[snum]);
        rawServers[snum].serverName = "isl48";
        servers.put(rawServers[snum].serverName, rawServers[snum]);

        snum++;

        rawServers[snum] = new ServerNode(snum, 7200f, 629.8f);
        System.out.println(rawServers[snum]);
        rawServers[snum].serverName = "isl46";
        servers.put(rawServers[snum].serverName, rawServers[snum]);

        snum++;

        rawServers[snum] = new ServerNode(snum, 7197f, 629.8f);
        System.out.println(rawServers[snum]);
        rawServers[snum].serverName = "isl47";
        servers.put(rawServers[snum].serverName, rawServers[snum]);

        snum++;

        rawServers[snum] = new ServerNode(snum, 7197f, 629.8f);
        System.out.println(rawServers[snum]);
        rawServers[snum].serverName = "isl45";
        servers.put(rawServers[snum].serverName, rawServers[snum]);

        snum++;

        int minimumJvms = 1;
        int maximumJvms = -1;
        int k = 0;
        int NAPPS = 3;

        System.out.println("NAPPS=" + NAPPS);

        DynamicClusterNode[] rawDynamicClusters = new DynamicClusterNode[NAPPS];
        HashMap dynamicClusters = new HashMap();

        rawDynamicClusters[k] = new DynamicClusterNode(k, 22746.578125f, 371.2f, minimumJvms, maximumJvms);
        rawDynamicClusters[k].dynamicClusterName = "FinancialAdvice";
        dynamicClusters.put(rawDynamicClusters[k].dynamicClusterName, rawDynamicClusters[k]);
        System.out.println(rawDynamicClusters[k]);
        k++;

        rawDynamicClusters[k] = new DynamicClusterNode(k, 1821.518083f, 371.2f, minimumJvms, maximumJvms);
        rawDynamicClusters[k].dynamicClusterName = "StockTrade";
        dynamicClusters.put(rawDynamicClusters[k].dynamicClusterName, rawDynamicClusters[k]);
        System.out.println(rawDynamicClusters[k]);
        k++;

        // minimumJvms + 1 gives AccountManagement a minimum of 2, yet the initial list places it
        // on only one server, slot 0.
        rawDynamicClusters[k] = new DynamicClusterNode(k, 100.0f, 371.2f, minimumJvms + 1, maximumJvms);
        rawDynamicClusters[k].dynamicClusterName = "AccountManagement";
        dynamicClusters.put(rawDynamicClusters[k].dynamicClusterName, rawDynamicClusters[k]);
        System.out.println(rawDynamicClusters[k]);
        k++;

        AssignmentList initialAssignments = new AssignmentList(rawDynamicClusters.length,
                rawServers.length);

        // FinancialAdvice starts on slots 1 and 3, and each other cluster starts on one server.
        // That makes four assignments over four servers, one cluster per server.
        initialAssignments.add(new Assignment(rawDynamicClusters[0],
                rawServers[1]));
        initialAssignments.add(new Assignment(rawDynamicClusters[0],
                rawServers[3]));
        initialAssignments.add(new Assignment(rawDynamicClusters[1],
                rawServers[2]));
        initialAssignments.add(new Assignment(rawDynamicClusters[2],
                rawServers[0]));

        AssignmentList resultingAssignments = new AssignmentList(rawDynamicClusters.length,
                rawServers.length);
        Vector StopsAndStarts = new Vector();

        tdk.placement("TEST", dynamicClusters, servers, initialAssignments,
                resultingAssignments);
        TwoDimensionalKnapsack.compare(initialAssignments,
                resultingAssignments,
                StopsAndStarts);

        System.out.println(initialAssignments);
        System.out.println(resultingAssignments);
        System.out.println("STOPSANDSTARTS[size=" + StopsAndStarts.size() + "]=" + StopsAndStarts);

    }

    public void main38_2()
    {
        int NSERVERS = 4;
        int snum = 0;

        System.out.println("NSERVERS=" + NSERVERS);
        ServerNode[] rawServers = new ServerNode[NSERVERS];
        HashMap servers = new HashMap();

        rawServers[snum] = new ServerNode(snum, 7197f, 629.8f);
        System.out.println(rawServers[snum]);
        rawServers[snum].serverName = "isl48";
        servers.put(rawServers[snum].serverName, rawServers[snum]);

        snum++;

        rawServers[snum] = new ServerNode(snum, 7200f, 629.8f);
        System.out.println(rawServers[snum]);
        rawServers[snum].serverName = "isl46";
        servers.put(rawServers[snum].serverName, rawServers[snum]);

        snum++;

        rawServers[snum] = new ServerNode(snum, 7197f, 629.8f);
        System.out.println(rawServers[snum]);
        rawServers[snum].serverName = "isl47";
        servers.put(rawServers[snum].serverName, rawServers[snum]);

        snum++;

        rawServers[snum] = new ServerNode(snum, 7197f, 629.8f);
        System.out.println(rawServers[snum]);
        rawServers[snum].serverName = "isl45";
        servers.put(rawServers[snum].serverName, rawServers[snum]);

        snum++;

        int minimumJvms = 1;
        int maximumJvms = -1;
        int k = 0;
        int NAPPS = 3;

        System.out.println("NAPPS=" + NAPPS);

        DynamicClusterNode[] rawDynamicClusters = new DynamicClusterNode[NAPPS];
        HashMap dynamicClusters = new HashMap();

        // This uses the same servers as main37_2, but all three clusters keep a minimum of 1.
        rawDynamicClusters[k] = new DynamicClusterNode(k, 26219.431640625f, 371.2f, minimumJvms, maximumJvms);
        rawDynamicClusters[k].dynamicClusterName = "FinancialAdvice";
        dynamicClusters.put(rawDynamicClusters[k].dynamicClusterName, rawDynamicClusters[k]);
        System.out.println(rawDynamicClusters[k]);
        k++;

        rawDynamicClusters[k] = new DynamicClusterNode(k, 1871.729736f, 371.2f, minimumJvms, maximumJvms);
        rawDynamicClusters[k].dynamicClusterName = "StockTrade";
        dynamicClusters.put(rawDynamicClusters[k].dynamicClusterName, rawDynamicClusters[k]);
        System.out.println(rawDynamicClusters[k]);
        k++;

        rawDynamicClusters[k] = new DynamicClusterNode(k, 8300.34f, 371.2f, minimumJvms, maximumJvms);
        rawDynamicClusters[k].dynamicClusterName = "AccountManagement";
        dynamicClusters.put(rawDynamicClusters[k].dynamicClusterName, rawDynamicClusters[k]);
        System.out.println(rawDynamicClusters[k]);
        k++;

        AssignmentList initialAssignments = new AssignmentList(rawDynamicClusters.length,
                rawServers.length);

        // FinancialAdvice starts on three of the four servers. Slot 0 also carries
        // AccountManagement, so one server holds two clusters at the start.
        initialAssignments.add(new Assignment(rawDynamicClusters[0],
                rawServers[0]));
        initialAssignments.add(new Assignment(rawDynamicClusters[0],
                rawServers[1]));
        initialAssignments.add(new Assignment(rawDynamicClusters[0],
                rawServers[3]));
        initialAssignments.add(new Assignment(rawDynamicClusters[1],
                rawServers[2]));
        initialAssignments.add(new Assignment(rawDynamicClusters[2],
                rawServers[0]));

        AssignmentList resultingAssignments = new AssignmentList(rawDynamicClusters.length,
                rawServers.length);
        Vector StopsAndStarts = new Vector();

        tdk.placement("TEST", dynamicClusters, servers, initialAssignments,
                resultingAssignments);
        TwoDimensionalKnapsack.compare(initialAssignments,
                resultingAssignments,
                StopsAndStarts);

        System.out.println(initialAssignments);
        System.out.println(resultingAssignments);
        System.out.println("STOPSANDSTARTS[size=" + StopsAndStarts.size() + "]=" + StopsAndStarts);

    }

    public void main39_2()
    {
        int NSERVERS = 4;
        int snum = 0;

        System.out.println("NSERVERS=" + NSERVERS);
        ServerNode[] rawServers = new ServerNode[NSERVERS];
        HashMap servers = new HashMap();

        // df209 in slot 1 differs from the other three servers only in the second argument, 1488
        // instead of 1490.
        rawServers[snum] = new ServerNode(snum, 1490f, 711.0f);
        System.out.println(rawServers[snum]);
        rawServers[snum].serverName = "df212";
        servers.put(rawServers[snum].serverName, rawServers[snum]);

        snum++;

        rawServers[snum] = new ServerNode(snum, 1488f, 711.0f);
        System.out.println(rawServers[snum]);
        rawServers[snum].serverName = "df209";
        servers.put(rawServers[snum].serverName, rawServers[snum]);

        snum++;

        rawServers[snum] = new ServerNode(snum, 1490f, 711.0f);
        System.out.println(rawServers[snum]);
        rawServers[snum].serverName = "df211";
        servers.put(rawServers[snum].serverName, rawServers[snum]);

        snum++;

        rawServers[snum] = new ServerNode(snum, 1490f, 711.0f);
        System.out.println(rawServers[snum]);
        rawServers[snum].serverName = "df210";
        servers.put(rawServers[snum].serverName, rawServers[snum]);

        snum++;

        int minimumJvms = 1;
        int maximumJvms = -1;
        int k = 0;
        int NAPPS = 3;

        System.out.println("NAPPS=" + NAPPS);

        DynamicClusterNode[] rawDynamicClusters = new DynamicClusterNode[NAPPS];
        HashMap dynamicClusters = new HashMap();

        // minimumJvms + 2 gives FinancialAdvice a minimum of 3, while it starts on only two
        // servers, slots 1 and 3.
        rawDynamicClusters[k] = new DynamicClusterNode(k, 985.811401f, 328.0f, minimumJvms + 2, maximumJvms);
        rawDynamicClusters[k].dynamicClusterName = "FinancialAdvice";
        dynamicClusters.put(rawDynamicClusters[k].dynamicClusterName, rawDynamicClusters[k]);
        System.out.println(rawDynamicClusters[k]);
        k++;

        // minimumJvms + 3 gives StockTrade a minimum of 4, equal to the whole server count, while
        // it starts on only slot 2.
        rawDynamicClusters[k] = new DynamicClusterNode(k, 992.099731f, 328.0f, minimumJvms + 3, maximumJvms);
        rawDynamicClusters[k].dynamicClusterName = "StockTrade";
        dynamicClusters.put(rawDynamicClusters[k].dynamicClusterName, rawDynamicClusters[k]);
        System.out.println(rawDynamicClusters[k]);
        k++;

        rawDynamicClusters[k] = new DynamicClusterNode(k, 4498.689453f, 328.0f, minimumJvms, maximumJvms);
        rawDynamicClusters[k].dynamicClusterName = "AccountManagement";
        dynamicClusters.put(rawDynamicClusters[k].dynamicClusterName, rawDynamicClusters[k]);
        System.out.println(rawDynamicClusters[k]);
        k++;

        AssignmentList initialAssignments = new AssignmentList(rawDynamicClusters.length,
                rawServers.length);

        // Each server starts with exactly one cluster. Both raised minimums exceed their starting
        // counts, by 1 for FinancialAdvice and by 3 for StockTrade.
        initialAssignments.add(new Assignment(rawDynamicClusters[0],
                rawServers[1]));
        initialAssignments.add(new Assignment(rawDynamicClusters[0],
                rawServers[3]));
        initialAssignments.add(new Assignment(rawDynamicClusters[1],
                rawServers[2]));
        initialAssignments.add(new Assignment(rawDynamicClusters[2],
                rawServers[0]));

        AssignmentList resultingAssignments = new AssignmentList(rawDynamicClusters.length,
                rawServers.length);
        Vector StopsAndStarts = new Vector();

        tdk.placement("TEST", dynamicClusters, servers, initialAssignments,
                resultingAssignments);
        TwoDimensionalKnapsack.compare(initialAssignments,
                resultingAssignments,
                StopsAndStarts);

        System.out.println(initialAssignments);
        System.out.println(resultingAssignments);
        System.out.println("STOPSANDSTARTS[size=" + StopsAndStarts.size() + "]=" + StopsAndStarts);

    }

    public void main40_2()
    {
        int NSERVERS = 4;
        int snum = 0;

        System.out.println("NSERVERS=" + NSERVERS);
        ServerNode[] rawServers = new ServerNode[NSERVERS];
        HashMap servers = new HashMap();

        rawServers[snum] = new ServerNode(snum, 1490f, 711.0f);
        System.out.println(rawServers[snum]);
        rawServers[snum].serverName = "df212";
        servers.put(rawServers[snum].serverName, rawServers[snum]);

        snum++;

        rawServers[snum] = new ServerNode(snum, 1488f, 711.0f);
        System.out.println(rawServers[snum]);
        rawServers[snum].serverName = "df209";
        servers.put(rawServers[snum].serverName, rawServers[snum]);

        snum++;

        rawServers[snum] = new ServerNode(snum, 1490f, 711.0f);
        System.out.println(rawServers[snum]);
        rawServers[snum].serverName = "df211";
        servers.put(rawServers[snum].serverName, rawServers[snum]);

        snum++;

        rawServers[snum] = new ServerNode(snum, 1490f, 711.0f);
        System.out.println(rawServers[snum]);
        rawServers[snum].serverName = "df210";
        servers.put(rawServers[snum].serverName, rawServers[snum]);

        snum++;

        int minimumJvms = 1;
        int maximumJvms = -1;
        int k = 0;
        int NAPPS = 3;

        System.out.println("NAPPS=" + NAPPS);

        DynamicClusterNode[] rawDynamicClusters = new DynamicClusterNode[NAPPS];
        HashMap dynamicClusters = new HashMap();

        // The minimums are the same as in main39_2 (3, 4 and 1), and only the second constructor
        // argument of each cluster changes.
        rawDynamicClusters[k] = new DynamicClusterNode(k, 1270.142050f, 328.0f, minimumJvms + 2, maximumJvms);
        rawDynamicClusters[k].dynamicClusterName = "FinancialAdvice";
        dynamicClusters.put(rawDynamicClusters[k].dynamicClusterName, rawDynamicClusters[k]);
        System.out.println(rawDynamicClusters[k]);
        k++;

        rawDynamicClusters[k] = new DynamicClusterNode(k, 996.0141f, 328.0f, minimumJvms + 3, maximumJvms);
        rawDynamicClusters[k].dynamicClusterName = "StockTrade";
        dynamicClusters.put(rawDynamicClusters[k].dynamicClusterName, rawDynamicClusters[k]);
        System.out.println(rawDynamicClusters[k]);
        k++;

        rawDynamicClusters[k] = new DynamicClusterNode(k, 2880.162842f, 328.0f, minimumJvms, maximumJvms);
        rawDynamicClusters[k].dynamicClusterName = "AccountManagement";
        dynamicClusters.put(rawDynamicClusters[k].dynamicClusterName, rawDynamicClusters[k]);
        System.out.println(rawDynamicClusters[k]);
        k++;

        AssignmentList initialAssignments = new AssignmentList(rawDynamicClusters.length,
                rawServers.length);

        // There are seven assignments over four servers. Slots 0 and 3 each carry FinancialAdvice
        // and StockTrade, slot 1 carries FinancialAdvice and AccountManagement, and slot 2 carries
        // only StockTrade. FinancialAdvice starts at its minimum of 3, while StockTrade starts on
        // three servers against its minimum of 4.
        initialAssignments.add(new Assignment(rawDynamicClusters[0],
                rawServers[0]));
        initialAssignments.add(new Assignment(rawDynamicClusters[0],
                rawServers[1]));
        initialAssignments.add(new Assignment(rawDynamicClusters[0],
                rawServers[3]));
        initialAssignments.add(new Assignment(rawDynamicClusters[1],
                rawServers[0]));
        initialAssignments.add(new Assignment(rawDynamicClusters[1],
                rawServers[2]));
        initialAssignments.add(new Assignment(rawDynamicClusters[1],
                rawServers[3]));
        initialAssignments.add(new Assignment(rawDynamicClusters[2],
                rawServers[1]));

        AssignmentList resultingAssignments = new AssignmentList(rawDynamicClusters.length,
                rawServers.length);
        Vector StopsAndStarts = new Vector();

        tdk.placement("TEST", dynamicClusters, servers, initialAssignments,
                resultingAssignments);
        TwoDimensionalKnapsack.compare(initialAssignments,
                resultingAssignments,
                StopsAndStarts);

        System.out.println(initialAssignments);
        System.out.println(resultingAssignments);
        System.out.println("STOPSANDSTARTS[size=" + StopsAndStarts.size() + "]=" + StopsAndStarts);

    }

    public void main41_2()
    {
        int NSERVERS = 4;
        int snum = 0;

        System.out.println("NSERVERS=" + NSERVERS);
        ServerNode[] rawServers = new ServerNode[NSERVERS];
        HashMap servers = new HashMap();

        rawServers[snum] = new ServerNode(snum, 7197f, 629.8f);
        System.out.println(rawServers[snum]);
        rawServers[snum].serverName = "isl48";
        servers.put(rawServers[snum].serverName, rawServers[snum]);

        snum++;

        rawServers[snum] = new ServerNode(snum, 7200f, 629.8f);
        System.out.println(rawServers[snum]);
        rawServers[snum].serverName = "isl46";
        servers.put(rawServers[snum].serverName, rawServers[snum]);

        snum++;

        rawServers[snum] = new ServerNode(snum, 7197f, 629.8f);
        System.out.println(rawServers[snum]);
        rawServers[snum].serverName = "isl47";
        servers.put(rawServers[snum].serverName, rawServers[snum]);

        snum++;

        rawServers[snum] = new ServerNode(snum, 7197f, 629.8f);
        System.out.println(rawServers[snum]);
        rawServers[snum].serverName = "isl45";
        servers.put(rawServers[snum].serverName, rawServers[snum]);

        snum++;

        int minimumJvms = 1;
        int maximumJvms = -1;
        int k = 0;
        int NAPPS = 3;

        System.out.println("NAPPS=" + NAPPS);

        DynamicClusterNode[] rawDynamicClusters = new DynamicClusterNode[NAPPS];
        HashMap dynamicClusters = new HashMap();

        // FinancialAdvice gets a small positive second argument and AccountManagement gets exactly
        // 0, so nearly all of that figure sits with StockTrade.
        rawDynamicClusters[k] = new DynamicClusterNode(k, 0.006019301f, 304.0f, minimumJvms, maximumJvms);
        rawDynamicClusters[k].dynamicClusterName = "FinancialAdvice";
        dynamicClusters.put(rawDynamicClusters[k].dynamicClusterName, rawDynamicClusters[k]);
        System.out.println(rawDynamicClusters[k]);
        k++;

        // minimumJvms + 0 leaves the minimum at 1, the same as the plain minimumJvms used above.
        rawDynamicClusters[k] = new DynamicClusterNode(k, 17136.433593750f, 304.0f, minimumJvms + 0, maximumJvms);
        rawDynamicClusters[k].dynamicClusterName = "StockTrade";
        dynamicClusters.put(rawDynamicClusters[k].dynamicClusterName, rawDynamicClusters[k]);
        System.out.println(rawDynamicClusters[k]);
        k++;

        // The 304.0 third argument is shared by all clusters in this scenario, replacing the 371.2
        // and 328.0 used in the other scenarios.
        rawDynamicClusters[k] = new DynamicClusterNode(k, 0.000000000f, 304.0f, minimumJvms + 0, maximumJvms);
        rawDynamicClusters[k].dynamicClusterName = "AccountManagement";
        dynamicClusters.put(rawDynamicClusters[k].dynamicClusterName, rawDynamicClusters[k]);
        System.out.println(rawDynamicClusters[k]);
        k++;

        AssignmentList initialAssignments = new AssignmentList(rawDynamicClusters.length,
                rawServers.length);

        // FinancialAdvice starts on every server. Slot 0 also carries AccountManagement and slot 2
        // also carries StockTrade, so two servers hold two clusters each.
        initialAssignments.add(new Assignment(rawDynamicClusters[0],
                rawServers[0]));
        initialAssignments.add(new Assignment(rawDynamicClusters[0],
                rawServers[1]));
        initialAssignments.add(new Assignment(rawDynamicClusters[0],
                rawServers[2]));
        initialAssignments.add(new Assignment(rawDynamicClusters[0],
                rawServers[3]));
        initialAssignments.add(new Assignment(rawDynamicClusters[1],
                rawServers[2]));
        initialAssignments.add(new Assignment(rawDynamicClusters[2],
                rawServers[0]));

        AssignmentList resultingAssignments = new AssignmentList(rawDynamicClusters.length,
                rawServers.length);
        Vector StopsAndStarts = new Vector();

        tdk.placement("TEST", dynamicClusters, servers, initialAssignments,
                resultingAssignments);
        TwoDimensionalKnapsack.compare(initialAssignments,
                resultingAssignments,
                StopsAndStarts);

        System.out.println(initialAssignments);
        System.out.println(resultingAssignments);
        System.out.println("STOPSANDSTARTS[size=" + StopsAndStarts.size() + "]=" + StopsAndStarts);

    }
}
