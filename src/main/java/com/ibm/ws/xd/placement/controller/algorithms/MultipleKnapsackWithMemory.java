package com.ibm.ws.xd.placement.controller.algorithms;

import java.util.LinkedList;
import java.util.ListIterator;

import com.ibm.ws.xd.placement.controller.algorithms.MultipleKnapsack.RequestData;

/**
 * Greedy multiple-knapsack solver over nodes with a compartment count (load-independent capacity)
 * and a load capacity (load-dependent capacity). Here requestData[r] == null means request r is
 * fully assigned. pendingRequests holds the rest, and every insertion in this class keeps it in
 * ascending demand order.
 */
public class MultipleKnapsackWithMemory
  {
    /**
     * One bin. nodeID indexes the matrix columns, and loadIndependentCapacity is truncated to an
     * int compartment count wherever it is used.
     */
    protected static class NodeData {
      int   nodeID;
      float loadIndependentCapacity;
      float loadDependentCapacity;

      public NodeData(int nodeID, float loadIndependentCapacity, float loadDependentCapacity) {
        this.nodeID = nodeID;
        this.loadIndependentCapacity = loadIndependentCapacity;
        this.loadDependentCapacity = loadDependentCapacity;
      }
    }

    /*
     * Solve a multiple knapsack problem (MKP)
     * 
     * INPUT: loadIndependentCapacity: an array containing the load independent
     * capacity for each node loadDependentCapacity: an array containing the
     * load dependent capacity for each node loadDependentDemand: an array
     * containing the load demand for each instance candidatePlacement: a matrix
     * that determines if an instance can be placed on a node -
     * candidatePlacement[i][j]=true <=> can place instance "i" on node "j"
     * instancePlacement: a matrix that determines the instances set for each
     * node - instancePlacement[i][j]=true <=> instance "i" is set on node "j"
     * loadPlacement: a matrix that determines the load set from each instance on
     * each node - loadPlacement[i][j]=L <=> instance "i" sets L as load on node
     * "j"
     * 
     * The current instance placement and load distribution are assumed empty!
     * The algorithm is bicriteria: a lot number of requests are placed, and the
     * placed load is lower bounded with a mathematical value
     */
    public static void solve(float loadIndependentCapacity[], float loadDependentCapacity[], float loadDependentDemand[], boolean instancePlacement[][], float loadPlacement[][], boolean candidatePlacement[][]) {
      // check the dimensions
      if (loadDependentDemand.length != instancePlacement.length)
        throw new IllegalArgumentException("loadDependentDemand.length != instancePlacement.length");
      if (loadDependentDemand.length != loadPlacement.length)
        throw new IllegalArgumentException("loadDependentDemand.length != loadPlacement.length");
      // With no requests, return before any node dimension is read, since instancePlacement[0]
      // would throw; the output matrices are then left untouched.
      if (instancePlacement.length == 0)
        return;
      if (loadDependentCapacity.length != instancePlacement[0].length)
        throw new IllegalArgumentException("loadDependentCapacity.length != instancePlacement[0].length");
      if (loadDependentCapacity.length != loadIndependentCapacity.length)
        throw new IllegalArgumentException("loadDependentCapacity.length != loadIndependentCapacity.length");
      if (loadDependentCapacity.length != loadPlacement[0].length)
        throw new IllegalArgumentException("loadDependentCapacity.length != loadPlacement[0].length");

      // initialize the instancePlacement matrix to false
      for (int i = 0; i < instancePlacement.length; i++)
        for (int j = 0; j < instancePlacement[i].length; j++)
          instancePlacement[i][j] = false;

      // initialize the loadPlacement matrix to zero
      for (int i = 0; i < loadPlacement.length; i++)
        for (int j = 0; j < loadPlacement[i].length; j++)
          loadPlacement[i][j] = 0;

      // sort requests ascending and create a sorted list
      int[] sortedRequestIDs = HeapSort.sortNonDecreasing(loadDependentDemand);
      // Indexed by request ID, not by sorted position, so requestData[r] matches row r of the
      // matrices.
      RequestData[] requestData = new RequestData[sortedRequestIDs.length];
      // Filled in sorted order, so the list starts ascending by demand.
      LinkedList pendingRequests = new LinkedList();
      for (int i = 0; i < sortedRequestIDs.length; i++) {
        RequestData data = new RequestData(sortedRequestIDs[i], loadDependentDemand[sortedRequestIDs[i]]);
        requestData[sortedRequestIDs[i]] = data;
        pendingRequests.addLast(data);
      }

      // create a sorted list of bins
      LinkedList nodes = createSortedNodeList(loadIndependentCapacity, loadDependentCapacity);

      NodeData node;
      // Each pass settles and removes exactly one node. The order of choice is: a node whose
      // candidate instances already fill it, then a node for fillUnfilledNode, otherwise the node
      // with the fewest compartments via MultipleKnapsack.fillNode.
      while (!nodes.isEmpty()) {
        node = getBestFilledNode(nodes, pendingRequests, requestData, candidatePlacement);
        if (node != null)
          fillNodeWithoutChange(node, requestData, pendingRequests, instancePlacement, loadPlacement, candidatePlacement);
        else {
          node = getBestUnfilledNode(nodes, pendingRequests, requestData, candidatePlacement);
          // The spare budget is total compartments minus (unassigned requests + remaining nodes -
          // 1), floored at 0. For example, 10 compartments, 5 requests and 3 nodes give 10 - 7 =
          // 3.
          if (node != null)
            fillUnfilledNode(node, requestData, pendingRequests, instancePlacement, loadPlacement, candidatePlacement,
                             computeLoadTolerance(nodes, requestData),
                             Math.max(getCompartmentNumber(nodes) - (getRequestNumber(requestData) + nodes.size() - 1), 0));
          else {
            // The list is sorted ascending by compartment count, so this is the node with the
            // fewest compartments.
            node = (NodeData)nodes.getFirst();
            MultipleKnapsack.fillNode(node.nodeID, node.loadDependentCapacity, (int)node.loadIndependentCapacity, pendingRequests, instancePlacement, loadPlacement);
            // Null out the requests fillNode fully served, so later passes count them as assigned.
            for (int i = 0; i < requestData.length; i++)
              if (requestData[i] != null && !pendingRequests.contains(requestData[i]))
                requestData[i] = null;
          }
        }
        nodes.remove(node);
      }
    }

    /*
     * Fill the bin without changing the current IDP placement
     * 
     * NODE: change variables pendingRequests, instancePlacement, loadPlacement
     */
    private static void fillNodeWithoutChange(NodeData node,
                                              RequestData[] requestData,
                                              LinkedList pendingRequests,
                                              boolean[][] instancePlacement,
                                              float[][] loadPlacement,
                                              boolean[][] candidatePlacement) {
      // The node keeps exactly its candidate instances; only the loads are decided by
      // fillLoadPlacement.
      for (int i = 0; i < instancePlacement.length; i++)
        instancePlacement[i][node.nodeID] = candidatePlacement[i][node.nodeID];
      fillLoadPlacement(node, requestData, pendingRequests, instancePlacement, loadPlacement);
    }

    /*
     * Fill the bin changing the current IDP placement
     * 
     * NODE: change variables pendingRequests, instancePlacement, loadPlacement
     */
    private static void fillUnfilledNode(NodeData node,
                                         RequestData[] requestData,
                                         LinkedList pendingRequests,
                                         boolean[][] instancePlacement,
                                         float[][] loadPlacement,
                                         boolean[][] candidatePlacement,
                                         float loadTolerance,
                                         int spareCompartments) {

      // memorize the request data in case we have to undo some changes
      RequestData[] savedRequestData = new RequestData[requestData.length];
      // These are deep copies because splitting lowers requestDemand in place. The copies hold the
      // demands to restore on undo.
      for (int r = 0; r < requestData.length; r++)
        savedRequestData[r] = requestData[r] != null ? new RequestData(requestData[r].requestID, requestData[r].requestDemand) : null;

      // set as much instances as it is possible
      for (int r = 0; r < candidatePlacement.length; r++)
        if (candidatePlacement[r][node.nodeID]) {
          // Instances of requests that are already fully assigned are placed too, with no load;
          // fillUnfilledCompartments drops them again.
          instancePlacement[r][node.nodeID] = true;
          if (requestData[r] != null)
            loadPlacement[r][node.nodeID] = requestData[r].requestDemand;
        }

      // update pendingRequests
      int k = 0;
      // After remove(k) the next entry shifts into k, so k only advances when nothing is removed.
      while (k < pendingRequests.size())
        if (instancePlacement[((RequestData)pendingRequests.get(k)).requestID][node.nodeID])
          pendingRequests.remove(k);
        else
          k++;

      // The result tells whether the node reached the load tolerance, and it also gates the
      // trimming loop below.
      boolean fillUnfilledCompartments = fillUnfilledCompartments(node, requestData, pendingRequests, instancePlacement, loadPlacement, loadTolerance, spareCompartments);

      // Counted after the moving window has added requests, so this is what is still empty.
      int freeCompartments = (int)node.loadIndependentCapacity;
      for (int r = 0; r < instancePlacement.length; r++)
        if (instancePlacement[r][node.nodeID] && requestData[r] != null)
          freeCompartments--;
      // More empty compartments than the spare budget allows: restore every demand, clear this
      // node's column and fall back to MultipleKnapsack.fillNode.
      if (freeCompartments > spareCompartments) {
        // cannot place into the IDP - undo changes and fill the node in a
        // better way
        for (int r = 0; r < instancePlacement.length; r++)
          if (instancePlacement[r][node.nodeID]) {
            if (requestData[r] != null) {
              requestData[r].requestDemand = savedRequestData[r].requestDemand;
              if (!pendingRequests.contains(requestData[r]))
                addOrdered(pendingRequests, requestData[r]);
            }
            instancePlacement[r][node.nodeID] = false;
            loadPlacement[r][node.nodeID] = 0.0f;
          }
        MultipleKnapsack.fillNode(node.nodeID, node.loadDependentCapacity, (int)node.loadIndependentCapacity, pendingRequests, instancePlacement, loadPlacement);
        for (int r = 0; r < requestData.length; r++)
          if (requestData[r] != null && !pendingRequests.contains(requestData[r]))
            requestData[r] = null;
      } else {
        // place as most instances as we can but try to guarantee that enough
        // compartments are free

        // remove some of the instances that are already placed and load is not
        // good enough
        float currentLoad = getCurrentLoad(node.nodeID, loadPlacement);
        int compartment = 0;
        float removedLoad = 0.0f;
        int freedCompartments = 0;
        // The loop stops once the tolerance is met, when no removable instance is left, or when
        // the window start passes the end of the pending list.
        while (!fillUnfilledCompartments && compartment < pendingRequests.size() && !(currentLoad >= loadTolerance * node.loadDependentCapacity)) {
          // choose the smallest instance to remove and remove it
          int smallestRequest = findSmallestRequest(node, savedRequestData, instancePlacement);
          if (smallestRequest == -1)
            break;
          // removedLoad holds the load that stays on the node after this removal; the window then
          // works with the capacity minus that.
          removedLoad = currentLoad - loadPlacement[smallestRequest][node.nodeID];
          if (requestData[smallestRequest] != null) {
            requestData[smallestRequest].requestDemand = savedRequestData[smallestRequest].requestDemand;
            if (!pendingRequests.contains(requestData[smallestRequest]))
              // add the smallest request in the pendingRequests list
              addOrdered(pendingRequests, requestData[smallestRequest]);
            // The window restarts at the removed request's position, so only requests from there
            // onward (not smaller, as the list is ascending) are tried.
            compartment = pendingRequests.indexOf(requestData[smallestRequest]);
          }
          instancePlacement[smallestRequest][node.nodeID] = false;
          loadPlacement[smallestRequest][node.nodeID] = 0.0f;
          // Recounted over all placed instances, including those whose request is already
          // assigned.
          freedCompartments = (int)node.loadIndependentCapacity;
          for (int r = 0; r < candidatePlacement.length; r++)
            if (instancePlacement[r][node.nodeID])
              freedCompartments--;
          fillUnfilledCompartments = movingWindow(pendingRequests, node.nodeID, node.loadDependentCapacity - removedLoad, freedCompartments, instancePlacement, loadPlacement,
                                                  ((loadTolerance * node.loadDependentCapacity - removedLoad) / (node.loadDependentCapacity - removedLoad)), compartment);
          currentLoad = getCurrentLoad(node.nodeID, loadPlacement);
        }

        // erase all placement and load placement, undo all changes
        for (int r = 0; r < instancePlacement.length; r++) {
          loadPlacement[r][node.nodeID] = 0.0f;
          if (requestData[r] != null) {
            requestData[r].requestDemand = savedRequestData[r].requestDemand;
            if (!pendingRequests.contains(requestData[r]))
              addOrdered(pendingRequests, requestData[r]);
          }
        }

        fillLoadPlacement(node, requestData, pendingRequests, instancePlacement, loadPlacement);

      }

    }

    /*
     * Perform a fill with a simple modification of the load assignment, so that
     * the unfilled bin is filled, if possible.
     * 
     * NODE: change variables pendingRequests, loadPlacement
     */
    private static boolean fillUnfilledCompartments(NodeData node,
                                                    RequestData[] requestData,
                                                    LinkedList pendingRequests,
                                                    boolean[][] instancePlacement,
                                                    float[][] loadPlacement,
                                                    float loadTolerance,
                                                    int spareCompartments) {
      int freeCompartments = (int)node.loadIndependentCapacity;
      for (int r = 0; r < instancePlacement.length; r++)
        if (instancePlacement[r][node.nodeID] && requestData[r] != null)
          freeCompartments--;

      // Dropping instances of assigned requests does not change freeCompartments, which already
      // counted only unassigned ones.
      for (int r = 0; r < instancePlacement.length; r++)
        if (instancePlacement[r][node.nodeID] && requestData[r] == null) {
          instancePlacement[r][node.nodeID] = false;
          loadPlacement[r][node.nodeID] = 0.0f;
        }
      float currentLoad = getCurrentLoad(node.nodeID, loadPlacement);

      // The node is already full by compartments, so only the load check remains.
      if (freeCompartments <= 0)
        return currentLoad >= loadTolerance * node.loadDependentCapacity;

      return movingWindow(pendingRequests, node.nodeID, node.loadDependentCapacity - currentLoad, freeCompartments, instancePlacement, loadPlacement,
                          ((loadTolerance * node.loadDependentCapacity - currentLoad) / (node.loadDependentCapacity - currentLoad)), 0);
    }

    /*
     * Use a moving window to fill the bin.
     */
    protected static boolean movingWindow(LinkedList pendingRequests,
                                          int nodeID,
                                          float remainingLoad,
                                          int freeCompartments,
                                          boolean[][] instancePlacement,
                                          float[][] loadPlacement, float ratio, int compartment) {

      // Slides a window of freeCompartments consecutive pending requests forward until its sum
      // reaches remainingLoad. Each step adds the entry at compartment + subsetSize and drops the
      // one at compartment. For example, with demands 1,2,4,7, a window of 2 and remainingLoad 9,
      // sums of 3, 6 and 11 stop the window at 4 and 7. It returns false if no window reaches
      // remainingLoad, but still places requests.
      int subsetSize = freeCompartments;
      boolean res = true;
      RequestData request = null;

      // move the window to the compartment number
      // two cases - the compartment number is less than the subset size or
      // higher
      float sumSmallest = MultipleKnapsack.sumSmallest(pendingRequests, subsetSize);
      while (sumSmallest < remainingLoad && pendingRequests.size() > compartment + subsetSize) {
        request = (RequestData)pendingRequests.get(compartment);
        sumSmallest += ((RequestData)pendingRequests.get(compartment + subsetSize)).requestDemand - request.requestDemand;
        compartment++;
      }

      if (sumSmallest < remainingLoad)
        res = false;

      while (freeCompartments > 0 && pendingRequests.size() > compartment) {
        // remove(compartment) shifts the next request into the same index, so consecutive requests
        // are taken.
        request = (RequestData)pendingRequests.remove(compartment);
        instancePlacement[request.requestID][nodeID] = true;
        // Each request gets its full demand or whatever load is left. Once remainingLoad is 0, the
        // next request is placed with zero load and ends the loop.
        loadPlacement[request.requestID][nodeID] = Math.min(request.requestDemand, remainingLoad);
        remainingLoad -= loadPlacement[request.requestID][nodeID];
        if (loadPlacement[request.requestID][nodeID] < request.requestDemand) {
          // Did not assign all the available load!
          request.requestDemand -= loadPlacement[request.requestID][nodeID];
          boolean inserted = false;
          // The lowered demand is no larger than before, so it belongs at or before compartment.
          // Searching only that prefix keeps an ascending list ascending.
          for (int k = 0; k < compartment; k++) {
            if (((RequestData)pendingRequests.get(k)).requestDemand >= request.requestDemand) {
              pendingRequests.add(k, request);
              inserted = true;
              break;
            }
          }
          if (!inserted)
            pendingRequests.add(compartment, request);
          // At most one request is split per call.
          break;
        }
        freeCompartments--;
      }
      return res;
    }

    /*
     * Find the smallest request using one of the following methods: Find the
     * first unassigned request on a node Find the smallest assigned request
     * 
     * NOTE: return -1 if there is no smallest request
     */
    protected static int findSmallestRequest(NodeData node, RequestData[] requestData, boolean[][] instancePlacement) {
      // Starting at the node capacity means an instance whose demand is at least the capacity is
      // never chosen; -1 is returned when nothing qualifies.
      int smallest = -1;
      float smallestDemand = node.loadDependentCapacity;

      for (int r = 0; r < instancePlacement.length; r++) {
        // An instance whose request is already fully assigned frees a compartment at no load cost,
        // so the first one found wins outright.
        if (instancePlacement[r][node.nodeID])
          if (requestData[r] == null) {
            smallest = r;
            smallestDemand = 0.0f;
            break;
          } else if (requestData[r].requestDemand < smallestDemand) {
            smallest = r;
            smallestDemand = requestData[r].requestDemand;
          }
      }

      return smallest;
    }

    /*
     * Get the current load of a node
     */
    protected static float getCurrentLoad(NodeData node, RequestData[] requestData, boolean[][] instancePlacement) {
      float load = 0.0f;
      for (int r = 0; r < instancePlacement.length; r++)
        if (instancePlacement[r][node.nodeID] && requestData[r] != null)
          load += requestData[r].requestDemand;
      return load;
    }

    /*
     * Fill the current load placement without changing the IDP distribution
     * 
     * NODE: change variables pendingRequests, loadPlacement
     */
    protected static void fillLoadPlacement(NodeData node,
                                            RequestData[] requestData,
                                            LinkedList pendingRequests,
                                            boolean[][] instancePlacement,
                                            float[][] loadPlacement) {
      // Walks the pending requests in ascending demand and gives load only to those already placed
      // on the node. The first one that does not fit gets the remaining capacity and the walk
      // stops, so at most one request is split per node and larger placed requests get no load
      // here.
      float load = 0.0f;
      int k = 0;
      while (k < pendingRequests.size()) {
        RequestData data = (RequestData)pendingRequests.get(k);
        // remove(data) shifts the next entry into index k, so k stays put.
        if (instancePlacement[data.requestID][node.nodeID])
          pendingRequests.remove(data);
        else {
          k++;
          continue;
        }
        if (!(load + data.requestDemand <= node.loadDependentCapacity)) {
          // Estimate the best real number of resources to place on the bin
          loadPlacement[data.requestID][node.nodeID] = node.loadDependentCapacity - load;
          // Update the load which is still to be assigned in the remaining free
          // compartments
          data.requestDemand -= loadPlacement[data.requestID][node.nodeID];
          // Re-inserted by its lowered demand. The break keeps the walk from meeting it again.
          addOrdered(pendingRequests, data);
          break;
        }
        // Fully served: the null marks the request as assigned for every later step.
        requestData[data.requestID] = null;
        loadPlacement[data.requestID][node.nodeID] = data.requestDemand;
        load += loadPlacement[data.requestID][node.nodeID];
      }
    }

    /**
     * Sums the actual loads on the node, unlike the overload above, which sums the remaining
     * demands of unassigned requests.
     */
    protected static float getCurrentLoad(int nodeID, float loadPlacement[][]) {
      float load = 0.0f;
      for (int r = 0; r < loadPlacement.length; r++)
        load += loadPlacement[r][nodeID];
      return load;
    }

    /**
     * Unassigned demand over the remaining load capacity, capped at 1; for example, 30 over 40
     * gives 0.75. With zero capacity the float division gives 1 after the cap when demand is
     * positive, and NaN when demand is also 0, which fails every comparison.
     */
    protected static float computeLoadTolerance(LinkedList nodes, RequestData[] requestData) {
      float totalDemand = 0.0f;
      for (int i = 0; i < requestData.length; i++)
        totalDemand += (requestData[i] != null ? requestData[i].requestDemand : 0.0f);

      float totalCapacity = 0.0f;
      ListIterator iterator = nodes.listIterator();
      while (iterator.hasNext())
        totalCapacity += ((NodeData)iterator.next()).loadDependentCapacity;

      return Math.min(totalDemand / totalCapacity, 1.0f);
    }

    /*
     * Finds the best unfilled node in the list nodes
     */
    protected static NodeData getBestUnfilledNode(LinkedList nodes, LinkedList pendingRequests, RequestData[] requestData, boolean[][] candidatePlacement) {
      float loadTolerance = computeLoadTolerance(nodes, requestData);

      NodeData best = null;
      // Unfilled compartments never exceed the total, so the first qualifying node is taken. The
      // strict < lets earlier nodes keep ties.
      float bestUnfilled = getCompartmentNumber(nodes) + 1;

      ListIterator iterator = nodes.listIterator();
      while (iterator.hasNext()) {
        NodeData candidate = (NodeData)iterator.next();
        if (isUnFilled(candidate, requestData, candidatePlacement, loadTolerance)) {
          float unfilledCompartments = getUnfilledCompartments(candidate, requestData, candidatePlacement);
          if (unfilledCompartments < bestUnfilled) {
            best = candidate;
            bestUnfilled = unfilledCompartments;
          }
        }
      }

      return best;
    }

    /*
     * Finds the best filled node in the list nodes
     */
    protected static NodeData getBestFilledNode(LinkedList nodes, LinkedList pendingRequests, RequestData[] requestData, boolean[][] candidatePlacement) {
      float loadTolerance = computeLoadTolerance(nodes, requestData);

      float minRatio = Math.min(loadTolerance, 1);

      NodeData best = null;
      // Starts just above the spare budget, not floored here, so only nodes leaving at most that
      // many compartments unfilled qualify.
      float bestUnfilled = getCompartmentNumber(nodes) - (getRequestNumber(requestData) + nodes.size() - 1) + 1;

      ListIterator iterator = nodes.listIterator();
      while (iterator.hasNext()) {
        NodeData candidate = (NodeData)iterator.next();
        if (isFilled(candidate, requestData, candidatePlacement, loadTolerance)) {
          float unfilledCompartments = getUnfilledCompartments(candidate, requestData, candidatePlacement);
          float filledRatio = getFilledRatio(candidate, requestData, candidatePlacement);
          // A tie on unfilled compartments goes to an equal or higher fill ratio, so a later node
          // wins an exact tie.
          if (unfilledCompartments < bestUnfilled) {
            best = candidate;
            bestUnfilled = unfilledCompartments;
            minRatio = filledRatio;
          } else if (unfilledCompartments == bestUnfilled && best != null && filledRatio >= minRatio) {
            best = candidate;
            bestUnfilled = unfilledCompartments;
            minRatio = filledRatio;
          }
        }
      }

      return best;
    }

    /*
     * Check if the assignment is good enough
     */
    protected static boolean isFilled(NodeData node, RequestData[] requestData, boolean[][] instancePlacement, float loadTolerance) {
      float maxDemand = 0;
      float totalDemand = 0;
      for (int r = 0; r < instancePlacement.length; r++)
        if (instancePlacement[r][node.nodeID] && requestData[r] != null) {
          totalDemand += requestData[r].requestDemand;
          if (requestData[r].requestDemand > maxDemand)
            maxDemand = requestData[r].requestDemand;
        }

      // Overfull by less than its largest request, so only one request needs splitting. For
      // example, capacity 10 and demands 3,4,5 give a total of 12, and 7 without the 5.
      if (totalDemand >= node.loadDependentCapacity && totalDemand - maxDemand < node.loadDependentCapacity)
        return true;

      // Underfull but within tolerance. For example, tolerance 0.75, capacity 10 and demands 4,4
      // give 8 >= 7.5.
      if (totalDemand < node.loadDependentCapacity && totalDemand >= loadTolerance * node.loadDependentCapacity)
        return true;

      return false;
    }

    /*
     * Check if the assignment is bad
     */
    protected static boolean isUnFilled(NodeData node, RequestData[] requestData, boolean[][] instancePlacement, float loadTolerance) {
      float maxDemand = 0;
      float totalDemand = 0;
      for (int r = 0; r < instancePlacement.length; r++)
        if (instancePlacement[r][node.nodeID] && requestData[r] != null)
          totalDemand += requestData[r].requestDemand;

      // Only a total below the tolerance fraction counts, so an overfull node is never reported
      // here.
      if (totalDemand < loadTolerance * node.loadDependentCapacity)
        return true;

      return false;
    }

    /*
     * Return a value not greater than 1 which indicates how well the node is
     * filled
     */
    protected static float getFilledRatio(NodeData node, RequestData[] requestData, boolean[][] instancePlacement) {
      float maxDemand = 0;
      float totalDemand = 0;
      for (int r = 0; r < instancePlacement.length; r++)
        if (instancePlacement[r][node.nodeID] && requestData[r] != null) {
          totalDemand += requestData[r].requestDemand;
          if (requestData[r].requestDemand > maxDemand)
            maxDemand = requestData[r].requestDemand;
        }

      // The overfull-by-one-request case counts as exactly full. A node overfull beyond that
      // returns total/capacity, which is above 1.
      if (totalDemand >= node.loadDependentCapacity && totalDemand - maxDemand < node.loadDependentCapacity)
        return 1.0f;

      return totalDemand / node.loadDependentCapacity;
    }

    /*
     * Get the number of unfilled compartments
     */
    protected static float getUnfilledCompartments(NodeData node, RequestData[] requestData, boolean[][] instancePlacement) {
      int count = 0;
      for (int r = 0; r < instancePlacement.length; r++)
        if (instancePlacement[r][node.nodeID] && requestData[r] != null)
          count++;
      // Counts only candidates with unassigned requests. The result is negative when there are
      // more such instances than compartments.
      return node.loadIndependentCapacity - count;
    }

    /*
     * Create a list of free nodes with their capacity sorted in an ascending
     * order
     */
    protected static LinkedList createSortedNodeList(float loadIndependentCapacity[], float loadDependentCapacity[]) {
      // Ascending by compartment count; the fallback in solve relies on getFirst being the
      // smallest.
      int[] sortedNodeIDs = HeapSort.sortNonDecreasing(loadIndependentCapacity);
      LinkedList nodes = new LinkedList();
      for (int i = 0; i < sortedNodeIDs.length; i++)
        nodes.add(new NodeData(sortedNodeIDs[i], loadIndependentCapacity[sortedNodeIDs[i]], loadDependentCapacity[sortedNodeIDs[i]]));
      return nodes;
    }

    /*
     * Calculate the total number of compartments in all nodes in nodes
     */
    protected static int getCompartmentNumber(LinkedList nodes) {
      int count = 0;
      ListIterator iterator = nodes.listIterator();
      while (iterator.hasNext())
        count += (int)((NodeData)iterator.next()).loadIndependentCapacity;
      return count;
    }

    /*
     * Get the number of the unassigned requests
     */
    protected static int getRequestNumber(RequestData[] requestData) {
      int count = 0;
      for (int r = 0; r < requestData.length; r++)
        if (requestData[r] != null)
          count++;
      return count;
    }

    /*
     * Add data in list sorted by the value in requestDemand
     */
    protected static void addOrdered(LinkedList pendingRequests, RequestData data) {
      boolean inserted = false;
      for (int k = 0; k < pendingRequests.size(); k++)
        if (((RequestData)pendingRequests.get(k)).requestDemand >= data.requestDemand) {
          pendingRequests.add(k, data);
          inserted = true;
          break;
        }
      if (!inserted)
        pendingRequests.addLast(data);
    }

  }
