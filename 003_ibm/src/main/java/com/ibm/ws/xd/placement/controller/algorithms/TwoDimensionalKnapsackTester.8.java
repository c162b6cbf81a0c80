package com.ibm.ws.xd.placement.controller.algorithms;

import com.ibm.ws.xd.placement.controller.algorithms.utils.Assignment;
import com.ibm.ws.xd.placement.controller.algorithms.utils.AssignmentList;
import com.ibm.ws.xd.placement.controller.algorithms.utils.DynamicClusterNode;
import com.ibm.ws.xd.placement.controller.algorithms.utils.ServerNode;

import java.util.HashMap;
import java.util.Vector;

/**
 * Fixed placement scenarios. Each method builds servers and dynamic clusters, seeds an initial
 * assignment list, runs placement on tdk and prints what comes back. These are instance methods
 * that take no arguments, so a caller needs an instance whose tdk is already set.
 */
public class TwoDimensionalKnapsackTester
{
   /**
    * Must be assigned before any test method runs, since every one of them calls placement on it.
    */
   TwoDimensionalKnapsack tdk;

   ///////////////////////////////////////////////////////////////////////////
   // MAIN PROGRAMS TO TEST KNAPSACK //
   ///////////////////////////////////////////////////////////////////////////

   /**
    * placement goal test
    */
   public void main30_2 ()
   {
      // Bounds handed to apps 0 and 1. App 2 is built with a literal minimum of 2, so this
      // scenario mixes minimums of 1 and 2.
      int INSTANCES_MIN;
      INSTANCES_MIN = 1;
      int INSTANCES_MAX;
      INSTANCES_MAX = -1;

      /* CONFIGURATION PARAMETERS FOR THE TEST (GOALS) */
      final int NSERVERS = 4; // number of nodes
      System.out.println("NSERVERS=" + NSERVERS);

      /* PREPARE THE SERVERS */
      int nAllocated = 0;
      // nAllocated is both the array slot and the id passed to each constructor, so a node's id
      // always equals its index in servers[]. The assignments further down rely on that when they
      // pick servers by index.
      ServerNode[] servers;
      HashMap serverMap;
      servers = new ServerNode[NSERVERS];
      serverMap = new HashMap();
      // Printed before serverName is set, so the output shows the node as constructed.
      servers[nAllocated] = new ServerNode(nAllocated, 997.0F, 1004.0F);
      System.out.println(servers[nAllocated]);
      servers[nAllocated].serverName = "eutil16";
      // The name must be set before the put, because the map is keyed by serverName. Names must be
      // distinct, since a repeated key replaces the earlier node and leaves the map with fewer
      // entries than the array.
      serverMap.put(servers[nAllocated].serverName, servers[nAllocated]);
      ++nAllocated;
      servers[nAllocated] = new ServerNode(nAllocated, 997.0F, 1004.0F);
      System.out.println(servers[nAllocated]);
      servers[nAllocated].serverName = "eutil14";
      serverMap.put(servers[nAllocated].serverName, servers[nAllocated]);
      ++nAllocated;
      servers[nAllocated] = new ServerNode(nAllocated, 997.0F, 1004.0F);
      System.out.println(servers[nAllocated]);
      servers[nAllocated].serverName = "eutil11";
      serverMap.put(servers[nAllocated].serverName, servers[nAllocated]);
      ++nAllocated;
      servers[nAllocated] = new ServerNode(nAllocated, 997.0F, 1004.0F);
      System.out.println(servers[nAllocated]);
      servers[nAllocated].serverName = "eutil13";
      serverMap.put(servers[nAllocated].serverName, servers[nAllocated]);
      // nAllocated is now 4, equal to NSERVERS. A fifth block would write past the array and throw
      // ArrayIndexOutOfBoundsException.
      ++nAllocated;

      /* PREPARE THE APPS */
      final int NAPPS = 3; // number of apps
      System.out.println("NAPPS=" + NAPPS);
      // Reset so app ids also start at 0 and match their slots in apps[].
      nAllocated = 0;
      DynamicClusterNode[] apps;
      HashMap appMap;
      apps = new DynamicClusterNode[NAPPS];
      appMap = new HashMap();
      apps[nAllocated] = new DynamicClusterNode(nAllocated, 244.6579F, 500.0F, INSTANCES_MIN, INSTANCES_MAX);
      apps[nAllocated].dynamicClusterName = "TestClusterC";
      apps[nAllocated].operatingMode = "automatic";
      // The map is keyed by dynamicClusterName, so the name is assigned first and must be unique
      // across apps.
      appMap.put(apps[nAllocated].dynamicClusterName, apps[nAllocated]);
      System.out.println(apps[nAllocated]);
      ++nAllocated;
      apps[nAllocated] = new DynamicClusterNode(nAllocated, 3570.6616F, 500.0F, INSTANCES_MIN, INSTANCES_MAX);
      apps[nAllocated].dynamicClusterName = "TestClusterA";
      apps[nAllocated].operatingMode = "automatic";
      appMap.put(apps[nAllocated].dynamicClusterName, apps[nAllocated]);
      System.out.println(apps[nAllocated]);
      ++nAllocated;
      // Minimum of 2 while the initial list below puts this app on servers[2] only.
      apps[nAllocated] = new DynamicClusterNode(nAllocated, 223.75237F, 500.0F, 2, INSTANCES_MAX);
      apps[nAllocated].dynamicClusterName = "TestClusterB";
      apps[nAllocated].operatingMode = "automatic";
      appMap.put(apps[nAllocated].dynamicClusterName, apps[nAllocated]);
      System.out.println(apps[nAllocated]);
      ++nAllocated;

      /* PREPARE THE INITIAL ASSIGNMENT LIST */
      float[] serverRequired = new float[servers.length];
      float[] serverMissed = new float[servers.length];
      float[] appRequired = new float[apps.length];
      float[] appMissed = new float[apps.length];

      // Both lists are sized by the same app and server counts as the arrays they index.
      AssignmentList initialAssignments = new AssignmentList(apps.length, servers.length);
      // Eight entries in all: app 0 on servers 0, 1 and 3, app 1 on all four, and app 2 on server
      // 2 alone.
      initialAssignments.add(new Assignment(apps[0], servers[0]));
      initialAssignments.add(new Assignment(apps[0], servers[1]));
      initialAssignments.add(new Assignment(apps[0], servers[3]));
      initialAssignments.add(new Assignment(apps[1], servers[0]));
      initialAssignments.add(new Assignment(apps[1], servers[1]));
      initialAssignments.add(new Assignment(apps[1], servers[2]));
      initialAssignments.add(new Assignment(apps[1], servers[3]));
      initialAssignments.add(new Assignment(apps[2], servers[2]));

      // Passed in empty and read only after placement returns.
      AssignmentList assignmentsAfterFlowSolve = new AssignmentList(apps.length, servers.length);
      Vector stopsAndStarts = new Vector();

      tdk.placement("TEST", appMap, serverMap, initialAssignments, assignmentsAfterFlowSolve);

   } // of main30_2

