/*
 * Holds one partition's name, classification, scope, attribute map and alias. The constructor
 * validates the first three, defaults a null map to an empty one and sets the alias to "_a".
 * Identity rests on the name alone: equals, compareTo and hashCode all use it. Externalizable
 * serialization writes and reads the five fields in one fixed order. The public no-arg constructor
 * lets deserialization create an instance before readExternal fills it.
 */
package com.ibm.ws.wpf;

import com.ibm.websphere.wpf.PartitionDefinition;
import com.ibm.websphere.wpf.PartitionScope;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.util.HashMap;
import java.util.Map;

public class PartitionDefinitionImpl implements PartitionDefinition, Externalizable {

	private static final long serialVersionUID = 1L;
	String name = null;
	String classification = null;
	PartitionScope scope = null;
	Map attributeMap = null;
	String partitionAlias = null;
	
	public PartitionDefinitionImpl() {
	}
	
	public PartitionDefinitionImpl(String partitionName, String partitionClass, PartitionScope partitionScope, Map partitionMap) throws IllegalArgumentException {
		
		if (partitionName == null) {
			throw new IllegalArgumentException ("Partition name parameter is null");
		}
		
		if (partitionClass == null) {
			throw new IllegalArgumentException ("Partition classification parameter is null");
		}
		
		// Only K_CLUSTER and K_NODE pass; a null scope or any other scope throws.
		if ((partitionScope != null) && 
			((partitionScope.equals (PartitionScope.K_CLUSTER)) || 
			(partitionScope.equals (PartitionScope.K_NODE)))) {
			// all is well, continue
		} else {
			throw new IllegalArgumentException ("Partition scope is invalid"); 
		}
		
		this.name = partitionName;
		this.classification = partitionClass;
		this.scope = partitionScope;
		if (partitionMap == null) {
			this.attributeMap = new HashMap ();
		} else {
			// The caller's map is kept by reference, so later changes to it show through
			// getAttributeMap.
			this.attributeMap = partitionMap;
		}
		this.partitionAlias = "_a";  
		
	}
	
	public String getPartitionName() {
		return this.name;
	}

	public Map getAttributeMap() {
		return this.attributeMap;
	}
	
	public String getPartitionClass() {
		return this.classification;
	}
	
	/**
	 * Matches equals, which compares names only; it throws NullPointerException on an instance
	 * whose name is still null.
	 */
	public int hashCode() {
		return this.name.hashCode();
	}

	/** The partition name, as the WPFC0015I-WPFC0018I messages show it. */
	public String toString() {
		return this.name;
	}
	
    public void readExternal(ObjectInput in) throws IOException ,ClassNotFoundException {
        // Fields are read in exactly the order writeExternal writes them; changing one side alone
        // misreads every later field.
        name = in.readUTF();
        classification =  in.readUTF();
        partitionAlias = in.readUTF();
        scope = (PartitionScope)in.readObject();
        attributeMap = (Map)in.readObject();
     }

     public void writeExternal(ObjectOutput out) throws IOException {
        out.writeUTF(name);
        out.writeUTF(classification);
        // writeUTF throws NullPointerException for a null string, so a null alias set through
        // setPartitionAlias stops serialization here.
        out.writeUTF(partitionAlias);
        out.writeObject(scope);
        out.writeObject(attributeMap);
     }
     
     public int compareTo(Object other) {
    	 
    	 PartitionDefinitionImpl otherPartition = (PartitionDefinitionImpl) other;
    	 return this.name.compareTo(otherPartition.name);
     }
     public boolean equals(Object other) {
    	 
     	if (!(other instanceof PartitionDefinitionImpl)) {
     		return false;
     	}
     	// Two definitions with the same name are equal even if their class, scope or map differ.
     	return this.compareTo(other) == 0? true:false; 
     }

	public PartitionScope getScope() {
		return this.scope;
	}
	
	public String getPartitionAlias() {
		return this.partitionAlias ;
	}

	public void setPartitionAlias(String alias) {
		this.partitionAlias = alias;
	}



	
}
