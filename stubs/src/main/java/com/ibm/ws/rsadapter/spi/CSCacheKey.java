// Stand-in for the application server's part of this name: the cache key of a callable statement.
package com.ibm.ws.rsadapter.spi;

public class CSCacheKey extends StatementCacheKey {
    private CSCacheKey(String sql, int type, int concurrency, int isolation) {
        super(sql, type, concurrency, isolation);
    }

    public static CSCacheKey get(String sql, int type, int concurrency, int isolation) {
        return new CSCacheKey(sql, type, concurrency, isolation);
    }
}
