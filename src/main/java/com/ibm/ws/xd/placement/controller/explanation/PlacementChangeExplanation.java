/*
 * Combines up to three sources of explanation for a placement change (performance goals, dynamic
 * cluster policy and node policy) and returns whichever reports the highest severity. The
 * constructor creates the performance goals source only for an ODR, initializing it with the node
 * group and domain, while both policy sources are always created. After shutdown releases the
 * performance goals source, explain draws on the two policy sources alone.
 */
package com.ibm.ws.xd.placement.controller.explanation;

import com.ibm.ejs.ras.Tr;
import com.ibm.ejs.ras.TraceComponent;
import com.ibm.ws.xd.placement.controller.algorithms.utils.AssignmentList;
import com.ibm.ws.xd.placement.controller.explanation.dc.DynamicClusterPolicyExplanation;
import com.ibm.ws.xd.placement.controller.explanation.node.NodePolicyExplanation;
import com.ibm.ws.xd.placement.controller.explanation.wsmm.PerformanceGoalsExplanation;
import com.ibm.ws.xd.placement.controller.impl.NodeGroupStateInfo;

public class PlacementChangeExplanation
{
    private static TraceComponent tc = Tr.register(PlacementChangeExplanation.class, "PlacementChangeExplanation", "com.ibm.ws.xd.placement.nls.Messages");
    
    String nodeGroupName;
    boolean isODR;
    
    /**
     * Null unless constructed for an ODR, and set back to null by shutdown.
     */
    PerformanceGoalsExplanation pgExplanation = null;
    DynamicClusterPolicyExplanation dcPolExplanation = null;
    NodePolicyExplanation nPolExplanation = null;    
    
    public PlacementChangeExplanation(String nodeGroupName2, String domain, boolean isODR2)
    {
        nodeGroupName = nodeGroupName2;
        isODR = isODR2;
        
        if (isODR)
        {
            pgExplanation = new PerformanceGoalsExplanation(nodeGroupName2, domain);
            pgExplanation.initialize(nodeGroupName2, domain);
        }
        dcPolExplanation = new DynamicClusterPolicyExplanation();
        nPolExplanation = new NodePolicyExplanation();
    }

    public TaskExplanation explain(AssignmentList newAssignment, AssignmentList oldAssignment, NodeGroupStateInfo.NodeGroupConfig cfg)
    {

        if (tc.isEntryEnabled())
            Tr.entry(tc, "explain");
        

        TaskExplanation explanation1 = null;
        if (pgExplanation != null)
        {
            // The performance goals source takes no assignment arguments and reports its own
            // current explanation.
            explanation1 = pgExplanation.getExplanation();
            if (tc.isDebugEnabled())
            {
                Tr.debug(tc, "Explanation1 is: " + explanation1);
            }
        }
        
        TaskExplanation explanation2 = null;
        if (dcPolExplanation != null)
        {
            explanation2 = dcPolExplanation.getExplanation(newAssignment, oldAssignment, cfg, nodeGroupName);
            if (tc.isDebugEnabled())
            {
                Tr.debug(tc, "Explanation2 is: " + explanation2);
            }
            
        }
        
        TaskExplanation explanation3 = null;
        if (nPolExplanation != null)
        {
            explanation3 = nPolExplanation.getExplanation(newAssignment, oldAssignment, cfg);
            if (tc.isDebugEnabled())
            {
                Tr.debug(tc, "Explanation3 is: " + explanation3);
            }
            
        }
        
        if (tc.isDebugEnabled()) {
            Tr.debug(tc, "Explanations are: \n" + explanation1 +
                    "\n" + explanation2 + 
                    "\n" + explanation3);
        }
        
    //  Pick the most severe explanation
        TaskExplanation ret = explanation1;

        // A later explanation replaces the current pick only when strictly more severe, so ties
        // keep the earlier one; severities 50, 70 and 40 pick the second. A null pick is always
        // replaced, even by null, so the result is null only when all three are null.
        if (ret == null || (explanation2 != null && ret.severity < explanation2.severity))
        {
            ret = explanation2;
        }

        if (ret == null || (explanation3 != null && ret.severity < explanation3.severity))
        {
            ret = explanation3;
        }

        if (tc.isEntryEnabled())
            Tr.exit(tc, "explain " + ret);
        
        return ret;
    }
    
    /**
     * A second call does nothing because the field is cleared after the first.
     */
    public void shutdown() 
    {
        if (pgExplanation != null)
        {
            pgExplanation.shutdown();
            pgExplanation = null;
        }
    }
}
