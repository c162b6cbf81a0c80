package com.ibm.ws.xd.placement.controller.algorithms;
import com.ibm.ws.xd.placement.controller.algorithms.utils.DynamicClusterNode;
import com.ibm.ws.xd.placement.controller.algorithms.utils.ServerNode;

import java.util.HashMap;

/**
 * <p>
 * <code>TwoDimensionalKnapsackTester</code> runs sanity scenarios against the
 * <code>TwoDimensionalKnapsack</code> placement
 * </p>
 */
public class TwoDimensionalKnapsackTester {

    /**
     * Never assigned in this class, so every placement call below receives null for it.
     */
    TwoDimensionalKnapsack tdk;

    //---------------  reconfiguration sanity tests ----------------- start
    public void main09() {

        DynamicClusterNode[] apps;

        ServerNode[] servers;

        int N = 4;

        int l = 0;
        System.out.println("NSERVERS=" + N);
        servers = new ServerNode[N];
        servers[l] = new ServerNode(l, (float) 1490, 1200);
        System.out.println(servers[l]);
        l++;
        servers[l] = new ServerNode(l, (float) 1490, 1200);
        System.out.println(servers[l]);
        l++;
        servers[l] = new ServerNode(l, (float) 1490, 1200);
        System.out.println(servers[l]);
        l++;
        // Server 3 differs from the others only in its third constructor argument, 600 instead of
        // 1200.
        servers[l] = new ServerNode(l, (float) 1490, 600);
        System.out.println(servers[l]);
        l++;
        // With min equal to max, apps 0 and 1 ask for exactly three instances each.
        int min = 3;
        int max = 3;
        N = 3;
        l = 0;
        int memoryNeed = 512;
        System.out.println("NAPPS=" + N);
        apps = new DynamicClusterNode[N];
        apps[l] = new DynamicClusterNode(l, 5545.42f, memoryNeed, min, max);
        System.out.println(apps[l]);
        l++;
        apps[l] = new DynamicClusterNode(l, 327.7494f, memoryNeed, min, max);
        System.out.println(apps[l]);
        l++;
        // App 2 gets a minimum of 1 instead of 3 but keeps the same maximum.
        apps[l] = new DynamicClusterNode(l, 237.34001f, memoryNeed, 1, max);
        System.out.println(apps[l]);
        l++;
        // These values, not the constructor floats, are what mf picks up below. They sum to about
        // 5464, against 4 × 1490 = 5960 passed as the servers' float argument.
        apps[0].setLoadDependentDemand(4467.9463f);
        apps[1].setLoadDependentDemand(787.70886f);
        apps[2].setLoadDependentDemand(208.34464f);

        float[] rn;
        float[] rf;
        float[] mn;
        float[] mf;
        boolean[] f;

        float[][] tmtx;
        boolean[][] pmtx;
        boolean[][] mrtx;

        rn = new float[servers.length];
        rf = new float[servers.length];
        mn = new float[apps.length];
        mf = new float[apps.length];
        f = new boolean[apps.length];
        tmtx = new float[apps.length][servers.length];
        mrtx = new boolean[apps.length][servers.length];
        pmtx = new boolean[apps.length][servers.length];

        int[] in;
        int[] ax;

        in = new int[apps.length];
        ax = new int[apps.length];

        // The arrays are snapshots of the getters. Later setter calls on apps or servers do not
        // reach placement until these arrays are copied again.
        for (int l1 = 0; l1 < servers.length; l1++) {
            rn[l1] = (float) (servers[l1].getLoadIndependentCapacity());
            rf[l1] = servers[l1].getLoadDependentCapacity();
        }
        for (int l1 = 0; l1 < apps.length; l1++) {
            mn[l1] = (float) apps[l1].getLoadIndependentDemand();
            mf[l1] = apps[l1].getLoadDependentDemand();
            in[l1] = apps[l1].getMinInstances();
            ax[l1] = apps[l1].getMaxInstances();
        }

        for (int l1 = 0; l1 < apps.length; l1++) {
            for (int l2 = 0; l2 < servers.length; l2++) {
                tmtx[l1][l2] = 0.0f;
                mrtx[l1][l2] = false;
                pmtx[l1][l2] = false;
            }
        }
        // Seeds a previous placement: app 0 on server 1 only, app 1 on servers 0-2, and app 2 on
        // servers 0, 2 and 3.
        pmtx[0][0] = false;
        pmtx[0][1] = true;
        pmtx[0][2] = false;
        pmtx[0][3] = false;
        pmtx[1][0] = true;
        pmtx[1][1] = true;
        pmtx[1][2] = true;
        pmtx[1][3] = false;
        pmtx[2][0] = true;
        pmtx[2][1] = false;
        pmtx[2][2] = true;
        pmtx[2][3] = true;

        // mrtx and tmtx are filled by this call. pmtx is read as the starting placement.
        TwoDimensionalKnapsack.placement(rn, mn, rf, mf, f, in, ax, mrtx, tmtx, pmtx, tdk);

        // the new placement becomes the previous placement of the next run
        for (int l1 = 0; l1 < apps.length; l1++) {
            // Per cell, pmtx must copy mrtx before mrtx is cleared, or the result is lost. The
            // copy is element-wise, so pmtx never aliases mrtx, and clearing mrtx for the next run
            // leaves the previous placement intact.
            for (int l2 = 0; l2 < servers.length; l2++) {
                tmtx[l1][l2] = 0.0f;
                pmtx[l1][l2] = mrtx[l1][l2];
                mrtx[l1][l2] = false;
            }
        }

        // Swaps the load: the total becomes about 5957 (700.9463 + 788.70886 + 4467.3447), and app
        // 2 now carries most of it.
        apps[0].setLoadDependentDemand(700.9463f);
        apps[1].setLoadDependentDemand(788.70886f);
        apps[2].setLoadDependentDemand(4467.3447f);

        // Only mn and mf are refreshed; in and ax stay valid because min and max are unchanged.
        for (int l1 = 0; l1 < apps.length; l1++) {
            mn[l1] = (float) apps[l1].getLoadIndependentDemand();
            mf[l1] = apps[l1].getLoadDependentDemand();
        }

        //optimise the placement
        TwoDimensionalKnapsack.placement(rn, mn, rf, mf, f, in, ax, mrtx, tmtx, pmtx, tdk);
        
        for (int l1 = 0; l1 < apps.length; l1++) {
            for (int l2 = 0; l2 < servers.length; l2++) {
                tmtx[l1][l2] = 0.0f;
                pmtx[l1][l2] = mrtx[l1][l2];
                mrtx[l1][l2] = false;
            }
        }

    }

