// Stand-in for the application server's part of this name: a vendor's data store helper.
package com.ibm.websphere.rsadapter;

import java.util.Properties;

public class OracleDataStoreHelper extends GenericDataStoreHelper {
    public OracleDataStoreHelper(Properties props) {
        super(props);
    }
}
