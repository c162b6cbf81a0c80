// Stand-in for the application server's part of this name: the cache key of a callable statement.
package com.ibm.ws.rsadapter.spi;

public class CSCacheKey extends StatementCacheKey {
    private CSCacheKey(String sql, int type, int concurrency) {
        super(sql, type, concurrency, 0);
    }

    public static CSCacheKey get(String sql, int type, int concurrency) {
        return new CSCacheKey(sql, type, concurrency);
    }
}
