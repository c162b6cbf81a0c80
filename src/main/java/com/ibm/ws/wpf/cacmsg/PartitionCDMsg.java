/*
 * Carries a partition definition plus a flag telling whether it was created, in Externalizable
 * form: writeExternal emits the flag and then lets the partition write itself, and readExternal
 * reads them back in that same order.
 */
package com.ibm.ws.wpf.cacmsg;

import com.ibm.websphere.wpf.PartitionDefinition;
import com.ibm.websphere.wpf.PartitionScope;
import com.ibm.ws.wpf.PartitionDefinitionImpl;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;

public class PartitionCDMsg implements Externalizable{
	PartitionDefinitionImpl partitionName;
	boolean isCreated;


	public PartitionCDMsg(PartitionDefinitionImpl partitionName, boolean isCreated) {
		this.partitionName = partitionName;
		this.isCreated = isCreated;
	}

	/**
	 * Externalizable deserialization creates the object through this public no-argument
	 * constructor before it calls readExternal.
	 */
	public PartitionCDMsg() {
	}

    public PartitionDefinition getPartitionName() {
        return partitionName;
    }

	public boolean isCreated(){
		return this.isCreated;
	}

	public void readExternal(ObjectInput in) throws IOException,
			ClassNotFoundException {

		isCreated = in.readBoolean();
		// A placeholder definition with empty names and cluster scope exists only so that its own
		// readExternal can fill it from the stream.
		partitionName=new PartitionDefinitionImpl("", "",
				PartitionScope.K_CLUSTER, null);
		partitionName.readExternal(in);
	}

	public void writeExternal(ObjectOutput out) throws IOException {
		out.writeBoolean(isCreated);
		partitionName.writeExternal(out);
	}

}