   /**
    * placement goal test
    */
   public void main31_2 ()
   {
      int INSTANCES_MIN;
      INSTANCES_MIN = 1;
      int INSTANCES_MAX;
      INSTANCES_MAX = -1;

      /* CONFIGURATION PARAMETERS FOR THE TEST (GOALS) */
      final int NSERVERS = 4; // number of nodes
      System.out.println("NSERVERS=" + NSERVERS);

      /* PREPARE THE SERVERS */
      int nAllocated = 0;
      ServerNode[] servers;
      HashMap serverMap;
      servers = new ServerNode[NSERVERS];
      serverMap = new HashMap();
      // All four servers share the same two values, so the apps' settings are the only difference
      // between servers here.
      servers[nAllocated] = new ServerNode(nAllocated, 1490.0F, 883.8F);
      System.out.println(servers[nAllocated]);
      servers[nAllocated].serverName = "df212";
      serverMap.put(servers[nAllocated].serverName, servers[nAllocated]);
      ++nAllocated;
      servers[nAllocated] = new ServerNode(nAllocated, 1490.0F, 883.8F);
      System.out.println(servers[nAllocated]);
      servers[nAllocated].serverName = "df209";
      serverMap.put(servers[nAllocated].serverName, servers[nAllocated]);
      ++nAllocated;
      servers[nAllocated] = new ServerNode(nAllocated, 1490.0F, 883.8F);
      System.out.println(servers[nAllocated]);
      servers[nAllocated].serverName = "df211";
      serverMap.put(servers[nAllocated].serverName, servers[nAllocated]);
      ++nAllocated;
      servers[nAllocated] = new ServerNode(nAllocated, 1490.0F, 883.8F);
      System.out.println(servers[nAllocated]);
      servers[nAllocated].serverName = "df210";
      serverMap.put(servers[nAllocated].serverName, servers[nAllocated]);
      ++nAllocated;

      /* PREPARE THE APPS */
      final int NAPPS = 3; // number of apps
      System.out.println("NAPPS=" + NAPPS);
      nAllocated = 0;
      DynamicClusterNode[] apps;
      HashMap appMap;
      apps = new DynamicClusterNode[NAPPS];
      appMap = new HashMap();
      // Only this app gets a minimum of 2. The other two use INSTANCES_MIN.
      apps[nAllocated] = new DynamicClusterNode(nAllocated, 123.2007F, 863.2F, 2, INSTANCES_MAX);
      apps[nAllocated].dynamicClusterName = "FinancialAdvice";
      appMap.put(apps[nAllocated].dynamicClusterName, apps[nAllocated]);
      System.out.println(apps[nAllocated]);
      ++nAllocated;
      apps[nAllocated] = new DynamicClusterNode(nAllocated, 6099.2627F, 371.2F, INSTANCES_MIN, INSTANCES_MAX);
      apps[nAllocated].dynamicClusterName = "StockTrade";
      appMap.put(apps[nAllocated].dynamicClusterName, apps[nAllocated]);
      System.out.println(apps[nAllocated]);
      ++nAllocated;
      apps[nAllocated] = new DynamicClusterNode(nAllocated, 117.84497F, 371.2F, INSTANCES_MIN, INSTANCES_MAX);
      apps[nAllocated].dynamicClusterName = "AccountManagement";
      appMap.put(apps[nAllocated].dynamicClusterName, apps[nAllocated]);
      System.out.println(apps[nAllocated]);
      ++nAllocated;

      /* PREPARE THE INITIAL ASSIGNMENT LIST */
      AssignmentList initialAssignments = new AssignmentList(apps.length, servers.length);
      // Full matrix: 3 apps × 4 servers = 12 entries, every app on every server.
      initialAssignments.add(new Assignment(apps[0], servers[0]));
      initialAssignments.add(new Assignment(apps[0], servers[1]));
      initialAssignments.add(new Assignment(apps[0], servers[2]));
      initialAssignments.add(new Assignment(apps[0], servers[3]));
      initialAssignments.add(new Assignment(apps[1], servers[0]));
      initialAssignments.add(new Assignment(apps[1], servers[1]));
      initialAssignments.add(new Assignment(apps[1], servers[2]));
      initialAssignments.add(new Assignment(apps[1], servers[3]));
      initialAssignments.add(new Assignment(apps[2], servers[0]));
      initialAssignments.add(new Assignment(apps[2], servers[1]));
      initialAssignments.add(new Assignment(apps[2], servers[2]));
      initialAssignments.add(new Assignment(apps[2], servers[3]));

      // Passed in empty. compare must run after placement, or it sees the list before placement
      // has filled it.
      AssignmentList assignmentsAfterFlowSolve = new AssignmentList(apps.length, servers.length);
      Vector stopsAndStarts = new Vector();

      tdk.placement("TEST", appMap, serverMap, initialAssignments, assignmentsAfterFlowSolve);
      TwoDimensionalKnapsack.compare(initialAssignments, assignmentsAfterFlowSolve, stopsAndStarts);
      System.out.println(assignmentsAfterFlowSolve);
      System.out.println("STOPSANDSTARTS=" + stopsAndStarts);
      // Printing both the local list and tdk's field puts them side by side in the output.
      System.out.println(tdk.assignmentsAfterFlowSolve);

   } // of main31_2