    /**
     * Same flow as main09, but all apps have min 3 and max 4, most servers have a larger third
     * argument, and each result is printed.
     */
    public void main10() {

        DynamicClusterNode[] apps;

        ServerNode[] servers;

        int N = 4;

        int l = 0;
        System.out.println("NSERVERS=" + N);
        servers = new ServerNode[N];
        servers[l] = new ServerNode(l, (float) 1490, 1800);
        System.out.println(servers[l]);
        l++;
        servers[l] = new ServerNode(l, (float) 1490, 1800);
        System.out.println(servers[l]);
        l++;
        servers[l] = new ServerNode(l, (float) 1490, 1200);
        System.out.println(servers[l]);
        l++;
        servers[l] = new ServerNode(l, (float) 1490, 1800);
        System.out.println(servers[l]);
        l++;
        int min = 3;
        int max = 4;
        N = 3;
        l = 0;
        int memoryNeed = 512;
        System.out.println("NAPPS=" + N);
        apps = new DynamicClusterNode[N];
        // No setLoadDependentDemand call precedes the first run, so mf gets whatever the getter
        // returns for freshly built apps.
        apps[l] = new DynamicClusterNode(l, 4467.9463f, memoryNeed, min, max);
        System.out.println(apps[l]);
        l++;
        apps[l] = new DynamicClusterNode(l, 787.70886f, memoryNeed, min, max);
        System.out.println(apps[l]);
        l++;
        apps[l] = new DynamicClusterNode(l, 208.34464f, memoryNeed, min, max);
        System.out.println(apps[l]);
        l++;

        float[] rn;
        float[] rf;
        float[] mn;
        float[] mf;
        boolean[] f;

        float[][] tmtx;
        boolean[][] pmtx;
        boolean[][] mrtx;

        rn = new float[servers.length];
        rf = new float[servers.length];
        mn = new float[apps.length];
        mf = new float[apps.length];
        f = new boolean[apps.length];
        tmtx = new float[apps.length][servers.length];
        mrtx = new boolean[apps.length][servers.length];
        pmtx = new boolean[apps.length][servers.length];

        int[] in;
        int[] ax;

        in = new int[apps.length];
        ax = new int[apps.length];

        for (int l1 = 0; l1 < servers.length; l1++) {
            rn[l1] = (float) (servers[l1].getLoadIndependentCapacity());
            rf[l1] = servers[l1].getLoadDependentCapacity();
        }
        for (int l1 = 0; l1 < apps.length; l1++) {
            mn[l1] = (float) apps[l1].getLoadIndependentDemand();
            mf[l1] = apps[l1].getLoadDependentDemand();
            in[l1] = apps[l1].getMinInstances();
            ax[l1] = apps[l1].getMaxInstances();
        }

        for (int l1 = 0; l1 < apps.length; l1++) {
            for (int l2 = 0; l2 < servers.length; l2++) {
                tmtx[l1][l2] = 0.0f;
                mrtx[l1][l2] = false;
                pmtx[l1][l2] = false;
            }
        }
        pmtx[0][0] = false;
        pmtx[0][1] = true;
        pmtx[0][2] = false;
        pmtx[0][3] = false;
        pmtx[1][0] = true;
        pmtx[1][1] = true;
        pmtx[1][2] = true;
        pmtx[1][3] = false;
        pmtx[2][0] = true;
        pmtx[2][1] = false;
        pmtx[2][2] = true;
        pmtx[2][3] = true;

        TwoDimensionalKnapsack.placement(rn, mn, rf, mf, f, in, ax, mrtx, tmtx, pmtx, tdk);
        
        // Printed before the copy loop below clears mrtx and tmtx.
        System.out.println(PlacerUtils.printResult(mf, null, mrtx, tmtx, in, ax));

        // the new placement becomes the previous placement of the next run
        for (int l1 = 0; l1 < apps.length; l1++) {
            for (int l2 = 0; l2 < servers.length; l2++) {
                tmtx[l1][l2] = 0.0f;
                pmtx[l1][l2] = mrtx[l1][l2];
                mrtx[l1][l2] = false;
            }
        }

        apps[0].setLoadDependentDemand(700.9463f);
        apps[1].setLoadDependentDemand(788.70886f);
        apps[2].setLoadDependentDemand(4467.3447f);

        for (int l1 = 0; l1 < apps.length; l1++) {
            mn[l1] = (float) apps[l1].getLoadIndependentDemand();
            mf[l1] = apps[l1].getLoadDependentDemand();
        }

        //optimise the placement
        TwoDimensionalKnapsack.placement(rn, mn, rf, mf, f, in, ax, mrtx, tmtx, pmtx, tdk);
        
        System.out.println(PlacerUtils.printResult(mf, null, mrtx, tmtx, in, ax));
        
        for (int l1 = 0; l1 < apps.length; l1++) {
            for (int l2 = 0; l2 < servers.length; l2++) {
                tmtx[l1][l2] = 0.0f;
                pmtx[l1][l2] = mrtx[l1][l2];
                mrtx[l1][l2] = false;
            }
        }

    }

