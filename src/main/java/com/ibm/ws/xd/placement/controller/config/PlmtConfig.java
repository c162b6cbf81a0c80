/*
 * Lazily caches a single WsmmAdapter in static state: the first getWsmmAdapter call builds a
 * configuration base from its domain and node group, and later calls return that same adapter
 * whatever they pass. getWsmmConfigBase ignores its argument and returns null until getWsmmAdapter
 * has run.
 */
package com.ibm.ws.xd.placement.controller.config;

import com.ibm.ejs.ras.Tr;
import com.ibm.ejs.ras.TraceComponent;
import com.ibm.ws.xd.arfm.config.WsmmConfigFactory;
import com.ibm.ws.xd.placement.controller.explanation.wsmm.PerformanceGoalsExplanation;
import com.ibm.wsmm.common.WsmmAdapter;
import com.ibm.wsmm.common.WsmmConfigBase;

public class PlmtConfig
{
	private static TraceComponent tc = Tr.register(PerformanceGoalsExplanation.class, "PerformanceGoalsExplanation", null);
    
    private static WsmmAdapter wa = null;
    private static WsmmConfigBase wsmmCfgBase = null;
    
    public static WsmmAdapter getWsmmAdapter(String nodeGroupName, String domain) {

        if (wa == null) {
            wsmmCfgBase = WsmmConfigFactory.getDirectBase(domain, nodeGroupName);
            wa = wsmmCfgBase.getAdapter();
        }
        return wa;
    }
    
    
    
    public static WsmmConfigBase getWsmmConfigBase (String domain) {
        return wsmmCfgBase;
    }
}