   /**
    * placement goal test
    */
   public void main32_2 ()
   {
      int INSTANCES_MIN;
      INSTANCES_MIN = 1;
      int INSTANCES_MAX;
      // Same four servers as main31_2, but with an upper bound of 2 for every app.
      INSTANCES_MAX = 2;

      /* CONFIGURATION PARAMETERS FOR THE TEST (GOALS) */
      final int NSERVERS = 4; // number of nodes
      System.out.println("NSERVERS=" + NSERVERS);

      /* PREPARE THE SERVERS */
      int nAllocated = 0;
      ServerNode[] servers;
      HashMap serverMap;
      servers = new ServerNode[NSERVERS];
      serverMap = new HashMap();
      servers[nAllocated] = new ServerNode(nAllocated, 1490.0F, 883.8F);
      System.out.println(servers[nAllocated]);
      servers[nAllocated].serverName = "df212";
      serverMap.put(servers[nAllocated].serverName, servers[nAllocated]);
      ++nAllocated;
      servers[nAllocated] = new ServerNode(nAllocated, 1490.0F, 883.8F);
      System.out.println(servers[nAllocated]);
      servers[nAllocated].serverName = "df209";
      serverMap.put(servers[nAllocated].serverName, servers[nAllocated]);
      ++nAllocated;
      servers[nAllocated] = new ServerNode(nAllocated, 1490.0F, 883.8F);
      System.out.println(servers[nAllocated]);
      servers[nAllocated].serverName = "df211";
      serverMap.put(servers[nAllocated].serverName, servers[nAllocated]);
      ++nAllocated;
      servers[nAllocated] = new ServerNode(nAllocated, 1490.0F, 883.8F);
      System.out.println(servers[nAllocated]);
      servers[nAllocated].serverName = "df210";
      serverMap.put(servers[nAllocated].serverName, servers[nAllocated]);
      ++nAllocated;

      /* PREPARE THE APPS */
      final int NAPPS = 3; // number of apps
      System.out.println("NAPPS=" + NAPPS);
      nAllocated = 0;
      DynamicClusterNode[] apps;
      HashMap appMap;
      apps = new DynamicClusterNode[NAPPS];
      appMap = new HashMap();
      // All three apps share identical values, so only names and ids set them apart.
      apps[nAllocated] = new DynamicClusterNode(nAllocated, 0.0F, 371.2F, INSTANCES_MIN, INSTANCES_MAX);
      apps[nAllocated].dynamicClusterName = "FinancialAdvice";
      appMap.put(apps[nAllocated].dynamicClusterName, apps[nAllocated]);
      System.out.println(apps[nAllocated]);
      ++nAllocated;
      apps[nAllocated] = new DynamicClusterNode(nAllocated, 0.0F, 371.2F, INSTANCES_MIN, INSTANCES_MAX);
      apps[nAllocated].dynamicClusterName = "StockTrade";
      appMap.put(apps[nAllocated].dynamicClusterName, apps[nAllocated]);
      System.out.println(apps[nAllocated]);
      ++nAllocated;
      apps[nAllocated] = new DynamicClusterNode(nAllocated, 0.0F, 371.2F, INSTANCES_MIN, INSTANCES_MAX);
      apps[nAllocated].dynamicClusterName = "AccountManagement";
      appMap.put(apps[nAllocated].dynamicClusterName, apps[nAllocated]);
      System.out.println(apps[nAllocated]);
      ++nAllocated;

      /* PREPARE THE INITIAL ASSIGNMENT LIST */
      AssignmentList initialAssignments = new AssignmentList(apps.length, servers.length);
      // Same 12-entry full matrix as main31_2, with every app on all four servers.
      initialAssignments.add(new Assignment(apps[0], servers[0]));
      initialAssignments.add(new Assignment(apps[0], servers[1]));
      initialAssignments.add(new Assignment(apps[0], servers[2]));
      initialAssignments.add(new Assignment(apps[0], servers[3]));
      initialAssignments.add(new Assignment(apps[1], servers[0]));
      initialAssignments.add(new Assignment(apps[1], servers[1]));
      initialAssignments.add(new Assignment(apps[1], servers[2]));
      initialAssignments.add(new Assignment(apps[1], servers[3]));
      initialAssignments.add(new Assignment(apps[2], servers[0]));
      initialAssignments.add(new Assignment(apps[2], servers[1]));
      initialAssignments.add(new Assignment(apps[2], servers[2]));
      initialAssignments.add(new Assignment(apps[2], servers[3]));

      AssignmentList assignmentsAfterFlowSolve = new AssignmentList(apps.length, servers.length);
      Vector stopsAndStarts = new Vector();

      tdk.placement("TEST", appMap, serverMap, initialAssignments, assignmentsAfterFlowSolve);
      // Runs after placement so it compares the initial list with the filled result and records
      // into stopsAndStarts.
      TwoDimensionalKnapsack.compare(initialAssignments, assignmentsAfterFlowSolve, stopsAndStarts);
      System.out.println(assignmentsAfterFlowSolve);
      System.out.println("STOPSANDSTARTS=" + stopsAndStarts);
      System.out.println(tdk.assignmentsAfterFlowSolve);

   } // of main32_2

