// Stand-in for the application server's part of this name: access to the vendor data source a server data source wraps.
package com.ibm.ws.rsadapter.jdbc;

public class NativeDataSourceAccessor {
    public static Object getNativeDS(WSJdbcDataSource ds) {
        return ds.nativeDS;
    }
}
