// Stand-in for the application server's part of this name: a vendor's data store helper.
package com.ibm.websphere.rsadapter;

import java.util.Properties;

public class DB2DataStoreHelper extends GenericDataStoreHelper {
    public DB2DataStoreHelper(Properties props) {
        super(props);
    }
}