   /**
    * placement goal test
    */
   public void main33_2 ()
   {
      int INSTANCES_MIN;
      INSTANCES_MIN = 1;
      int INSTANCES_MAX;
      INSTANCES_MAX = 2;

      /* CONFIGURATION PARAMETERS FOR THE TEST (GOALS) */
      final int NSERVERS = 4; // number of nodes
      System.out.println("NSERVERS=" + NSERVERS);

      /* PREPARE THE SERVERS */
      int nAllocated = 0;
      ServerNode[] servers;
      HashMap serverMap;
      servers = new ServerNode[NSERVERS];
      serverMap = new HashMap();
      servers[nAllocated] = new ServerNode(nAllocated, 1490.0F, 883.8F);
      System.out.println(servers[nAllocated]);
      servers[nAllocated].serverName = "df212";
      serverMap.put(servers[nAllocated].serverName, servers[nAllocated]);
      ++nAllocated;
      servers[nAllocated] = new ServerNode(nAllocated, 1490.0F, 883.8F);
      System.out.println(servers[nAllocated]);
      servers[nAllocated].serverName = "df209";
      serverMap.put(servers[nAllocated].serverName, servers[nAllocated]);
      ++nAllocated;
      servers[nAllocated] = new ServerNode(nAllocated, 1490.0F, 883.8F);
      System.out.println(servers[nAllocated]);
      servers[nAllocated].serverName = "df211";
      serverMap.put(servers[nAllocated].serverName, servers[nAllocated]);
      ++nAllocated;
      // servers[3] differs from the other three only in its first value, 1488 against 1490.
      servers[nAllocated] = new ServerNode(nAllocated, 1488.0F, 883.8F);
      System.out.println(servers[nAllocated]);
      servers[nAllocated].serverName = "df210";
      serverMap.put(servers[nAllocated].serverName, servers[nAllocated]);
      ++nAllocated;

      /* PREPARE THE APPS */
      final int NAPPS = 3; // number of apps
      System.out.println("NAPPS=" + NAPPS);
      nAllocated = 0;
      DynamicClusterNode[] apps;
      HashMap appMap;
      apps = new DynamicClusterNode[NAPPS];
      appMap = new HashMap();
      apps[nAllocated] = new DynamicClusterNode(nAllocated, 3.63F, 371.2F, INSTANCES_MIN, INSTANCES_MAX);
      apps[nAllocated].dynamicClusterName = "FinancialAdvice";
      appMap.put(apps[nAllocated].dynamicClusterName, apps[nAllocated]);
      System.out.println(apps[nAllocated]);
      ++nAllocated;
      apps[nAllocated] = new DynamicClusterNode(nAllocated, 7.81F, 371.2F, INSTANCES_MIN, INSTANCES_MAX);
      apps[nAllocated].dynamicClusterName = "StockTrade";
      appMap.put(apps[nAllocated].dynamicClusterName, apps[nAllocated]);
      System.out.println(apps[nAllocated]);
      ++nAllocated;
      apps[nAllocated] = new DynamicClusterNode(nAllocated, 0.05F, 371.2F, INSTANCES_MIN, INSTANCES_MAX);
      apps[nAllocated].dynamicClusterName = "AccountManagement";
      appMap.put(apps[nAllocated].dynamicClusterName, apps[nAllocated]);
      System.out.println(apps[nAllocated]);
      ++nAllocated;

      /* PREPARE THE INITIAL ASSIGNMENT LIST */
      AssignmentList initialAssignments = new AssignmentList(apps.length, servers.length);
      // Only two entries: app 0 on servers[1] and app 1 on servers[0]. App 2 starts with no
      // server.
      initialAssignments.add(new Assignment(apps[0], servers[1]));
      initialAssignments.add(new Assignment(apps[1], servers[0]));

      AssignmentList assignmentsAfterFlowSolve = new AssignmentList(apps.length, servers.length);
      Vector stopsAndStarts = new Vector();
      // The result list is still empty when handed to placement and is read only afterwards.
      tdk.placement("TEST", appMap, serverMap, initialAssignments, assignmentsAfterFlowSolve);
      TwoDimensionalKnapsack.compare(initialAssignments, assignmentsAfterFlowSolve, stopsAndStarts);
      System.out.println(assignmentsAfterFlowSolve);
      System.out.println("STOPSANDSTARTS=" + stopsAndStarts);
      System.out.println(tdk.assignmentsAfterFlowSolve);

   } // of main33_2

