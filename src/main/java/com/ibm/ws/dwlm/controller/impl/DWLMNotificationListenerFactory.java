/*
 * Process-wide singleton that hands out the node-agent DWLMNotificationListener, which stores
 * itself into listener during initialize. Before that, or outside a node agent,
 * getDWLMNotificationListener returns null.
 */
package com.ibm.ws.dwlm.controller.impl;

public class DWLMNotificationListenerFactory {
  private static DWLMNotificationListenerFactory instance = new DWLMNotificationListenerFactory();
  protected DWLMNotificationListener listener = null;

  private DWLMNotificationListenerFactory() {}

  /**
   * getInstance
   * 
   * Returns the single instance of this factory.
   */
  public static synchronized DWLMNotificationListenerFactory getInstance() {
    return instance;
  }

  public DWLMNotificationListener getDWLMNotificationListener() {
    return listener;
  }
}
