package com.ibm.websphere.wpf;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;

/********************************************************************
 * The PartitionScope identify the WPF platform that can support the
 * partition.  See static list of PartitionScopes for values of this
 * type.
 *
 * @ibm-spi
 *
 */
public class PartitionScope
  implements Externalizable
           , Comparable
{          
  /**
   * A fixed UID keeps the serialized form stable. Changing it stops previously written scopes from
   * being read back.
   */
  private static final long serialVersionUID = 2552872211484779706L;
  private static final int NODE    = 0;
  private static final int CLUSTER = 1;
  private int kind;
  private PartitionScope( int kind ) { 
    this.kind = kind ;
  }
  
  /**
   * The partition is only handled on the server to which this appserver
   * belongs (actually to the Node which governs it).
   */     
  public static PartitionScope K_NODE = new PartitionScope( NODE ) ;
  /**
   * The partition is dispatched cluster-wide to appservers.
   */     
  public static PartitionScope K_CLUSTER = new PartitionScope( CLUSTER ) ;

  /** A public constructor, required for Externalizable.
   */
  public PartitionScope() {
  }

  public void writeExternal( ObjectOutput out ) throws IOException
  {
    out.writeInt( kind ) ;
  }

  public void readExternal( ObjectInput in ) 
    throws IOException, ClassNotFoundException
  {
    kind = in.readInt() ;
  }

  /**
   * Orders NODE before CLUSTER. A non-PartitionScope argument throws ClassCastException, and null
   * throws NullPointerException.
   */
  public int compareTo(Object o) { 
    PartitionScope aScope = (PartitionScope) o;
    if (aScope.kind == this.kind)
      return 0;
    else
      return ( this.kind < aScope.kind ) ? -1 : 1;
  }
  /**
   * Deserialized scopes are new objects, so scope checks must use equals rather than ==.
   */
  public boolean equals(Object o) {  
    return o instanceof PartitionScope && compareTo(o)==0;
  }
  /**
   * Equal scopes always share kind, so kind alone is a consistent hash.
   */
  public int hashCode() {
    return this.kind;
  }

} // end- PartitionScope
