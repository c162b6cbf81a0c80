package com.ibm.ws.xd.placement.controller.algorithms;

import com.ibm.ws.xd.placement.controller.algorithms.utils.Assignment;
import com.ibm.ws.xd.placement.controller.algorithms.utils.AssignmentList;
import com.ibm.ws.xd.placement.controller.algorithms.utils.DynamicClusterNode;
import com.ibm.ws.xd.placement.controller.algorithms.utils.ServerNode;

import java.util.HashMap;
import java.util.Vector;

// Scenario runners that build servers and dynamic clusters, run the knapsack placement
// on them, and print the resulting assignments and changes.
public class TwoDimensionalKnapsackTester {
    
    
    
        /**
         * Shared by all scenarios: the five-argument placement is invoked through it, and main15
         * passes it into the static overload.
         */
        TwoDimensionalKnapsack tdk;

        
        public void main15 () {
         
            // create servers
            int NSERVERS =4;
            System.out.println("NSERVERS="+NSERVERS);
            ServerNode[] s = new ServerNode[NSERVERS];
            HashMap servers = new HashMap(); //map server node  object using servername
            // ix is both the array slot and the node's id, so s[k] has id k, the column index of
            // the matrices below.
            int ix=0;
            // The third server value, 1025, holds 2 x 512 = 1024 of the clusters' third value but
            // not 3 x 512 = 1536, in line with nMaxInstances = 2 below.
            s[ix]=new ServerNode(ix,997.0f,1025.0f);
            System.out.println(s[ix]);
            // The name must be set before the put, since it is the map key; the println above runs
            // earlier and so shows the node before it is named.
            s[ix].serverName="df212"; 
            servers.put(s[ix].serverName, s[ix]);  
            ix++; 
            s[ix]=new ServerNode(ix,997.0f,1025.0f);  
            System.out.println(s[ix]);
            s[ix].serverName="df209"; 
            servers.put(s[ix].serverName, s[ix]);          
            ix++; 
            s[ix]=new ServerNode(ix,997.0f,1025.0f);  
            System.out.println(s[ix]);
            s[ix].serverName="df211"; 
            servers.put(s[ix].serverName, s[ix]);  
            ix++; 
            s[ix]=new ServerNode(ix,997.0f,1025.0f);
            System.out.println(s[ix]);
            s[ix].serverName="df210"; 
            servers.put(s[ix].serverName, s[ix]);  
            ix++;  
            
             int nMinInstances=1;
             int nMaxInstances=2;
             // create clusters
            int NAPPS=4;
            // Likewise a[k] has id k, the row index of the matrices below.
            int ix2=0;
            System.out.println("NAPPS="+NAPPS);
            DynamicClusterNode[] a = new DynamicClusterNode[NAPPS];
            HashMap clusterNodes = new HashMap(); //map cluster node object using cluster name
            // Demands in this scenario add to 1100 + 2000 + 700 + 200 = 4000, above the 4 x 997 =
            // 3988 the four servers offer together.
            a[ix2]=new DynamicClusterNode(ix2, 1100.0f, 512.0f, nMinInstances, nMaxInstances);
            a[ix2].dynamicClusterName="FinancialAdvice";
            a[ix2].operatingMode = "manual";
            clusterNodes.put(a[ix2].dynamicClusterName,a[ix2]);
            System.out.println(a[ix2]);
            ix2++;
            // With at most 2 instances on 997-capacity servers, 2000 is above 2 x 997 = 1994, so
            // this demand exceeds what its instances can offer even with no other cluster present.
            a[ix2]=new DynamicClusterNode(ix2, 2000.0f, 512.0f, nMinInstances, nMaxInstances);  
            a[ix2].dynamicClusterName="StockTrade";
            a[ix2].operatingMode = "manual";
            clusterNodes.put(a[ix2].dynamicClusterName,a[ix2]);
             System.out.println(a[ix2]);
            ix2++;
            a[ix2]=new DynamicClusterNode(ix2, 700.0f, 512.0f, nMinInstances, nMaxInstances); 
            a[ix2].dynamicClusterName="AccountManagement";
            a[ix2].operatingMode = "manual";
            clusterNodes.put(a[ix2].dynamicClusterName,a[ix2]);
            System.out.println(a[ix2]);
            ix2++;
            a[ix2]=new DynamicClusterNode(ix2, 200.0f, 512.0f, nMinInstances, nMaxInstances);  //NO manual mode here
            a[ix2].dynamicClusterName="NonManual";
            // NonManual gets no operatingMode, unlike the three "manual" clusters, and has no
            // allowed host in bPlacement and no starting assignment.
            clusterNodes.put(a[ix2].dynamicClusterName,a[ix2]);
            System.out.println(a[ix2]);
            ix2++;
            float[] fServerCapacity= new float[s.length];
            float[] fServerLoad= new float[s.length];
            float[] fClusterDemand= new float[a.length];
            float[] fClusterLoad= new float[a.length];
            boolean[] bClusterDemandMeetable= new boolean[a.length];
            float[][] fLoadDistribution= new float[a.length][s.length];
            boolean[][] nbMaxLoadDistributionLimited= new boolean[a.length][s.length];
            //if true, the cluster can be placed on the server
            boolean[][] bPlacement= new boolean[a.length][s.length];
            for (int y=0; y<a.length; y++)
                for (int z=0; z<s.length; z++) {
                    fLoadDistribution[y][z]=0;
                    nbMaxLoadDistributionLimited[y][z]=false;
                    bPlacement[y][z]=false;
                }
          
              // Allowed hosts match the starting assignment used in main15_2: two servers each for
              // the three manual clusters, and none for NonManual, whose row stays all false.
              bPlacement[0][0]=true;
              bPlacement[0][1]=false;
              bPlacement[0][2]=true;
              bPlacement[0][3]=false; 
              bPlacement[1][0]=false;
              bPlacement[1][1]=false;
              bPlacement[1][2]=true;
              bPlacement[1][3]=true;
              bPlacement[2][0]=false;
              bPlacement[2][1]=true;
              bPlacement[2][2]=false;  
              bPlacement[2][3]=true;
              bPlacement[3][0]=false;
              bPlacement[3][1]=false;
              bPlacement[3][2]=false;  
              bPlacement[3][3]=false;
              // The same arrays go into the second call below, so anything this call writes into
              // them carries over to it.
              TwoDimensionalKnapsack.placement( clusterNodes, servers, bPlacement, nbMaxLoadDistributionLimited,  fLoadDistribution, tdk);

              // Only these two demands change between the runs; the maps, matrices and servers are
              // reused as they are.
              a[1].setLoadDependentDemand(650.0F);
              a[2].setLoadDependentDemand(2100.0F);
             
              TwoDimensionalKnapsack.placement( clusterNodes, servers, bPlacement, nbMaxLoadDistributionLimited,  fLoadDistribution, tdk);
    
       }
               
        
        public void main15_2 () {
         
            // create servers
            int NSERVERS =4;
            System.out.println("NSERVERS="+NSERVERS);
            ServerNode[] s = new ServerNode[NSERVERS];
            HashMap servers = new HashMap(); //map server node  object using servername
            int ix=0;
            s[ix]=new ServerNode(ix,997.0f,1025.0f);
            System.out.println(s[ix]);
            s[ix].serverName="df212"; 
            servers.put(s[ix].serverName, s[ix]);  
            ix++; 
            s[ix]=new ServerNode(ix,997.0f,1025.0f);  
            System.out.println(s[ix]);
            s[ix].serverName="df209"; 
            servers.put(s[ix].serverName, s[ix]);          
            ix++; 
            s[ix]=new ServerNode(ix,997.0f,1025.0f);  
            System.out.println(s[ix]);
            s[ix].serverName="df211"; 
            servers.put(s[ix].serverName, s[ix]);  
            ix++; 
            s[ix]=new ServerNode(ix,997.0f,1025.0f);
            System.out.println(s[ix]);
            s[ix].serverName="df210"; 
            servers.put(s[ix].serverName, s[ix]);  
            ix++;  
            
             int nMinInstances=1;
             int nMaxInstances=2;
             // create clusters
            int NAPPS=4;
            int ix2=0;
            System.out.println("NAPPS="+NAPPS);
            DynamicClusterNode[] a = new DynamicClusterNode[NAPPS];
            HashMap clusterNodes = new HashMap(); //map cluster node object using cluster name
            a[ix2]=new DynamicClusterNode(ix2, 1100.0f, 512.0f, nMinInstances, nMaxInstances);
            a[ix2].dynamicClusterName="FinancialAdvice";
            a[ix2].operatingMode = "manual";
            clusterNodes.put(a[ix2].dynamicClusterName,a[ix2]);
            System.out.println(a[ix2]);
            ix2++;
            a[ix2]=new DynamicClusterNode(ix2, 2000.0f, 512.0f, nMinInstances, nMaxInstances);  
            a[ix2].dynamicClusterName="StockTrade";
            a[ix2].operatingMode = "manual";
            clusterNodes.put(a[ix2].dynamicClusterName,a[ix2]);
             System.out.println(a[ix2]);
            ix2++;
            a[ix2]=new DynamicClusterNode(ix2, 700.0f, 512.0f, nMinInstances, nMaxInstances); 
            a[ix2].dynamicClusterName="AccountManagement";
            a[ix2].operatingMode = "manual";
            clusterNodes.put(a[ix2].dynamicClusterName,a[ix2]);
            System.out.println(a[ix2]);
            ix2++;
            a[ix2]=new DynamicClusterNode(ix2, 200.0f, 512.0f, nMinInstances, nMaxInstances);  //NO manual mode here
            a[ix2].dynamicClusterName="NonManual";
            clusterNodes.put(a[ix2].dynamicClusterName,a[ix2]);
            System.out.println(a[ix2]);
            ix2++;
            float[] fServerCapacity= new float[s.length];
            float[] fServerLoad= new float[s.length];
            float[] fClusterDemand= new float[a.length];
            float[] fClusterLoad= new float[a.length];
            AssignmentList original= new AssignmentList(a.length, s.length);
              
              // Each cluster starts on two servers, its nMaxInstances; s[2] and s[3] each hold two
              // clusters, s[0] and s[1] one each.
              original.add(new Assignment(a[0], s[0])); 
              original.add(new Assignment(a[0], s[2])); 
              original.add(new Assignment(a[1], s[2])); 
              original.add(new Assignment(a[1], s[3])); 
              original.add(new Assignment(a[2], s[1])); 
              original.add(new Assignment(a[2], s[3]));
              
              AssignmentList changedInitial= new AssignmentList(a.length, s.length);
              Vector vStopsAndStarts= new Vector();
              tdk.placement("TEST", clusterNodes, servers, original, changedInitial);
              TwoDimensionalKnapsack.compare(original, changedInitial, vStopsAndStarts);
              System.out.println(changedInitial);
              System.out.println("STOPSANDSTARTS="+vStopsAndStarts);
              
              // The first run's result becomes the next run's starting point, so the second
              // compare reports only the starts and stops caused by the two demand changes below,
              // not those of the first rebalance.
              AssignmentList before = changedInitial;
              AssignmentList after = new  AssignmentList(a.length,s.length);
              a[1].setLoadDependentDemand(650.0F);
              a[2].setLoadDependentDemand(2100.0F);
              tdk.placement("TEST", clusterNodes, servers, before, after);
              Vector vStopsAndStarts2= new Vector();
              TwoDimensionalKnapsack.compare(before, after, vStopsAndStarts2);
              System.out.println("STOPSANDSTARTS="+vStopsAndStarts2);
        
    
       }
 
