/*
 * Each method looks up the PartitionManager afresh through pm(), makes one call on it and answers
 * with a line of text; any scope other than "node" gives cluster scope.
 */
package sample.wpf;

import com.ibm.websphere.wpf.PartitionManager;
import com.ibm.websphere.wpf.PartitionScope;
import com.ibm.websphere.wpf.UnknownPartitionException;

import java.util.Arrays;

import javax.naming.InitialContext;
import javax.naming.NamingException;

/** The sample partitioned application's bean that drives the PartitionManager it looks up in java:comp. */
public class PartitionClientBean {
    private static PartitionManager pm() throws NamingException {
        return (PartitionManager) new InitialContext().lookup(PartitionManager.JNDI_NAME);
    }

    public String addPartition(String name) throws NamingException {
        pm().addPartition(pm().createPartitionDefinition(name));
        return "partition " + name + " added";
    }

    /** Scope "node" or "cluster". */
    public String addPartition(String name, String scope) throws NamingException {
        pm().addPartition(pm().createPartitionDefinition(name, "_DFLT",
                scope.equals("node") ? PartitionScope.K_NODE : PartitionScope.K_CLUSTER));
        return "partition " + name + " (" + scope + ") added";
    }

    public String getPartitions() throws NamingException {
        String[] names = pm().getPartitions();
        Arrays.sort(names);
        return pm().getApplicationName() + " partitions: " + Arrays.toString(names);
    }

    public String removePartition(String name) throws NamingException, UnknownPartitionException {
        pm().removePartition(name);
        return "partition " + name + " removed";
    }

    public String disablePartition(String name) throws NamingException, UnknownPartitionException {
        pm().disablePartition(name);
        return "partition " + name + " disabled";
    }

    public String reportTransactionComplete(String name, int millis) throws NamingException {
        pm().reportTransactionComplete(name, millis);
        return "transaction of " + name + " reported (" + millis + " ms)";
    }

    public String reportTransactionFailed(String name) throws NamingException {
        pm().reportTransactionFailed(name);
        return "failed transaction of " + name + " reported";
    }
}
