/*
 * Supplies the node group monitor's message texts for Portuguese locale lookups through Java's
 * ListResourceBundle; its keys and texts match those of the English bundle in ngmonitorProps_en.
 */
package com.ibm.ws.xd.nodegroupmonitor.impl;

import java.util.ListResourceBundle;

/**
 * ListResourceBundle builds its key lookup from getContents on first use, so each key must be a
 * distinct String.
 */
public class ngmonitorProps_pt extends ListResourceBundle {

  public java.lang.Object[][] getContents() {
    // Hands back the shared static array itself, so nothing may modify it.
    return resources;
  }

 
  /**
   * Each row pairs a lookup key with a message; when run through MessageFormat, {0} takes the
   * first argument, e.g. node n1 yields "NGRP3002E: No node group member was found for node n1".
   */
  private static final Object[][] resources = {
                                               {
                                                "ERROR_COULD_NOT_ACTIVATE_MBEAN",
                                                "NGRP3000E: Error activating NodeGroupMonitor MBean.  Exception was {0}" },

               
                                               {
                                                "ERROR_NODEGROUP_MONITOR",
                                                "NGRP3001E: An error occurred in the Node Group Monitor: {0}" },
                                        
                                               {
                                                "ERROR_NGMEMBER_NOTFOUND",
                                                "NGRP3002E: No node group member was found for node {0}" },

                                       
                                               {
                                                "ERROR_NODEGROUP_NOTFOUNDFORMEMBER",
                                                "NGRP3003E: No node group was found for node {0}" },

                                     
                                               {
                                                "ERROR_NODEGROUP_NOTFOUND",
                                                "NGRP3004E: Node group was not found.  Exception: {0}" },

                                     
                                               {
                                                "INFO_NGCACHE_WAS_EMPTY",
                                                "NGRP5000I: Node group cache was empty in nodegroup monitor" }

  };

}