    /**
     * Uses the map-based placement overload, which takes clusterMap and serverMap instead of the
     * per-app and per-server arrays.
     */
    public void main11() {

        int l = 0;

        DynamicClusterNode[] apps;
        HashMap clusterMap;

        ServerNode[] servers;
        HashMap serverMap;

        int N = 2;

        System.out.println("NSERVERS=" + N);
        servers = new ServerNode[N];
        serverMap = new HashMap();
        servers[l] = new ServerNode(l, (float) 5324, 2560);
        System.out.println(servers[l]);
        servers[l].serverName = "df211";
        // Maps are keyed by name. A repeated name would replace the earlier entry, so each name
        // must be unique in its map.
        serverMap.put(servers[l].serverName, servers[l]);
        l++;
        servers[l] = new ServerNode(l, (float) 5324, 2560);
        System.out.println(servers[l]);
        servers[l].serverName = "df212";
        serverMap.put(servers[l].serverName, servers[l]);
        l++;

        int min = 1;
        int max = 2;
        N = 3;
        l = 0;

        System.out.println("NAPPS=" + N);
        apps = new DynamicClusterNode[N];
        clusterMap = new HashMap();
        apps[l] = new DynamicClusterNode(l, 0.000f, 512, min, max);
        apps[l].dynamicClusterName = "FinancialAdvice";
        clusterMap.put(apps[l].dynamicClusterName, apps[l]);
        System.out.println(apps[l]);
        l++;
        apps[l] = new DynamicClusterNode(l, 0.000f, 512, min, max);
        apps[l].dynamicClusterName = "StockTrade";
        clusterMap.put(apps[l].dynamicClusterName, apps[l]);
        System.out.println(apps[l]);
        l++;
        apps[l] = new DynamicClusterNode(l, 0.000f, 512, min, max);
        apps[l].dynamicClusterName = "AccountManagement";
        clusterMap.put(apps[l].dynamicClusterName, apps[l]);
        // Only this cluster is set to manual, so its result can be compared with the two others.
        apps[l].operatingMode = "manual";
        System.out.println(apps[l]);
        l++;

        float[] rn;
        float[] rf;
        float[] mn;
        float[] mf;
        boolean[] f;

        float[][] tmtx;
        boolean[][] pmtx;
        boolean[][] mrtx;

        rn = new float[servers.length];
        rf = new float[servers.length];
        mn = new float[apps.length];
        mf = new float[apps.length];
        f = new boolean[apps.length];
        tmtx = new float[apps.length][servers.length];
        mrtx = new boolean[apps.length][servers.length];
        pmtx = new boolean[apps.length][servers.length];

        for (int l1 = 0; l1 < apps.length; l1++) {
            for (int l2 = 0; l2 < servers.length; l2++) {
                tmtx[l1][l2] = 0.0f;
                mrtx[l1][l2] = false;
                pmtx[l1][l2] = false;
            }
        }

        // An all-false pmtx means no app starts with an instance anywhere.
        pmtx[0][0] = false;
        pmtx[0][1] = false;
        pmtx[1][0] = false;
        pmtx[1][1] = false;
        pmtx[2][0] = false;
        pmtx[2][1] = false;

        TwoDimensionalKnapsack.placement(clusterMap, serverMap, pmtx, mrtx, tmtx, tdk);
        

    }

