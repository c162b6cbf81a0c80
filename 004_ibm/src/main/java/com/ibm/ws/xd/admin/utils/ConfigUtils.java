package com.ibm.ws.xd.admin.utils;

import com.ibm.websphere.management.AdminClient;
import com.ibm.websphere.management.AdminServiceFactory;
import com.ibm.websphere.management.exception.AdminException;

import java.io.IOException;

/**
 * Helpers over the cell's admin service and configuration.
 */
public class ConfigUtils {

    /**
     * @return a client of the deployment manager's MBeans
     * @throws AdminException caused by a ConnectorNotAvailableException when the deployment manager cannot be reached
     */
    public static AdminClient getDMGRAdminClient() throws AdminException, IOException {
        return AdminServiceFactory.getAdminService().getDeploymentManagerAdminClient();
    }
}
