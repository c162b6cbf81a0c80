package sample.wpf;

import com.ibm.websphere.wpf.PartitionDefinition;
import com.ibm.websphere.wpf.PartitionManager;

import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import javax.naming.InitialContext;
import javax.naming.NamingException;

/**
 * The sample partitioned application's partition handler (local home PartitionHandlerLocalHome): its partitions
 * are P1 and P2; it loads a partition when the partitioning facility activates it here and unloads it again.
 */
public class PartitionHandlerBean {
    private final Set<String> loaded = ConcurrentHashMap.newKeySet();

    public PartitionDefinition[] getPartitions() {
        try {
            PartitionManager pm = (PartitionManager) new InitialContext().lookup(PartitionManager.JNDI_NAME);
            return new PartitionDefinition[] {pm.createPartitionDefinition("P1"), pm.createPartitionDefinition("P2")};
        } catch (NamingException e) {
            throw new IllegalStateException("no PartitionManager: " + e, e);
        }
    }

    public boolean partitionLoadEvent(String partitionName) {
        loaded.add(partitionName);
        System.out.println("WPFSample: partition " + partitionName + " loaded");
        return true;
    }

    public void partitionUnloadEvent(String partitionName) {
        loaded.remove(partitionName);
        System.out.println("WPFSample: partition " + partitionName + " unloaded");
    }

    public boolean isPartitionAlive(String partitionName) {
        return loaded.contains(partitionName);
    }
}
