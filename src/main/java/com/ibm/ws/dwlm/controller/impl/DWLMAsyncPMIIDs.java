package com.ibm.ws.dwlm.controller.impl;

// keep PMI IDs for Web Module & Enterprise Bean Module,
// as well as system probes

public class DWLMAsyncPMIIDs {

  /**
   * Each ID starts at -1; this class never assigns another value.
   */
  public int webModuleID = -1;
  public int beanModuleID = -1;

  public int systemModuleID = -1;

}