    /**
     * Single-server case with three apps. Their third arguments add to 3 × 512 = 1536, above the
     * server's 1060. Two of them, 2 × 512 = 1024, fit under it.
     */
    public void main12() {

        int l = 0;

        DynamicClusterNode[] apps;
        HashMap clusterMap;

        ServerNode[] servers;
        HashMap serverMap;

        int N = 1;

        System.out.println("NSERVERS=" + N);
        servers = new ServerNode[N];
        serverMap = new HashMap();
        servers[l] = new ServerNode(l, (float) 5324, 1060);
        System.out.println(servers[l]);
        servers[l].serverName = "df211";
        serverMap.put(servers[l].serverName, servers[l]);
        l++;

        int min = 1;
        int max = 2;
        N = 3;
        l = 0;

        System.out.println("NAPPS=" + N);
        apps = new DynamicClusterNode[N];
        clusterMap = new HashMap();
        apps[l] = new DynamicClusterNode(l, 0.000f, 512, min, max);
        apps[l].dynamicClusterName = "FinancialAdvice";
        clusterMap.put(apps[l].dynamicClusterName, apps[l]);
        System.out.println(apps[l]);
        l++;
        apps[l] = new DynamicClusterNode(l, 0.000f, 512, min, max);
        apps[l].dynamicClusterName = "StockTrade";
        clusterMap.put(apps[l].dynamicClusterName, apps[l]);
        System.out.println(apps[l]);
        l++;
        apps[l] = new DynamicClusterNode(l, 0.000f, 512, min, max);
        apps[l].dynamicClusterName = "AccountManagement";
        clusterMap.put(apps[l].dynamicClusterName, apps[l]);
        System.out.println(apps[l]);
        l++;

        float[] rn;
        float[] rf;
        float[] mn;
        float[] mf;
        boolean[] f;

        float[][] tmtx;
        boolean[][] pmtx;
        boolean[][] mrtx;

        rn = new float[servers.length];
        rf = new float[servers.length];
        mn = new float[apps.length];
        mf = new float[apps.length];
        f = new boolean[apps.length];
        tmtx = new float[apps.length][servers.length];
        mrtx = new boolean[apps.length][servers.length];
        pmtx = new boolean[apps.length][servers.length];

        for (int l1 = 0; l1 < apps.length; l1++) {
            for (int l2 = 0; l2 < servers.length; l2++) {
                tmtx[l1][l2] = 0.0f;
                mrtx[l1][l2] = false;
                pmtx[l1][l2] = false;
            }
        }

        pmtx[0][0] = false;
        pmtx[1][0] = false;
        pmtx[2][0] = false;

        TwoDimensionalKnapsack.placement(clusterMap, serverMap, pmtx, mrtx, tmtx, tdk);
        

    }

