// Stand-in for the application server's part of this name: the transaction manager (two-phase commit and recovery).
package com.ibm.ws.tx;

import java.nio.ByteBuffer;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;
import javax.transaction.xa.XAException;
import javax.transaction.xa.XAResource;
import javax.transaction.xa.Xid;

/**
 * One global transaction per thread. Each enlisted XA resource gets its own branch. Commit ends
 * and prepares every branch, commits the connections without XA, logs the decision, then commits
 * the branches; a branch whose commit fails stays in the log until recover completes it.
 */
public class TranManager {
    static final int FORMAT_ID = 0x5844;
    private static final AtomicLong ids = new AtomicLong(System.currentTimeMillis());
    private static final ThreadLocal<TranManager> current = new ThreadLocal<>();
    /** Branches decided to commit and not yet committed, by gtrid+bqual. */
    private static final Set<String> committing = ConcurrentHashMap.newKeySet();

    private final byte[] gtrid = ByteBuffer.allocate(8).putLong(ids.incrementAndGet()).array();
    private final List<XAResource> resources = new ArrayList<>();
    private final List<Xid> branches = new ArrayList<>();
    private final List<Connection> locals = new ArrayList<>();
    private final List<Runnable> afterCompletion = new ArrayList<>();

    public static void begin() {
        current.set(new TranManager());
    }

    /** The transaction of this thread, or null. */
    public static TranManager getTransaction() {
        return current.get();
    }

    /** Starts a branch of this transaction on the resource; after completion runs when it ends. */
    /** Joins a connection without XA: it commits in one phase after the branches are prepared. */
    public void enlistLocal(Connection conn, Runnable then) {
        locals.add(conn);
        afterCompletion.add(then);
    }

    public void enlist(XAResource xaRes, Runnable then) throws XAException {
        Xid xid = new BranchXid(gtrid, new byte[] {(byte) branches.size()});
        xaRes.start(xid, XAResource.TMNOFLAGS);
        resources.add(xaRes);
        branches.add(xid);
        afterCompletion.add(then);
    }

    public static void commit() throws XAException {
        TranManager tx = current.get();
        current.remove();
        try {
            List<Integer> prepared = new ArrayList<>();
            for (int i = 0; i < tx.resources.size(); i++) {
                tx.resources.get(i).end(tx.branches.get(i), XAResource.TMSUCCESS);
            }
            for (int i = 0; i < tx.resources.size(); i++) {
                if (tx.resources.get(i).prepare(tx.branches.get(i)) == XAResource.XA_OK) {
                    prepared.add(i);
                }
            }
            for (Connection conn : tx.locals) {
                conn.commit();
            }
            for (int i : prepared) {
                committing.add(key(tx.branches.get(i)));
            }
            for (int i : prepared) {
                tx.resources.get(i).commit(tx.branches.get(i), false);
                committing.remove(key(tx.branches.get(i)));
            }
        } catch (XAException | SQLException e) {
            tx.locals.forEach(TranManager::rollback);
            for (int i = 0; i < tx.resources.size(); i++) {
                if (!committing.contains(key(tx.branches.get(i)))) {
                    try {
                        tx.resources.get(i).rollback(tx.branches.get(i));
                    } catch (XAException ignored) {
                        // The branch was not prepared, or is gone already.
                    }
                }
            }
            throw e instanceof XAException ? (XAException) e : (XAException) new XAException(XAException.XA_RBROLLBACK).initCause(e);
        } finally {
            tx.afterCompletion.forEach(Runnable::run);
        }
    }

    public static void rollback() {
        TranManager tx = current.get();
        current.remove();
        tx.locals.forEach(TranManager::rollback);
        for (int i = 0; i < tx.resources.size(); i++) {
            try {
                tx.resources.get(i).end(tx.branches.get(i), XAResource.TMFAIL);
                tx.resources.get(i).rollback(tx.branches.get(i));
            } catch (XAException e) {
                System.err.println("Rollback of a branch failed: " + e);
            }
        }
        tx.afterCompletion.forEach(Runnable::run);
    }

    /**
     * Completes the branches of this transaction manager that the resource holds in doubt:
     * commits those logged as committing, rolls back the others. Returns the Xids completed.
     */
    public static List<Xid> recover(XAResource xaRes) throws XAException {
        List<Xid> completed = new ArrayList<>();
        for (Xid xid : xaRes.recover(XAResource.TMSTARTRSCAN | XAResource.TMENDRSCAN)) {
            if (xid.getFormatId() != FORMAT_ID) {
                continue;
            }
            if (committing.remove(key(xid))) {
                xaRes.commit(xid, false);
            } else {
                xaRes.rollback(xid);
            }
            completed.add(xid);
        }
        return completed;
    }

    private static void rollback(Connection conn) {
        try {
            conn.rollback();
        } catch (SQLException e) {
            System.err.println("Rollback of a connection failed: " + e);
        }
    }

    private static String key(Xid xid) {
        return Arrays.toString(xid.getGlobalTransactionId()) + Arrays.toString(xid.getBranchQualifier());
    }

    private static final class BranchXid implements Xid {
        private final byte[] gtrid;
        private final byte[] bqual;

        BranchXid(byte[] gtrid, byte[] bqual) {
            this.gtrid = gtrid;
            this.bqual = bqual;
        }

        public int getFormatId() {
            return FORMAT_ID;
        }

        public byte[] getGlobalTransactionId() {
            return gtrid.clone();
        }

        public byte[] getBranchQualifier() {
            return bqual.clone();
        }
    }
}