        public void main16_2 () {
            
            // create servers
           int NSERVERS =5;
           System.out.println("NSERVERS="+NSERVERS);
           ServerNode[] s = new ServerNode[NSERVERS];
           HashMap servers = new HashMap(); //map server node  object using servername
           int ix=0;
           // 1536 is exactly 3 x 512, in line with nMaxInstances = 3 in this scenario.
           s[ix]=new ServerNode(ix,997.0f,1536.0f);
           System.out.println(s[ix]);
           s[ix].serverName="df212"; 
           servers.put(s[ix].serverName, s[ix]);  
           ix++; 
           s[ix]=new ServerNode(ix,997.0f,1536.0f);  
           System.out.println(s[ix]);
           s[ix].serverName="df209"; 
           servers.put(s[ix].serverName, s[ix]);          
           ix++; 
           s[ix]=new ServerNode(ix,997.0f,1536.0f);  
           System.out.println(s[ix]);
           s[ix].serverName="df211"; 
           servers.put(s[ix].serverName, s[ix]);  
           ix++; 
           s[ix]=new ServerNode(ix,997.0f,1536.0f);
           System.out.println(s[ix]);
           s[ix].serverName="df210"; 
           servers.put(s[ix].serverName, s[ix]);  
           ix++;  
           // df213 is in no starting assignment, so it begins as the one empty server.
           s[ix]=new ServerNode(ix,997.0f,1536.0f);
           System.out.println(s[ix]);
           s[ix].serverName="df213"; 
           servers.put(s[ix].serverName, s[ix]);  
           ix++;  
           
            int nMinInstances=1;
            int nMaxInstances=3;
            // create clusters
           int NAPPS=3;
           int ix2=0;
           System.out.println("NAPPS="+NAPPS);
           DynamicClusterNode[] a = new DynamicClusterNode[NAPPS];
           HashMap clusterNodes = new HashMap(); //map cluster node object using cluster name
           a[ix2]=new DynamicClusterNode(ix2, 700.0f, 512.0f, nMinInstances, nMaxInstances);
           a[ix2].dynamicClusterName="FinancialAdvice";
           a[ix2].operatingMode = "automatic";
           clusterNodes.put(a[ix2].dynamicClusterName,a[ix2]);
           System.out.println(a[ix2]);
           ix2++;
           a[ix2]=new DynamicClusterNode(ix2, 500.0f, 512.0f, nMinInstances, nMaxInstances);  
           a[ix2].dynamicClusterName="StockTrade";
           a[ix2].operatingMode = "automatic";
           clusterNodes.put(a[ix2].dynamicClusterName,a[ix2]);
            System.out.println(a[ix2]);
           ix2++;
           // With at most 3 instances on 997-capacity servers, 2783 needs all three: 3 x 997 =
           // 2991, while two give only 1994.
           a[ix2]=new DynamicClusterNode(ix2, 2783.0f, 512.0f, nMinInstances, nMaxInstances); 
           a[ix2].dynamicClusterName="AccountManagement";
           a[ix2].operatingMode = "automatic";
           clusterNodes.put(a[ix2].dynamicClusterName,a[ix2]);
           System.out.println(a[ix2]);
           ix2++;
           float[] fServerCapacity= new float[s.length];
           float[] fServerLoad= new float[s.length];
           float[] fClusterDemand= new float[a.length];
           float[] fClusterLoad= new float[a.length];
           AssignmentList original= new AssignmentList(a.length, s.length);
           original.add(new Assignment(a[0], s[0])); 
           original.add(new Assignment(a[0], s[2])); 
           original.add(new Assignment(a[1], s[2])); 
           original.add(new Assignment(a[1], s[3])); 
           original.add(new Assignment(a[2], s[1])); 
           original.add(new Assignment(a[2], s[3]));
             
             AssignmentList changedInitial= new AssignmentList(a.length, s.length);
             Vector vStopsAndStarts= new Vector();
             tdk.placement("TEST", clusterNodes, servers, original, changedInitial);
             TwoDimensionalKnapsack.compare(original, changedInitial, vStopsAndStarts);
             System.out.println(changedInitial);
             System.out.println("STOPSANDSTARTS="+vStopsAndStarts);
             Vector vLocations= new Vector();
             String strServer;
            
             // Cluster and server are passed by name, so these must match the keys put into
             // clusterNodes and servers.
             strServer=TwoDimensionalKnapsack.findBestLocation(a[2].dynamicClusterName, s[3].serverName,  clusterNodes, servers, changedInitial);
             System.out.println("strServer="+strServer);
        }
        