   /**
    * placement goal test
    */
   public void main34_2 ()
   {
      int INSTANCES_MIN;
      INSTANCES_MIN = 1;
      int INSTANCES_MAX;
      INSTANCES_MAX = 4;

      /* CONFIGURATION PARAMETERS FOR THE TEST (GOALS) */
      final int NSERVERS = 4; // number of nodes
      System.out.println("NSERVERS=" + NSERVERS);

      /* PREPARE THE SERVERS */
      int nAllocated = 0;
      ServerNode[] servers;
      HashMap serverMap;
      servers = new ServerNode[NSERVERS];
      serverMap = new HashMap();
      servers[nAllocated] = new ServerNode(nAllocated, 1490.0F, 883.8F);
      System.out.println(servers[nAllocated]);
      servers[nAllocated].serverName = "df212";
      serverMap.put(servers[nAllocated].serverName, servers[nAllocated]);
      ++nAllocated;
      servers[nAllocated] = new ServerNode(nAllocated, 1490.0F, 883.8F);
      System.out.println(servers[nAllocated]);
      servers[nAllocated].serverName = "df209";
      serverMap.put(servers[nAllocated].serverName, servers[nAllocated]);
      ++nAllocated;
      servers[nAllocated] = new ServerNode(nAllocated, 1490.0F, 883.8F);
      System.out.println(servers[nAllocated]);
      servers[nAllocated].serverName = "df211";
      serverMap.put(servers[nAllocated].serverName, servers[nAllocated]);
      ++nAllocated;
      // servers[3] differs here in both values, 1488 against 1490 and 711.0 against 883.8.
      servers[nAllocated] = new ServerNode(nAllocated, 1488.0F, 711.0F);
      System.out.println(servers[nAllocated]);
      servers[nAllocated].serverName = "df210";
      serverMap.put(servers[nAllocated].serverName, servers[nAllocated]);
      ++nAllocated;

      /* PREPARE THE APPS */
      final int NAPPS = 3; // number of apps
      System.out.println("NAPPS=" + NAPPS);
      nAllocated = 0;
      DynamicClusterNode[] apps;
      HashMap appMap;
      apps = new DynamicClusterNode[NAPPS];
      appMap = new HashMap();
      // All apps share the bounds 1 and 4. With four servers, 4 is as many as one app can have if
      // each server hosts an app at most once.
      apps[nAllocated] = new DynamicClusterNode(nAllocated, 1014.1236F, 371.2F, INSTANCES_MIN, INSTANCES_MAX);
      apps[nAllocated].dynamicClusterName = "FinancialAdvice";
      appMap.put(apps[nAllocated].dynamicClusterName, apps[nAllocated]);
      System.out.println(apps[nAllocated]);
      ++nAllocated;
      apps[nAllocated] = new DynamicClusterNode(nAllocated, 637.51556F, 371.2F, INSTANCES_MIN, INSTANCES_MAX);
      apps[nAllocated].dynamicClusterName = "StockTrade";
      appMap.put(apps[nAllocated].dynamicClusterName, apps[nAllocated]);
      System.out.println(apps[nAllocated]);
      ++nAllocated;
      apps[nAllocated] = new DynamicClusterNode(nAllocated, 6794.8433F, 371.2F, INSTANCES_MIN, INSTANCES_MAX);
      apps[nAllocated].dynamicClusterName = "AccountManagement";
      appMap.put(apps[nAllocated].dynamicClusterName, apps[nAllocated]);
      System.out.println(apps[nAllocated]);
      ++nAllocated;

      /* PREPARE THE INITIAL ASSIGNMENT LIST */
      AssignmentList initialAssignments = new AssignmentList(apps.length, servers.length);
      // Eight entries: app 0 on all four servers, app 1 on servers 0 and 3, app 2 on servers 1 and
      // 2. That puts exactly two apps on each server.
      initialAssignments.add(new Assignment(apps[0], servers[0]));
      initialAssignments.add(new Assignment(apps[0], servers[1]));
      initialAssignments.add(new Assignment(apps[0], servers[2]));
      initialAssignments.add(new Assignment(apps[0], servers[3]));
      initialAssignments.add(new Assignment(apps[1], servers[0]));
      initialAssignments.add(new Assignment(apps[1], servers[3]));
      initialAssignments.add(new Assignment(apps[2], servers[1]));
      initialAssignments.add(new Assignment(apps[2], servers[2]));

      AssignmentList assignmentsAfterFlowSolve = new AssignmentList(apps.length, servers.length);
      Vector stopsAndStarts = new Vector();
      tdk.placement("TEST", appMap, serverMap, initialAssignments, assignmentsAfterFlowSolve);
      // compare must follow placement. Both lists are then printed ahead of the stop/start list
      // and its size.
      TwoDimensionalKnapsack.compare(initialAssignments, assignmentsAfterFlowSolve, stopsAndStarts);
      System.out.println(initialAssignments);
      System.out.println(assignmentsAfterFlowSolve);
      System.out.println("STOPSANDSTARTS[size=" + stopsAndStarts.size() + "]=" + stopsAndStarts);

   } // of main34_2

