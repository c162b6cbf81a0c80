package com.ibm.ws.xd.placement.controller.algorithms;

public class OutputAugmenter
  {
    /**
     * Given a placement solution, try to maximize its utilization
     */
    public static void augment(boolean allowed[][], boolean placement[][], float capacity[], float demand[]) {
      // J rows are applications and K columns are nodes. allowed needs at least one row, since
      // allowed[0] is read.
      int J = allowed.length;
      int K = allowed[0].length;

      // available marks applications not yet given an extra placement in this round. Once all J
      // are used, all are reset, so additions rotate across applications.
      boolean available[] = new boolean[J];
      int availableCount = J;
      for (int r = 0; r < J; r++)
        available[r] = true;

      for (int k = 0; k < K; k++) {
        float load = 0;
        for (int j = 0; j < J; j++)
          if (placement[j][k])
            load += demand[j];
        // Nodes at or above capacity are left unchanged. The passes below run in order: allowed
        // and unused this round, allowed regardless, not allowed and unused, and not allowed
        // regardless.
        if (load < capacity[k]) {
          // try to place as many applications as we can
          float capacityLeft = capacity[k] - load;
          for (int j = 0; j < J; j++)
            if (!placement[j][k] && allowed[j][k] && available[j]
                && demand[j] <= capacityLeft) {
              available[j] = false;
              if (--availableCount == 0) {
                availableCount = J;
                for (int s = 0; s < J; s++)
                  available[s] = true;
              }
              placement[j][k] = true;
              capacityLeft -= demand[j];
              // Exact float comparison, so a pass only stops early when the leftover is exactly
              // zero.
              if (capacityLeft == 0)
                break;
            }

          if (capacityLeft > 0) {
            // Place all possible applications even if some
            // their candidacy has already been used
            for (int j = 0; j < J; j++)
              if (!placement[j][k] && allowed[j][k] && demand[j] <= capacityLeft) {
                placement[j][k] = true;
                capacityLeft -= demand[j];
                if (capacityLeft == 0)
                  break;
              }
          }

          if (capacityLeft == 0)
            continue;

          // try to place as many applications even wrong ones
          for (int j = 0; j < J; j++)
            if (!placement[j][k] && !allowed[j][k] && available[j]
                && demand[j] <= capacityLeft) {
              available[j] = false;
              if (--availableCount == 0) {
                availableCount = J;
                for (int s = 0; s < J; s++)
                  available[s] = true;
              }
              placement[j][k] = true;
              capacityLeft -= demand[j];
              if (capacityLeft == 0)
                break;
            }

          if (capacityLeft > 0) {
            // Place all possible applications even wrong ones even if their
            // candidacy has already been used
            for (int j = 0; j < J; j++)
              if (!placement[j][k] && !allowed[j][k] && demand[j] <= capacityLeft) {
                placement[j][k] = true;
                capacityLeft -= demand[j];
                if (capacityLeft == 0)
                  break;
              }
          }
        }
      }
    }
  }
