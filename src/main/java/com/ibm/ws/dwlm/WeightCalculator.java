/*
 * Contract for a component that takes per-server DWLM statistics, computes a weight for each
 * server and pushes those weights to subscribed consumers. The whole calculator and single members
 * can be switched on and off, and PID gains tune the calculation.
 */
package com.ibm.ws.dwlm;

import com.ibm.ws.dwlm.impl.DWLMStat;

public interface WeightCalculator {
  
  /**
   * Integer codes that name the statistic kinds.
   */
  static final int CPU_UTILIZATION = 0;
  static final int WEB_CONTAINTER_TOTAL_RESPONSE_TIME = 1;
  static final int WEB_CONTAINTER_TOTAL_REQUESTS = 2;
  static final int EJB_RESPONSE_TIME = 3;
  static final int EJB_TOTAL_REQUESTS = 4;
  
  public void subscribe(WeightConsumer consumer);
  public void unSubscribe(WeightConsumer consumer);
  public void supplyStatistics(String cellName,String nodeName,String serverName, DWLMStat[] dwlmStats);
  public int getWeight(String cellName, String nodeName,String serverName);
  public void calculate();
  public void enable();
  public void disable();
  public void enableMember(String cellName, String nodeName,String serverName);
  public void disableMember(String cellName, String nodeName,String serverName);
  public void setPIDGains(float k,float i,float d);
  /**
   * Callback that receives one computed weight for one server.
   */
  public interface WeightConsumer {
      public void serverWeight(String cellName, String nodeName,String serverName, int weight);
  }
}
