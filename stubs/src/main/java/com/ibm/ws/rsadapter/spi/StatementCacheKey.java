// Stand-in for the application server's part of this name: the key of a cached statement.
package com.ibm.ws.rsadapter.spi;

import java.util.Objects;

/** Keys are equal when they are of the same kind and all their fields are equal. */
public abstract class StatementCacheKey {
    final String sql;
    final int type;
    final int concurrency;
    final int isolation;

    StatementCacheKey(String sql, int type, int concurrency, int isolation) {
        this.sql = sql;
        this.type = type;
        this.concurrency = concurrency;
        this.isolation = isolation;
    }

    public boolean equals(Object o) {
        if (o == null || o.getClass() != getClass()) {
            return false;
        }
        StatementCacheKey k = (StatementCacheKey) o;
        return sql.equals(k.sql) && type == k.type && concurrency == k.concurrency && isolation == k.isolation;
    }

    public int hashCode() {
        return Objects.hash(getClass(), sql, type, concurrency, isolation);
    }

    public String toString() {
        return getClass().getSimpleName() + "[" + sql + ", " + type + ", " + concurrency + ", " + isolation + "]";
    }
}
