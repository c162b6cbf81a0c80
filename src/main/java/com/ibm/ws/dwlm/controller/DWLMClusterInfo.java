/*
 * Records a cluster's identity and name plus one ServerKey per member, built once in the
 * constructor from the CELLNAME, NODENAME and MEMBERNAME identity properties. After construction
 * only the enabled flag changes, through setEnabled. The member getters return a new array on each
 * call, so callers cannot replace entries in the stored arrays. A null cluster identity yields an
 * empty name and cell, and a null member array yields no keys.
 */
package com.ibm.ws.dwlm.controller;

import com.ibm.ejs.ras.Tr;
import com.ibm.ejs.ras.TraceComponent;
import com.ibm.ws.xd.admin.utils.ServerKey;
import com.ibm.wsspi.cluster.Identity;

/**
 * Holds the identities and server keys of a cluster and its members
 */
public class DWLMClusterInfo {

  private static final TraceComponent tc = Tr.register(DWLMClusterInfo.class, null, null);

  /*
  * Is cluster enabled?
  */
  private boolean enabled = true;

  /////////////////////////////////////////////////////
  // CLUSTER INFORMATION
  /////////////////////////////////////////////////////

  /**
   * Cluster name this DWLMClusterInfo obj represents (externally exposed for convenience)
   */

  public final String clusterName;
  /**
   *  Cluster ID this DWLMClusterInfo obj represents (externally exposed for convenience)
   *  @return Identity
   */
  public final Identity clusterIdentity;

  ////////////////////////////////////////////////////////
  // CLUSTER MEMBER INFORMATION
  ////////////////////////////////////////////////////////

  /**
   * Identities of the cluster members
   */

  private final Identity[] clusterMemberIdentities;

  /**
   * Parallel to clusterMemberIdentities, so entry i is built from member identity i. It is empty,
   * never null, when no members were given.
   */
  private final ServerKey[] clusterMemberKeys;

  /* ------------------------------------------------------ */
  /*  Constructor                                                */
  /* ------------------------------------------------------ */

  public DWLMClusterInfo(Identity clusterID, Identity[] clusterMemberIdentities) {

    if (tc.isEntryEnabled())
      Tr.entry(tc, "DWLMClusterInfo", new Object[] { clusterID, clusterMemberIdentities });

    clusterIdentity = clusterID;
    // The name comes from the CLUSTERNAME property, and a null identity gives an empty name
    // instead of failing.
    if (clusterID != null)
      clusterName = (String) clusterID.getProperties().get("CLUSTERNAME");
    else
      {
        clusterName = "";
        if (tc.isDebugEnabled())
          Tr.debug(tc, "Null passed in as clusterID parameter" + " for DWLMClusterInfo constructor");
      }
    this.clusterMemberIdentities = clusterMemberIdentities;
    if (clusterMemberIdentities != null) {
      clusterMemberKeys = new ServerKey[this.clusterMemberIdentities.length];
      // The cell is read once from the cluster identity and used for every member key, and it is
      // empty when there is no cluster identity.
      String cell = clusterID != null ? (String) clusterID.getProperties().get("CELLNAME") : "";
      for (int i = 0; i < clusterMemberIdentities.length; i++) {
        String node = (String) clusterMemberIdentities[i].getProperties().get("NODENAME");
        String serv = (String) clusterMemberIdentities[i].getProperties().get("MEMBERNAME");
        // strip a "cell:" prefix from the node name
        if (node.startsWith(cell) && node.indexOf(':') == cell.length())
          node = node.substring(cell.length() + 1);
        // A node name given as cell:node is cut down to the node before the key is built. For
        // example, cell "c1" with node "c1:n1" gives the key (c1, n1, serv), while "n1" alone is
        // left as it is.
        clusterMemberKeys[i] = new ServerKey(cell, node, serv);
      }
    }

    else {
      if (tc.isDebugEnabled())
        Tr.debug(tc, "Null passed in as clusterMemberId parameter" + " for DWLMClusterInfo constructor");
      // An empty array spares getClusterMemberKeys and toString a null check.
      clusterMemberKeys = new ServerKey[0];
    }

    if (tc.isEntryEnabled())
      Tr.exit(tc, "DWLMClusterInfo", this);
  } // constructor

  public boolean isEnabled() {
    return enabled;
  }

  public void setEnabled(boolean enabled) {
    if (tc.isEntryEnabled())
      Tr.entry(tc, "setEnabled", new Object[] { new Boolean(enabled), this });
    this.enabled = enabled;
    if (tc.isEntryEnabled())
      Tr.exit(tc, "setEnabled");
  }

  public Identity getClusterIdentity() {
    return clusterIdentity;
  }

  public Identity[] getClusterMemberIdentities() {
    // The stored identity array may be null, so callers get an empty array instead.
    if (clusterMemberIdentities == null)
      return new Identity[0];
    Identity[] mems = new Identity[clusterMemberIdentities.length];
    // The copy holds the same Identity objects, and only the array itself is new.
    System.arraycopy(clusterMemberIdentities, 0, mems, 0, mems.length);
    return mems;
  }

  public ServerKey[] getClusterMemberKeys() {
    ServerKey[] mems = new ServerKey[clusterMemberKeys.length];
    System.arraycopy(clusterMemberKeys, 0, mems, 0, mems.length);
    return mems;
  }

  public String toString() {
    // Arrays.asList prints the keys in bracketed, comma-separated form.
    return "DWLMClusterInfo(cluster=" + clusterName + ", enabled=" + enabled + ", members="
        + java.util.Arrays.asList(clusterMemberKeys) + ")";
  }
}
