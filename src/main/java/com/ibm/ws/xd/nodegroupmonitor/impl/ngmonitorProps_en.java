package com.ibm.ws.xd.nodegroupmonitor.impl;

import java.util.ListResourceBundle;

/**
 * Loaded by ResourceBundle.getBundle for English locales through the _en suffix. The implicit
 * public no-argument constructor is what lets getBundle instantiate it.
 */
public class ngmonitorProps_en extends ListResourceBundle {

  /**
   * ListResourceBundle calls this once, on first lookup, and copies the pairs into its own key
   * map.
   */
  public java.lang.Object[][] getContents() {
    // Each row is a key, then its message. Keys must stay identical across locale bundles, and a
    // repeated key would let the later row win.
    return resources;
  }

  /** Node group monitor messages */
  private static final Object[][] resources = {
                                               {
                                                "ERROR_COULD_NOT_ACTIVATE_MBEAN",
                                                "NGRP3000E: Error activating NodeGroupMonitor MBean.  Exception was {0}" },

                                               //The node group monitor has encountered an exception
                                               {
                                                "ERROR_NODEGROUP_MONITOR",
                                                "NGRP3001E: An error occurred in the Node Group Monitor: {0}" },
                                               //No node group member was found for the specified node
                                               {
                                                "ERROR_NGMEMBER_NOTFOUND",
                                                "NGRP3002E: No node group member was found for node {0}" },

                                               //No node group was found for the specified node
                                               {
                                                "ERROR_NODEGROUP_NOTFOUNDFORMEMBER",
                                                "NGRP3003E: No node group was found for node {0}" },

                                               //Node group was not found
                                               {
                                                "ERROR_NODEGROUP_NOTFOUND",
                                                "NGRP3004E: Node group was not found.  Exception: {0}" },

                                               //Node group monitor informational messages
                                               {
                                                "INFO_NGCACHE_WAS_EMPTY",
                                                "NGRP5000I: Node group cache was empty in nodegroup monitor" }

  };

}