   /**
    * placement goal test
    */
   public void main35_2 ()
   {
      int INSTANCES_MIN;
      // A minimum of 0 for apps 0 and 1. App 2 overrides this with a literal 2.
      INSTANCES_MIN = 0;
      int INSTANCES_MAX;
      INSTANCES_MAX = -1;

      /* CONFIGURATION PARAMETERS FOR THE TEST (GOALS) */
      final int NSERVERS = 3; // number of nodes
      System.out.println("NSERVERS=" + NSERVERS);

      /* PREPARE THE SERVERS */
      int nAllocated = 0;
      ServerNode[] servers;
      HashMap serverMap;
      servers = new ServerNode[NSERVERS];
      serverMap = new HashMap();
      servers[nAllocated] = new ServerNode(nAllocated, 997.0F, 632.8F);
      System.out.println(servers[nAllocated]);
      servers[nAllocated].serverName = "eutil16";
      serverMap.put(servers[nAllocated].serverName, servers[nAllocated]);
      ++nAllocated;
      servers[nAllocated] = new ServerNode(nAllocated, 997.0F, 632.8F);
      System.out.println(servers[nAllocated]);
      servers[nAllocated].serverName = "eutil14";
      serverMap.put(servers[nAllocated].serverName, servers[nAllocated]);
      ++nAllocated;
      servers[nAllocated] = new ServerNode(nAllocated, 997.0F, 632.8F);
      System.out.println(servers[nAllocated]);
      servers[nAllocated].serverName = "eutil13";
      serverMap.put(servers[nAllocated].serverName, servers[nAllocated]);
      ++nAllocated;

      /* PREPARE THE APPS */
      final int NAPPS = 3; // number of apps
      System.out.println("NAPPS=" + NAPPS);
      nAllocated = 0;
      DynamicClusterNode[] apps;
      HashMap appMap;
      apps = new DynamicClusterNode[NAPPS];
      appMap = new HashMap();
      // Each node here gets operatingMode before its name. Only the name has to come before the
      // put, since it is the map key.
      apps[nAllocated] = new DynamicClusterNode(nAllocated, 0.0F, 316.0F, INSTANCES_MIN, INSTANCES_MAX);
      apps[nAllocated].operatingMode = "automatic";
      apps[nAllocated].dynamicClusterName = "FinancialAdvice";
      appMap.put(apps[nAllocated].dynamicClusterName, apps[nAllocated]);
      System.out.println(apps[nAllocated]);
      ++nAllocated;
      // Upper bound of 1 and mode "manual". App 0 stays "automatic", so the scenario mixes both
      // modes.
      apps[nAllocated] = new DynamicClusterNode(nAllocated, 1545.6732F, 316.0F, INSTANCES_MIN, 1);
      apps[nAllocated].operatingMode = "manual";
      apps[nAllocated].dynamicClusterName = "StockTrade";
      appMap.put(apps[nAllocated].dynamicClusterName, apps[nAllocated]);
      System.out.println(apps[nAllocated]);
      ++nAllocated;
      // Minimum of 2 out of the 3 servers available.
      apps[nAllocated] = new DynamicClusterNode(nAllocated, 0.0F, 316.0F, 2, INSTANCES_MAX);
      apps[nAllocated].operatingMode = "manual";
      apps[nAllocated].dynamicClusterName = "AccountManagement";
      appMap.put(apps[nAllocated].dynamicClusterName, apps[nAllocated]);
      System.out.println(apps[nAllocated]);
      ++nAllocated;

      /* PREPARE THE INITIAL ASSIGNMENT LIST */
      AssignmentList initialAssignments = new AssignmentList(apps.length, servers.length);

      AssignmentList assignmentsAfterFlowSolve = new AssignmentList(apps.length, servers.length);
      Vector stopsAndStarts = new Vector();
      // The result list is passed in empty and compared only after placement returns.
      tdk.placement("TEST", appMap, serverMap, initialAssignments, assignmentsAfterFlowSolve);
      TwoDimensionalKnapsack.compare(initialAssignments, assignmentsAfterFlowSolve, stopsAndStarts);
      System.out.println(initialAssignments);
      System.out.println(assignmentsAfterFlowSolve);
      System.out.println("STOPSANDSTARTS[size=" + stopsAndStarts.size() + "]=" + stopsAndStarts);

   } // of main35_2

}