    /**
     * Two runs that share mrtx and tmtx without clearing them in between, so the second call sees
     * the first call's output in both.
     */
    public void main13() {

        int l = 0;

        DynamicClusterNode[] apps;
        HashMap clusterMap;

        ServerNode[] servers;
        HashMap serverMap;

        int N = 4;

        System.out.println("NSERVERS=" + N);
        servers = new ServerNode[N];
        serverMap = new HashMap();
        // Server names are not in index order. pmtx columns follow the array index: column 1 is
        // df209.
        servers[l] = new ServerNode(l, (float) 1490, 1255);
        System.out.println(servers[l]);
        servers[l].serverName = "df212";
        serverMap.put(servers[l].serverName, servers[l]);
        l++;
        servers[l] = new ServerNode(l, (float) 1490, 1255);
        System.out.println(servers[l]);
        servers[l].serverName = "df209";
        serverMap.put(servers[l].serverName, servers[l]);
        l++;
        servers[l] = new ServerNode(l, (float) 1490, 1255);
        System.out.println(servers[l]);
        servers[l].serverName = "df211";
        serverMap.put(servers[l].serverName, servers[l]);
        l++;
        servers[l] = new ServerNode(l, (float) 1490, 1255);
        System.out.println(servers[l]);
        servers[l].serverName = "df210";
        serverMap.put(servers[l].serverName, servers[l]);
        l++;

        int min = 1;
        int max = 2;
        N = 4;
        l = 0;

        System.out.println("NAPPS=" + N);
        apps = new DynamicClusterNode[N];
        clusterMap = new HashMap();
        apps[l] = new DynamicClusterNode(l, 0.000f, 512, min, max);
        apps[l].dynamicClusterName = "FinancialAdvice";
        clusterMap.put(apps[l].dynamicClusterName, apps[l]);
        System.out.println(apps[l]);
        l++;
        apps[l] = new DynamicClusterNode(l, 0.000f, 512, min, max);
        apps[l].dynamicClusterName = "StockTrade";
        clusterMap.put(apps[l].dynamicClusterName, apps[l]);
        System.out.println(apps[l]);
        l++;
        apps[l] = new DynamicClusterNode(l, 0.000f, 512, min, max);
        apps[l].dynamicClusterName = "Test";
        clusterMap.put(apps[l].dynamicClusterName, apps[l]);
        // Manual cluster with no starting placement in the first run.
        apps[l].operatingMode = "manual";
        System.out.println(apps[l]);
        l++;
        apps[l] = new DynamicClusterNode(l, 0.000f, 512, min, max);
        apps[l].dynamicClusterName = "AccountManagement";
        clusterMap.put(apps[l].dynamicClusterName, apps[l]);
        System.out.println(apps[l]);
        l++;

        float[] rn;
        float[] rf;
        float[] mn;
        float[] mf;
        boolean[] f;

        float[][] tmtx;
        boolean[][] pmtx;
        boolean[][] mrtx;

        rn = new float[servers.length];
        rf = new float[servers.length];
        mn = new float[apps.length];
        mf = new float[apps.length];
        f = new boolean[apps.length];
        tmtx = new float[apps.length][servers.length];
        mrtx = new boolean[apps.length][servers.length];
        pmtx = new boolean[apps.length][servers.length];

        for (int l1 = 0; l1 < apps.length; l1++) {
            for (int l2 = 0; l2 < servers.length; l2++) {
                tmtx[l1][l2] = 0.0f;
                mrtx[l1][l2] = false;
                pmtx[l1][l2] = false;
            }
        }

        pmtx[0][0] = false;
        pmtx[0][1] = true;
        pmtx[0][2] = false;
        pmtx[0][3] = false;
        pmtx[1][0] = false;
        pmtx[1][1] = true;
        pmtx[1][2] = false;
        pmtx[1][3] = false;
        pmtx[2][0] = false;
        pmtx[2][1] = false;
        pmtx[2][2] = false;
        pmtx[2][3] = false;
        pmtx[3][0] = false;
        pmtx[3][1] = false;
        pmtx[3][2] = false;
        pmtx[3][3] = false;

        TwoDimensionalKnapsack.placement(clusterMap, serverMap, pmtx, mrtx, tmtx, tdk);
        
        // Gives the manual cluster Test a prior instance on server index 1 (df209) for the second
        // run. Rows 0, 1 and 3 keep their earlier values.
        pmtx[2][0] = false;
        pmtx[2][1] = true;
        pmtx[2][2] = false;
        pmtx[2][3] = false;

        TwoDimensionalKnapsack.placement(clusterMap, serverMap, pmtx, mrtx, tmtx, tdk);
        

    }
    
    
    /**
     * Edge case: no servers, a negative max and NaN demands.
     */
    public void main14() {

        int l = 0;

        DynamicClusterNode[] apps;
        HashMap clusterMap;

        ServerNode[] servers;
        HashMap serverMap;

        // A zero-length server array leaves every second dimension below at length 0.
        int N = 0;

        System.out.println("NSERVERS=" + N);
        servers = new ServerNode[N];
        serverMap = new HashMap();

        int min = 1;
        int max = -1;
        N = 3;
        l = 0;

        System.out.println("NAPPS=" + N);
        apps = new DynamicClusterNode[N];
        clusterMap = new HashMap();
        // Float.NaN fails every comparison, including with itself.
        apps[l] = new DynamicClusterNode(l, Float.NaN, 512, min, max);
        apps[l].dynamicClusterName = "TestClusterC";
        clusterMap.put(apps[l].dynamicClusterName, apps[l]);
        System.out.println(apps[l]);
        l++;
        apps[l] = new DynamicClusterNode(l, Float.NaN, 512, min, max);
        apps[l].dynamicClusterName = "TestClusterA";
        clusterMap.put(apps[l].dynamicClusterName, apps[l]);
        System.out.println(apps[l]);
        l++;
        apps[l] = new DynamicClusterNode(l, Float.NaN, 512, min, max);
        apps[l].dynamicClusterName = "TestClusterB";
        clusterMap.put(apps[l].dynamicClusterName, apps[l]);
        System.out.println(apps[l]);
        l++;

        float[] rn;
        float[] rf;
        float[] mn;
        float[] mf;
        boolean[] f;

        float[][] tmtx;
        boolean[][] pmtx;
        boolean[][] mrtx;

        rn = new float[servers.length];
        rf = new float[servers.length];
        mn = new float[apps.length];
        mf = new float[apps.length];
        f = new boolean[apps.length];
        tmtx = new float[apps.length][servers.length];
        mrtx = new boolean[apps.length][servers.length];
        pmtx = new boolean[apps.length][servers.length];

        // The inner loop never runs because servers.length is 0.
        for (int l1 = 0; l1 < apps.length; l1++) {
            for (int l2 = 0; l2 < servers.length; l2++) {
                tmtx[l1][l2] = 0.0f;
                mrtx[l1][l2] = false;
                pmtx[l1][l2] = false;
            }
        }

        TwoDimensionalKnapsack.placement(clusterMap, serverMap, pmtx, mrtx, tmtx, tdk);

        // Printed after placement so the apps' state can be compared with what was printed when
        // they were built.
        for (l = 0; l < apps.length; l++) {
            System.out.println(apps[l]);
        }

    }
    //---------------  reconfiguration sanity tests ----------------- end
}