        //find best location to place cluster
        public void main17_2 () {
            
            // create servers
           int NSERVERS =4;
           System.out.println("NSERVERS="+NSERVERS);
           ServerNode[] s = new ServerNode[NSERVERS];
           HashMap servers = new HashMap(); //map server node  object using servername
           int ix=0;
           s[ix]=new ServerNode(ix,997.0f,1025.0f);
           // The server order differs from main15: s[0] is df210, not df212, so an index does not
           // name the same server across scenarios.
           s[ix].serverName="df210"; 
           System.out.println(s[ix]);
           servers.put(s[ix].serverName, s[ix]);  
           ix++; 
           // df211 has 500 against 997 for the others, and the starting assignment puts
           // AccountManagement on it.
           s[ix]=new ServerNode(ix,500.0f,1025.0f);  
           s[ix].serverName="df211"; 
           System.out.println(s[ix]);
           servers.put(s[ix].serverName, s[ix]);          
           ix++; 
           s[ix]=new ServerNode(ix,997.0f,1025.0f);
           s[ix].serverName="df212";  
           System.out.println(s[ix]);
           servers.put(s[ix].serverName, s[ix]);  
           ix++; 
           s[ix]=new ServerNode(ix,997.0f,1025.0f);
           s[ix].serverName="df213";  
           System.out.println(s[ix]);
           servers.put(s[ix].serverName, s[ix]);  
           ix++;  
           
            int nMinInstances=1;
            int nMaxInstances=2;
            // create clusters
           int NAPPS=3;
           int ix2=0;
           System.out.println("NAPPS="+NAPPS);
           DynamicClusterNode[] a = new DynamicClusterNode[NAPPS];
           HashMap clusterNodes = new HashMap(); //map cluster node object using cluster name
           // 997 equals the capacity of df210, df212 and df213 exactly.
           a[ix2]=new DynamicClusterNode(ix2, 997.0f, 512.0f, nMinInstances, nMaxInstances);
           a[ix2].dynamicClusterName="FinancialAdvice";
           a[ix2].operatingMode = "automatic";
           clusterNodes.put(a[ix2].dynamicClusterName,a[ix2]);
           System.out.println(a[ix2]);
           ix2++;
           a[ix2]=new DynamicClusterNode(ix2, 500.0f, 512.0f, nMinInstances, nMaxInstances);  
           a[ix2].dynamicClusterName="StockTrade";
           a[ix2].operatingMode = "automatic";
           clusterNodes.put(a[ix2].dynamicClusterName,a[ix2]);
            System.out.println(a[ix2]);
           ix2++;
           // With at most 2 instances, 1783 needs two full servers: 997 + 997 = 1994 covers it,
           // while keeping the original instance on df211 caps the pair at 500 + 997 = 1497.
           a[ix2]=new DynamicClusterNode(ix2, 1783.0f, 512.0f, nMinInstances, nMaxInstances); 
           a[ix2].dynamicClusterName="AccountManagement";
           a[ix2].operatingMode = "automatic";
           clusterNodes.put(a[ix2].dynamicClusterName,a[ix2]);
           System.out.println(a[ix2]);
           ix2++;
           float[] fServerCapacity= new float[s.length];
           float[] fServerLoad= new float[s.length];
           float[] fClusterDemand= new float[a.length];
           float[] fClusterLoad= new float[a.length];
           AssignmentList original= new AssignmentList(a.length, s.length);
           original.add(new Assignment(a[0], s[0])); 
           original.add(new Assignment(a[0], s[2])); 
           original.add(new Assignment(a[1], s[2])); 
           original.add(new Assignment(a[1], s[3]));
           original.add(new Assignment(a[2], s[1])); 
           original.add(new Assignment(a[2], s[3]));
             
             AssignmentList changedInitial= new AssignmentList(a.length, s.length);
             Vector vStopsAndStarts= new Vector();
             tdk.placement("TEST", clusterNodes, servers, original, changedInitial);
             TwoDimensionalKnapsack.compare(original, changedInitial, vStopsAndStarts);
             System.out.println(changedInitial);
             System.out.println("STOPSANDSTARTS="+vStopsAndStarts);
             String strServer;

             strServer=TwoDimensionalKnapsack.findBestLocation(a[2].dynamicClusterName, s[3].serverName,  clusterNodes, servers, changedInitial);
             // The asterisks make an empty result print as "**" and a null one as "*null*", so
             // neither looks like a blank line.
             System.out.println("*"+strServer+"*");
        }
        
