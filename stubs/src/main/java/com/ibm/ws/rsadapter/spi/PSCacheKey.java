// Stand-in for the application server's part of this name: the cache key of a prepared statement.
package com.ibm.ws.rsadapter.spi;

public class PSCacheKey extends StatementCacheKey {
    private PSCacheKey(String sql, int type, int concurrency, int isolation) {
        super(sql, type, concurrency, isolation);
    }

    public static PSCacheKey get(String sql, int type, int concurrency, int isolation) {
        return new PSCacheKey(sql, type, concurrency, isolation);
    }
}