        //find best location to place cluster
        public void main18_2 () {
            
            // create servers
           int NSERVERS =4;
           System.out.println("NSERVERS="+NSERVERS);
           ServerNode[] s = new ServerNode[NSERVERS];
           HashMap servers = new HashMap(); //map server node  object using servername
           int ix=0;
           s[ix]=new ServerNode(ix,997.0f,1025.0f);
           System.out.println(s[ix]);
           s[ix].serverName="df210"; 
           servers.put(s[ix].serverName, s[ix]);  
           ix++; 
           s[ix]=new ServerNode(ix,500.0f,1025.0f);  
           System.out.println(s[ix]);
           s[ix].serverName="df211"; 
           servers.put(s[ix].serverName, s[ix]);          
           ix++; 
           s[ix]=new ServerNode(ix,997.0f,1025.0f);  
           System.out.println(s[ix]);
           s[ix].serverName="df212"; 
           servers.put(s[ix].serverName, s[ix]);  
           ix++; 
           s[ix]=new ServerNode(ix,997.0f,1025.0f);
           System.out.println(s[ix]);
           s[ix].serverName="df213"; 
           servers.put(s[ix].serverName, s[ix]);  
           ix++;  
           
            int nMinInstances=1;
            int nMaxInstances=2;
            // create clusters
           int NAPPS=3;
           int ix2=0;
           System.out.println("NAPPS="+NAPPS);
           DynamicClusterNode[] a = new DynamicClusterNode[NAPPS];
           HashMap clusterNodes = new HashMap(); //map cluster node object using cluster name
           a[ix2]=new DynamicClusterNode(ix2, 700.0f, 512.0f, nMinInstances, nMaxInstances);
           a[ix2].dynamicClusterName="FinancialAdvice";
           a[ix2].operatingMode = "automatic";
           clusterNodes.put(a[ix2].dynamicClusterName,a[ix2]);
           System.out.println(a[ix2]);
           ix2++;
           a[ix2]=new DynamicClusterNode(ix2, 500.0f, 512.0f, nMinInstances, nMaxInstances);  
           a[ix2].dynamicClusterName="StockTrade";
           a[ix2].operatingMode = "automatic";
           clusterNodes.put(a[ix2].dynamicClusterName,a[ix2]);
            System.out.println(a[ix2]);
           ix2++;
           // Same layout as main17_2, but with AccountManagement at 400, under df211's 500; total
           // demand 700 + 500 + 400 = 1600 against 997 + 500 + 997 + 997 = 3491.
           a[ix2]=new DynamicClusterNode(ix2, 400.0f, 512.0f, nMinInstances, nMaxInstances); 
           a[ix2].dynamicClusterName="AccountManagement";
           a[ix2].operatingMode = "automatic";
           clusterNodes.put(a[ix2].dynamicClusterName,a[ix2]);
           System.out.println(a[ix2]);
           ix2++;
           float[] fServerCapacity= new float[s.length];
           float[] fServerLoad= new float[s.length];
           float[] fClusterDemand= new float[a.length];
           float[] fClusterLoad= new float[a.length];
           AssignmentList original= new AssignmentList(a.length, s.length);
           original.add(new Assignment(a[0], s[0])); 
           original.add(new Assignment(a[0], s[2])); 
           original.add(new Assignment(a[1], s[2])); 
           original.add(new Assignment(a[1], s[3])); 
           original.add(new Assignment(a[2], s[1])); 
           original.add(new Assignment(a[2], s[3]));
             
             AssignmentList changedInitial= new AssignmentList(a.length, s.length);
             Vector vStopsAndStarts= new Vector();
             tdk.placement("TEST", clusterNodes, servers, original, changedInitial);
             TwoDimensionalKnapsack.compare(original, changedInitial, vStopsAndStarts);
             System.out.println(changedInitial);
             System.out.println("STOPSANDSTARTS="+vStopsAndStarts);
             String strServer;

             strServer=TwoDimensionalKnapsack.findBestLocation(a[2].dynamicClusterName, s[3].serverName,  clusterNodes, servers, changedInitial);
             System.out.println("*"+strServer+"*");
        }
        
       
       
    
}
